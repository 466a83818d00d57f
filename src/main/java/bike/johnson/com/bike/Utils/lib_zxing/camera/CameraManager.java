/*
 * Owns the one camera used for scanning: init creates the instance on the application context,
 * openDriver opens the camera and picks a preview size, and startPreview and stopPreview switch
 * the preview on and off. While it is previewing, frame and focus requests go through its
 * PreviewCallback and AutoFocusCallback, and each of them delivers one message per request. It
 * also computes the square scan frame in screen pixels and maps that frame into the rotated
 * preview data for decoding. getInstance returns null before init, and requests do nothing unless
 * the camera is open and previewing.
 */
package bike.johnson.com.bike.Utils.lib_zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 相机管理（单例）：打开/关闭相机，竖屏预览，按需取单帧和对焦，
 * 给出取景框（屏幕坐标）和对应的预览数据区域
 */
public final class CameraManager {
    /**
     * Null until init runs; later init calls keep the first instance.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final PreviewCallback previewCallback;
    private final AutoFocusCallback autoFocusCallback = new AutoFocusCallback();
    private Camera camera;
    private Point cameraResolution;
    /**
     * True between startPreview and either stopPreview or closeDriver; every request checks it.
     */
    private boolean previewing;

    public static void init(Context context) {
        if (cameraManager == null) {
            // The application context is kept, so the singleton holds no activity.
            cameraManager = new CameraManager(context.getApplicationContext());
        }
    }

    public static CameraManager getInstance() {
        return cameraManager;
    }

    private CameraManager(Context context) {
        this.context = context;
        previewCallback = new PreviewCallback(this);
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open returns null when the device has no back-facing camera.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            camera.setPreviewDisplay(holder);
            Camera.Parameters parameters = camera.getParameters();
            Point screen = getScreenResolution();
            // 预览尺寸是横向的，竖屏时与屏幕的长边、短边对应
            int longSide = Math.max(screen.x, screen.y);
            int shortSide = Math.min(screen.x, screen.y);
            Camera.Size best = null;
            for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                // Chooses the supported size with the smallest summed distance to the screen's
                // long and short sides; on a 1080x1920 screen, 1920x1080 scores 0 and 1280x720
                // scores 640 + 360 = 1000. Because the test is strict, a tie keeps the earlier
                // size.
                if (best == null || Math.abs(size.width - longSide) + Math.abs(size.height - shortSide)
                        < Math.abs(best.width - longSide) + Math.abs(best.height - shortSide)) {
                    best = size;
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            // Read back from the camera so the stored resolution is the one it actually uses,
            // including when no size was chosen.
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
            // Rotates only the on-screen preview; the frame data stays landscape, which is why the
            // decoder rotates it.
            camera.setDisplayOrientation(90);
        }
    }

    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** 相机已打开并在预览 */
    public boolean isOpen() {
        return camera != null && previewing;
    }

    /** 总是用单帧回调 setOneShotPreviewCallback */
    public boolean isOneShotPreview() {
        return true;
    }

    public PreviewCallback getPreviewCallback() {
        return previewCallback;
    }

    public AutoFocusCallback getAutoFocusCallback() {
        return autoFocusCallback;
    }

    public void setPreviewing(boolean previewing) {
        this.previewing = previewing;
    }

    Point getCameraResolution() {
        return cameraResolution;
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Cancels pending frame and focus requests, so callbacks that arrive after the stop
            // send nothing.
            previewCallback.requestPreviewFrame(null, 0);
            autoFocusCallback.requestAutoFocus(null, 0);
            previewing = false;
        }
    }

    /** 下一帧预览数据发给 handler（消息 what） */
    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            previewCallback.requestPreviewFrame(handler, what);
            // The one-shot callback delivers only the next frame, so each decode needs a fresh
            // request.
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** 对焦完成后发消息 what 给 handler */
    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            autoFocusCallback.requestAutoFocus(handler, what);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /** 取景框：屏幕中央的正方形，边长为短边的 3/5（屏幕坐标） */
    public Rect getFramingRect() {
        Point screen = getScreenResolution();
        // Example on a 1080x1920 screen: side 648, left 216, top 636, giving a rect from 216,636
        // to 864,1284.
        int side = Math.min(screen.x, screen.y) * 3 / 5;
        int left = (screen.x - side) / 2;
        int top = (screen.y - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    /**
     * 取景框在（已转成竖向的）预览数据中的位置：数据宽为预览的高，高为预览的宽
     */
    public Rect getFramingRectInPreview() {
        Rect rect = getFramingRect();
        Point screen = getScreenResolution();
        // Horizontal screen coordinates scale by the preview's short side and vertical ones by its
        // long side; for a 1280x720 preview on that screen the frame becomes 144,424 to 576,856,
        // with integer division truncating. This needs openDriver to have run, since
        // cameraResolution is null before it.
        rect.left = rect.left * cameraResolution.y / screen.x;
        rect.right = rect.right * cameraResolution.y / screen.x;
        rect.top = rect.top * cameraResolution.x / screen.y;
        rect.bottom = rect.bottom * cameraResolution.x / screen.y;
        return rect;
    }

    /** data 是已转成竖向的亮度数据，width、height 为其宽高；只取取景框内的部分 */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // Crops to the rect from getFramingRectInPreview; false means the image is not mirrored
        // horizontally.
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
    }

    private Point getScreenResolution() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Taken from the current display metrics, so the values follow the orientation at the time
        // of the call.
        return new Point(dm.widthPixels, dm.heightPixels);
    }
}
