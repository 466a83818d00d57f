/*
 * Shows one post with its author, text, photo grid and comment list, and lets the user like the
 * post, comment on it, or reply to a single comment. onCreate binds the views and sets up both
 * lists, then reads the post id from the launching Intent and asks the presenter for the detail.
 * The presenter returns data through showTieziDetail, and after a send it calls
 * onActionDone, which reloads the same post. The click handler, the comment listener and the input
 * box share isReplyToTopic and replyPosition, which decide what a sent comment targets. On back,
 * the counts passed in are updated and returned as the result.
 */
package bike.johnson.com.bike.ui.Activity;

import bike.johnson.com.bike.network.RetrofitClient;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;
import bike.johnson.com.bike.Adapter.ShowPhotoAdapter;
import bike.johnson.com.bike.Adapter.TieziPinglunAdapter;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DividerItemDecoration;
import bike.johnson.com.bike.Utils.FullyGridLayoutManager;
import bike.johnson.com.bike.Utils.FullyLinearLayoutManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.MyScrollview;
import bike.johnson.com.bike.mvp.module.tiezidetail.TieziDetailPresenter;
import bike.johnson.com.bike.mvp.module.tiezidetail.TieziDetailView;
import bike.johnson.com.bike.ui.ImagePagerActivity;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TieziDetailActivity extends MvpActivity<TieziDetailPresenter> implements TieziDetailView {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ll_liulan)
    AutoLinearLayout llLiulan;
    @BindView(R.id.ll_dianzan)
    AutoLinearLayout llDianzan;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.recycler_content)
    RecyclerView recyclerContent;
    @BindView(R.id.recycler_pinglun)
    EmptyRecyclerView recyclerPinglun;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.iv_zan)
    ImageView ivZan;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.scroller)
    MyScrollview scroller;

    private ShowPhotoAdapter photoAdapter;
    private TieziPinglunAdapter pinglunAdapter;
    /**
     * Full photo URLs. The same list is given to the adapter and to the image pager, so it is
     * cleared and refilled on every load rather than replaced.
     */
    private ArrayList<String>  imageUrls;
    /**
     * Comment maps taken from the detail's "Relist" entry. replyPosition indexes into this list
     * when a reply is sent.
     */
    private List<Map<String, Object>> pinglunList;
    /**
     * tieziId, comment and look come from the Intent. isZan and zanCount are set only in
     * showTieziDetail, as the string form of whatever the detail map holds.
     */
    private String tieziId, comment, look, isZan, zanCount;
    private View headView;
    /**
     * Stays true until the first onActionDone, so only later loads count a new comment and scroll
     * down.
     */
    private boolean isFirstLoad = true;
    private int position;
    /**
     * True when a send targets the post itself. False while the comment at replyPosition is the
     * target. It returns to true when the input loses focus, or when it is tapped while empty.
     */
    private boolean isReplyToTopic = true;
    private int replyPosition = -1;
    /**
     * Post-level comments counted during this visit. It is added to the incoming comment count in
     * onBackPressed.
     */
    private int newCommentCount =0;

    @Override
    protected TieziDetailPresenter createPresenter() {
        return new TieziDetailPresenter(this,this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiezi_detail);
        ButterKnife.bind(this);
        // initViews needs the bound fields, so it runs after bind. loadIntentData runs last
        // because the detail callback fills the adapters that initViews creates.
        initViews();
        loadIntentData();
    }
    /**
     * Reads the extras again on every call, so it also serves as the reload in onActionDone.
     * Without an "id" no request is made and the screen stays empty. position defaults to 0.
     */
    private void loadIntentData(){
        tieziId = getIntent().getStringExtra("id");
        comment = getIntent().getStringExtra("comment");
        look = getIntent().getStringExtra("look");
        position = getIntent().getIntExtra("position",0);
        if (tieziId != null) {
            presenter.loadTieziDetail(tieziId);
        }
    }

    private void initViews() {
        tvTitle.setText("帖子");
        // Losing focus drops reply-to-comment mode, so the next send goes to the post unless a
        // comment is tapped again.
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus == false){
                    LogUtils.d("jc","false");
                    isReplyToTopic = true;
                }
            }
        });
        // Inflated once with no parent. It is attached as the comment list header only when at
        // least one comment exists.
        headView = getLayoutInflater().inflate(R.layout.item_head_pinglun,null);
        recyclerContent.setLayoutManager(new FullyGridLayoutManager(this, 3));
        recyclerPinglun.setLayoutManager(new FullyLinearLayoutManager(this));
        recyclerPinglun.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.small_divider_bg));
        tvEmpty.setText("快来抢沙发~~");
        // tvEmpty is registered as the comment list's empty view, with its placeholder text set
        // just above.
        recyclerPinglun.setEmptyView(tvEmpty);
        photoAdapter = new ShowPhotoAdapter();
        imageUrls = new ArrayList<>();
        recyclerContent.setAdapter(photoAdapter);
        pinglunAdapter = new TieziPinglunAdapter();
        pinglunList = new ArrayList<>();
        recyclerPinglun.setAdapter(pinglunAdapter);
    }

    /**
     * One handler for six views. ll_liulan does nothing, and tv_state has no case, so its click
     * falls through the switch.
     */
    @OnClick({R.id.ib_back, R.id.ll_liulan, R.id.ll_dianzan,R.id.tv_state,R.id.et_content,R.id.btn_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                onBackPressed();
                break;
            case R.id.ll_liulan:
                break;
            case R.id.ll_dianzan:
                // Likes only when isZan is "0" and sends the expected new total; zanCount "5"
                // sends 6. An already-liked post, or one whose detail has not arrived, ignores the tap.
                if ("0".equals(isZan)){
                    LogUtils.d("jc","zan"+isZan);
                    int count = Integer.valueOf(zanCount)+1;
                    presenter.likeTiezi(tieziId,count);
                }
                break;
            case R.id.et_content:
                // Tapping the input in reply mode with nothing typed returns it to post mode and
                // restores the post hint. Typed text keeps the reply target.
                if(!isReplyToTopic){
                    if (etContent.getText().toString().equals("")){
                        isReplyToTopic = true;
                        etContent.setText("");
                        etContent.setHint("回复主题");
                    }
                }
                break;
            case R.id.btn_send:
                String content = etContent.getText().toString();
                // An empty box shows a message and sends nothing. Otherwise the box is cleared
                // before the request.
                if (content.equals("")){
                    showToast("请输入评论内容", 0);
                }else {
                    etContent.setText("");
                    if (isReplyToTopic){
                        presenter.sendPinglun(tieziId,"",content,"0");
                    }else {
                        presenter.sendPinglun(tieziId,pinglunList.get(replyPosition).get("Reid")+"",content,"1");
                    }
                }
                break;

        }
    }
    @Override
    public void showToast(String message, int colorType) {
        SnackbarUtils.makeSnackbar(container,message,colorType).show();
    }

    @Override
    public void showTieziDetail(List<Map<String, Object>> detailList) {
        // Only the first map is used. Values are turned into text with +"", so a missing key shows
        // as "null"; a missing avatar stays null and loads nothing.
        Map<String,Object> detail = detailList.get(0);
        String imageUrl = (String) detail.get("imageurl");
        if (!TextUtils.isEmpty(imageUrl)){
            // A path written as "~/x.jpg" becomes "/x.jpg" before the server host is put in front
            // of it.
            imageUrl = imageUrl.replace("~/","/");
            Glide.with(this)
                    .load(RetrofitClient.HOST+imageUrl)
                    .into(ivHead);
        }

        tvState.setText(detail.get("type")+"");
        tvContent.setText(detail.get("contents")+"");
        tvName.setText(detail.get("nickname")+"");
        tvLook.setText(detail.get("look")+"");
        tvTime.setText(detail.get("addtime")+"");
        zanCount = detail.get("zan")+"";
        tvZan.setText(zanCount);
        isZan = detail.get("iszan")+"";

        // "0" and "1" each pick an icon. Any other value leaves the current icon as it is.
        if (isZan.equals("0")){
            ivZan.setImageResource(R.mipmap.shequ_dianzan2);
        }else if (isZan.equals("1")){
            ivZan.setImageResource(R.mipmap.shequ_dianzan);
        }

        // Both lists are cleared before refilling, so a reload after onActionDone does not append
        // to the previous photos.
        imageUrls.clear();
        photoAdapter.items.clear();
        List<Map<String,Object>> imageList = (List<Map<String, Object>>) detail.get("imagelist");
        // Each "imageurl" goes through the same "~/" to "/" change and host prefix as the avatar.
        for (int i = 0; i < imageList.size(); i++) {
            String url = imageList.get(i).get("imageurl")+"";
            imageUrls.add(RetrofitClient.HOST+url.replace("~/","/"));
        }
        photoAdapter.setItems(imageUrls);
        // The listener is replaced on each load. A tap opens the pager at the tapped index with
        // the full URL list.
        photoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                openImagePager(position, imageUrls);
            }

            @Override
            public void onItemLongClick(int position, Object data) {

            }
        });

        List<Map<String,Object>> relatedComments = (List<Map<String, Object>>) detail.get("Relist");
        // Comments replace the previous set on every load rather than being merged.
        pinglunList.clear();
        pinglunAdapter.items.clear();

        pinglunList.addAll(relatedComments);
        pinglunAdapter.setItems(pinglunList);
        if (pinglunList.size() >0){
            pinglunAdapter.setHeaderView(headView);
        }

        // A tap enters reply mode for that comment, focuses the input, shows the keyboard and
        // clears the text. Tapping the comment that is already the target changes nothing, so
        // typed text is kept.
        pinglunAdapter.setOnPinglunClickListener(new TieziPinglunAdapter.OnPinglunClickListener() {
            @Override
            public void onPinglunClick(int position) {
                if (isReplyToTopic || replyPosition != position){
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputManager != null) {
                        etContent.requestFocus();
                        inputManager.showSoftInput(etContent, 0);
                    }
                    etContent.setHint("回复评论");
                    replyPosition = position;
                    isReplyToTopic = false;
                    etContent.setText("");
                }
            }
        });
        // On every load after the first while in post mode, newCommentCount goes up by one. The
        // scroll to the bottom waits 500 ms so the new rows are laid out first.
        if (!isFirstLoad && isReplyToTopic){
            newCommentCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scroller.fullScroll(View.FOCUS_DOWN);
                }
            },500);
        }
    }

    @Override
    public void onCountUpdated(Integer count) {
        // Shows the liked icon and the count the presenter reports. isZan and zanCount are not
        // updated here; the next reload sets them.
        ivZan.setImageResource(R.mipmap.shequ_dianzan);
        tvZan.setText(count.toString());
    }

    @Override
    public void onActionDone() {
        // Marks later loads as reloads, then fetches the same post again using the Intent extras.
        isFirstLoad = false;
        loadIntentData();
    }

    public void openImagePager(int position, ArrayList<String> imageUrls) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        // The pager gets the whole list and the starting index under "image_urls" and
        // "image_index".
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    @Override
    public void onBackPressed() {
        // A result is set only when the screen was opened with a "comment" extra. The comment
        // count grows by newCommentCount, and look grows by one for this visit; for example "3"
        // with 2 new gives 5, and "10" gives 11. The launching Intent is reused as the result,
        // with position stored under the key "positon".
        if (comment != null) {
            Intent intent = getIntent();
            int new_comment = Integer.valueOf(comment)+newCommentCount;
            int new_look = Integer.valueOf(look) + 1;
            intent.putExtra("comment", new_comment);
            intent.putExtra("look", new_look);
            intent.putExtra("positon", position);
            setResult(Activity.RESULT_OK, intent);
        }
        // Closes through AppManager instead of super.onBackPressed.
        AppManager.getInstance().finishActivity();
    }
}
