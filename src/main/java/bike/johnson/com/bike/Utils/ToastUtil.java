/*
 * Shows short toasts through one method, with showShort and show as aliases. Setting the static
 * enabled flag to false silences every call.
 */
package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static boolean enabled = true;

    public static void showToast(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, CharSequence text) {
        showToast(context, text);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text);
    }
}
