/*
 * Loads one page of the user's trips and drives the view's refresh and load-more indicators around
 * that request. Page 1 counts as a refresh and any other page as a load-more, and that choice
 * picks which start and finish callbacks the view gets. Each start is followed by a matching
 * finish whether the server accepts the request, rejects it or the call errors.
 */
package bike.johnson.com.bike.history;

import android.app.Activity;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

public class HistoryPresenter extends BasePresenter<HistoryView> {

    private Activity activity;

    public HistoryPresenter(HistoryView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    /**
     * The response is a list whose first map carries "msg" and, on success, the records under
     * "date". For example, page 3 gives startLoadMore, then finishLoadMore on success or
     * finishLoadMoreFailed otherwise. Page 1 gives startRefresh and then finishRefresh in every
     * case, because refresh has no failed variant.
     */
    public void loadRecords(final int page, String userId) {
        subscribe(api.getMyTrips(page, userId), new ProgressSubscriber(activity, false) {
            @Override
            public void onStart() {
                super.onStart();
                if (page == 1) {
                    view.startRefresh();
                } else {
                    view.startLoadMore();
                }
            }

            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                // A missing msg becomes the text "null" and so falls to the default branch.
                String msg = map.get("msg") + "";
                switch (msg) {
                    case "success":
                        List<Map<String, Object>> records = (List<Map<String, Object>>) map.get("date");
                        view.showRecords(records);
                        if (page == 1) {
                            view.finishRefresh();
                        } else {
                            view.finishLoadMore();
                        }
                        break;
                    default:
                        if (page == 1) {
                            view.finishRefresh();
                        } else {
                            view.finishLoadMoreFailed();
                        }
                        break;
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (page == 1) {
                    view.finishRefresh();
                } else {
                    view.finishLoadMoreFailed();
                }
            }
        });
    }
}
