/*
 * One-shot relay from camera autofocus to a Handler: after a focus result, the registered handler
 * gets one message carrying the success flag, 1.5 seconds later, and then the registration is
 * cleared.
 */
package bike.johnson.com.bike.Utils.lib_zxing.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * 对焦完成后隔一段时间通知登记的 Handler，再次对焦
 */
public final class AutoFocusCallback implements Camera.AutoFocusCallback {
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    private Handler handler;
    private int what;

    /** handler 为 null 时取消等待中的请求 */
    public void requestAutoFocus(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(what, success), AUTO_FOCUS_INTERVAL_MS);
            // Cleared so that later focus results send nothing until requestAutoFocus registers
            // again; a delayed message already queued still arrives.
            handler = null;
        }
    }
}
