/*
 * Screen contract for score history: the score total, the record list, and the loading, error and
 * content states.
 */
package bike.johnson.com.bike.mvp.score;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

public interface ScoreHistoryView extends ToastView {
    void showScore(String score);

    void showRecords(List<Map<String, Object>> records);

    void showLoading();

    void showError();

    void showContent();
}
