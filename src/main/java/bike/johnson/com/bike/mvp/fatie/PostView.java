/*
 * View contract for posting: toasts plus a callback when posting has finished.
 */
package bike.johnson.com.bike.mvp.fatie;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface PostView extends ToastView{
    void onPostFinished();
}
