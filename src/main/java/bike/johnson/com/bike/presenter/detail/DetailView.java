package bike.johnson.com.bike.presenter.detail;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.Map;

/**
 * View for a text page; showError takes the server's description.
 */
public interface DetailView extends ToastView{
    void showError(String describe);
    void showDetail(Map<String,Object> detail);
}
