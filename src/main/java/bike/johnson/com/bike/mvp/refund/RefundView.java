/*
 * View for the refund screen, needing only the inherited toast method.
 */
package bike.johnson.com.bike.mvp.refund;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface RefundView extends ToastView{
}
