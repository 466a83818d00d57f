package bike.johnson.com.bike.a.a.stub;

import bike.johnson.com.bike.mvp.base.ToastView;

/**
 * View contract that needs only toasts.
 */
public interface StubView extends ToastView{
}
