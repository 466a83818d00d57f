/*
 * Runs three calls for one post: loading its detail, posting a comment or reply, and liking it.
 * Each call reads the stored userId from the app preferences just before its request, so null is
 * sent when none is stored. All responses share one shape: the first map's msg picks the branch,
 * and describe is shown as a toast. Only success reaches the view's data callbacks
 * (showTieziDetail, onActionDone, onCountUpdated).
 */
package bike.johnson.com.bike.mvp.module.tiezidetail;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the post detail: loading the post, commenting and liking.
 */
public class TieziDetailPresenter extends BasePresenter<TieziDetailView> {
    private Activity activity;
    /**
     * Overwritten by every public method; holds the userId of the most recent request.
     */
    private String userId;

    public TieziDetailPresenter(TieziDetailView view, Activity activity) {
        attachView(view);

        this.activity = activity;
    }

    public void loadTieziDetail(String tieziId) {
        // The default is null when no user is stored, and the request is still sent.
        userId = MyApplication.getPreferences().getString("userId", null);

        // The progress subscriber is tied to the activity passed to the constructor.
        addSubscription(api.getForumSingle(tieziId, userId), new ProgressSubscriber<List<Map<String, Object>>>(activity,true) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");

                switch (msg) {
                    case "success":
                        // "date" must hold a list of maps, otherwise the cast fails.
                        Object data = result.get("date");
                        List<Map<String, Object>> detailList = (List<Map<String, Object>>) data;

                        view.showTieziDetail(detailList);
                        break;
                    default:
                        // Any msg other than "success" shows the server's describe text, including
                        // a missing msg, which reads as "null".
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * content is passed to the API last, after isReply.
     */
    public void sendPinglun(String tieziId, String replyId, final String content, String isReply) {
        userId = MyApplication.getPreferences().getString("userId", null);

        addSubscription(api.insertForumDetail(tieziId, userId, replyId, isReply, content), new ProgressSubscriber<List<Map<String, Object>>>(activity,true) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");

                switch (msg) {
                    case "success":
                        // On success describe is shown first, then onActionDone signals the view;
                        // the response carries no data for it.
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        view.onActionDone();
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    /**
     * count is not sent to the server; it is only handed back to the view after a successful
     * like.
     */
    public void likeTiezi(String tieziId, final Integer count) {
        userId = MyApplication.getPreferences().getString("userId", null);

        // insertFabulous takes userId before tieziId, the reverse of getForumSingle.
        addSubscription(api.insertFabulous(userId, tieziId), new ProgressSubscriber<List<Map<String, Object>>>(activity,true) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");

                switch (msg) {
                    case "success":
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        // The caller's count is echoed unchanged: a caller passing 6 gets
                        // onCountUpdated(6).
                        view.onCountUpdated(count);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
