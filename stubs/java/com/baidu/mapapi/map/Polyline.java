/*
 * Stand-in for the Baidu map SDK's Polyline (not the real SDK): a line through points, in a colour.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int color;

    Polyline(List<LatLng> points, int color) {
        this.points = points;
        this.color = color;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getColor() {
        return color;
    }
}
