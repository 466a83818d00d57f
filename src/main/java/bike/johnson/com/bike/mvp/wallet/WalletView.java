/*
 * View callbacks for the displayed deposit amount and a finished payment.
 */
package bike.johnson.com.bike.mvp.wallet;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface WalletView extends ToastView {
    void showBalance(String moneys);

    void onPaymentSucceeded(String payway, String wsid);
}
