/*
 * Contract for views that can show a toast with given text and duration.
 */
package bike.johnson.com.bike.mvp.base;

public interface ToastView {
    public void showToast(final String toastTxt, final int length);
}
