/*
 * View contract for the order screen: toasts plus a login success callback.
 */
package bike.johnson.com.bike.presenter.order;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface OrderView extends ToastView{
    void onSuccess();
}
