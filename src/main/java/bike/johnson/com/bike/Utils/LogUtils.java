/*
 * Static logging shortcuts over android.util.Log, where several alias names map onto three levels,
 * debug, info and error, and each passes the message through String.valueOf first.
 */
package bike.johnson.com.bike.Utils;

import android.util.Log;

/**
 * android.util.Log 的简单封装；msg 为 null 时记作 "null"（Log 本身遇到 null 会抛异常）。
 */
public class LogUtils {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
