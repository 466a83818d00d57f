/*
 * Finds the title, time and content TextViews of a message row in a source view and assigns them
 * to a MyMessageHolder. unbind nulls the same three fields and then the holder reference. A lookup
 * throws IllegalStateException when an id is missing or not a TextView, and a second unbind throws
 * because target is already null.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MyMessageAdapter$MyMessageHolder_ViewBinding<T extends MyMessageAdapter.MyMessageHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MyMessageAdapter$MyMessageHolder_ViewBinding(T target,
                                                        View source) {
        this.target = target;

        target.tvMsgTitle = Utils.findRequiredViewAsType(source, R.id.tv_msg_title,
                "field 'tvMsgTitle'", TextView.class);
        target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.tv_msg_time,
                "field 'tvMsgTime'", TextView.class);
        target.tvMsgContent = Utils.findRequiredViewAsType(source, R.id.tv_msg_content,
                "field 'tvMsgContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvMsgTitle = null;
        target.tvMsgTime = null;
        target.tvMsgContent = null;

        this.target = null;
    }
}
