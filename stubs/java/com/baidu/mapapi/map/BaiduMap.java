/*
 * Stand-in for the Baidu map SDK's BaiduMap (not the real SDK): nothing is drawn; the map keeps
 * what is added to it (overlays, status, my-location data and configuration, listeners) so the
 * app runs and a test can read it back through the getters. In FOLLOWING mode a new my-location
 * fix moves the map centre to it, as the real map does.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Overlay> overlays = new ArrayList<>();
    // The SDK's default view: Beijing at zoom 12.
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915, 116.404), 12);
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;
    private boolean myLocationEnabled;

    BaiduMap() {
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /** The overlays now on the map (markers, polylines), in the order they were added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    // Nothing is drawn, so the map type changes nothing here.
    public void setMapType(int mapType) {
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        if (myLocationEnabled && locationConfiguration != null
                && locationConfiguration.locationMode == MyLocationConfiguration.LocationMode.FOLLOWING) {
            mapStatus = new MapStatus(new LatLng(data.latitude, data.longitude), mapStatus.zoom);
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }
}
