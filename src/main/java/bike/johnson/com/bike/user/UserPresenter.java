/*
 * Refreshes the signed-in user's profile into the application preferences and requests SMS
 * verification codes. loadProfile first wipes the whole preference store, then writes the profile
 * fields and commits them before telling the view. Both requests toast the server's describe text
 * for any msg other than "success".
 */
package bike.johnson.com.bike.user;

import bike.johnson.com.bike.network.RetrofitClient;
import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

/**
 * Profile refresh and the SMS verification code for signing in.
 */
public class UserPresenter extends BasePresenter<UserView> {

    private Activity activity;

    public UserPresenter(UserView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    /**
     * Calls login with the phone number and a null second argument, using the reply as the profile
     * source.
     */
    public void loadProfile(String phoneNum) {
        subscribe(api.login(phoneNum, null), new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                switch (msg) {
                    case "success":
                        SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                        // clear removes every key in this store, not only the profile fields.
                        // tripId, distance and moneys, which PaymentPresenter reads and writes
                        // through the same getPreferences, go too.
                        editor.clear().commit();
                        Map<String, Object> data = (Map<String, Object>) map.get("date");
                        // Each field is stringified; an absent one (except imageurl) is stored as the
                        // text "null", not left out.
                        String userId = data.get("userid") + "";
                        String name = data.get("name") + "";
                        String nickname = data.get("nickname") + "";
                        String tel = data.get("tel") + "";
                        // This null check is what keeps an absent avatar out of the host-prefix
                        // step below.
                        String imageUrl = data.get("imageurl") == null ? "" : data.get("imageurl") + "";
                        String balance = data.get("balance") + "";
                        String score = data.get("Score") + "";
                        String authentication = data.get("authentication") + "";
                        String onlyNumber = data.get("OnlyNumber") + "";

                        editor.putString("userId", userId);
                        editor.putString("name", name);
                        editor.putString("nickname", nickname);
                        editor.putString("tel", tel);
                        // A relative path like "~/img/a.png" becomes host + "/img/a.png". An
                        // absent value is stored as "" (no avatar).
                        editor.putString("imageUrl", (!TextUtils.isEmpty(imageUrl) ? RetrofitClient.HOST + imageUrl.replace("~", "") : imageUrl));
                        editor.putString("balance", balance);
                        editor.putString("score", score);
                        editor.putString("authentication", authentication);
                        editor.putString("onlyNumber", onlyNumber);
                        // commit is synchronous, so onProfileSaved runs only after the clear and
                        // the new values are written.
                        editor.commit();
                        view.onProfileSaved();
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
     * Sends phoneNum and code to the SMS endpoint; the code is supplied by the caller. Success
     * only signals onVerifyCodeSent, and a rejection toasts describe.
     */
    public void sendVerifyCode(String phoneNum, String code) {
        subscribe(api.sendSms(phoneNum, code), new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                switch (msg) {
                    case "success":
                        view.onVerifyCodeSent();
                        break;
                    default:
                        String describe = map.get("describe") + "";
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
