package bike.johnson.com.bike.presenter.orders;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

/**
 * View for the order list, covering both the refresh and the load-more indicators.
 */
public interface OrderListView extends ToastView{
    void showRefreshing();
    void hideRefreshing();
    void showLoadingMore();
    void hideLoadingMore();
    void showLoadMoreComplete();
    void showOrders(List<Map<String,Object>> orders);
}
