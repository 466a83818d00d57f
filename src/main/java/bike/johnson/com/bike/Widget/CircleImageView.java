/*
 * ImageView that draws its content through a circular clip centred in the view.
 */
package bike.johnson.com.bike.Widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形头像：把图片裁成内切圆绘制。裁剪画布而不是处理位图，所以任何 Drawable（包括颜色）都能用。
 */
public class CircleImageView extends AppCompatImageView {
    private final Path circle = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CENTER_CROP fills the whole view before clipping, so the circle has no empty edges.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The Path field is reused on each draw and rebuilt here so size changes are picked up; a
        // 200x100 view gets a circle centred at 100,50 with radius 50.
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore keep the clip from affecting anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
