/*
 * View contract that needs nothing beyond the toast method.
 */
package bike.johnson.com.bike.presenter.simple;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface SimpleView extends ToastView {

}
