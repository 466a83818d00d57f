/*
 * Presenter that only attaches its view and sets up api.
 */
package bike.johnson.com.bike.presenter.simple;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class SimplePresenter extends BasePresenter<SimpleView>{

    public SimplePresenter(SimpleView view) {
        attachView(view);
    }
}
