/*
 * Phone-number login: the user enters an 11-character number, requests a code, types it and taps
 * verify. sendVerifyCode creates a six-digit code, stores it in SmsCodeHolder.token and passes
 * number and code to UserPresenter. The verify button calls loadProfile only when the agreement is
 * ticked, the number has 11 characters and the entry equals that stored code. The presenter
 * answers through onVerifyCodeSent, which starts a countdown on the request text, and
 * onProfileSaved, which closes tracked activities. The isLogout extra decides whether MainActivity
 * is started on success or on back.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Utils.SmsCodeHolder;
import bike.johnson.com.bike.Utils.VerifyCodeTimer;
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.user.UserPresenter;
import bike.johnson.com.bike.user.UserView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zhy.autolayout.AutoLinearLayout;

import java.security.SecureRandom;

public class LoginActivity extends MvpActivity<UserPresenter> implements UserView {
    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.tv_yanzhengma)
    TextView tvYanzhengma;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_yanzheng)
    Button btnYanzheng;
    @BindView(R.id.tv_xieyi)
    TextView tvXieyi;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.ll_check)
    AutoLinearLayout llCheck;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    /**
     * Starts ticked; toggleAgreement flips it together with the check icon.
     */
    private boolean agreeChecked = true;
    /**
     * Taken from the isLogout intent extra, false when absent, and read once in onCreate.
     */
    private boolean isLogout = false;

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        readLogoutFlag();
    }

    private void readLogoutFlag() {
        isLogout = getIntent().getBooleanExtra("isLogout",false);
    }

    @OnClick({R.id.tv_yanzhengma, R.id.ll_check, R.id.tv_xieyi, R.id.btn_yanzheng,R.id.tv_shezhishouji})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_yanzhengma:
                sendVerifyCode();
                break;
            case R.id.ll_check:
                toggleAgreement();
                break;
            case R.id.tv_xieyi:
                Intent intent = new Intent(this, WenanActivity.class);
                intent.putExtra("title", "用户注册协议");
                startActivity(intent);
                break;
            case R.id.btn_yanzheng:
                if (agreeChecked) {
                    String num = etNum.getText().toString();
                    String code = etCode.getText().toString();
                    // Only emptiness and length are checked, so any 11 characters pass.
                    if (TextUtils.isEmpty(num) || num.length() != 11) {
                        showToast("请检查手机号是否正确输入", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(code) || !code.equals(SmsCodeHolder.token)) {
                        // the entered code is compared with the one generated here and sent by SMS
                        showToast("请检查验证码是否正确输入", Toast.LENGTH_SHORT);
                    } else {
                        presenter.loadProfile(num);
                    }
                } else {
                    showToast("请先阅读并同意用户协议", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    private void sendVerifyCode() {
        String num = etNum.getText().toString();
        if (TextUtils.isEmpty(num) || num.length() != 11) {
            showToast("请检查手机号是否正确输入", Toast.LENGTH_LONG);
        } else {
            presenter.sendVerifyCode(num, generateVerifyCode());
        }
    }

    // six random digits, kept for the later comparison
    private String generateVerifyCode() {
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        // Each nextInt(10) call yields one digit from 0 to 9, so a code such as 042917 keeps its
        // leading zero. Every call overwrites token, so only the most recently sent code can
        // match.
        for (int i = 0; i < 6; i++) {
            code.append(String.valueOf(random.nextInt(10)));
        }
        SmsCodeHolder.token = code.toString();
        return SmsCodeHolder.token;
    }

    public void toggleAgreement() {
        if (agreeChecked) {
            agreeChecked = false;
            ivCheck.setImageResource(R.mipmap.cheliangguzhang_weixuanzhong);
        } else {
            agreeChecked = true;
            ivCheck.setImageResource(R.mipmap.cheliangguzhang_xuanzhong);
        }
    }

    @Override
    public void onProfileSaved() {
        // When reached from a logout, MainActivity is started first; in both cases every activity
        // tracked by AppManager is then finished.
        if(isLogout){
            startActivity(new Intent(this,MainActivity.class));
        }
        AppManager.getInstance().finishAllActivity();
    }

    @Override
    public void onVerifyCodeSent() {
        showToast("验证码发送成功，请注意查收", Toast.LENGTH_SHORT);
        // A total of 60 000 ms in 1000 ms steps, driving the text of the request view.
        VerifyCodeTimer timer = new VerifyCodeTimer(this, tvYanzhengma, 60 * 1000L, 1000L);
        timer.start();
    }

    @Override
    public void showToast(String msg, int colorType) {
        SnackbarUtils.makeSnackbar(container, msg, colorType).show();
    }

    @Override
    public void onBackPressed() {
        // After a logout, back starts MainActivity and leaves this screen open, since super is not
        // called. Otherwise it finishes every tracked activity, not just this one.
        if(isLogout){
            startActivity(new Intent(this,MainActivity.class));
        }else {
            AppManager.getInstance().finishAllActivity();
        }
    }

}
