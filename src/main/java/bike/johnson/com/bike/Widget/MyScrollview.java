/*
 * Plain ScrollView subclass with no added behaviour; its three constructors let it be built in
 * code or inflated from XML, with or without a default style.
 */
package bike.johnson.com.bike.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 帖子详情页的滚动容器。
 */
public class MyScrollview extends ScrollView {

    public MyScrollview(Context context) {
        super(context);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
