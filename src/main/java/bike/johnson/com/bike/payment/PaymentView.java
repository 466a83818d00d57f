package bike.johnson.com.bike.payment;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

/**
 * Receives the bikes for the map and is told when the account is saved.
 */
public interface PaymentView extends ToastView {

    void showBicycles(List<Map<String, Object>> records);

    void onAccountLoaded();
}
