/*
 * Builds, signs and launches an Alipay app payment, then reports the outcome through a callback.
 * The caller creates AlipayBuilder with an activity, sets subject, amount and callback, and calls
 * pay(). pay builds the request parameters and turns them into a URL-encoded query. It appends an
 * RSA signature computed over the sorted, unencoded pairs and gives the string to the SDK's
 * PayTask on a background thread. The SDK's result map comes back as a Handler message, where its
 * status is mapped to the callback's integer code.
 */
package bike.johnson.com.bike.Utils.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AlipayHelper {


    public static class AlipayBuilder {

        private Activity activity;

        private String appId = "";
        private String privateKey = "";
        /**
         * The message code the worker thread sends. It must match the case handled in
         * resultHandler, or results fall into the default branch and are dropped.
         */
        private int messageWhat = 1;

        private String subject = "";
        private String amount = "";

        /**
         * Optional: each branch of resultHandler checks it for null, so a result with no callback
         * is silently discarded.
         */
        private PayCallback callback;

        /**
         * A Handler built with the no-argument constructor binds to the Looper of the thread that
         * creates the builder. So the builder must be created on a Looper thread, and callbacks
         * run on that thread.
         */
        @SuppressLint("HandlerLeak")
        private Handler resultHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        PayResultParser parser = new PayResultParser((Map<String, String>) msg.obj);
                        parser.getResult();
                        String resultStatus = parser.getResultStatus();

                        // Status "9000" maps to code 9000, and "8000" maps to code 8000 with a
                        // message. Every other status, including null, maps to 0 with an empty
                        // message.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            if (callback != null)
                                callback.onPaymentResult(9000, "");

                        } else {
                            if (TextUtils.equals(resultStatus, "8000")) {
                                if (callback != null)
                                    callback.onPaymentResult(8000, "支付结果确认中");

                            } else {
                                if (callback != null)
                                    callback.onPaymentResult(0, "");
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        };

        public AlipayBuilder(Activity activity) {
            this.activity = activity;
        }

        public AlipayBuilder setSubject(String subject) {
            this.subject = subject;
            return this;
        }

        public AlipayBuilder setAmount(String amount) {
            this.amount = amount;
            return this;
        }

        public void pay() {

            // Without both credentials no payment is attempted. Instead a dialog is shown whose
            // button finishes the activity.
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(privateKey)) {
                new AlertDialog.Builder(activity).setTitle("")
                        .setMessage("需要配置PARTNER | RSA_PRIVATE")
                        .setPositiveButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialoginterface, int i) {
                                activity.finish();
                            }
                        }).show();
                return;
            }

            Map<String, String> params = buildParams(appId, subject, amount);
            final String orderParam = buildQueryString(params);
            final String sign = buildSignedParams(params, privateKey);
            // The signature pair goes last, joined to the encoded order parameters by '&'.
            final String query = orderParam + "&" + sign;

            // payV2 runs on a new thread. Its result map travels back as a Message, so the
            // callback runs on resultHandler's thread, not on the worker.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    Map<String, String> result = alipay.payV2(query, true);
                    Message msg = new Message();
                    msg.what = messageWhat;
                    msg.obj = result;
                    resultHandler.sendMessage(msg);
                }
            };

            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        public void setCallback(PayCallback callback) {
            this.callback = callback;
        }

        /**
         * Joins the formatted current date with a random int, which may carry a minus sign, and
         * keeps the first 15 characters. The joined string must be at least that long for
         * substring to succeed.
         */
        private static String generateOutTradeNo() {
            SimpleDateFormat format = new SimpleDateFormat("", Locale.getDefault());
            Date date = new Date();
            String key = format.format(date);

            Random r = new Random();
            key = key + r.nextInt();
            key = key.substring(0, 15);
            return key;
        }


        /**
         * Signs the pairs in sorted key order with raw values, so the signed text does not depend
         * on HashMap iteration order. For {b=2, a=1} the content is "a=1&b=2". The map must not be
         * empty, because the last entry is appended outside the loop without a trailing '&'.
         */
        public static String buildSignedParams(Map<String, String> params, String privateKey) {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            String key;
            StringBuilder content = new StringBuilder();

            for (int i = 0; i < keys.size() - 1; i++) {
                key = keys.get(i);
                content.append(buildKeyValuePair(key, params.get(key), false));
                content.append("&");
            }

            key = keys.get(keys.size() - 1);
            content.append(buildKeyValuePair(key, params.get(key), false));

            // RsaSigner returns Base64 text, which can contain '+', '/' and '='. It is URL-encoded
            // here because it goes into a query string.
            String signResult = RsaSigner.sign(content.toString(), privateKey);

            String encodeSign = "";

            try {
                encodeSign = URLEncoder.encode(signResult, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return "sign=" + encodeSign;
        }

        /**
         * biz_content is JSON text built by concatenation, with amount, subject and a fresh trade
         * number inserted as given. version is read from the installed SDK through PayTask.
         */
        public Map<String, String> buildParams(String partner, String subject, String amount) {
            Map<String, String> params = new HashMap<>();
            params.put("app_id", partner);
            String bizContent = "{\"timeout_express\":\"30m\",\"product_code\":\"QUICK_MSECURITY_PAY\",\"total_amount\":\"" + amount + "\",\"subject\":\"" + subject + "\",\"body\":\"\",\"out_trade_no\":\"" + generateOutTradeNo() + "\"}";
            params.put("biz_content", bizContent);
            params.put("charset", "utf-8");
            params.put("method", "alipay.trade.app.pay");
            params.put("sign_type", "RSA");
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            params.put("timestamp", timestamp);
            PayTask task = new PayTask(activity);
            params.put("version", task.getVersion());

            return params;
        }

        /**
         * With encode true, the value is URL-encoded as UTF-8, so "a b" becomes "a+b". If UTF-8 is
         * reported unsupported, the raw value is used instead.
         */
        private static String buildKeyValuePair(String key, String value, boolean encode) {
            StringBuilder sb = new StringBuilder();
            sb.append(key);
            sb.append("=");

            if (encode) {
                try {
                    sb.append(URLEncoder.encode(value, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(value);
                }

            } else {
                sb.append(value);
            }

            return sb.toString();
        }

        /**
         * Unlike buildSignedParams, this keeps the map's own iteration order and encodes every
         * value. Like it, it needs at least one entry.
         */
        public static String buildQueryString(Map<String, String> params) {
            List<String> keys = new ArrayList<>(params.keySet());
            String key;
            StringBuilder content = new StringBuilder();

            for (int i = 0; i < keys.size() - 1; i++) {
                key = keys.get(i);
                content.append(buildKeyValuePair(key, params.get(key), true));
                content.append("&");
            }

            key = keys.get(keys.size() - 1);
            content.append(buildKeyValuePair(key, params.get(key), true));

            return content.toString();
        }

        public interface PayCallback{
            void onPaymentResult(int code, String msg);
        }
    }

}
