package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static boolean enabled = true;

    public static void show2(Context context, CharSequence text) {
        if (enabled) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showShort(Context context, CharSequence text) {
        show2(context, text);
    }

    public static void show(Context context, CharSequence text) {
        show2(context, text);
    }
}
