/*
 * Connects ShequActivity's annotated fields to views found under a given root and sends clicks on
 * four of those views to its onClick method. Each view is looked up by id, with a description
 * naming the field for the failure message, and is cast to the field's type. The four clickable
 * views are also kept here so that unbind can detach their listeners after clearing the activity's
 * fields.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShequActivity_ViewBinding<T extends ShequActivity> implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind then throws.
   */
  protected T target;

  /**
   * Kept, like the three views after it, only so unbind can remove its click listener.
   */
  private View ibBackView;

  private View ibRightView;

  private View ibMoreView;

  private View btnFatieView;

  @UiThread
  public ShequActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source; the description names the field
    // and handler so that failure message points to them.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing wrapper suppresses rapid repeated taps, and doClick passes the view on so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_right, "field 'ibRight' and method 'onClick'");
    target.ibRight = Utils.castView(view, R.id.ib_right, "field 'ibRight'", ImageButton.class);
    ibRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivNewmsg = Utils.findRequiredViewAsType(source, R.id.iv_newmsg, "field 'ivNewmsg'", ImageView.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_more, "field 'ibMore' and method 'onClick'");
    target.ibMore = Utils.castView(view, R.id.ib_more, "field 'ibMore'", ImageButton.class);
    ibMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.vp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'vp'", ViewPager.class);
    target.tvShouqi = Utils.findRequiredViewAsType(source, R.id.tv_shouqi, "field 'tvShouqi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_fatie, "field 'btnFatie' and method 'onClick'");
    target.btnFatie = Utils.castView(view, R.id.btn_fatie, "field 'btnFatie'", Button.class);
    btnFatieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears every bound field so the activity stops referencing the views.
    target.ibBack = null;
    target.tvTitle = null;
    target.ibRight = null;
    target.ivNewmsg = null;
    target.tablayout = null;
    target.ibMore = null;
    target.vp = null;
    target.tvShouqi = null;
    target.btnFatie = null;
    target.container = null;

    // Detaches the anonymous listeners, which hold target, before dropping the stored views.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibRightView.setOnClickListener(null);
    ibRightView = null;
    ibMoreView.setOnClickListener(null);
    ibMoreView = null;
    btnFatieView.setOnClickListener(null);
    btnFatieView = null;

    this.target = null;
  }
}
