/*
 * Static helpers that describe the device: the current local time as text, the secure Android ID,
 * and a string of manufacturer, model and OS version.
 */
package bike.johnson.com.bike.Utils;

import android.os.Build;
import android.provider.Settings;

import bike.johnson.com.bike.Application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfo {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss。
     */
    public static String getTime() {
        // A new formatter is built on each call, because SimpleDateFormat is not thread-safe and
        // so is not kept in a shared field.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(MyApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备描述：厂商、型号和系统版本。
     */
    public static String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
