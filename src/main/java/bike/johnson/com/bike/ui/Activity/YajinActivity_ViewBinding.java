/*
 * Connects YajinActivity's annotated fields to views in the inflated layout. Clicks on the back
 * button, the two payment rows and the pay button all go to its onClick, which tells them apart by
 * view id. Every lookup is required, so a missing id or a view of another type throws while
 * binding. unbind nulls all nine fields, removes the four click listeners and releases the target;
 * calling it twice throws IllegalStateException.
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

import com.zhy.autolayout.AutoLinearLayout;

public class YajinActivity_ViewBinding<T extends YajinActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept here, apart from the target's fields, so that unbind can
   * still reach them after those fields are nulled.
   */
  private View ibBackView;

  private View llWexinView;

  private View llZhifubaoView;

  private View btnZhifuView;

  @UiThread
  public YajinActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener ignores further clicks until the main thread has processed this one,
    // so a quick double tap on pay or back runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    // Found with findRequiredView first and cast afterwards, so the same view instance gets both
    // the field and the click listener.
    view = Utils.findRequiredView(source, R.id.ll_wexin, "field 'llWexin' and method 'onClick'");
    target.llWexin = Utils.castView(view, R.id.ll_wexin, "field 'llWexin'", AutoLinearLayout.class);
    llWexinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivZhifubao = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao, "field 'ivZhifubao'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhifubao, "field 'llZhifubao' and method 'onClick'");
    target.llZhifubao = Utils.castView(view, R.id.ll_zhifubao, "field 'llZhifubao'", AutoLinearLayout.class);
    llZhifubaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zhifu, "field 'btnZhifu' and method 'onClick'");
    target.btnZhifu = Utils.castView(view, R.id.btn_zhifu, "field 'btnZhifu'", Button.class);
    btnZhifuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handlers are bound with a single call that finds and casts them
    // together.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.ivWeixin = null;
    target.llWexin = null;
    target.ivZhifubao = null;
    target.llZhifubao = null;
    target.btnZhifu = null;
    target.container = null;
    target.tvMoney = null;

    // Removing the listeners stops the views from calling back into an activity whose bindings are
    // cleared.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    llWexinView.setOnClickListener(null);
    llWexinView = null;
    llZhifubaoView.setOnClickListener(null);
    llZhifubaoView = null;
    btnZhifuView.setOnClickListener(null);
    btnZhifuView = null;

    this.target = null;
  }
}
