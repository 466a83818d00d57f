/*
 * Pays the deposit through whichever method the user selects. onCreate listens for the local
 * RECHARGE_ACTION broadcast and asks the presenter for the balance. showBalance stores that figure
 * in amount and displays it, and pressing pay submits amount with the selected payType. When the
 * broadcast arrives, the receiver reads wsid from preferences, and onPaymentSucceeded has the
 * presenter save and then update the balance for that amount. onDestroy unregisters the receiver.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.mvp.wallet.WalletPresenter;
import bike.johnson.com.bike.mvp.wallet.WalletView;
import bike.johnson.com.bike.ui.MvpActivity;
import bike.johnson.com.bike.wxapi.WXPayEntryActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoLinearLayout;

public class YajinActivity extends MvpActivity<WalletPresenter> implements WalletView {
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

    /**
     * The selected method, passed to the presenter as it stands. It starts as the WeChat choice
     * until selectAlipay changes it.
     */
    private String payType="微信";
    /**
     * Set only by showBalance. While it is empty, the pay button does nothing.
     */
    private String amount="";
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @Override
    protected WalletPresenter createPresenter() {
        return new WalletPresenter(this, this);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yajin);
        ButterKnife.bind(this);
        initTitle();
        LocalBroadcastManager.getInstance(this).registerReceiver(payReceiver, new IntentFilter(WXPayEntryActivity.RECHARGE_ACTION));
        presenter.loadBalance();

    }
    /**
     * The Intent's contents are not read. Any RECHARGE_ACTION broadcast counts as success for the
     * current payType, and wsid falls back to empty when none is stored.
     */
    BroadcastReceiver payReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String wsid = MyApplication.getPreferences().getString("wsid", "");
            onPaymentSucceeded(payType, wsid);
        }
    };
    @OnClick({R.id.ib_back, R.id.ll_wexin, R.id.ll_zhifubao, R.id.btn_zhifu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_wexin:
                selectWeixin();
                break;
            case R.id.ll_zhifubao:
                selectAlipay();
                break;
            case R.id.btn_zhifu://支付
                // amount must parse as a number, because Double.valueOf throws
                // NumberFormatException on any other text. For example, "199" is sent as 199.0.
                if (!TextUtils.isEmpty(amount)) {
                    presenter.submitDeposit(Double.valueOf(amount), payType);
                }
                break;
        }

    }
    public void initTitle() {
        tvTitle.setText("押金支付");
    }
    /**
     * 选择微信
     */
    public void selectWeixin() {

        // Both icons are set together, so exactly one of them shows as selected.
        ivWeixin.setImageResource(R.drawable.yajinzhifu_select_on);
        ivZhifubao.setImageResource(R.drawable.yajinzhifu_select_off);
        payType = "微信";
    }

    /**
     * 选择支付宝
     */
    public void selectAlipay() {
        ivWeixin.setImageResource(R.drawable.yajinzhifu_select_off);

        ivZhifubao.setImageResource(R.drawable.yajinzhifu_select_on);
        payType = "支付宝";
    }

    @Override
    public void onPaymentSucceeded(String payMode, String wsid) {
        // Saves first and then updates, using the amount last shown rather than a figure taken
        // from the payment result.
        presenter.saveBalance(wsid, amount);
        presenter.updateBalance(payMode, wsid, amount);
    }

    @Override
    public void showBalance(String balance) {
        this.amount =  balance;
        tvMoney.setText("￥" +amount);
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container,msg,colorType).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payReceiver);
    }
}
