/*
 * Base RxJava subscriber that warns when the device is offline and turns request failures into
 * short toasts, with no progress dialog. It does nothing on completion, and subclasses supply
 * onNext.
 */
package bike.johnson.com.bike.network;

import android.content.Context;

import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.Utils.NetworkUtil;
import bike.johnson.com.bike.Utils.ToastUtil;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ContextSubscriber<T> extends Subscriber<T> {

    private Context context;

    protected ContextSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check only warns; the subscription goes on and the request still runs.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showShort(context, "当前网络不可用,请检查网络状况");
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {
        LogUtils.log("jc", throwable.toString());
        if (throwable instanceof HttpException){
            HttpException httpException=(HttpException) throwable;
            ResponseThrowable responseThrowable=new ResponseThrowable(throwable,httpException.code());
            // 401 and 403 stay silent, 404, 408 and 504 get the weak-network text, and any other
            // HTTP status gets the generic error text.
            switch (httpException.code()){
                case 401:
                case 403:
                    break;
                case 408:
                case 404:
                    ToastUtil.showShort(context, "网络不给力，请稍后重试");
                    break;
                case 504:
                    ToastUtil.showShort(context, "网络不给力，请稍后重试");
                    break;
                default:
                    ToastUtil.showShort(context, "网络错误，请稍后重试");
            }
        } else {
            // Failures that are not HttpException, such as a timeout or a failed connection, land
            // here and get the weak-network text.
            ToastUtil.showShort(context, "网络不给力，请稍后重试");
        }
    }
}
