/*
 * Handles phone login and the end-of-trip payment for the order screen. login stores the returned
 * profile in shared preferences and then calls onSuccess. pay starts a chain of three requests:
 * finishTrip, insertWalletRecord and updateWalletSetting. Each success triggers the next request
 * and carries userId, amount, payway or the returned wallet id along. A reply that is not success
 * stops the chain and shows the server's describe text as a toast. All requests go through
 * subscribe, so detachView cancels them.
 */
package bike.johnson.com.bike.presenter.order;

import bike.johnson.com.bike.network.RetrofitClient;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DeviceInfo;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

public class OrderPresenter extends BasePresenter<OrderView> {
    private Activity activity;

    /**
     * The activity is handed to each ProgressSubscriber. attachView also builds api, so it must
     * run before any request.
     */
    public OrderPresenter(OrderView view,Activity activity) {
        this.activity=activity;
        attachView(view);
    }
    public void login(String phone) {
        Observable observable= api.login(phone,null);
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> result = (Map<String, Object>) ((List) o).get(0);
                String msg = "" + result.get("msg");
                switch (msg) {
                    case "success":
                        SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                        // The profile sits under the key date; each field is stringified, so an
                        // absent one is stored as the text null.
                        Map<String, Object> data = (Map<String, Object>) result.get("date");
                        String userId = "" + data.get("userid");
                        String name = "" + data.get("name");
                        String nickname = "" + data.get("nickname");
                        String tel = "" + data.get("tel");
                        String imageUrl = "" + data.get("imageurl");
                        String balance = "" + data.get("balance");
                        String score = "" + data.get("Score");
                        String authentication = "" + data.get("authentication");
                        String onlyNumber = "" + data.get("OnlyNumber");
                        editor.putString("userId", userId);
                        editor.putString("name", name);
                        editor.putString("nickname", nickname);
                        editor.putString("tel", tel);
                        // A server path such as ~/upload/a.jpg is stored as HOST followed by
                        // /upload/a.jpg.
                        editor.putString("imageUrl", RetrofitClient.HOST + imageUrl.replace("~/", "/"));
                        editor.putString("balance", balance);
                        editor.putString("score", score);
                        editor.putString("authentication", authentication);
                        editor.putString("onlyNumber", onlyNumber);
                        // commit writes synchronously, so the values are stored before onSuccess
                        // is called.
                        editor.commit();
                        view.onSuccess();
                        break;
                    default:
                        String describe = "" + result.get("describe");
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        });
    }
    public void pay(final double amount, final String payway, String tripId, String distance, final String userId){
        // Locale.US keeps a dot as the decimal separator on any device; 3.456 is sent as 3.46 and
        // 5 as 5.00.
        Observable observable= api.finishTrip(String.format(Locale.US, "%.2f", amount),payway,tripId,"2",distance,userId);
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> result = (Map<String, Object>) ((List) o).get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");
                switch (msg) {
                    case "success":
                        // The wallet record is written only after the trip is closed, using the
                        // original amount and payway.
                        recordTripPayment(userId,amount,payway);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
    public void recordTripPayment(final String userId, final double amount, final String payway) {
        // The amount is formatted the same way as in pay, and the device id from DeviceInfo is
        // sent with the Trip record type.
        Observable observable= api.insertWalletRecord(String.format(Locale.US, "%.2f", amount), userId, payway, DeviceInfo.getDeviceId(), "Trip", null, null);
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> result = (Map<String, Object>) ((List) o).get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");
                switch (msg) {
                    case "success":
                        // The returned wallet record id is what finishOrder needs to update the
                        // wallet setting.
                        String walletId = "" + result.get("wsid");
                        finishOrder(userId, walletId);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void finishOrder(final String userId, String walletId) {
        Observable observable= api.updateWalletSetting(userId, walletId);
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> result = (Map<String, Object>) ((List) o).get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");
                switch (msg) {
                    case "success":
                        view.showToast("该订单已完成", Toast.LENGTH_SHORT);
                        // 设置支付完成标志位
                        MyApplication.getPreferences().edit().putBoolean("payOver", true).commit();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // Closes every activity after 500 ms, which leaves time for the
                                // toast.
                                AppManager.getInstance().finishAll();
                            }
                        }, 500);

                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
