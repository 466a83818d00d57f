/*
 * View contract for like results, with toasts inherited from ToastView.
 */
package bike.johnson.com.bike.mvp.fabulous;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface FabulousView extends ToastView {
    void onFabulousUpdated(int position, Integer count);
}
