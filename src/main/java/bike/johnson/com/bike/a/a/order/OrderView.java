package bike.johnson.com.bike.a.a.order;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

/**
 * Callbacks for order requests.
 */
public interface OrderView extends ToastView{
    void onActionDone();
    /**
     * Receives the count the caller passed to cancelOrder.
     */
    void onCountUpdated(Integer count);
    void showOrders(List<Map<String,Object>> orders);
}
