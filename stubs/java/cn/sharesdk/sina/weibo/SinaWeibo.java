/*
 * Stand-in for ShareSDK's Sina Weibo platform (not the real SDK): its name and its share params.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }
}
