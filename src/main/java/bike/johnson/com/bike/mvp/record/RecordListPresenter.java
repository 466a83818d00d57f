/*
 * Loads the forum board list from api.getForumBoard and passes the "date" list of records to the
 * view. When msg is not "success", it shows describe as a toast instead.
 */
package bike.johnson.com.bike.mvp.record;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

public class RecordListPresenter extends BasePresenter<RecordListView> {
    private Activity activity;

    public RecordListPresenter(RecordListView view, Activity activity) {
        attachView(view);

        this.activity = activity;
    }

    public void loadRecords() {
        // No arguments are sent, so there is no paging or per-user filter on this side.
        addSubscription(api.getForumBoard(), new ProgressSubscriber<List<Map<String, Object>>>(activity,true){
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                // Reads only the first map; an empty response list throws here.
                Map<String, Object> result = maps.get(0);
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");

                switch (msg) {
                    case "success":
                        Object data = result.get("date");
                        // Unchecked cast: a "date" that is not a list of maps fails here.
                        List<Map<String,Object>> records = (List<Map<String, Object>>) data;

                        view.showRecords(records);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
