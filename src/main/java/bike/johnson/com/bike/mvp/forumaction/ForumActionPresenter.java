/*
 * Handles two forum actions, liking an item and deleting a forum entry, each as one request
 * through the shared api under a ProgressSubscriber with a loading dialog. Both read the first map
 * of the reply. A msg of "success" shows the describe text and then notifies the view with the row
 * position; any other msg shows only describe. The like path reads the user id from preferences on
 * each call, while delete sends just the entry id.
 */
package bike.johnson.com.bike.mvp.forumaction;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ForumActionPresenter extends BasePresenter<ForumActionView> {

    private Activity activity;
    private String userId;

    public ForumActionPresenter(ForumActionView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void submitFabulous(String id, final int position, final Integer count) {
        // Stored in a field but used only for this request; a missing preference yields null,
        // which Retrofit omits from the query.
        userId = MyApplication.getPreferences().getString("userId", null);

        Observable<List<Map<String, Object>>> observable = api.insertFabulous(userId, id);

        subscribe(observable, new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                // Expects the server to return at least one map; an empty list makes get(0) throw
                // inside onNext.
                Map<String, Object> map = maps.get(0);
                String msg = "" + map.get("msg");
                String describe = "" + map.get("describe");

                switch (msg) {
                    case "success":
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        view.onFabulousUpdated(position, count);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    public void deleteForum(String id, int position) {
        // Only the entry id is sent; no user id accompanies the delete request.
        Observable<List<Map<String, Object>>> observable = api.deleteForum(id);

        subscribe(observable, new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                Map<String, Object> map = maps.get(0);
                String msg = "" + map.get("msg");
                String describe = "" + map.get("describe");

                switch (msg) {
                    case "success":
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        // Only a success reply reaches onForumDeleted, so the row stays in place
                        // when the server refuses the delete.
                        view.onForumDeleted(position);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

}
