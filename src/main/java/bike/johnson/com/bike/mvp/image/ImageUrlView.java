package bike.johnson.com.bike.mvp.image;

import bike.johnson.com.bike.mvp.base.ToastView;

/**
 * Callbacks for the ad image lookup.
 */
public interface ImageUrlView extends ToastView{
    void showAd(String imageUrl);
    /**
     * Called both for a non-success response and for an error.
     */
    void onAdUnavailable();
}
