/*
 * Refund request screen. onCreate reads the stored balance from the app preferences. The user
 * picks one of two payout channels and types an account, and the refund button sends balance,
 * channel label and account to RefundPresenter, whose messages come back through showToast as a
 * snackbar.
 */
package bike.johnson.com.bike.ui.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.mvp.refund.RefundPresenter;
import bike.johnson.com.bike.mvp.refund.RefundView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoLinearLayout;

public class TuikuanActivity extends MvpActivity<RefundPresenter> implements RefundView {

    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.iv_weixin)
    ImageView ivWeixin;
    @BindView(R.id.ll_wexin)
    AutoLinearLayout llWexin;
    @BindView(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @BindView(R.id.ll_zhifubao)
    AutoLinearLayout llZhifubao;
    @BindView(R.id.btn_tuikuan)
    Button btnTuikuan;
    @BindView(R.id.container)
    CoordinatorLayout container;

    /**
     * The channel label itself is what gets sent. It defaults to the first option's label, and
     * only the two select methods change it.
     */
    private String payType = "微信";
    /**
     * Read once in onCreate, and "" when nothing is stored. It is sent without checking.
     */
    private String balance = "";

    @Override
    protected RefundPresenter createPresenter() {
        return new RefundPresenter(this, this);
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuikuan);
        ButterKnife.bind(this);

        // The balance is not re-read later, so a change in preferences while this screen is open
        // is not picked up.
        balance = MyApplication.getPreferences().getString("balance", "");
    }

    @OnClick({R.id.ib_back, R.id.ll_wexin, R.id.ll_zhifubao,R.id.btn_tuikuan})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                // Closes through AppManager rather than onBackPressed.
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ll_wexin:
                selectWeixin();
                break;
            case R.id.ll_zhifubao:
                selectZhifubao();
                break;
            case R.id.btn_tuikuan:
                String account = etAccount.getText().toString();
                // An empty account shows a message and sends nothing. Nothing else about the
                // account is checked.
                if (account.equals("")){
                    showToast("请输入退款账号", 0);
                }else {
                    presenter.applyRefund(balance,payType,account);
                }
                break;
        }
    }

    /**
     * Each select method sets both icons and payType together, so the highlighted option always
     * matches what will be sent.
     */
    public void selectWeixin() {
        ivWeixin.setImageResource(R.drawable.yajinzhifu_select_on);
        ivZhifubao.setImageResource(R.drawable.yajinzhifu_select_off);
        payType = "微信";
    }

    public void selectZhifubao() {
        ivWeixin.setImageResource(R.drawable.yajinzhifu_select_off);
        ivZhifubao.setImageResource(R.drawable.yajinzhifu_select_on);
        payType = "支付宝";
    }

}
