/*
 * Receives WeChat SDK callbacks for payment results and turns a successful payment into one of two
 * app-local broadcasts. onCreate and onNewIntent pass each incoming intent to the IWXAPI, which
 * calls onResp. onResp reads the "pay" preference to tell a recharge from a payment, shows a toast
 * for the result code, and closes the activity.
 */
package bike.johnson.com.bike.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import bike.johnson.com.bike.Application.MyApplication;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These actions carry only the result of a payment, sent inside the app alone. The receivers
     * decide what to do with it.
     */
    public static String RECHARGE_ACTION = "com.bike.chongzhi";
    public static String PAY_ACTION = "com.bike.zhifu";
    /**
     * Created in onCreate and reused for intents that arrive later through onNewIntent.
     */
    private IWXAPI wxApi;
    private String payType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls see it, and then hands it to the SDK as
        // onCreate does.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Defaults to the empty string, which matches neither case below, so a success then only
        // toasts and finishes without a broadcast.
        payType = MyApplication.getPreferences().getString("pay", "");
        // 5: 微信支付的回调
        if (baseResp.getType() == 5) {
            if (baseResp.errCode == 0) {
                Toast.makeText(this, "付款成功", Toast.LENGTH_SHORT).show();
                switch (payType) {
                    case "充值":
                        // A local broadcast: only the app's own receivers get it, and no other app
                        // can send it.
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(RECHARGE_ACTION));
                        break;
                    case "支付":
                        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(PAY_ACTION));
                        break;
                }
                // Finishes right after the broadcast is sent. Listeners receive it while this
                // activity closes.
                finish();
            } else if (baseResp.errCode == -1) {
                Toast.makeText(this, "支付错误", Toast.LENGTH_SHORT).show();
                finish();
            } else if (baseResp.errCode == -2) {
                Toast.makeText(this, "用户取消", Toast.LENGTH_SHORT).show();
                finish();
            }
            // Runs for every payment response, including error codes other than 0, -1 and -2.
            // Responses of other types leave the activity open.
            finish();
        }
    }
}
