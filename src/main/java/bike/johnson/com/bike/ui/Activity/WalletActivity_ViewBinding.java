/*
 * Connects WalletActivity's annotated fields to views in the inflated layout and wires the back
 * and refund views to its onClick. The constructor looks up each view by id and fails if a
 * required view is missing or has the wrong type. It keeps the two clickable views so unbind can
 * detach their listeners. unbind clears every field and listener; a second call throws.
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

public class WalletActivity_ViewBinding<T extends WalletActivity> implements Unbinder {
  /**
   * The activity being bound; it is set to null by unbind, which is how a repeat unbind is
   * detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View backView;

  private View tuikuanView;

  @UiThread
  public WalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    backView = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvYajin = Utils.findRequiredViewAsType(source, R.id.tv_yajin, "field 'tvYajin'", TextView.class);
    // The refund view goes to the same onClick as the back button, which switches on the view id.
    view = Utils.findRequiredView(source, R.id.tv_tuikuan, "field 'tvTuikuan' and method 'onClick'");
    target.tvTuikuan = Utils.castView(view, R.id.tv_tuikuan, "field 'tvTuikuan'", TextView.class);
    tuikuanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", EmptyRecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.tvYajin = null;
    target.tvTuikuan = null;
    target.recycler = null;
    target.container = null;
    target.empty = null;

    // Listeners are removed so the views no longer hold callbacks into the activity.
    backView.setOnClickListener(null);
    backView = null;
    tuikuanView.setOnClickListener(null);
    tuikuanView = null;

    this.target = null;
  }
}
