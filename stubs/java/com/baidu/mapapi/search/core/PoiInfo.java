/*
 * Stand-in for the Baidu search SDK's PoiInfo (not the real SDK): a place found by a POI search.
 */
package com.baidu.mapapi.search.core;

public class PoiInfo {

    public String name;
    public String address;
}
