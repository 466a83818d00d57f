/*
 * Loads one message by the "msgId" extra and shows its title, time and contents. onCreate looks up
 * the three text views before it starts the request, because the response callback writes into
 * them. The request runs on the io scheduler and its result is delivered on the main thread
 * through ProgressSubscriber. The first element of the response decides the outcome: a "msg" of
 * "success" fills the views from its "date" map; anything else shows the "describe" text as a
 * toast.
 */
package bike.johnson.com.bike.ui.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.ToastUtil;
import bike.johnson.com.bike.network.ApiService;
import bike.johnson.com.bike.network.ProgressSubscriber;
import bike.johnson.com.bike.network.RetrofitClient;
import bike.johnson.com.bike.ui.BaseActivity;

import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 消息详情：按 extra "msgId" 取一条系统消息（MessageSingle），显示标题、时间和内容。
 */
public class MyMsgContentActivity extends BaseActivity {
    private TextView tvMsgTitle;
    private TextView tvMsgTime;
    private TextView tvMsgContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg_content);
        ((TextView) findViewById(R.id.tv_title)).setText("消息详情");
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvMsgTitle = (TextView) findViewById(R.id.tv_msg_title);
        tvMsgTime = (TextView) findViewById(R.id.tv_msg_time);
        tvMsgContent = (TextView) findViewById(R.id.tv_msg_content);
        // The text view fields must already be assigned here, since onNext uses them as soon as
        // the answer arrives.
        loadMessage(getIntent().getStringExtra("msgId"));
    }

    private void loadMessage(String msgId) {
        ApiService service = RetrofitClient.getInstance().createService(ApiService.class);
        // The work is subscribed on the io scheduler and observed on the main thread, so the
        // setText calls in onNext run on the UI thread.
        service.getMessage(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<Map<String, Object>>>(this, true) {
                    @Override
                    public void onNext(List<Map<String, Object>> data) {
                        // Only the first element is read; an empty list throws
                        // IndexOutOfBoundsException here.
                        Map<String, Object> result = data.get(0);
                        // Concatenating with "" turns a missing "msg" into the text "null", which
                        // is not "success", so such an answer takes the toast branch.
                        String msg = result.get("msg") + "";
                        if (msg.equals("success")) {
                            // date 是一条消息 {title, addtime, contents}
                            Map<String, Object> message = (Map<String, Object>) result.get("date");
                            // A missing key is shown as the literal text "null" for the same
                            // reason.
                            tvMsgTitle.setText(message.get("title") + "");
                            tvMsgTime.setText(message.get("addtime") + "");
                            tvMsgContent.setText(message.get("contents") + "");
                        } else {
                            // The server's "describe" text is shown unchanged, or "null" when the
                            // key is absent.
                            ToastUtil.showShort(MyMsgContentActivity.this, result.get("describe") + "");
                        }
                    }
                });
    }
}
