/*
 * Stand-in for ShareSDK (not the real SDK): sharing to other apps is not possible here, so
 * initSDK does nothing and getPlatform gives one Platform per name, which keeps what it is asked
 * to share (see Platform).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    public static void initSDK(Context context, String appKey) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            platforms.put(name, platform);
        }
        return platform;
    }
}
