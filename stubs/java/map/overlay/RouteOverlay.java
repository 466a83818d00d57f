/*
 * Stand-in for the route overlay helper that comes with the Baidu map demos (not that code): a
 * group of overlays put on a BaiduMap and taken off it together. zoomToSpan centres the map on
 * the middle of the given points (the stand-in map has no size to fit a zoom level to).
 */
package map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class RouteOverlay implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public RouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The overlays that make up the route. */
    protected abstract List<OverlayOptions> getOverlayOptions();

    /** The points the route spans. */
    protected abstract List<LatLng> getPoints();

    public void addToMap() {
        removeFromMap();
        for (OverlayOptions options : getOverlayOptions()) {
            overlays.add(baiduMap.addOverlay(options));
        }
    }

    public void removeFromMap() {
        for (Overlay overlay : overlays) {
            overlay.remove();
        }
        overlays.clear();
    }

    public void zoomToSpan() {
        List<LatLng> points = getPoints();
        if (points.isEmpty()) {
            return;
        }
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : points) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        LatLng centre = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(centre).zoom(baiduMap.getMapStatus().zoom).build()));
    }

    /** A tap on a marker is not taken by the route: it has no markers of its own. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}
