/*
 * Assigns MineTieziFragment's four view fields from views found by id in the inflated layout, and
 * clears them again on unbind. findRequiredViewAsType fails when an id is missing or the view has
 * another type. unbind may run once only: a second call finds target already null and throws.
 */
package bike.johnson.com.bike.ui.Fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoRelativeLayout;

public class MineTieziFragment_ViewBinding<T extends MineTieziFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MineTieziFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", AutoRelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's hold on the destroyed view hierarchy while the
    // fragment itself lives on.
    target.recycler = null;
    target.empty = null;
    target.refreshLayout = null;
    target.container = null;

    this.target = null;
  }
}
