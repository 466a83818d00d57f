package bike.johnson.com.bike.mvp.image;

import bike.johnson.com.bike.mvp.base.ToastView;

/**
 * Callbacks for the avatar lookup.
 */
public interface ImageUrlView extends ToastView{
    void showAvatar(String avatarUrl);
    /**
     * Called both for a non-success response and for an error.
     */
    void onAvatarUnavailable();
}
