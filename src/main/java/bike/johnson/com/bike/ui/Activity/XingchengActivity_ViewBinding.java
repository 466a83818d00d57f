/*
 * Connects XingchengActivity to its layout: the constructor looks up each required view by id,
 * casts it to the field's type and stores it on the activity, and gives the back button a click
 * listener that calls onClick(). unbind reverses this by nulling the fields and removing the
 * listener; it can run only once, because a second call finds target null and throws
 * IllegalStateException.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.pulltorefresh.RefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoRelativeLayout;

public class XingchengActivity_ViewBinding<T extends XingchengActivity> implements Unbinder {
  protected T target;

  private View backClickView;

  @UiThread
  public XingchengActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    backClickView = view;
    // DebouncingOnClickListener suppresses repeated clicks fired in quick succession, so a double
    // tap leads to one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", AutoRelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.recycler = null;
    target.container = null;
    target.empty = null;
    target.refreshLayout = null;

    // The listener is removed through the saved view because the activity's ibBack field has just
    // been nulled.
    backClickView.setOnClickListener(null);
    backClickView = null;

    this.target = null;
  }
}
