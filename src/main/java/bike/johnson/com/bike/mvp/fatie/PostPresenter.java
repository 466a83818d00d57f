/*
 * Publishes a forum post in up to three steps. publish inserts the text, uploadPhotos sends each
 * photo, and postMessage updates the post's flag once every upload has finished. The user id from
 * preferences and the forum id from the first reply are passed down this chain as arguments. The
 * upload callbacks share uploadedCount to detect the last finished upload. Results reach the
 * PostView as toasts and, on final success, as onPostFinished.
 */
package bike.johnson.com.bike.mvp.fatie;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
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

public class PostPresenter extends BasePresenter<PostView> {
    private Activity activity;
    private int uploadedCount;
    private String userId;
    public PostPresenter(PostView view, Activity activity) {
        this.activity=activity;
        attachView(view);
    }

    //第一步：在后台插入普通表单信息
    public void publish(String boardId, String content, final ArrayList<String> photos){
        // Kept in a field so the onNext callback below can pass it on; it is null if no user id
        // has been stored.
        userId = MyApplication.getPreferences().getString("userId", null);
        Observable observable=api.insertForum(boardId,content,userId);
        subscribe(observable, new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> result = (Map<String, Object>) ((List) o).get(0);
                // Concatenating with an empty string turns a missing key into the text null, so
                // the switch never receives null and falls to default.
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");
                switch (msg) {
                    case "success":
                        String forumId = "" + result.get("fid");
                        // With no photos the upload step is skipped and the flag is updated at
                        // once.
                        if(photos.size()==0){
                            postMessage(userId, forumId);
                        }else{
                            uploadPhotos(photos,userId,forumId);
                        }
                        break;
                    default:
                        view.showToast(describe,Toast.LENGTH_SHORT);
                }
            }

        });
    }

    //第三步：在后台修改帖子的状态
    public void postMessage(String userId,String forumId){
        Observable observable=api.updateForumFlag(userId,forumId);
        // Subscribed directly rather than through subscribe, so this request is not added to the
        // presenter's CompositeSubscription.
        observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe
                (new ProgressSubscriber(activity,true) {
            @Override
            public void onNext(Object o) {
                handleResult((List<Map<String, Object>>) o);
            }

            public void handleResult(List<Map<String, Object>> maps) {
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");
                switch (msg) {
                    case "success":
                        view.showToast("发帖成功！",Toast.LENGTH_SHORT);
                        // A Handler created here binds to the main thread this callback runs on,
                        // and fires onPostFinished 500 ms after the toast is shown.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                view.onPostFinished();
                            }
                        }, 500);
                        break;
                    default:
                        String describe = "" + result.get("describe");
                        view.showToast(describe,Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //第二步：如果有图片，就关联上图片的上传
    public void uploadPhotos(final ArrayList<String> photos, final String userId, final String forumId){
        // Reset on each call; every photo's subscriber increments it exactly once when it ends,
        // whether it succeeded or not.
        uploadedCount=0;
        for(int i=0;i<photos.size();i++){
            LogUtils.debug("jc",photos.get(i));
            // Each file is read and encoded on the calling thread before its request is built;
            // only the network call moves to the io scheduler.
            String base64Image= FileEncoder.encodeFile(new File(photos.get(i)));
            Observable observable=api.uploadImages( base64Image, userId, forumId, "forumphoto");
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
                            String describe = "" + result.get("describe");
                            // A rejected photo is only reported as a toast; it still counts toward
                            // the total, so the post flag is updated anyway.
                            view.showToast(describe,Toast.LENGTH_SHORT);
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Routing errors into onCompleted makes a failed upload count too; without
                    // this, one error would keep uploadedCount below the photo total and
                    // postMessage would never run.
                    onCompleted();
                }

                @Override
                public void onCompleted() {
                    super.onCompleted();
                    uploadedCount++;
                    // With three photos, the third completion, in whatever order the replies
                    // arrive, brings the count to 3 and triggers postMessage once.
                    if(uploadedCount==photos.size()){
                        postMessage(userId,forumId);
                    }
                }

            });
        }

    }
}
