/*
 * Stand-in for the Baidu map SDK's MapStatusUpdateFactory (not the real SDK).
 */
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(null, zoom);
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status, status.zoom);
    }
}
