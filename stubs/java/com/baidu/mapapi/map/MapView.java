/*
 * Stand-in for the Baidu map SDK's MapView (not the real SDK): a plain, empty FrameLayout that
 * draws no map. It holds one BaiduMap, which keeps what the app puts on the map. The lifecycle
 * calls and the control switches have nothing to drive here.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void showScaleControl(boolean show) {
    }

    public void showZoomControls(boolean show) {
    }
}
