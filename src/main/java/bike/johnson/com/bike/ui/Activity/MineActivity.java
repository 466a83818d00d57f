/*
 * Shows and edits the signed-in user's profile: avatar, nickname, name, phone and a verification
 * state. The values live in the app's shared preferences. onStart and onUserInfoSaved copy them
 * into the fields and labels, while loadUserInfo asks UserPresenter to refresh them from the
 * server. Tapping a row opens one shared popup, and its pendingAction (0 nickname, 1 name, 2
 * phone) tells submitChange which key to send to presenter.updateInfo. onInfoUpdated then writes
 * the confirmed value to preferences and to the label. Avatar changes pass through a permission
 * request, the image selector, onActivityResult and presenter.uploadImage.
 */
package bike.johnson.com.bike.ui.Activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.AppManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.SnackbarUtils;
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.mvp.user.UserPresenter;
import bike.johnson.com.bike.mvp.user.UserView;
import bike.johnson.com.bike.ui.MvpActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MineActivity extends MvpActivity<UserPresenter> implements UserView {

    @BindView(R.id.container)
    CoordinatorLayout container;
    @BindView(R.id.ib_back)
    ImageButton ibBack;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.iv_right2)
    ImageView ivRight2;
    @BindView(R.id.iv_right1)
    ImageView ivRight1;
    @BindView(R.id.tv_nicheng)
    TextView tvNicheng;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.rl_head)
    AutoRelativeLayout rlHead;
    @BindView(R.id.rl_nicheng)
    AutoRelativeLayout rlNicheng;
    @BindView(R.id.rl_name)
    AutoRelativeLayout rlName;
    @BindView(R.id.rl_tel)
    AutoRelativeLayout rlTel;
    @BindView(R.id.ll_renzheng)
    AutoRelativeLayout llRenzheng;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Kept as text and compared literally; "0.00" means no balance, and the verification row in
     * onClick routes on it.
     */
    private String balance;
    /**
     * "1" shows the verified label and "0" the unverified one; any other value leaves tvState
     * untouched.
     */
    private String authentication;
    private String tel;
    private String name;
    private String nickname;
    private String imageUrl;
    private String userId;
    /**
     * One popup serves all three text edits; its dismiss listener, set in onCreate, undims the
     * window and empties the input, so the next opening starts blank.
     */
    private PopupWindow popupWindow;
    private Button changeButton;
    private EditText changeInput;
    private View rootView, popupView;
    private final int mode = 0;
    private ImgSelConfig imgSelConfig;

    @Override
    protected UserPresenter createPresenter() {
        return new UserPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_info);
        // The window's attached root view, used only as the anchor passed to showAtLocation.
        rootView = getWindow().getDecorView();
        // Must be inflated before initViews, which looks up the popup's input and button inside
        // popupView.
        popupView = getLayoutInflater().inflate(R.layout.pop_change, null, false);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1);
                changeInput.setText("");

            }
        });
        // Binding must come before initViews, which writes to tvTitle.
        ButterKnife.bind(this);
        initViews();
        loadUserInfo();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the screen, so labels reflect whatever preferences hold now.
        // Missing text keys fall back to placeholder labels, and a missing imageUrl falls back to
        // null, which skips the Glide load.
        imageUrl = MyApplication.getPreferences().getString("imageUrl", null);
        nickname = MyApplication.getPreferences().getString("nickname", "昵称");
        name = MyApplication.getPreferences().getString("name", "姓名");
        tel = MyApplication.getPreferences().getString("tel", "手机号");
        authentication = MyApplication.getPreferences().getString("authentication", "0");
        balance = MyApplication.getPreferences().getString("balance", "0.00");
        tvNicheng.setText(nickname);
        tvName.setText(name);
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(this).load(imageUrl).into(ivHead);
        }
        if (tel != null) {
            tvNum.setText(tel);
        }
        if (authentication.equals("1")) {
            tvState.setText("已认证");
        } else if (authentication.equals("0")) {
            tvState.setText("未认证");
        }
    }

    private void loadUserInfo() {
        // userId is cached here for updateInfo and uploadImage; a missing key leaves it null.
        userId = MyApplication.getPreferences().getString("userId",null);
        tel = MyApplication.getPreferences().getString("tel", null);
        if (tel != null) {
            presenter.loadUserInfo(tel);
        }
    }

    /**
     * All six row clicks arrive here through the generated binding, which forwards every one of
     * these ids to this single method.
     */
    @OnClick({R.id.ib_back, R.id.rl_head, R.id.rl_nicheng, R.id.rl_name, R.id.rl_tel,
            R.id.ll_renzheng})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                AppManager.getInstance().finishActivity();
                break;
            case R.id.rl_head:
                pickAvatar();
                break;
            case R.id.rl_nicheng:
                showEditPopup(0);
                break;
            case R.id.rl_name:
                showEditPopup(1);
                break;
            case R.id.rl_tel:
                showEditPopup(2);
                break;
            case R.id.ll_renzheng:
                // A zero balance while unverified opens YajinActivity, and any other balance while
                // unverified opens RenzhengActivity. Once authentication is not "0", the tap does
                // nothing.
                if (balance.equals("0.00") && authentication.equals("0")) {
                    startActivity(new Intent(MineActivity.this, YajinActivity.class));
                } else if (!balance.equals("0.00") && authentication.equals("0")) {
                    startActivity(new Intent(MineActivity.this, RenzhengActivity.class));
                }
                break;
            default:
                break;
        }
    }

    public void initViews() {
        tvTitle.setText("我的资料");
        // The popup's views are looked up in popupView rather than bound by ButterKnife, since
        // they are not in the activity layout.
        changeInput = (EditText) popupView.findViewById(R.id.et_change);
        changeButton = (Button) popupView.findViewById(R.id.btn_change);
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitChange();
            }
        });

    }


    private void submitChange() {
        // Text is read first because dismiss() fires the dismiss listener, which clears
        // changeInput.
        String text = changeInput.getText().toString();
        switch (pendingAction) {
            case 0:
                // Only spaces are rejected, so an empty entry passes and is sent as an empty
                // value.
                if (text.contains(" ")) {
                    showToast("输入不能包含空格", Snackbar.LENGTH_LONG);
                } else {
                    popupWindow.dismiss();
                    presenter.updateInfo("nickname", text, userId);
                }
                break;
            case 1:
                if (text.contains(" ")) {
                    showToast("输入不能包含空格", Snackbar.LENGTH_LONG);
                } else {
                    popupWindow.dismiss();
                    presenter.updateInfo("name", text, userId);
                }
                break;
            case 2:
                // Only the trimmed length is checked. "12345678901" (11 digits) is sent, while
                // "1234567890" (10) shows the format snackbar and keeps the popup open.
                if (text.trim().length() == 11) {
                    popupWindow.dismiss();
                    presenter.updateInfo("tel", text, userId);
                } else {
                    showToast("手机号码格式不正确", Snackbar.LENGTH_LONG);
                }
                break;
        }

    }

    public void pickAvatar() {
        // The selector config is rebuilt on each tap and kept in a field because the permission
        // callback that uses it runs later.
        imgSelConfig = MyApplication.buildImageSelector(1);
        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        // Request code 0 is the one onActivityResult checks before reading the
                        // picked path.
                        ImgSelActivity.startActivity(MineActivity.this, imgSelConfig, 0);
                    }

                    @Override
                    public void onDenied(List<String> list) {
                        showToast("权限拒绝", Snackbar.LENGTH_LONG);
                    }

                });
    }

    /**
     * Set by showEditPopup to 0, 1 or 2 and read by submitChange; any other value makes
     * submitChange do nothing.
     */
    private int pendingAction;

    public void showEditPopup(int action) {
        // Dims the activity window while the popup is up; the dismiss listener sets it back to 1.
        setWindowAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.popupAnimation);
        // Focusable so the EditText can take keyboard input; with a background drawable set, a
        // touch outside the popup dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        pendingAction = action;
        switch (action) {
            case 0:
                // Phone editing (2) switches to a numeric keyboard, while 0 and 1 use plain text.
                changeInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                changeInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 2:
                changeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }

    }

    /**
     * Changes the alpha of the activity's own window, which fades the screen behind the popup,
     * since the popup draws in its own window.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onInfoUpdated(String key, String value) {
        // Keys match those sent by submitChange. The value is committed to preferences first, so a
        // later onStart shows it too. Unknown keys are ignored.
        switch (key) {
            case "name":
                MyApplication.getPreferences().edit().putString("name", value).commit();
                tvName.setText(value);
                break;
            case "nickname":
                MyApplication.getPreferences().edit().putString("nickname", value).commit();
                tvNicheng.setText(value);
                break;
            case "tel":
                MyApplication.getPreferences().edit().putString("tel", value).commit();
                tvNum.setText(value);
                break;
        }
    }

    @Override
    public void onUserInfoSaved() {
        LogUtils.log("jc", "initUserData");
        // Same refresh as onStart but with different defaults: imageUrl falls back to empty and
        // tel to null. Without a stored phone number, tvNum keeps its previous text.
        imageUrl = MyApplication.getPreferences().getString("imageUrl", "");
        nickname = MyApplication.getPreferences().getString("nickname", "昵称");
        name = MyApplication.getPreferences().getString("name", "姓名");
        tel = MyApplication.getPreferences().getString("tel", null);
        authentication = MyApplication.getPreferences().getString("authentication", "0");
        balance = MyApplication.getPreferences().getString("balance", "0.00");
        tvNicheng.setText(nickname);
        tvName.setText(name);
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(this).load(imageUrl).into(ivHead);
        }
        if (tel != null) {
            tvNum.setText(tel);
        }
        if (authentication.equals("1")) {
            tvState.setText("已认证");
        } else if (authentication.equals("0")) {
            tvState.setText("未认证");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 0 that carries data is handled, so a cancelled
        // pick leaves the avatar unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            // Only the first selected path is used. This local variable shadows the field, so the
            // imageUrl field keeps its older value until preferences are read again.
            String imageUrl = pathList.get(0);
            MyApplication.getPreferences().edit().putString("imageUrl", imageUrl).commit();
            // The picked image is stored and shown locally before the upload starts, so the avatar
            // changes while uploadImage is still running.
            Glide.with(this).load(imageUrl).into(ivHead);
            presenter.uploadImage(imageUrl, userId);
        }
    }

    @Override
    public void showToast(String message, int colorType) {
        // Snackbars attach to the bound CoordinatorLayout, so this depends on the binding still
        // being in place.
        SnackbarUtils.makeSnackbar(this.container, message, colorType).show();
    }
}
