/*
 * Files a parking report, then uploads its photos, and closes the screens once the whole report is
 * done. On success with an empty photo list, reportParking toasts the server's text and closes;
 * with photos, it passes the server-issued report id to uploadPhotos. uploadPhotos starts one
 * request per photo at once and tallies their outcomes in two shared fields. The last callback to
 * arrive, in whatever order, decides whether the final toast shows before the screens close.
 */
package bike.johnson.com.bike.parkreport;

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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ParkReportPresenter extends BasePresenter<ParkReportView> {

    /**
     * Completed uploads in the current batch, reset by uploadPhotos; reaching the photo count
     * marks the batch done.
     */
    private int uploadCount;
    /**
     * True once any upload in the batch is rejected or errors; it only suppresses the final toast,
     * and the screens still close.
     */
    private boolean uploadFailed;
    private Activity activity;

    public ParkReportPresenter(ParkReportView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    /**
     * photos holds file paths. A null list takes neither success branch, so the report is filed
     * but nothing is shown or closed. A server rejection toasts its describe text.
     */
    public void reportParking(String bicycleCode, String remark, final String userId, final ArrayList<String> photos) {
        subscribe(api.insertUnlock("unparked", remark, userId, bicycleCode), new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                String describe = map.get("describe") + "";
                switch (msg) {
                    case "success":
                        if (photos != null && photos.size() == 0) {
                            view.showToast(describe, Toast.LENGTH_SHORT);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppManager.getInstance().finishAllActivities();
                                }
                            }, 500);
                        } else if (photos != null && photos.size() > 0) {
                            // The server's "Uid" for the new report ties each photo to that
                            // report.
                            String reportId = map.get("Uid") + "";
                            uploadPhotos(photos, userId, reportId);
                        }
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void uploadPhotos(final ArrayList<String> photos, String userId, String reportId) {
        // Both fields reset per batch. An empty list starts no upload, so nothing completes and
        // the screens stay open.
        uploadCount = 0;
        uploadFailed = false;
        for (int i = 0; i < photos.size(); ++i) {
            // Each file is encoded here in the loop, on the calling thread, before its request is
            // subscribed.
            String base64Image = FileEncoder.encode(new File(photos.get(i)));
            // Requests run on the io scheduler and every callback returns on the main thread, so
            // only one thread ever touches the shared counter.
            api.uploadImages(base64Image, userId, reportId, "Unlockphoto").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ProgressSubscriber(activity, true) {
                @Override
                public void onNext(Object o) {
                    handleResponse((List<Map<String, Object>>) o);
                }

                public void handleResponse(List<Map<String, Object>> list) {
                    Map<String, Object> map = list.get(0);
                    String msg = map.get("msg") + "";
                    String describe = map.get("describe") + "";
                    switch (msg) {
                        case "success":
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
                    // Rx ends a stream with either onError or onCompleted, not both. Calling
                    // onCompleted here is what counts a failed upload; without it the total would
                    // never be reached.
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    // Completion is counted whether or not the photo was stored, so a rejected or
                    // failed photo still counts; success is only announced when none failed.
                    super.onCompleted();
                    // the report counts as done once every photo upload has completed
                    ++uploadCount;
                    // For example, with three photos where the second errors, the count reaches 3
                    // on whichever callback comes last. uploadFailed is true, so no toast appears,
                    // and the screens still close after 500 ms.
                    if (uploadCount == photos.size()) {
                        if (!uploadFailed) {
                            view.showToast("违停举报成功！", Toast.LENGTH_SHORT);
                        }
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppManager.getInstance().finishAllActivities();
                            }
                        }, 500);
                    }
                }
            });
        }
    }
}
