/*
 * Stand-in for the Baidu search SDK's BikingRouteResult (not the real SDK): type only; this stand-in plans
 * walking routes alone.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
