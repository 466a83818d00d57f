/*
 * Fills the two text fields of a SearchHolder from its item view and clears them again. The
 * constructor looks up each view by id and casts it, throwing when the layout lacks one. unbind
 * nulls the fields and its own target, so a second unbind throws IllegalStateException.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SuggestSearchAdapter$SearchHolder_ViewBinding<T extends SuggestSearchAdapter.SearchHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SuggestSearchAdapter$SearchHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLoc = Utils.findRequiredViewAsType(source, R.id.tv_loc, "field 'tvLoc'", TextView.class);
    target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'tvStreet'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLoc = null;
    target.tvStreet = null;

    this.target = null;
  }
}
