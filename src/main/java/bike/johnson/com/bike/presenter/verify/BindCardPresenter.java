/*
 * Sends an ID number to bindCard. When the first reply map has msg "success", it logs this and
 * passes that whole map to the view. Any other msg becomes a short toast of the describe text.
 */
package bike.johnson.com.bike.presenter.verify;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class BindCardPresenter extends BasePresenter<BindCardView> {

    private Activity activity;

    public BindCardPresenter(BindCardView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void submitCard(String idNo) {
        Observable<List<Map<String, Object>>> observable = api.bindCard(idNo);
        ProgressSubscriber subscriber = new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                Map<String, Object> result = data.get(0);
                // A missing msg becomes the text "null" and so is treated as a failure.
                String msg = result.get("msg") + "";
                String describe = result.get("describe") + "";
                switch (msg) {
                    case "success":
                        LogUtils.log("jc", "success");
                        // The view receives the full map, msg and describe included, not a single
                        // field.
                        view.showResult(result);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        };
        subscribe(observable, subscriber);
    }
}
