/*
 * Handles the profile screen's server calls: uploading an avatar, changing one profile field, and
 * reloading the full profile into app preferences. Each call goes through addSubscription with a
 * progress subscriber bound to the activity, and branches on the first response map's msg.
 * loadUserInfo is the only one that writes state. It copies the returned fields into the shared
 * preferences and then notifies the view, which can read them back.
 */
package bike.johnson.com.bike.mvp.user;

import bike.johnson.com.bike.network.RetrofitClient;
import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.FileEncoder;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class UserPresenter extends BasePresenter<UserView> {
    private Activity activity;

    public UserPresenter(UserView view, Activity activity) {
        attachView(view);

        this.activity = activity;
    }

    public void uploadImage(String imagePath, String userId) {
        // The file is encoded on the calling thread before the request is created.
        final String base64Image = FileEncoder.encode(new File(imagePath));

        // The third argument, which carries the report id in unlock photo uploads, is null here,
        // and the type is "imageurl".
        Observable<List<Map<String, Object>>> observable = api.uploadImages(base64Image,userId,null,"imageurl");
        addSubscription(observable, new ProgressSubscriber<List<Map<String, Object>>>(activity,true) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");

                switch (msg) {
                    case "success":
                        // Success shows a fixed text; describe is read only for failures.
                        view.showToast("上传照片成功", Toast.LENGTH_SHORT);
                        break;
                    default:
                        String describe = "" + result.get("describe");
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * On success the view receives the key and value that were sent, not values read back from
     * the server.
     */
    public void updateInfo(final String key, final String value, final String userId) {
        // key names the profile field and value its new content; both are sent as given.
        Observable<List<Map<String, Object>>> observable = api.updateMemberSingle(key, value, userId);
        addSubscription(observable, new ProgressSubscriber<List<Map<String, Object>>>(activity,true) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");

                switch (msg) {
                    case "success":
                        LogUtils.log("jc","success");
                        view.showToast("更新成功", Toast.LENGTH_SHORT);

                        // The view gets the same pair, e.g. ("nickname", "abc"), to update its
                        // copy without reloading.
                        view.onInfoUpdated(key, value);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void loadUserInfo(String phoneNum) {
        // The profile is fetched through the login call with phoneNum and a null second argument.
        final Observable<List<Map<String, Object>>> observable = api.login(phoneNum, null);
        addSubscription(observable, new ProgressSubscriber<List<Map<String, Object>>>(activity,true) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                // An empty response list throws here, before any preference is touched.
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");

                switch (msg) {
                    case "success":
                        SharedPreferences.Editor editor = MyApplication.getPreferences().edit();
                        // Unlike the list-shaped "date" in the other presenters, here it must be a
                        // single map; a missing one makes data null and the reads below throw.
                        Map<String, Object> data = (Map<String, Object>) result.get("date");

                        // Missing fields are stored as the text "null", because of the ""
                        // concatenation; a missing imageurl is stored as "" (no avatar).
                        String userId = "" + data.get("userid");
                        String userName = "" + data.get("name");
                        String nickName = "" + data.get("nickname");
                        String phone = "" + data.get("tel");
                        // Example: "~/img/a.jpg" is later stored as HOST + "/img/a.jpg"; every
                        // "~/" in the path is replaced, not just the leading one.
                        String imageUrl = data.get("imageurl") == null ? "" : "" + data.get("imageurl");
                        String balance = "" + data.get("balance");
                        String credits = "" + data.get("Score");
                        String authentication = "" + data.get("authentication");
                        String onlyNumber = "" + data.get("OnlyNumber");

                        // Server keys and stored keys differ in places: Score becomes score,
                        // OnlyNumber becomes onlyNumber, and imageurl becomes imageUrl.
                        editor.putString("userId", userId);
                        editor.putString("name", userName);
                        editor.putString("nickname", nickName);
                        editor.putString("tel", phone);
                        // The server returns a relative path starting with "~/"; turn it into an absolute URL
                        editor.putString("imageUrl", imageUrl.equals("") ? imageUrl : RetrofitClient.HOST + imageUrl.replace("~/", "/"));
                        editor.putString("balance", balance);
                        editor.putString("score", credits);
                        editor.putString("authentication", authentication);
                        editor.putString("onlyNumber", onlyNumber);
                        // commit writes synchronously, so the values are stored before
                        // onUserInfoSaved runs.
                        editor.commit();

                        view.onUserInfoSaved();
                        break;
                    default:
                        String describe = "" + result.get("describe");
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
