/*
 * ProgressDialog with a fixed loading message; the theme is passed straight through.
 */
package bike.johnson.com.bike.Widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 网络请求时显示的加载框。
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Activity activity, int theme) {
        super(activity, theme);
        setMessage("加载中...");
    }
}
