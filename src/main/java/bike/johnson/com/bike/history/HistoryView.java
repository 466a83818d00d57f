/*
 * Screen contract for a paged trip list: showRecords delivers each page, and the other calls
 * bracket the refresh and load-more indicators.
 */
package bike.johnson.com.bike.history;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

public interface HistoryView extends ToastView {

    void showRecords(List<Map<String, Object>> records);

    void startRefresh();

    void finishRefresh();

    void startLoadMore();

    void finishLoadMoreFailed();

    void finishLoadMore();
}
