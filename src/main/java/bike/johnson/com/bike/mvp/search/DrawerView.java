/*
 * View contract that opens or closes the drawer layout handed in by the presenter.
 */
package bike.johnson.com.bike.mvp.search;

import android.support.v4.widget.DrawerLayout;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface DrawerView extends ToastView {
    void openDrawer(DrawerLayout drawerLayout);
    void closeDrawer(DrawerLayout drawerLayout);
}
