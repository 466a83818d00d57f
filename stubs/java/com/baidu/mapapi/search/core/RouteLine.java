/*
 * Stand-in for the Baidu search SDK's RouteLine (not the real SDK): a route from a start node to
 * an end node, with its length in metres.
 */
package com.baidu.mapapi.search.core;

public class RouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;

    public RouteLine(RouteNode starting, RouteNode terminal, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public int getDistance() {
        return distance;
    }
}
