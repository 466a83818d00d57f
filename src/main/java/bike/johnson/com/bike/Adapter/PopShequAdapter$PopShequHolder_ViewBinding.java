/*
 * Finds the tv_item TextView in a source view and stores it in a PopShequHolder. unbind nulls it
 * and then the holder reference, and a second unbind throws IllegalStateException.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PopShequAdapter$PopShequHolder_ViewBinding<T extends PopShequAdapter.PopShequHolder> implements Unbinder {
    protected T target;

    @UiThread
    public PopShequAdapter$PopShequHolder_ViewBinding(T target,
                                                      View source) {
        this.target = target;

        // Throws if tv_item is missing or not a TextView, naming tvItem in the message.
        target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_item,
                "field 'tvItem'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvItem = null;

        this.target = null;
    }
}
