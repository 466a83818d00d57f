/*
 * Connects TuikuanActivity's layout to its view fields and its click handler. The constructor
 * finds each required view in source, casts it to the field's type and assigns it to target. For
 * the back button, the two payout rows and the refund button, it also keeps the view and installs
 * a debouncing listener that forwards to target.onClick. unbind nulls the fields, detaches those
 * listeners and clears target, so it can run only once.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class TuikuanActivity_ViewBinding<T extends TuikuanActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. It doubles as the "already cleared" flag.
   */
  protected T target;

  /**
   * This field and the three below it are held only so unbind can remove their listeners after
   * target's fields are cleared.
   */
  private View ibBackView;

  private View llWexinView;

  private View llZhifubaoView;

  private View btnTuikuanView;

  @UiThread
  public TuikuanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // Debouncing collapses rapid repeat taps, so a double tap on btn_tuikuan does not reach
    // onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are only looked up and cast.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.ivWeixin = Utils.findRequiredViewAsType(source, R.id.iv_weixin, "field 'ivWeixin'", ImageView.class);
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
    view = Utils.findRequiredView(source, R.id.btn_tuikuan, "field 'btnTuikuan' and method 'onClick'");
    target.btnTuikuan = Utils.castView(view, R.id.btn_tuikuan, "field 'btnTuikuan'", Button.class);
    btnTuikuanView = view;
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
    // A second call fails here before touching the already-nulled view references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.etAccount = null;
    target.ivWeixin = null;
    target.llWexin = null;
    target.ivZhifubao = null;
    target.llZhifubao = null;
    target.btnTuikuan = null;
    target.container = null;

    // Detaches through the kept references, because target's fields are already null at this
    // point.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    llWexinView.setOnClickListener(null);
    llWexinView = null;
    llZhifubaoView.setOnClickListener(null);
    llZhifubaoView = null;
    btnTuikuanView.setOnClickListener(null);
    btnTuikuanView = null;

    // Clearing target last makes any later unbind stop at the guard.
    this.target = null;
  }
}
