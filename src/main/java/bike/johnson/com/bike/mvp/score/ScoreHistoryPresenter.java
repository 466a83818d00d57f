/*
 * Loads the stored user's score history one page at a time through api.getMyScore and hands it to
 * a ScoreHistoryView. Page 1 runs with the progress dialog and also shows the score total from the
 * "Deposit" key. Later pages skip the dialog, call showLoading when they start and call showError
 * when the request fails. On "success" both paths read the records from the "date" key of the
 * first map and call showContent; any other msg calls showError.
 */
package bike.johnson.com.bike.mvp.score;

import android.app.Activity;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class ScoreHistoryPresenter extends BasePresenter<ScoreHistoryView> {

    private Activity activity;
    private String userId;


    public ScoreHistoryPresenter(ScoreHistoryView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void loadScores(int page) {
        // Read again on every call; null is passed to the API when nothing is stored.
        userId = MyApplication.getPreferences().getString("userId", null);

        Observable<List<Map<String, Object>>> observable = api.getMyScore(userId, page);
        // the first page also carries the credit score total and shows the progress dialog
        if (page == 1) {
            subscribe(observable, new ProgressSubscriber(activity, true) {
                @Override
                public void onNext(Object o) {
                    List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                    Map<String, Object> map = maps.get(0);
                    String msg = "" + map.get("msg");
                    switch (msg) {
                        case "success":
                            // String concatenation turns a missing Deposit into the text "null"
                            // rather than throwing.
                            String score = "" + map.get("Deposit");
                            view.showScore(score);

                            List<Map<String, Object>> records = (List<Map<String, Object>>) map.get("date");
                            view.showRecords(records);
                            view.showContent();
                            break;
                        default:
                            view.showError();
                            break;
                    }
                }
            });
        } else {
            subscribe(observable, new ProgressSubscriber(activity, false) {
                @Override
                public void onStart() {
                    super.onStart();
                    view.showLoading();
                }

                @Override
                public void onNext(Object o) {
                    List<Map<String, Object>> maps = (List<Map<String, Object>>) o;
                    Map<String, Object> map = maps.get(0);
                    String msg = "" + map.get("msg");
                    switch (msg) {
                        case "success":
                            List<Map<String, Object>> records = (List<Map<String, Object>>) map.get("date");
                            view.showRecords(records);
                            view.showContent();
                            break;
                        default:
                            view.showError();
                            break;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // super.onError runs first so ProgressSubscriber's own error handling still
                    // happens; the page-1 subscriber has no such override, so its errors reach
                    // only ProgressSubscriber.
                    super.onError(e);
                    view.showError();
                }
            });
        }
    }

}
