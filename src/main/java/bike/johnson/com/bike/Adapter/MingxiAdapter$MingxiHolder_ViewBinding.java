/*
 * Looks up the three text views of a MingxiHolder row in a source view, stores them in the holder,
 * and nulls them on unbind. Each lookup throws IllegalStateException if the id is missing or the
 * view is not a TextView. unbind may run only once: it clears target, and a second call finds it
 * null and throws.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MingxiAdapter$MingxiHolder_ViewBinding<T extends MingxiAdapter.MingxiHolder>
        implements Unbinder {
    protected T target;

    @UiThread
    public MingxiAdapter$MingxiHolder_ViewBinding(T target,
                                                  View source) {
        this.target = target;

        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state,
                "field 'tvState'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time,
                "field 'tvTime'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price,
                "field 'tvPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvState = null;
        target.tvTime = null;
        target.tvPrice = null;

        this.target = null;
    }
}
