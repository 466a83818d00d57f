/*
 * Fills the four text fields of a XingchengHolder from its row view and clears them on unbind.
 * Each lookup is by id with a type cast and throws, quoting the field, when the layout lacks that
 * view. unbind nulls the fields and then the target, so calling it twice throws
 * IllegalStateException.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class XingchengAdapter$XingchengHolder_ViewBinding<T extends XingchengAdapter.XingchengHolder> implements Unbinder {
  protected T target;

  @UiThread
  public XingchengAdapter$XingchengHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tv_end, "field 'tvEnd'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTime = null;
    target.tvState = null;
    target.tvStart = null;
    target.tvEnd = null;

    this.target = null;
  }
}
