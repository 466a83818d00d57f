package bike.johnson.com.bike.mvp.placeholder;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class PlaceholderPresenter extends BasePresenter<PlaceholderView> {


    public PlaceholderPresenter(PlaceholderView view) {
        attachView(view);
    }

}
