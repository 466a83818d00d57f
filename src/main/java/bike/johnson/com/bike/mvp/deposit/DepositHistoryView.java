package bike.johnson.com.bike.mvp.deposit;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.List;
import java.util.Map;

public interface DepositHistoryView extends ToastView {
    void showDeposit(String deposit);

    void showRecords(List<Map<String, Object>> records);

    void showLoading();

    void showError();

    void showContent();
}
