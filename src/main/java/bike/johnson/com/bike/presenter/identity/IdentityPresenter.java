/*
 * Submits identity details as three independent requests: the name and the ID number each go
 * through updateMemberSingle under their own field key, and the photo file is encoded and uploaded
 * with the "Idphoto" tag. All three use the userId read from preferences at the start of
 * submitIdentity. No request waits for another, so each may succeed or fail on its own. Only
 * failures are shown, as toasts with the server's describe text.
 */
package bike.johnson.com.bike.presenter.identity;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Utils.FileEncoder;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.io.File;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class IdentityPresenter extends BasePresenter<IdentityView> {

    private Activity activity;
    /**
     * Refreshed from the "userId" preference on each submitIdentity call, and null if the key is
     * absent.
     */
    private String userId;

    public IdentityPresenter(IdentityView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void submitIdentity(String name, String idNo, String photoPath) {
        userId = MyApplication.getPreferences().getString("userId", null);
        Observable<List<Map<String, Object>>> nameObservable = api.updateMemberSingle("name", name, userId);
        Observable<List<Map<String, Object>>> idObservable = api.updateMemberSingle("IDNo", idNo, userId);
        // Encoding happens before any of the three requests is subscribed.
        String base64Photo = FileEncoder.encode(new File(photoPath));
        Observable<List<Map<String, Object>>> photoObservable = api.uploadImages(base64Photo, userId, null, "Idphoto");
        ProgressSubscriber nameSubscriber = new ProgressSubscriber(activity, true) {

            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                Map<String, Object> result = data.get(0);
                String msg = result.get("msg") + "";
                String describe = result.get("describe") + "";
                switch (msg) {
                    case "success":
                        // A successful reply is silent, so the screen gets no signal that this
                        // part was saved.
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        };
        // Each request is subscribed as soon as its subscriber is built, before the next request,
        // so the three replies can arrive in any order.
        subscribe(nameObservable, nameSubscriber);
        ProgressSubscriber idSubscriber = new ProgressSubscriber(activity, true) {

            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                Map<String, Object> result = data.get(0);
                String msg = result.get("msg") + "";
                String describe = result.get("describe") + "";
                switch (msg) {
                    case "success":
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        };
        subscribe(idObservable, idSubscriber);
        ProgressSubscriber photoSubscriber = new ProgressSubscriber(activity, true) {

            @Override
            public void onNext(Object datas) {
                List<Map<String, Object>> data = (List<Map<String, Object>>) datas;
                Map<String, Object> result = data.get(0);
                String msg = result.get("msg") + "";
                String describe = result.get("describe") + "";
                switch (msg) {
                    case "success":
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                }
            }
        };
        subscribe(photoObservable, photoSubscriber);
    }
}
