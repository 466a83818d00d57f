package bike.johnson.com.bike.user;

import bike.johnson.com.bike.mvp.base.ToastView;

/**
 * onProfileSaved follows a completed write of preferences; onActionSucceeded follows a password
 * change.
 */
public interface UserView extends ToastView {

    void onProfileSaved();

    void onActionSucceeded();
}
