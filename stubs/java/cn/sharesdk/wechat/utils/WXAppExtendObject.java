/*
 * Stand-in for the WeChat app-extend media object that ShareSDK carries (not the real SDK): the
 * app's own info string.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
