package bike.johnson.com.bike.mvp.placeholder;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface PlaceholderView extends ToastView {

}
