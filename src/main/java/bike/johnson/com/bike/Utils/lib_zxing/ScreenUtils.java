/*
 * Static holder for display metrics, plus a conversion from pixels to dip.
 */
package bike.johnson.com.bike.Utils.lib_zxing;

import android.content.Context;

/**
 * 屏幕参数，由 MyApplication 启动时填入
 */
public class ScreenUtils {
    /**
     * These stay zero until they are assigned.
     */
    public static float density;
    public static int densityDpi;
    public static int screenWidth;
    public static int screenHeight;
    public static int screenWidthDip;
    public static int screenHeightDip;

    public static int px2dip(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest value: 100 px at density 3.0 gives 33.3
        // + 0.5, which truncates to 33.
        return (int) (px / scale + 0.5f);
    }
}
