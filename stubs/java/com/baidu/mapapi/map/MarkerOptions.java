/*
 * Stand-in for the Baidu map SDK's MarkerOptions (not the real SDK): position and icon of a
 * Marker. flat and anchor only change how a marker is drawn, which this stand-in does not do.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Marker(position, icon);
    }
}
