/*
 * Base subscriber for presenter requests that ties a loading dialog to the request's lifetime and
 * reports errors as toasts. The dialog is built in the constructor, shown in onStart when
 * showProgress is set, and dismissed in onCompleted or onError. onNext leaves it up, so a
 * successful request relies on onCompleted to close it. Subclasses supply onNext; the presenters
 * create it raw, so T is Object and they cast the reply themselves.
 */
package bike.johnson.com.bike.network;

import android.app.Activity;
import android.app.ProgressDialog;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.NetworkUtil;
import bike.johnson.com.bike.Utils.ToastUtil;
import bike.johnson.com.bike.Widget.LoadingDialog;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 * 自定义ProgressDialog
 * 当使用ProgressSubscriber时可以使得进入请求的时候dialog显示，请求结束时dialog消失
 */
public abstract class ProgressSubscriber<T> extends Subscriber<T> {
    private Activity activity;
    //loadingDialog
    private LoadingDialog progressDialog;
    private boolean showProgress = true;

    protected ProgressSubscriber(Activity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
        // Built even when showProgress is false, so a live Activity is needed either way.
        progressDialog = new LoadingDialog(activity, R.style.CustomDialog);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    //显示 Dialog
    @Override
    public void onStart() {
        super.onStart();
        if (showProgress) {
            progressDialog.show();
        }
        // When offline, the dialog is closed again right after being shown, but the request is not
        // cancelled, so a failure still reaches onError.
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtil.showShort(activity, "当前网络不可用,请检查网络状况");
            if (showProgress && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    //隐藏 Dialog
    @Override
    public void onCompleted() {
        // Each dismiss first checks isShowing, so no second dismiss happens when the offline check
        // already closed the dialog.
        if (showProgress && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    //隐藏dialog,检测请求异常
    @Override
    public void onError(Throwable e) {
        LogUtils.log("jc", e.toString());
        // The dialog is closed before any toast, so an error never leaves the spinner on screen.
        if (showProgress && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ResponseThrowable responseThrowable = new ResponseThrowable(e, httpException.code());
            // 401 and 403 show nothing, 404, 408 and 504 show the retry message, and other
            // statuses show the generic error. Non-HTTP failures fall to the else branch and also
            // get the retry message.
            switch (httpException.code()) {
                case 401:
                case 403:
                    break;
                case 408:
                case 404:
                    ToastUtil.showShort(activity, "网络不给力，请稍后重试");
                    break;
                case 504:
                    ToastUtil.showShort(activity, "网络不给力，请稍后重试");
                    break;
                default:
                    ToastUtil.showShort(activity, "网络错误，请稍后重试");
            }
        } else {
            ToastUtil.showShort(activity, "网络不给力，请稍后重试");
        }
    }
}
