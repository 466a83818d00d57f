/*
 * Stand-in for the WeChat message class that ShareSDK carries (not the real SDK): a message with
 * its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The kind of content a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
