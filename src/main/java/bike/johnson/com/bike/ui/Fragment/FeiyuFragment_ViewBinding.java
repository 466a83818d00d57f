/*
 * Binds the four views FeiyuFragment needs from its inflated root, without any click listeners,
 * and clears them again on unbind. unbind may run only once; a second call throws because target
 * has already been set to null.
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

public class FeiyuFragment_ViewBinding<T extends FeiyuFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FeiyuFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type, so a
    // layout change shows up here instead of as a null field later.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", AutoRelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler = null;
    target.empty = null;
    target.container = null;
    target.refreshLayout = null;

    // Dropping the target also arms the guard above against a repeated unbind.
    this.target = null;
  }
}
