/*
 * Marker view that adds nothing beyond the toast callback it inherits.
 */
package bike.johnson.com.bike.empty;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface EmptyView extends ToastView {
}
