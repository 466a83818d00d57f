/*
 * Stand-in for the Alipay SDK's PayTask (not the real SDK), for billing: there is no Alipay to
 * pay with, so the payment is never made. payV2 answers as Alipay does when the user leaves its
 * pay page: resultStatus "6001", memo "用户中途取消" (the private static fields resultStatus and
 * memo) and an empty result. Both fields have no setter on purpose.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";
    private static String memo = "用户中途取消";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", resultStatus);
        result.put("memo", memo);
        result.put("result", "");
        return result;
    }

    public String getVersion() {
        return "15.5.5";
    }
}
