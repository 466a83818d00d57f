/*
 * Stand-in for the WeChat SDK and the WeChat app behind it (not the real SDK), for billing: there
 * is no WeChat to pay with, so the payment is never made. sendReq(PayReq) answers as WeChat would
 * after the user leaves its pay page: it starts the app's <context package>.wxapi.WXPayEntryActivity
 * with a pay response (type 5) whose errCode is the private static field payErrCode (-2,
 * cancelled by the user). handleIntent reads such an intent back into a PayResp and hands it to
 * the handler's onResp. payErrCode has no setter on purpose.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

class WXApiStandIn implements IWXAPI {

    private static final String EXTRA_COMMAND_TYPE = "_wxapi_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String EXTRA_PREPAY_ID = "_wxapi_payresp_prepayid";

    /** The errCode every payment is answered with. */
    private static int payErrCode = -2;

    private final Context context;

    WXApiStandIn(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (!(req instanceof PayReq)) {
            return false;
        }
        String pkg = context.getPackageName();
        Intent intent = new Intent()
                .setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_COMMAND_TYPE, req.getType())
                .putExtra(EXTRA_ERR_CODE, payErrCode)
                .putExtra(EXTRA_TRANSACTION, req.transaction)
                .putExtra(EXTRA_PREPAY_ID, ((PayReq) req).prepayId);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || intent.getIntExtra(EXTRA_COMMAND_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
        resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
        handler.onResp(resp);
        return true;
    }
}
