/*
 * Stand-in for ShareSDK's WeChat moments platform (not the real SDK): its name and its share params.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
