/*
 * Stand-in for ShareSDK's WechatHandlerActivity (not the real SDK): the screen WeChat opens in
 * the app. onCreate reads WeChat's request from the intent and finishes: command type 3 (WeChat
 * asks the app for a message) goes to onGetMessageFromWXReq with an empty message; type 4
 * (WeChat shows a message of the app) goes to onShowMessageFromWXReq with a message whose media
 * object is a WXAppExtendObject when the intent carries its extInfo. Subclasses override the two.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    private static final int COMMAND_GETMESSAGE_FROM_WX = 3;
    private static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        int command = intent.getIntExtra("_wxapi_command_type", 0);
        WXMediaMessage msg = new WXMediaMessage();
        if (command == COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(msg);
        } else if (command == COMMAND_SHOWMESSAGE_FROM_WX) {
            String extInfo = intent.getStringExtra("_wxappextendobject_extInfo");
            if (extInfo != null) {
                WXAppExtendObject obj = new WXAppExtendObject();
                obj.extInfo = extInfo;
                msg.mediaObject = obj;
            }
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
