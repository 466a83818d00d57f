package bike.johnson.com.bike.a.a.stub;

import bike.johnson.com.bike.mvp.base.BasePresenter;

/**
 * Presenter that only attaches its view.
 */
public class StubPresenter extends BasePresenter<StubView> {
    public StubPresenter(StubView view) {
        attachView(view);
    }
}
