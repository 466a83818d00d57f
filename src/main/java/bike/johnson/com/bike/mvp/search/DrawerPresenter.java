/*
 * Passes open and close requests for a given drawer straight to the attached view, holding no
 * state of its own.
 */
package bike.johnson.com.bike.mvp.search;

import android.support.v4.widget.DrawerLayout;

import bike.johnson.com.bike.mvp.base.BasePresenter;

public class DrawerPresenter extends BasePresenter<DrawerView>{
    public DrawerPresenter(DrawerView view){
        attachView(view);
    }
    public void openDrawer(DrawerLayout drawerLayout){
        view.openDrawer(drawerLayout);
    }
    public void closeDrawer(DrawerLayout drawerLayout){
        view.closeDrawer(drawerLayout);
    }
}
