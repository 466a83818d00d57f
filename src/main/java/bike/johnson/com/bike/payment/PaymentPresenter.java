/*
 * Talks to the server for the map screen and for ending a ride, and writes what it receives into
 * the shared application preferences. Ending a ride is a chain: endRide reads the user and trip
 * ids saved in preferences, posts the final position and stores the fare sum under "moneys". It
 * then calls payRide, which posts the closing trip update and opens ZhifuActivity on success. Each
 * response is a list whose first map holds "msg"; anything but "success", including a missing msg
 * read as "null", shows the server's describe text as a toast.
 */
package bike.johnson.com.bike.payment;

import bike.johnson.com.bike.network.RetrofitClient;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ContextSubscriber;
import bike.johnson.com.bike.network.ProgressSubscriber;
import bike.johnson.com.bike.ui.Activity.ZhifuActivity;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The map's bikes, account refresh, and the two-step end-of-ride then payment flow.
 */
public class PaymentPresenter extends BasePresenter<PaymentView> {

    /**
     * Written by endRide just before its request and read by that request's callback as the field,
     * not a captured copy, so a later endRide call replaces the id both use.
     */
    private String userId;
    private Activity activity;

    public PaymentPresenter(PaymentView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    /**
     * Fetches the bikes; on success the "date" list goes to showBicycles unchanged.
     */
    public void loadBicycles() {
        subscribe(api.getBicycles(), new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                String describe = map.get("describe") + "";
                switch (msg) {
                    case "success":
                        List<Map<String, Object>> records = (List<Map<String, Object>>) map.get("date");
                        view.showBicycles(records);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * Calls login with the phone number and a null second argument to refresh the account, then
     * writes its fields into preferences over the existing values, leaving other keys in place.
     */
    public void loadAccount(String phoneNum) {
        subscribe(api.login(phoneNum, null), new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                switch (msg) {
                    case "success":
                        SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                        Map<String, Object> data = (Map<String, Object>) map.get("date");
                        // Each value is stringified, so an absent field is saved as the text
                        // "null".
                        String userId = data.get("userid") + "";
                        String name = data.get("name") + "";
                        String nickname = data.get("nickname") + "";
                        String tel = data.get("tel") + "";
                        String imageUrl = data.get("imageurl") + "";
                        String balance = data.get("balance") + "";
                        String score = data.get("Score") + "";
                        String authentication = data.get("authentication") + "";
                        String onlyNumber = data.get("OnlyNumber") + "";

                        editor.putString("userId", userId);
                        editor.putString("name", name);
                        editor.putString("nickname", nickname);
                        editor.putString("tel", tel);
                        // A non-empty path has "~/" turned into "/" and the host prepended, so
                        // "~/img/a.png" becomes HOST + "/img/a.png".
                        editor.putString("imageUrl", (!TextUtils.isEmpty(imageUrl) ? RetrofitClient.HOST + imageUrl.replace("~/", "/") : imageUrl));
                        editor.putString("balance", balance);
                        editor.putString("score", score);
                        editor.putString("authentication", authentication);
                        editor.putString("onlyNumber", onlyNumber);
                        // commit writes synchronously, so the values are saved before
                        // onAccountLoaded runs.
                        editor.commit();
                        view.onAccountLoaded();
                        break;
                    default:
                        String describe = map.get("describe") + "";
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * First step of ending a ride. address and lockCode are only carried through to payRide, while
     * province, city and district go to the server here. Locale.US keeps a dot as the decimal mark
     * whatever the device locale is.
     */
    public void endRide(final String lockCode, final double latitude, final double longitude, final String address, final String province, String city, String district) {
        userId = MyApplication.getPreferences().getString("userId", null);
        final String tripId = MyApplication.getPreferences().getString("tripId", null);
        final String state = "2";
        // Coordinates go as six-decimal text, longitude first.
        subscribe(api.insertTripDetail(userId, tripId, String.format(Locale.US, "%.6f", longitude), String.format(Locale.US, "%.6f", latitude), state, province, city, district), new ContextSubscriber(activity) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                String describe = map.get("describe") + "";
                switch (msg) {
                    case "success":
                        String result = map.get("InMoneys") + "";
                        String resultOut = map.get("OutMoneys") + "";
                        // Both fare parts must be numeric text; a missing one becomes "null" and
                        // Double.valueOf throws. For example, "3.5" and "1" give 4.5, saved as a
                        // float under "moneys".
                        double inmoneys = Double.valueOf(result);
                        double outmoneys = Double.valueOf(resultOut);
                        double total = inmoneys + outmoneys;
                        MyApplication.getPreferences().edit().putFloat("moneys", (float)total).commit();
                        // The stored ride distance defaults to 0 when absent and is sent as
                        // integer text, so 0 becomes "0".
                        int distance = MyApplication.getPreferences().getInt("distance", 0);
                        payRide(lockCode, latitude, longitude, address, userId, distance + "");
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * Second step, reached from endRide's success. It re-reads tripId from preferences and sends
     * the position, address, lock code, distance and user id with the same state value endRide
     * used; success opens ZhifuActivity.
     */
    public void payRide(String lockCode, double latitude, double longitude, String address, String userId, String distance) {
        String bicycleCode = "1111";
        String tripId = MyApplication.getPreferences().getString("tripId", null);
        subscribe(api.updateTrip(String.format(Locale.US, "%6f", longitude), String.format(Locale.US, "%6f", latitude), address, bicycleCode, lockCode, tripId, "2", distance, userId), new ContextSubscriber(activity) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                String describe = map.get("describe") + "";
                switch (msg) {
                    case "success":
                        activity.startActivity(new Intent(activity, ZhifuActivity.class));
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
