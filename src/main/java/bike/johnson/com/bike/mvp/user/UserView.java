/*
 * Callbacks for saved profile data and a single updated field.
 */
package bike.johnson.com.bike.mvp.user;

import bike.johnson.com.bike.mvp.base.ToastView;

public interface UserView extends ToastView{
    void onUserInfoSaved();
    void onInfoUpdated(String key, String value);
}
