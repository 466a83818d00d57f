/*
 * Stand-in for the walking route overlay that comes with the Baidu map demos (not that code): it
 * draws a walking route line as one polyline from its start to its end.
 */
package map.overlay;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WalkingOverlay extends RouteOverlay {

    private WalkingRouteLine routeLine;

    public WalkingOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        if (routeLine == null) {
            return Collections.emptyList();
        }
        List<OverlayOptions> options = new ArrayList<>();
        options.add(new PolylineOptions().points(getPoints()).width(10).color(Color.argb(178, 0, 78, 255)));
        return options;
    }

    @Override
    protected List<LatLng> getPoints() {
        List<LatLng> points = new ArrayList<>();
        if (routeLine != null) {
            points.add(routeLine.getStarting().getLocation());
            points.add(routeLine.getTerminal().getLocation());
        }
        return points;
    }
}
