/*
 * Marker view interface with no callbacks, used with EmptyPresenter's attachView.
 */
package bike.johnson.com.bike.mvp.empty;

public interface EmptyView {
}
