/*
 * View for unlock reports; only needs the inherited toast callbacks.
 */
package bike.johnson.com.bike.mvp.unlock;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface UnlockView extends ToastView{
    
}
