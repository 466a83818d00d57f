/*
 * Submits an unlock problem report for a bike and, if photos were picked, uploads each one as a
 * base64 image tagged with the report id. unlock sends the report; on success with photos, it
 * passes the returned "Uid" to uploadPhotos. uploadPhotos starts one request per photo at once and
 * counts finished ones in shared fields. The final toast and the delayed closing of the screen
 * then happen once, when the last request ends, whether it succeeded or failed.
 */
package bike.johnson.com.bike.mvp.unlock;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.FileEncoder;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UnlockPresenter extends BasePresenter<UnlockView> {
    private Activity activity;

    public UnlockPresenter(UnlockView view, Activity activity) {
        attachView(view);

        this.activity = activity;
    }

    /**
     * photos decides the follow-up: empty closes the screen, non-empty uploads photos, and
     * null does nothing after success.
     */
    public void unlock(String bikeNum, String remark, String userId, ArrayList<String> photos) {
        // "unlock" is a fixed first argument; remark, userId and bikeNum follow in that order.
        addSubscription(api.insertUnlock("unlock", remark, userId, bikeNum),
                new ProgressSubscriber<List<Map<String, Object>>>(activity, true) {
                    @Override
                    public void onNext(List<Map<String, Object>> maps) {
                        Map<String, Object> result = maps.get(0);
                        String msg = "" + result.get("msg");
                        String describe = "" + result.get("describe");

                        switch (msg) {
                            case "success":
                                // With an empty list the report is complete: describe is toasted
                                // and the current activity is closed through AppManager 500 ms
                                // later.
                                if (null != photos && photos.size() == 0) {
                                    view.showToast(describe, Toast.LENGTH_SHORT);

                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppManager.getInstance().finishActivity();
                                        }
                                    }, 500);
                                } else if (null != photos && photos.size() > 0) {
                                    // Uid from the insert response links each uploaded photo to
                                    // this report; a missing one is sent as "null".
                                    String unlockId = "" + result.get("Uid");

                                    uploadPhotos(photos, userId, unlockId);
                                }
                                break;
                            default:
                                view.showToast(describe, Toast.LENGTH_SHORT);
                                break;
                        }
                    }
                });
    }

    // Number of photo uploads that have completed so far
    private int count;
    /**
     * Set by any failed response or error; once true, the success toast is skipped but the screen
     * still closes.
     */
    private boolean uploadFailed;

    public void uploadPhotos(final ArrayList<String> photos, String userId, String unlockId) {
        // Both fields are reset here because all callbacks of this batch share them.
        count = 0;
        uploadFailed = false;

        for (int i = 0; i < photos.size(); i++){
            // Each file is read and encoded on the calling thread before its request is built.
            String base64Image = FileEncoder.encode(new File(photos.get(i)));
            Observable<List<Map<String, Object>>> observable = api.uploadImages(base64Image, userId, unlockId, "Unlockphoto");
            // Subscribed directly rather than through addSubscription, with work on the io
            // scheduler and callbacks on the main thread. The callbacks that change count and
            // uploadFailed therefore run on the main thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber<List<Map<String, Object>>>(activity, true) {
                @Override
                public void onNext(List<Map<String, Object>> maps) {
                    handleResponse(maps);
                }

                public void handleResponse(List<Map<String, Object>> maps) {
                    Map<String, Object> result = maps.get(0);
                    String msg = "" + result.get("msg");
                    String describe = "" + result.get("describe");

                    switch (msg) {
                        case "success":

                            // Success needs no action; completion is counted in onCompleted.
                            break;
                        default:
                            uploadFailed = true;
                            view.showToast(describe, Toast.LENGTH_SHORT);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    uploadFailed = true;
                    // A failed stream never calls onCompleted itself, so it is called here to
                    // count this upload and let the batch finish.
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();

                    count++;

                    // All photos done: report success if every one was stored, and close the screen
                    if (count == photos.size()) {
                        if (!uploadFailed) {
                            view.showToast("开锁故障保修成功！", Toast.LENGTH_SHORT);
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.getInstance().finishActivity();
                            }
                        }, 500);
                    }
                }
            });
        }
    }
}
