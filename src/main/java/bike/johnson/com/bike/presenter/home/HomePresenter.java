/*
 * Attaches the home view and adds no requests or state of its own.
 */
package bike.johnson.com.bike.presenter.home;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class HomePresenter extends BasePresenter<HomeView> {
    public HomePresenter(HomeView view){
        attachView(view);
    }
}
