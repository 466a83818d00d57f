/*
 * Presenter that only attaches an EmptyView and makes no API calls.
 */
package bike.johnson.com.bike.mvp.empty;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyView> {
    public EmptyPresenter(EmptyView view) {
        attachView(view);
    }
}
