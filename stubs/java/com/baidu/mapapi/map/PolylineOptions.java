/*
 * Stand-in for the Baidu map SDK's PolylineOptions (not the real SDK): points and colour of a
 * Polyline. The width only changes how the line is drawn, which this stand-in does not do.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int color;

    public PolylineOptions points(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points, color);
    }
}
