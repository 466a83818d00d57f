/*
 * Home screen view, with only the inherited toast method.
 */
package bike.johnson.com.bike.presenter.home;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface HomeView extends ToastView {
}
