/*
 * Runs ZXing decoding on its own Looper thread. The constructor fixes the decode hints, and run
 * builds the reader and the handler and then releases a latch, so getHandler blocks until the
 * handler exists. Each decode message rotates the landscape luminance to portrait, crops it to the
 * scan frame through CameraManager, and replies to the result handler with either a failure or the
 * Result plus a thumbnail bitmap.
 */
package bike.johnson.com.bike.Utils.lib_zxing.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.lib_zxing.camera.CameraManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：收到 R.id.decode（arg1 宽，arg2 高，obj 预览数据）后用 ZXing 解码，
 * 结果以 R.id.decode_succeeded（obj 为 Result，data 里 "barcode_bitmap"）或 R.id.decode_failed 发回 CaptureHandler；
 * R.id.quit 结束线程
 */
final class DecodeThread extends Thread {
    /**
     * Bundle key for the thumbnail, which CaptureHandler reads.
     */
    static final String BARCODE_BITMAP = "barcode_bitmap";

    private final Handler resultHandler;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    /**
     * Counted down once in run; the latch also makes the handler field written there visible to
     * the threads that await it.
     */
    private final CountDownLatch handlerReady = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(Handler resultHandler, Collection<BarcodeFormat> decodeFormats, String characterSet) {
        this.resultHandler = resultHandler;
        // 未指定格式时只识别二维码
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : EnumSet.copyOf(decodeFormats));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // If the wait is interrupted, the interrupt flag is restored and the handler returned
            // may still be null.
            handlerReady.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        // The hints are set once on a reader that is reused for every frame.
        reader.setHints(hints);
        handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    // Ends Looper.loop, so run returns and the thread finishes.
                    Looper.myLooper().quit();
                }
            }
        };
        handlerReady.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // 预览帧是横向的，竖屏显示，先把亮度数据顺时针转 90 度
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // Width and height are swapped because the rotated image is height pixels wide and width
        // pixels tall.
        PlanarYUVLuminanceSource source = CameraManager.getInstance().buildLuminanceSource(rotated, height, width);
        Result result = null;
        try {
            // ReaderException covers the not-found, checksum and format failures, and all three
            // leave result null.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 本帧没有可识别的码
        } finally {
            // Reset in finally so that state from this frame never carries into the next one,
            // whether or not decoding threw.
            reader.reset();
        }
        if (result == null) {
            Message.obtain(resultHandler, R.id.decode_failed).sendToTarget();
            return;
        }
        Message message = Message.obtain(resultHandler, R.id.decode_succeeded, result);
        Bundle bundle = new Bundle();
        // The thumbnail renders only the cropped region, scaled down, as ARGB pixels.
        int[] pixels = source.renderThumbnail();
        bundle.putParcelable(BARCODE_BITMAP, Bitmap.createBitmap(pixels, source.getThumbnailWidth(),
                source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        message.setData(bundle);
        message.sendToTarget();
    }
}
