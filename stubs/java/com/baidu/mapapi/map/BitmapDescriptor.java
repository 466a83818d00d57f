/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor (not the real SDK): it keeps the drawable
 * resource id the icon was made from.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
