/*
 * Fetches one ad image URL from api.getImage and hands it to the view, or tells the view no ad is
 * available. The first map of the response carries msg. On "success", the first entry of its
 * "date" list gives the imageurl. Any other msg, and any error, ends in onAdUnavailable.
 */
package bike.johnson.com.bike.mvp.image;

import android.app.Activity;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import java.util.List;
import java.util.Map;

/**
 * Presenter that loads the ad image URL without showing a progress dialog.
 */
public class ImageUrlPresenter extends BasePresenter<ImageUrlView> {
    private Activity activity;

    public ImageUrlPresenter(Activity activity, ImageUrlView view) {
        this.activity = activity;

        attachView(view);
    }


    public void loadAd() {
        // Passes false to ProgressSubscriber where the other presenters pass true.
        addSubscription(api.getImage(), new ProgressSubscriber<List<Map<String, Object>>>(activity,false) {
            @Override
            public void onNext(List<Map<String, Object>> maps) {
                // Needs a non-empty response list; an empty one throws here.
                Map<String, Object> result = maps.get(0);
                // A missing msg becomes the text "null" and falls to the default branch.
                String msg = "" + result.get("msg");
                String describe = "" + result.get("describe");

                switch (msg) {
                    case "success":
                        Object data = result.get("date");
                        List<Map<String, Object>> dates = (List<Map<String, Object>>) data;

                        Map<String, Object> date = dates.get(0);
                        String imageUrl = "" + date.get("imageurl");

                        view.showAd(imageUrl);
                        break;
                    default:
                        view.onAdUnavailable();
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base handler runs first, then the view falls back to no ad.
                super.onError(e);
                view.onAdUnavailable();
            }
        });
    }
}
