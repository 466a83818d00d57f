/*
 * Base class for screens with a presenter. The presenter is created in onCreate, after
 * BaseActivity has registered the screen, and is detached in onDestroy before the base teardown. A
 * single loading dialog is created lazily and shared by showLoading and hideLoading.
 */
package bike.johnson.com.bike.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.LoadingDialog;
import bike.johnson.com.bike.mvp.base.BasePresenter;

/**
 * MVP 页面基类：onCreate 里先创建 presenter，子类在自己的 onCreate 中
 * super.onCreate 之后即可使用；setContentView 和 ButterKnife.bind 由子类自己做。
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P presenter;
    private LoadingDialog loadingDialog;

    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside the subclass's super.onCreate call, before the subclass sets its content
        // view, so no views exist when createPresenter is called.
        presenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        // Guards against createPresenter having returned null.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    public void showLoading() {
        // Created once on first use and reused for the rest of the screen's life.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, R.style.CustomDialog);
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // Repeated calls while the dialog is up do not show it a second time.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
