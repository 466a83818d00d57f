/*
 * Hands exactly one camera frame to the registered Handler for each requestPreviewFrame call;
 * CameraManager creates it and supplies the preview size.
 */
package bike.johnson.com.bike.Utils.lib_zxing.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 单帧预览回调：把下一帧数据（arg1 宽，arg2 高，obj 数据）发给登记的 Handler，一次一帧
 */
public final class PreviewCallback implements Camera.PreviewCallback {
    private final CameraManager manager;
    private Handler handler;
    private int what;

    PreviewCallback(CameraManager manager) {
        this.manager = manager;
    }

    /** handler 为 null 时取消等待中的请求 */
    public void requestPreviewFrame(Handler handler, int what) {
        this.handler = handler;
        this.what = what;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point size = manager.getCameraResolution();
        // A frame is dropped when no handler is registered or when openDriver has not set the
        // resolution yet.
        if (handler != null && size != null) {
            handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
            // Cleared after sending, so later frames are not delivered until the next request.
            handler = null;
        }
    }
}
