/*
 * Thin subclass of the support-library divider decoration that can swap the theme's divider for a
 * drawable resource.
 */
package bike.johnson.com.bike.Utils;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

/**
 * 列表分隔线：默认用主题的 listDivider，也可指定一个 drawable。
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public DividerItemDecoration(Context context, int orientation, @DrawableRes int divider) {
        super(context, orientation);
        // Replaces the drawable the superclass loaded in its constructor; the orientation still
        // decides whether it is drawn between rows or between columns.
        setDrawable(ContextCompat.getDrawable(context, divider));
    }
}
