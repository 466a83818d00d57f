/*
 * Connects ShezhiActivity's annotated fields to views found under a given root and sends clicks on
 * seven views (back, the clean row and tv2 to tv6) to a single onClick. Each view is looked up by
 * id and cast to the field's type, and a missing view fails with a message naming the field. The
 * clickable views are also kept here so that unbind can clear the activity's fields, detach each
 * listener and then mark the binding as released.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShezhiActivity_ViewBinding<T extends ShezhiActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so a repeated unbind throws.
   */
  protected T target;

  /**
   * This and the six views after it are kept only so unbind can remove their click listeners.
   */
  private View ibBackView;

  private View llCleanView;

  private View tv2View;

  private View tv3View;

  private View tv4View;

  private View tv5View;

  private View tv6View;

  @UiThread
  public ShezhiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both field and handler, so a missing id reports which binding failed.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // Each debounced listener forwards the clicked view, letting onClick tell the seven sources
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The clean row is a LinearLayout, and clicks anywhere on it reach the cache-clearing branch.
    view = Utils.findRequiredView(source, R.id.ll_clean, "field 'llClean' and method 'onClick'");
    target.llClean = Utils.castView(view, R.id.ll_clean, "field 'llClean'", LinearLayout.class);
    llCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv2 to tv6 are each bound and wired in the same way, differing only in id and field.
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    tv2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    tv3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'onClick'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    tv4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5' and method 'onClick'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    tv5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "field 'tv6' and method 'onClick'");
    target.tv6 = Utils.castView(view, R.id.tv_6, "field 'tv6'", TextView.class);
    tv6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display only: it is looked up and cast in one call with no listener attached.
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity no longer references the views.
    target.ibBack = null;
    target.tvTitle = null;
    target.llClean = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tvCache = null;

    // Listeners are removed before the stored views are dropped, because each listener holds
    // target.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    llCleanView.setOnClickListener(null);
    llCleanView = null;
    tv2View.setOnClickListener(null);
    tv2View = null;
    tv3View.setOnClickListener(null);
    tv3View = null;
    tv4View.setOnClickListener(null);
    tv4View = null;
    tv5View.setOnClickListener(null);
    tv5View = null;
    tv6View.setOnClickListener(null);
    tv6View = null;

    // Marks the binding as released.
    this.target = null;
  }
}
