/*
 * View for the wallet screen, covering the balance, a first-page result map, further record pages,
 * and a loading indicator with its error state.
 */
package bike.johnson.com.bike.presenter.wallet;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

public interface WalletView extends ToastView{
    void hideLoading();
    void showBalance(double balance);
    void showLoading();
    void showError();
    void showRecord(Map<String,Object> result);
    void showRecords(List<Map<String,Object>> records);
}
