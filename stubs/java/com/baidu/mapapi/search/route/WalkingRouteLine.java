/*
 * Stand-in for the Baidu search SDK's WalkingRouteLine (not the real SDK): one walking route.
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

public class WalkingRouteLine extends RouteLine {

    public WalkingRouteLine(RouteNode starting, RouteNode terminal, int distance) {
        super(starting, terminal, distance);
    }
}
