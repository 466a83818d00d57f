/*
 * Fetches a trip's recorded points and total mileage and hands them to the view in server order.
 * Each point's text coordinates are parsed to doubles and wrapped in a Baidu LatLng.
 */
package bike.johnson.com.bike.track;

import android.app.Activity;
import android.widget.Toast;

import bike.johnson.com.bike.mvp.base.BasePresenter;
import bike.johnson.com.bike.network.ProgressSubscriber;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackPresenter extends BasePresenter<TrackView> {

    private Activity activity;

    public TrackPresenter(TrackView view, Activity activity) {
        attachView(view);
        this.activity = activity;
    }

    public void loadTrack(String tripId, String userId) {
        subscribe(api.getTripDetail(tripId, userId), new ProgressSubscriber(activity, true) {
            @Override
            public void onNext(Object o) {
                Map<String, Object> map = ((List<Map<String, Object>>)o).get(0);
                String msg = map.get("msg") + "";
                String describe = map.get("describe") + "";
                switch (msg) {
                    case "success":
                        String allmileage = map.get("Allmileage") + "";
                        // Allmileage must be numeric text; a missing value becomes "null" and
                        // Double.valueOf throws.
                        double distance = Double.valueOf(allmileage);
                        List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("date");
                        List<LatLng> trails = new ArrayList<>();
                        // An empty "date" list still reaches showTrack, with no points.
                        for (int i = 0; i < list.size(); ++i) {
                            Map<String, Object> point = list.get(i);
                            String x = point.get("coordinateX") + "";
                            String y = point.get("coordinateY") + "";
                            // For example, coordinateX "10.5" and coordinateY "20.25" become
                            // LatLng(20.25, 10.5).
                            Double doubleX = Double.valueOf(x);
                            Double doubleY = Double.valueOf(y);
                            // coordinateY is the latitude, coordinateX the longitude
                            trails.add(new LatLng(doubleY, doubleX));
                        }
                        view.showTrack(trails, distance);
                        break;
                    default:
                        view.showToast(describe, Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }
}
