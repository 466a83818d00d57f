/*
 * Presenter with no requests of its own; it only attaches its view when built.
 */
package bike.johnson.com.bike.empty;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class EmptyPresenter extends BasePresenter<EmptyView> {

    public EmptyPresenter(EmptyView view) {
        attachView(view);
    }
}
