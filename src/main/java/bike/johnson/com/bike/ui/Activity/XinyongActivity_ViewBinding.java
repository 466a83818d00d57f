/*
 * Connects XinyongActivity's annotated fields to views in the inflated layout, and routes clicks
 * on the back button and the rules text to its onClick. Every lookup is required, so a missing id
 * or a view of the wrong type throws during construction. unbind reverses this: it nulls the
 * target's fields, detaches both click listeners and drops the target. A second call to unbind
 * throws IllegalStateException.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoRelativeLayout;

public class XinyongActivity_ViewBinding<T extends XinyongActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target's field so that unbind can still remove the listener after that
   * field has been nulled.
   */
  private View ibBackView;

  private View tvGuizeView;

  @UiThread
  public XinyongActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener ignores further clicks until the main thread has handled this one,
    // so a quick double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_guize, "field 'tvGuize' and method 'onClick'");
    target.tvGuize = Utils.castView(view, R.id.tv_guize, "field 'tvGuize'", TextView.class);
    tvGuizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.tvPoint = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tvPoint'", TextView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", AutoRelativeLayout.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.tvGuize = null;
    target.recycler = null;
    target.tvPoint = null;
    target.empty = null;
    target.container = null;

    // Listeners are removed after the fields are cleared, so the views no longer call into the
    // released activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvGuizeView.setOnClickListener(null);
    tvGuizeView = null;

    this.target = null;
  }
}
