package bike.johnson.com.bike.Utils.wechatpay;

import android.app.Activity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;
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
    private String totalFee;
    private String notifyUrl;
    private String body;
    private String outTradeNo;

    public static WechatPay create(Activity activity, String totalFeeFen, String notifyUrl, String body, String outTradeNo) {
        WechatPay wechatPay = new WechatPay();
        wechatPay.activity = activity;
        wechatPay.totalFee = totalFeeFen;
        wechatPay.notifyUrl = notifyUrl;
        wechatPay.body = body;
        wechatPay.outTradeNo = outTradeNo;
        return wechatPay;
    }

    public void pay() {
        PayReq req = new PayReq();
        req.appId = APP_ID;
        req.partnerId = PARTNER_ID;
        req.prepayId = outTradeNo;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = UUID.randomUUID().toString().replace("-", "");
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // 签名覆盖请求字段和订单内容（金额、商品描述、通知地址），按键名排序后拼接取 MD5
        Map<String, String> params = new TreeMap<>();
        params.put("appid", req.appId);
        params.put("partnerid", req.partnerId);
        params.put("prepayid", req.prepayId);
        params.put("package", req.packageValue);
        params.put("noncestr", req.nonceStr);
        params.put("timestamp", req.timeStamp);
        params.put("total_fee", totalFee);
        params.put("body", body);
        params.put("notify_url", notifyUrl);
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            joined.append(entry.getKey()).append('=').append(entry.getValue());
        }
        req.sign = md5(joined.toString());

        IWXAPI api = WXAPIFactory.createWXAPI(activity, APP_ID);
        api.registerApp(APP_ID);
        api.sendReq(req);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
