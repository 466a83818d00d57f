/*
 * Submits a refund in two server steps: applyRefund sends a wallet record of type Refund and, when
 * the reply's msg is "success", passes the returned wsid to confirmRefund, which updates the
 * wallet setting for the same user. The userId field is read from preferences in applyRefund and
 * reused by confirmRefund, so the confirm step relies on the apply step having run first. Any
 * non-success reply shows the server's describe text as a short toast.
 */
package bike.johnson.com.bike.mvp.refund;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.DeviceInfo;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class RefundPresenter extends BasePresenter<RefundView> {

    private Activity activity;
    /**
     * Set by applyRefund from the "userId" preference, or null if that key is absent;
     * confirmRefund sends it as is.
     */
    private String userId;

    public RefundPresenter(RefundView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void applyRefund(String amount, String way, String account) {
        userId = MyApplication.getPreferences().getString("userId", null);
        // Device info and the fixed type "Refund" go along with the amount, user, way and refund
        // account.
        Observable<List<Map<String, Object>>> observable = api.insertWalletRecord(amount, userId, way, DeviceInfo.getInfo(), "Refund", null, account);
        ProgressSubscriber subscriber = new ProgressSubscriber(activity, true) {

            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                // Only the first map of the reply is read, so the reply must hold at least one
                // entry.
                Map<String, Object> result = data.get(0);
                // Appending "" turns a missing msg into the text "null", which falls to the
                // default branch.
                String msg = result.get("msg") + "";
                String describe = result.get("describe") + "";
                switch (msg) {
                    case "success":
                        String wsid = result.get("wsid") + "";
                        confirmRefund(wsid);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        };
        subscribe(observable, subscriber);
    }

    /**
     * This method is public, and when called on its own it sends whatever userId the last
     * applyRefund stored, or null if none ran.
     */
    public void confirmRefund(String wsid) {
        Observable<List<Map<String, Object>>> observable = api.updateWalletSetting(userId, wsid);
        ProgressSubscriber subscriber = new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                Map<String, Object> result = data.get(0);
                String msg = result.get("msg") + "";
                String describe = result.get("describe") + "";
                switch (msg) {
                    case "success":
                        view.showToast("退款成功", Toast.LENGTH_SHORT);
                        // The activity is finished 1000 ms after the success toast rather than at
                        // once.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        }, 1000);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        };
        subscribe(observable, subscriber);
    }

}
