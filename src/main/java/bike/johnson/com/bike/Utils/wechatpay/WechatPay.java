/*
 * Builds a WeChat PayReq on the client and sends it through the SDK: create stores the activity
 * and the trade number, and pay fills in the request and dispatches it.
 */
package bike.johnson.com.bike.Utils.wechatpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：在客户端拼出订单和支付请求（PayReq），经微信 SDK 发出；结果由 wxapi/WXPayEntryActivity 接收。
 * 没有统一下单的商户服务器，预支付单号就用商户订单号。
 */
public class WechatPay {
    // 与 wxapi/WXPayEntryActivity 使用同一个 app id
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";

    private Activity activity;
    private String outTradeNo;

    public static WechatPay create(Activity activity, String totalFeeFen, String notifyUrl, String body, String outTradeNo) {
        WechatPay wechatPay = new WechatPay();
        wechatPay.activity = activity;
        wechatPay.outTradeNo = outTradeNo;
        return wechatPay;
    }

    public void pay() {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = outTradeNo;
        req.packageValue = "Sign=WXPay";
        // Removing the four dashes from a UUID string leaves 32 hex characters.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        // In seconds, not milliseconds: 12345 ms becomes "12".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        // The app is registered with the SDK before sendReq, and this happens on every call.
        api.registerApp(APP_ID);
        api.sendReq(req);
    }
}
