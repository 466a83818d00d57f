/*
 * Binds MineMessageActivity's annotated fields to the views under one root and routes back-button
 * clicks to its no-argument onClick. unbind clears the fields and the listener, and throws on a
 * second call.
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

/**
 * Created with the activity and its content root, and released through unbind.
 */
public class MineMessageActivity_ViewBinding<T extends MineMessageActivity> implements Unbinder {
  /**
   * Null once unbind has run, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View viewIbBack;

  @UiThread
  public MineMessageActivity_ViewBinding(final T target, View source) {
    // Every lookup below fails with an exception naming the field if its id is missing from
    // source, so the layout must contain all six views.
    this.target = target;

    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    // The description names both the field and the click method, so a lookup error points at both
    // uses of this id.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    // Kept so unbind can take the listener off this exact view.
    viewIbBack = view;
    // ButterKnife's debouncing listener ignores further clicks until the first one has been
    // handled on the main thread, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because the target's handler takes no argument.
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", AutoRelativeLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the null check and the clearing below use the same reference.
    T target = this.target;
    // A second unbind, or one after the bindings were cleared, fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.container = null;
    target.ibBack = null;
    target.tvTitle = null;
    target.recycler = null;
    target.empty = null;
    target.refreshLayout = null;

    // Removing the listener drops the view's reference to the anonymous listener, and through it
    // to the activity.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;

    // Cleared last, so the check above fails on any later call.
    this.target = null;
  }
}
