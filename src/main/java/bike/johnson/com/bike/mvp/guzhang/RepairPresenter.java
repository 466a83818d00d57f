/*
 * Loads repair categories and submits a repair report, optionally followed by uploading its
 * photos. submitRepair inserts the report and, if the photo list is not empty, hands the returned
 * repair id to uploadPhotos. The upload callbacks share uploadedCount and uploadFailed to decide
 * when all uploads are done and whether any failed. Both finishing paths close every activity
 * through AppManager after a 500 ms delay.
 */
package bike.johnson.com.bike.mvp.guzhang;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import bike.johnson.com.bike.Beans.TypeBean;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.FileEncoder;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RepairPresenter extends BasePresenter<RepairView> {
    private Activity activity;
    private int uploadedCount;
    private boolean uploadFailed;
    public RepairPresenter(RepairView view, Activity activity) {
        this.activity = activity;
        attachView(view);
    }

    // 从网络获取报修类型
    public void loadRepairTypes() {
        Observable observable=api.getRepairTypes();
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                // The reply is cast to a list of TypeBean and only its first element is read; any
                // msg other than success leaves the view untouched.
                List<TypeBean> typeBean=(List<TypeBean>)o;
                String msg=typeBean.get(0).getMsg();

                switch (msg) {
                    case "success":
                        List<TypeBean.DateBean> list =typeBean.get(0).getDate();
                        view.showRepairTypes(list);
                        break;
                    default:
                }
            }

        });
    }

    public void submitRepair(final String bikeNo, String description, final String userId, final ArrayList<String> photos, String repairType) {
        Observable observable=api.insertRepair(repairType,description,userId,bikeNo);
        // This goes through subscribe, so detachView can cancel it, unlike the upload requests
        // below.
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> result = (Map<String, Object>) ((List) o).get(0);
                String msg = "" + result.get("msg");
                switch (msg) {
                    case "success":
                        // If photos is null neither branch runs, so a successful insert shows
                        // nothing and finishes nothing.
                        if (photos != null && photos.size() == 0) {
                            String describe = "" + result.get("describe");
                            view.showToast(describe, Toast.LENGTH_SHORT);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // The 500 ms delay gives the toast time on screen before all
                                    // activities are finished.
                                    AppManager.getInstance().finishAll();
                                }
                            }, 500);
                        } else if (photos != null && photos.size() > 0) {
                            // The key is spelled with a capital R; a missing value becomes the
                            // text null and is passed on as the repair id.
                            String repairId = "" + result.get("Repairid");
                            uploadPhotos(photos,userId,repairId);
                        }
                        break;
                    default:
                        view.showToast("" + result.get("describe"), Toast.LENGTH_SHORT);
                }
            }

        });
    }
    public void uploadPhotos(final ArrayList<String> photos, final String userId, final String repairId){
        uploadedCount=0;
        // Both values are reset so a later submission starts counting from zero with no earlier
        // failure.
        uploadFailed=false;
        for(int i=0;i<photos.size();i++){
            LogUtils.debug("jc",photos.get(i));
            String base64Image= FileEncoder.encodeFile(new File(photos.get(i)));
            Observable observable=api.uploadImages( base64Image, userId, repairId, "Repairphoto");
            observable.subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe
                    (new ProgressSubscriber(activity,true ){
                @Override
                public void onNext(Object o) {
                    handleResult((List<Map<String, Object>>) o);
                }

                public void handleResult(List<Map<String, Object>> maps) {
                    Map<String, Object> result = maps.get(0);
                    String msg = "" + result.get("msg");
                    switch (msg) {
                        case "success":

                            break;
                        default:
                            // The failure is recorded so the final completion can skip the success
                            // toast.
                            uploadFailed=true;
                            String describe = "" + result.get("describe");
                            view.showToast(describe,Toast.LENGTH_SHORT);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    uploadFailed=true;
                    // Forwarding to onCompleted makes a failed upload still count, so the final
                    // step runs even when a request errors.
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    uploadedCount++;
                    // For example, with two photos where the first fails, uploadFailed is true
                    // when the count reaches 2. Only the error toast appears, yet the activities
                    // are still finished.
                    if(uploadedCount==photos.size()){
                        if(!uploadFailed){
                            view.showToast("故障报修成功！", Toast.LENGTH_SHORT);
                        }
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                AppManager.getInstance().finishAll();
                            }
                        }, 500);
                    }
                }
            });
        }

    }
}
