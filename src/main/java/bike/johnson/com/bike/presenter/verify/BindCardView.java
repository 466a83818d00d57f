/*
 * View that shows a bind-card reply map and inherited toasts.
 */
package bike.johnson.com.bike.presenter.verify;

import bike.johnson.com.bike.mvp.base.ToastView;

import java.util.Map;

public interface BindCardView extends ToastView {
    void showResult(Map<String, Object> result);
}
