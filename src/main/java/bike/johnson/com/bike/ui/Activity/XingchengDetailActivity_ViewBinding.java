/*
 * Connects XingchengDetailActivity to its layout: each view id is looked up as required, cast to
 * the field's type and stored on the activity. The back and pay buttons both get click listeners
 * that pass the clicked view to onClick(View), which acts on its id. unbind clears every field,
 * both listeners and finally target, so a second call throws IllegalStateException.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zhy.autolayout.AutoLinearLayout;

public class XingchengDetailActivity_ViewBinding<T extends XingchengDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept here because unbind has to remove their listeners after the
   * matching fields on the activity have been nulled.
   */
  private View backClickView;

  private View payClickView;

  /**
   * Every lookup is required, so a layout that lacks one of these ids fails here during binding
   * rather than later with a null field.
   */
  @UiThread
  public XingchengDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    backClickView = view;
    // The clicked view is passed through, so one onClick method can tell back from pay by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivLujing = Utils.findRequiredViewAsType(source, R.id.iv_lujing, "field 'ivLujing'", ImageView.class);
    target.tvRidetime = Utils.findRequiredViewAsType(source, R.id.tv_ridetime, "field 'tvRidetime'", TextView.class);
    target.tvRidejuli = Utils.findRequiredViewAsType(source, R.id.tv_ridejuli, "field 'tvRidejuli'", TextView.class);
    target.tvTotalprice = Utils.findRequiredViewAsType(source, R.id.tv_totalprice, "field 'tvTotalprice'", TextView.class);
    target.tvRidetotal = Utils.findRequiredViewAsType(source, R.id.tv_ridetotal, "field 'tvRidetotal'", TextView.class);
    target.tvRidetime1 = Utils.findRequiredViewAsType(source, R.id.tv_ridetime1, "field 'tvRidetime1'", TextView.class);
    target.tvRidejuli1 = Utils.findRequiredViewAsType(source, R.id.tv_ridejuli1, "field 'tvRidejuli1'", TextView.class);
    target.tvTotalprice1 = Utils.findRequiredViewAsType(source, R.id.tv_totalprice1, "field 'tvTotalprice1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", Button.class);
    payClickView = view;
    // Same listener form as the back button; the pay button's id sends onClick to the branch that
    // opens the payment screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.llRiding = Utils.findRequiredViewAsType(source, R.id.ll_riding, "field 'llRiding'", AutoLinearLayout.class);
    target.llPay = Utils.findRequiredViewAsType(source, R.id.ll_pay, "field 'llPay'", AutoLinearLayout.class);
    // The map view is bound like any other view; the activity makes its lifecycle calls.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.ivLujing = null;
    target.tvRidetime = null;
    target.tvRidejuli = null;
    target.tvTotalprice = null;
    target.tvRidetotal = null;
    target.tvRidetime1 = null;
    target.tvRidejuli1 = null;
    target.tvTotalprice1 = null;
    target.btnPay = null;
    target.container = null;
    target.llRiding = null;
    target.llPay = null;
    target.mapview = null;

    // Listeners are removed through the saved views, since the activity's button fields are
    // already null at this point.
    backClickView.setOnClickListener(null);
    backClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;

    this.target = null;
  }
}
