/*
 * Receives a trip's path as ordered map points, together with its total mileage.
 */
package bike.johnson.com.bike.track;

import bike.johnson.com.bike.mvp.base.ToastView;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public interface TrackView extends ToastView {

    void showTrack(List<LatLng> tracks, double distance);
}
