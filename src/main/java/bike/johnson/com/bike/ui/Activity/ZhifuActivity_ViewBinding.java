/*
 * Wires a ZhifuActivity's view fields to views found under a given root, and routes taps on the
 * back button, the two payment rows and the pay button to the activity's single onClick. The
 * constructor looks up every view by id, casts it and stores it on the target. It keeps the four
 * clickable views in private fields so unbind can later detach their listeners. unbind may run
 * once after construction: it nulls the target's fields, clears those listeners and drops the
 * target, and a second call throws.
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

public class ZhifuActivity_ViewBinding<T extends ZhifuActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; unbind treats null here as a sign
   * that it has already run.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the same holds for the three
   * view fields below.
   */
  private View viewIbBack;

  private View viewLlWexin;

  private View viewLlZhifubao;

  private View viewBtnZhifu;

  @UiThread
  public ZhifuActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws, naming the field and method in its message, if the id is absent from
    // source, so a layout without one of these ids fails at binding instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    // The debouncing listener calls doClick, which passes the tapped view to onClick; the activity
    // tells the four sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvQixingshijian = Utils.findRequiredViewAsType(source, R.id.tv_qixingshijian, "field 'tvQixingshijian'", TextView.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_wexin, "field 'llWexin' and method 'onClick'");
    target.llWexin = Utils.castView(view, R.id.ll_wexin, "field 'llWexin'", AutoLinearLayout.class);
    viewLlWexin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhifubao, "field 'llZhifubao' and method 'onClick'");
    target.llZhifubao = Utils.castView(view, R.id.ll_zhifubao, "field 'llZhifubao'", AutoLinearLayout.class);
    viewLlZhifubao = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_zhifu, "field 'btnZhifu' and method 'onClick'");
    target.btnZhifu = Utils.castView(view, R.id.btn_zhifu, "field 'btnZhifu'", Button.class);
    viewBtnZhifu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivZhifubao = Utils.findRequiredViewAsType(source, R.id.iv_zhifubao, "field 'ivZhifubao'", ImageView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind stops here, before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.tvQixingshijian = null;
    target.ivWeixin = null;
    target.llWexin = null;
    target.llZhifubao = null;
    target.btnZhifu = null;
    target.ivZhifubao = null;
    target.container = null;
    target.tvMoney = null;

    // Listeners are removed through the kept views, not the target's fields, because those fields
    // were set to null just above.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewLlWexin.setOnClickListener(null);
    viewLlWexin = null;
    viewLlZhifubao.setOnClickListener(null);
    viewLlZhifubao = null;
    viewBtnZhifu.setOnClickListener(null);
    viewBtnZhifu = null;

    this.target = null;
  }
}
