/*
 * Stand-in for ShareSDK's WeChat friends platform (not the real SDK): its name and its share params.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat {

    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
    }
}
