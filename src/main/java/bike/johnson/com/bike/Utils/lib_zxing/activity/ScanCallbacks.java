/*
 * Declares how the scan fragment reports a decoded string or a failed decode.
 */
package bike.johnson.com.bike.Utils.lib_zxing.activity;

import android.graphics.Bitmap;

public class ScanCallbacks {
    public interface ScanListener {
        void onScanSuccess(Bitmap bitmap, String result);

        void onScanFailed();
    }
}
