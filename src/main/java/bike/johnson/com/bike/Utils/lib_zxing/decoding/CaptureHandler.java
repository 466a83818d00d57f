/*
 * Drives the scan loop on the main thread as a small state machine. The constructor starts a
 * DecodeThread and the preview, then asks for one frame for the decoder and one autofocus. Each
 * decode_failed reply asks for another frame, while decode_succeeded stops the loop and passes the
 * result and thumbnail to the fragment. restart_preview resumes scanning after a success, and
 * quitSynchronously stops the preview and the decode thread. getInstance is used without a null
 * check, so CameraManager.init must have run, and the camera must be open for the preview calls to
 * take effect.
 */
package bike.johnson.com.bike.Utils.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.lib_zxing.activity.CaptureFragment;
import bike.johnson.com.bike.Utils.lib_zxing.camera.CameraManager;
import bike.johnson.com.bike.Utils.lib_zxing.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * 扫码界面的消息处理（主线程）：开预览、循环取帧交给解码线程、定时对焦，解码成功时交给 CaptureFragment
 */
public final class CaptureHandler extends Handler {
    /**
     * PREVIEW while frames are being decoded, SUCCESS after a result, and DONE once quitting has
     * begun.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    private final CaptureFragment fragment;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureHandler(CaptureFragment fragment, Vector<BarcodeFormat> decodeFormats, String characterSet,
                          ViewfinderView viewfinderView) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Starts at SUCCESS so that the guard in restartPreviewAndDecode lets the first loop
        // begin.
        state = State.SUCCESS;
        CameraManager.getInstance().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.auto_focus) {
            // 只在预览解码时继续对焦
            if (state == State.PREVIEW) {
                // Each focus result is re-requested here, which gives one focus about every 1.5
                // seconds until the state leaves PREVIEW.
                CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            }
        } else if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            state = State.SUCCESS;
            Bitmap barcode = message.getData().getParcelable(DecodeThread.BARCODE_BITMAP);
            fragment.handleDecode((Result) message.obj, barcode);
        } else if (message.what == R.id.decode_failed) {
            // 本帧没识别出来，取下一帧
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        CameraManager.getInstance().stopPreview();
        // quit makes the decoder's Looper exit, which lets the join below return.
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // 丢掉还没处理的结果
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    /** 识别成功后重新开始取帧解码 */
    public void restartPreviewAndDecode() {
        // Acts only from SUCCESS, so a duplicate restart while scanning adds no second frame
        // request.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.getInstance().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            CameraManager.getInstance().requestAutoFocus(this, R.id.auto_focus);
            fragment.drawViewfinder();
        }
    }
}
