/*
 * Collects a name, an identity number and a photo of the identity card, then submits them in two
 * stages. submit checks the fields in order and passes only the number to bindCardPresenter. Its
 * showResult callback then has the MVP presenter send the name, number and photo path, read from
 * the fields at that moment. The photo comes from the image selector, started with request code 0;
 * onActivityResult stores the returned path in photoPath and shows it with Glide. The second
 * presenter is detached here, while MvpActivity detaches the main one.
 */
package bike.johnson.com.bike.ui.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.ToastUtil;
import bike.johnson.com.bike.presenter.identity.IdentityPresenter;
import bike.johnson.com.bike.presenter.identity.IdentityView;
import bike.johnson.com.bike.presenter.verify.BindCardPresenter;
import bike.johnson.com.bike.presenter.verify.BindCardView;
import bike.johnson.com.bike.ui.MvpActivity;

import com.bumptech.glide.Glide;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * 实名认证：填写姓名、身份证号并选择身份证照片。提交时先核验身份证号（BindCardPresenter），
 * 通过后由 IdentityPresenter 分三次提交姓名、身份证号和照片。
 */
public class RenzhengActivity extends MvpActivity<IdentityPresenter> implements IdentityView, BindCardView {
    private EditText etName;
    private EditText etIdno;
    private ImageView ivIdphoto;
    /**
     * Null until the picker returns a result; submit refuses to proceed while it is null.
     */
    private String photoPath;
    /**
     * Kept apart from the presenter field because MvpActivity manages only one presenter;
     * onDestroy detaches it.
     */
    private BindCardPresenter bindCardPresenter;

    @Override
    protected IdentityPresenter createPresenter() {
        return new IdentityPresenter(this, this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renzheng);
        bindCardPresenter = new BindCardPresenter(this, this);
        ((TextView) findViewById(R.id.tv_title)).setText("实名认证");
        etName = (EditText) findViewById(R.id.et_name);
        etIdno = (EditText) findViewById(R.id.et_idno);
        ivIdphoto = (ImageView) findViewById(R.id.iv_idphoto);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivIdphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 0 must match the check in onActivityResult, or the chosen photo is
                // ignored.
                ImgSelActivity.startActivity(RenzhengActivity.this, MyApplication.buildImageSelector(1), 0);
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Only the first failed check is reported. Inputs are trimmed, so a name of three spaces
     * counts as empty: with a name filled in and "   " as the number, the toast asks for the
     * identity number.
     */
    private void submit() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            showToast("请输入姓名", 0);
        } else if (TextUtils.isEmpty(etIdno.getText().toString().trim())) {
            showToast("请输入身份证号", 0);
        } else if (photoPath == null) {
            showToast("请选择身份证照片", 0);
        } else {
            // Only the number goes out at this step; nothing is submitted as the identity until
            // showResult is called back.
            bindCardPresenter.submitCard(etIdno.getText().toString().trim());
        }
    }

    /**
     * 身份证号核验通过，提交全部认证信息。
     */
    @Override
    public void showResult(Map<String, Object> result) {
        // The fields are read again at callback time, so any edit made while the number was being
        // checked is what gets submitted. The result map itself is not used.
        presenter.submitIdentity(etName.getText().toString().trim(), etIdno.getText().toString().trim(), photoPath);
    }

    @Override
    public void showToast(String toastTxt, int length) {
        // The requested length is ignored; every message is shown as a short toast.
        ToastUtil.showShort(this, toastTxt);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the earlier photo and photoPath
        // unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            // Only the first returned path is used; an empty list throws here.
            photoPath = paths.get(0);
            Glide.with(this).load(photoPath).into(ivIdphoto);
        }
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy, which in turn detaches the main presenter through
        // MvpActivity.
        bindCardPresenter.detachView();
        super.onDestroy();
    }
}
