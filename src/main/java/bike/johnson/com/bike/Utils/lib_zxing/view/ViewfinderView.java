/*
 * Custom view that paints the scan overlay: a translucent mask over everything outside the frame,
 * a thin white border, and green L-shaped marks at the four corners. The frame comes from
 * CameraManager in screen pixels, which lines up with the view when it covers the whole display;
 * before init it falls back to the same 3/5 square, computed from the view's own size.
 * drawViewfinder only invalidates, so all painting happens in onDraw.
 */
package bike.johnson.com.bike.Utils.lib_zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import bike.johnson.com.bike.Utils.lib_zxing.camera.CameraManager;

/**
 * 取景框：框外变暗，画边框和四个角；框取 CameraManager 的取景框，没有时取视图中央的正方形
 */
public final class ViewfinderView extends View {
    /**
     * ARGB colours; the mask's alpha of 0x60 makes a black about 38% opaque.
     */
    private static final int MASK_COLOR = 0x60000000;
    private static final int FRAME_COLOR = 0xFFFFFFFF;
    private static final int CORNER_COLOR = 0xFF1AAD19;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerLength;
    private final float cornerWidth;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes in dp turned into pixels; at density 3 the marks are 60 px long and 12 px thick.
        cornerLength = 20 * density;
        cornerWidth = 4 * density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame;
        if (CameraManager.getInstance() != null) {
            frame = CameraManager.getInstance().getFramingRect();
        } else {
            int side = Math.min(getWidth(), getHeight()) * 3 / 5;
            int left = (getWidth() - side) / 2;
            int top = (getHeight() - side) / 2;
            frame = new Rect(left, top, left + side, top + side);
        }
        int width = getWidth();
        int height = getHeight();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(MASK_COLOR);
        // Four strips that don't overlap: full width above and below the frame, and left and right
        // strips only between its top and bottom, so no area is darkened twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        // The border is one pixel wide at any density.
        paint.setStrokeWidth(1);
        paint.setColor(FRAME_COLOR);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(CORNER_COLOR);
        float l = frame.left, t = frame.top, r = frame.right, b = frame.bottom;
        // Each corner uses two rectangles, one horizontal and one vertical, both starting at the
        // corner point and lying inside the frame.
        canvas.drawRect(l, t, l + cornerLength, t + cornerWidth, paint);
        canvas.drawRect(l, t, l + cornerWidth, t + cornerLength, paint);
        canvas.drawRect(r - cornerLength, t, r, t + cornerWidth, paint);
        canvas.drawRect(r - cornerWidth, t, r, t + cornerLength, paint);
        canvas.drawRect(l, b - cornerWidth, l + cornerLength, b, paint);
        canvas.drawRect(l, b - cornerLength, l + cornerWidth, b, paint);
        canvas.drawRect(r - cornerLength, b - cornerWidth, r, b, paint);
        canvas.drawRect(r - cornerWidth, b - cornerLength, r, b, paint);
    }

    /** 重画取景框 */
    public void drawViewfinder() {
        invalidate();
    }
}
