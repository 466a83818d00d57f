/*
 * Sets a SearchHolder's tvLoc and tvStreet from the row view by id. On unbind it nulls both fields
 * and then the target, so a second unbind throws because target is already null.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchAdapter$SearchHolder_ViewBinding<T extends SearchAdapter.SearchHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchAdapter$SearchHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in the row as TextViews, or binding fails with an error naming the
    // field.
    target.tvLoc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tvLoc'", TextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoc = null;
    target.tvStreet = null;

    this.target = null;
  }
}
