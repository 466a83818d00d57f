/*
 * Connects InviteActivity's fields to its layout and sends clicks on the back button and the five
 * share rows to the activity's onClick. The constructor resolves nine views by id under source and
 * casts each one to its field's type. Six of them also get a debouncing click forwarder, and a
 * reference to each of these six is kept here. unbind runs once. It nulls the activity's fields,
 * removes the six forwarders through the kept references and clears target, after which any
 * further call throws.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class InviteActivity_ViewBinding<T extends InviteActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * These six references mirror the clickable fields so unbind can still remove their listeners
   * after nulling the activity's fields.
   */
  private View ibBackView;

  private View llWechatView;

  private View llQqView;

  private View llMomentView;

  private View llWeiboView;

  private View llQzoneView;

  @UiThread
  public InviteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent from source, so a layout missing any of
    // these views fails during binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // Every forwarder calls the same onClick, which switches on the view id; the debouncing
    // wrapper filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are fetched and cast in one call, since no reference to them
    // is needed for unbinding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_code, "field 'tvCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_wechat, "field 'llWechat' and method 'onClick'");
    target.llWechat = Utils.castView(view, R.id.ll_wechat, "field 'llWechat'", AutoLinearLayout.class);
    llWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qq, "field 'llQq' and method 'onClick'");
    target.llQq = Utils.castView(view, R.id.ll_qq, "field 'llQq'", AutoLinearLayout.class);
    llQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moment, "field 'llMoment' and method 'onClick'");
    target.llMoment = Utils.castView(view, R.id.ll_moment, "field 'llMoment'", AutoLinearLayout.class);
    llMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weibo, "field 'llWeibo' and method 'onClick'");
    target.llWeibo = Utils.castView(view, R.id.ll_weibo, "field 'llWeibo'", AutoLinearLayout.class);
    llWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qzone, "field 'llQzone' and method 'onClick'");
    target.llQzone = Utils.castView(view, R.id.ll_qzone, "field 'llQzone'", AutoLinearLayout.class);
    llQzoneView = view;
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
    // A second unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.tvCode = null;
    target.llWechat = null;
    target.llQq = null;
    target.llMoment = null;
    target.llWeibo = null;
    target.llQzone = null;
    target.container = null;

    // Listeners are removed after the fields are nulled, using the kept references, so the views
    // stop holding forwarders that capture the activity.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    llWechatView.setOnClickListener(null);
    llWechatView = null;
    llQqView.setOnClickListener(null);
    llQqView = null;
    llMomentView.setOnClickListener(null);
    llMomentView = null;
    llWeiboView.setOnClickListener(null);
    llWeiboView = null;
    llQzoneView.setOnClickListener(null);
    llQzoneView = null;

    // Clearing target last is what makes the null check reject any repeated call.
    this.target = null;
  }
}
