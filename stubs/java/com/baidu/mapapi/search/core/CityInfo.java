/*
 * Stand-in for the Baidu search SDK's CityInfo (not the real SDK): a city named in a POI answer.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
