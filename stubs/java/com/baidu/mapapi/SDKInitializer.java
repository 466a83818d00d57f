/*
 * Stand-in for the Baidu map SDK (not the real SDK): there is no native engine to start, so
 * initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
