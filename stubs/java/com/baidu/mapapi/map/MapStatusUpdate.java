/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate (not the real SDK): either a whole new status
 * or a new zoom level at the same centre.
 */
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    private final MapStatus status;
    private final float zoom;

    MapStatusUpdate(MapStatus status, float zoom) {
        this.status = status;
        this.zoom = zoom;
    }

    MapStatus applyTo(MapStatus current) {
        return status != null ? status : new MapStatus(current.target, zoom);
    }
}
