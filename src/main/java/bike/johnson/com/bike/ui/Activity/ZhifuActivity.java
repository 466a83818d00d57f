/*
 * Charges the fare for a finished trip through WeChat or Alipay, then reports the payment to the
 * presenter. loadPayInfo reads the trip, user, duration and fare from shared preferences and shows
 * the minutes and the fare. It calls presenter.login when a phone number is stored, and onSuccess
 * then rereads score. pay rereads the trip id and distance and starts the chosen payment. A WeChat
 * result arrives later as the local PAY_ACTION broadcast, while Alipay answers through its
 * callback; both paths call presenter.pay with the same fields.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Utils.pay.AlipayHelper;
import bike.johnson.com.bike.Utils.wechatpay.WechatPay;
import bike.johnson.com.bike.presenter.order.OrderPresenter;
import bike.johnson.com.bike.presenter.order.OrderView;
import bike.johnson.com.bike.ui.MvpActivity;
import bike.johnson.com.bike.wxapi.WXPayEntryActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoLinearLayout;

import java.util.Locale;

public class ZhifuActivity extends MvpActivity<OrderPresenter> implements OrderView {
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_wexin)
    AutoLinearLayout llWexin;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.ll_zhifubao)
    AutoLinearLayout llZhifubao;
    @BindView(R.id.btn_zhifu)
    Button btnZhifu;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_qixingshijian)
    TextView tvQixingshijian;

    /**
     * The selected method, also passed to presenter.pay. It starts as the WeChat choice.
     */
    private String payType="微信";
    private String userId;
    private int durationMinutes;
    /**
     * The fare, read from the float preference "moneys" (1 when absent) and widened to double.
     */
    private double money;
    private String tripId;
    private int distance;
    private String score;
    @Override
    protected OrderPresenter createPresenter() {
        return new OrderPresenter(this, this);
    }
    public void initTitle() {
        tvTitle.setText("支付");
    }

    @Override
    public void onSuccess() {
           score = MyApplication.getPreferences().getString("score", "0");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu);
        ButterKnife.bind(this);
        // Registered in onCreate and removed in onDestroy, so WeChat results are handled only
        // while this screen exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, new IntentFilter(WXPayEntryActivity.PAY_ACTION));
        initTitle();
        loadPayInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }

    private void loadPayInfo() {
        userId = MyApplication.getPreferences().getString("userId", null);
        tripId = MyApplication.getPreferences().getString("tripId", "");
        distance = MyApplication.getPreferences().getInt("distance", 0);
        // Duration falls back to 1 minute and distance to 0 when nothing is stored.
        durationMinutes = MyApplication.getPreferences().getInt("times", 1);
        score = MyApplication.getPreferences().getString("score", "0");
        int point = durationMinutes / 30;
        int point2=point+1;
        money=MyApplication.getPreferences().getFloat("moneys",1);
        tvQixingshijian.setText(durationMinutes + "分钟");
        // Formatted with the device locale, so the decimal separator shown here can differ from
        // the Locale.US amount sent to Alipay.
        tvMoney.setText("￥" + String.format("%.2f", money) );

        String tel = MyApplication.getPreferences().getString("tel", null);
        // login is called only when a phone number is stored. Its success callback, onSuccess,
        // rereads score.
        if (tel != null) {
            presenter.login(tel);
        }
    }

    @OnClick({R.id.ib_back, R.id.ll_wexin, R.id.ll_zhifubao, R.id.btn_zhifu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_wexin:
                payType = "微信";
                ivWeixin.setImageResource(R.mipmap.gouxuan);
                ivZhifubao.setImageResource(R.mipmap.yajinzhifu_yuan1);
                break;

            case R.id.ll_zhifubao:
                payType = "支付宝";
                ivWeixin.setImageResource(R.mipmap.yajinzhifu_yuan1);
                ivZhifubao.setImageResource(R.mipmap.gouxuan);
                break;

            case R.id.btn_zhifu:
                pay();
                break;
        }
    }

    private void pay() {
        // Reread at pay time, so a trip saved after loadPayInfo ran is the one used.
        tripId = MyApplication.getPreferences().getString("tripId", "");
        distance = MyApplication.getPreferences().getInt("distance", 0);
        switch (payType) {
            case "微信":
                // commit writes synchronously, so the flag is stored before the WeChat payment
                // screen opens.
                MyApplication.getPreferences().edit().putString("pay", "支付").commit();
                // WeChat takes the amount in whole cents: money * 100, rounded, so 12.5 becomes
                // "1250". The outcome is not handled here but later through payReceiver.
                WechatPay.create(this, String.valueOf(Math.round(money * 100)), "http://www.weixin.qq.com/wxpay/pay.php",
                        "骑行结束付款", "trip" + tripId).pay();
                break;
            case "支付宝":
                final AlipayHelper.AlipayBuilder builder = new AlipayHelper.AlipayBuilder(this);
                builder.setSubject("trip" + tripId + "骑行结束")
                        .setAmount(String.format(Locale.US, "%.2f", money))
                        .setCallback(new AlipayHelper.AlipayBuilder.PayCallback() {
                            @Override
                            public void onPaymentResult(int resultStatus, String memo) {
                                 // Only status 9000 reports the payment to the presenter. Any
                                 // other status reports nothing.
                                 if (resultStatus == 9000) {
                                        presenter.pay(money, payType, tripId, String.valueOf(distance), userId);
                                    }
                                }
                            });

                builder.pay();
                break;
        }
    }
    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container,msg,colorType).show();

    }
    BroadcastReceiver payReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any PAY_ACTION broadcast counts as success. The Intent is not read, and the fields
            // used are those current when the broadcast arrives.
            presenter.pay(money, payType, tripId, String.valueOf(distance), userId);

        }
    };
}
