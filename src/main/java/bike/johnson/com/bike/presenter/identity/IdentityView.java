/*
 * View for identity submission, needing only the inherited toast method.
 */
package bike.johnson.com.bike.presenter.identity;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface IdentityView extends ToastView {
}
