/*
 * Runs the deposit flow. A wallet record is created on the server, its wsid is kept in
 * preferences, and the user is sent to Alipay or WeChat Pay for the amount. Afterwards,
 * saveBalance and updateBalance each send one update request and share successCount. When both
 * have succeeded, the new balance is saved, all activities are finished and RenzhengActivity
 * starts. submitDeposit must run first on the same presenter, because it sets userId and resets
 * the counter the two update methods rely on. loadBalance is separate and only fetches the deposit
 * amount for display.
 */
package bike.johnson.com.bike.mvp.wallet;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.DeviceInfo;
import bike.johnson.com.bike.Utils.pay.AlipayHelper;
import bike.johnson.com.bike.Utils.wechatpay.WechatPay;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;
import bike.johnson.com.bike.ui.Activity.RenzhengActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.Observable;

public class WalletPresenter extends BasePresenter<WalletView> {


    private Activity activity;
    /**
     * Set only in submitDeposit and reused by saveBalance and updateBalance. If those run before
     * it, they send null, and Retrofit drops the userid parameter.
     */
    private String userId;
    private String tripId;
    /**
     * Counts successful replies from saveBalance and updateBalance since the last submitDeposit;
     * reaching 2 triggers the final step.
     */
    private int successCount;

    public WalletPresenter(WalletView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void submitDeposit(final double amount, final String payway) {
        userId = MyApplication.getPreferences().getString("userId", null);
        // Reset here so the two update replies of this deposit start counting from zero.
        successCount = 0;

        // The amount is formatted with two decimals under Locale.US so the separator is always a
        // dot, e.g. 99 becomes "99.00". comment and useraccount are null, so Retrofit leaves those
        // query parameters out.
        Observable<List<Map<String, Object>>> observable = api.insertWalletRecord(
                String.format(Locale.US, "%.2f", amount), userId, payway,
                DeviceInfo.getTime(), "Deposit", null, null);

        subscribe(observable, new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                Map<String, Object> map = maps.get(0);
                String msg = "" + map.get("msg");
                String describe = "" + map.get("describe");

                switch (msg) {
                    case "success":
                        // commit() writes the wsid synchronously, so it is already stored before
                        // startPayment opens the payment screen.
                        final String wsid = "" + map.get("wsid");
                        MyApplication.getPreferences().edit().putString("wsid", wsid).commit();
                        startPayment(amount, wsid, payway);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void startPayment(final double amount, final String wsid, final String payway) {
        tripId = MyApplication.getPreferences().getString("tripId", "");
        // Only the two listed payway strings start a payment; any other value falls through with
        // no request and no message.
        switch (payway) {
            case "支付宝":
                AlipayHelper.AlipayBuilder builder = new AlipayHelper.AlipayBuilder(activity);
                builder.setSubject("押金支付").setAmount(String.format(Locale.US, "%.2f", amount))
                        .setCallback(new AlipayHelper.AlipayBuilder.PayCallback() {
                            @Override
                            public void onPaymentResult(int stateCode, String memo) {
                                // Only state code 9000 reaches onPaymentSucceeded; every other
                                // code ends here without feedback to the user.
                                if (stateCode == 9000) {
                                    view.onPaymentSucceeded(payway, wsid);
                                }
                            }
                        });

                builder.pay();
                break;
            case "微信":
                // The "pay" key is committed before pay() so it is stored before the WeChat
                // request begins.
                MyApplication.getPreferences().edit().putString("pay", "充值").commit();
                // The amount is sent as a whole number of hundredths. For example, 0.1 * 100
                // evaluates to 10.000000000000002, which Math.round turns into 10, so
                // floating-point noise never reaches the string.
                WechatPay.create(activity, Math.round(amount * 100) + "", "http://www.weixin.qq.com/wxpay/pay.php",
                        "押金支付", "押金支付").pay();
                break;
        }
    }


    public void saveBalance(final String wsid, final String balance) {
        // Sends the userId field set by submitDeposit rather than reading preferences again.
        Observable<List<Map<String, Object>>> observable = api.updateWalletSetting(userId, wsid);

        subscribe(observable, new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                Map<String, Object> map = maps.get(0);
                String msg = "" + map.get("msg");
                String describe = "" + map.get("describe");
                switch (msg) {
                    case "success":
                        // Successes from either method add to the same counter, so the two replies
                        // may arrive in either order. A failure only shows a toast, which keeps
                        // the count below 2.
                        successCount++;
                        // proceed once both update requests have succeeded
                        if (successCount == 2) {
                            MyApplication.getPreferences().edit().putString("balance", balance).commit();
                            // The balance is committed before activities are finished, and the
                            // held activity is then still used as the Context for the Intent.
                            AppManager.getInstance().finishAllActivity();
                            activity.startActivity(new Intent(activity, RenzhengActivity.class));
                        }
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void updateBalance(String accountName, final String wsid, final String balance) {
        // useraccount is passed as null, so only accountname, userid, balance and wsid reach the
        // server.
        Observable<List<Map<String, Object>>> observable = api.updateBalanceRecord(null, accountName,
                userId, balance, wsid);

        subscribe(observable, new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                Map<String, Object> map = maps.get(0);
                String msg = "" + map.get("msg");
                String describe = "" + map.get("describe");

                switch (msg) {
                    case "success":
                        // Same shared counter as in saveBalance; whichever reply brings it to 2
                        // performs the final step.
                        successCount++;
                        // proceed once both update requests have succeeded
                        if (successCount == 2) {
                            MyApplication.getPreferences().edit().putString("balance", balance).commit();
                            AppManager.getInstance().finishAllActivity();
                            activity.startActivity(new Intent(activity, RenzhengActivity.class));
                        }
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void loadBalance() {
        // Takes no arguments and is one of the two GET endpoints in ApiService.
        Observable<List<Map<String, Object>>> observable = api.getDeposit();

        subscribe(observable, new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                Map<String, Object> map = maps.get(0);
                String msg = "" + map.get("msg");
                String describe = "" + map.get("describe");

                switch (msg) {
                    case "success":
                        // The server's value is shown as text; a missing key would display "null".
                        String moneys = "" + map.get("moneys");
                        view.showBalance(moneys);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
