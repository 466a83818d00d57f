/*
 * Stand-in for the Baidu search SDK's RoutePlanSearch (not the real SDK): there is no route
 * server, so a walking search answers one straight-line route between the two nodes, with its
 * great-circle length in metres, error NO_ERROR. The answer comes later on the main looper, as
 * the real search answers asynchronously.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Collections;

public class RoutePlanSearch {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        int distance = (int) Math.round(DistanceUtil.getDistance(option.from.getLocation(), option.to.getLocation()));
        WalkingRouteLine line = new WalkingRouteLine(new RouteNode(option.from.getLocation()),
                new RouteNode(option.to.getLocation()), distance);
        final WalkingRouteResult result = new WalkingRouteResult(Collections.singletonList(line));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }
}
