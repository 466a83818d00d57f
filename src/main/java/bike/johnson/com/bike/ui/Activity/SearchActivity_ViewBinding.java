/*
 * Binds SearchActivity's views and click handlers to one root view, and later releases them. The
 * constructor looks up each id under source, fails when a view is missing or has the wrong type,
 * and stores it in the matching field of the target. Each clickable view is also kept in a private
 * field and gets a listener that forwards to target.onClick. unbind reverses every step, and a
 * second call throws.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

/**
 * Generic over subclasses, so any SearchActivity subtype gets the same field and click wiring.
 */
public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  /**
   * Set to null at the end of unbind; a null value here marks the bindings as cleared.
   */
  protected T target;

  /**
   * The clickable views are kept here so that unbind can remove their listeners after the target
   * fields are nulled.
   */
  private View viewIbMine;

  private View viewTvCancle;

  private View viewLlMyloc;

  private View viewIvHead;

  private View viewTvChongzhi;

  private View viewTvXinyongjifen;

  private View viewLlMyWallet;

  private View viewLlMyXingcheng;

  private View viewLlMyMsg;

  private View viewLlInvite;

  private View viewLlYonghuzhinan;

  private View viewLlSetting;

  private View viewLlMine;

  @UiThread
  public SearchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_mine, "field 'ibMine' and method 'onClick'");
    // Throws if the view under ib_mine is not an AutoLinearLayout, so a layout change cannot leave
    // a field of the wrong type.
    target.ibMine = Utils.castView(view, R.id.ib_mine, "field 'ibMine'", AutoLinearLayout.class);
    viewIbMine = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled on the main thread, so a double tap starts the target screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept locally,
    // because unbind has no listener to remove from them.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = Utils.castView(view, R.id.tv_cancle, "field 'tvCancle'", TextView.class);
    viewTvCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvMyloc = Utils.findRequiredViewAsType(source, R.id.tv_myloc, "field 'tvMyloc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_myloc, "field 'llMyloc' and method 'onClick'");
    target.llMyloc = Utils.castView(view, R.id.ll_myloc, "field 'llMyloc'", AutoLinearLayout.class);
    viewLlMyloc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_chongzhi, "field 'tvChongzhi' and method 'onClick'");
    target.tvChongzhi = Utils.castView(view, R.id.tv_chongzhi, "field 'tvChongzhi'", TextView.class);
    viewTvChongzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llWeichongzhi = Utils.findRequiredViewAsType(source, R.id.ll_weichongzhi, "field 'llWeichongzhi'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_xinyongjifen, "field 'tvXinyongjifen' and method 'onClick'");
    target.tvXinyongjifen = Utils.castView(view, R.id.tv_xinyongjifen, "field 'tvXinyongjifen'", TextView.class);
    viewTvXinyongjifen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_wallet, "field 'llMyWallet' and method 'onClick'");
    target.llMyWallet = Utils.castView(view, R.id.ll_my_wallet, "field 'llMyWallet'", AutoLinearLayout.class);
    viewLlMyWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_xingcheng, "field 'llMyXingcheng' and method 'onClick'");
    target.llMyXingcheng = Utils.castView(view, R.id.ll_my_xingcheng, "field 'llMyXingcheng'", AutoLinearLayout.class);
    viewLlMyXingcheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_msg, "field 'llMyMsg' and method 'onClick'");
    target.llMyMsg = Utils.castView(view, R.id.ll_my_msg, "field 'llMyMsg'", AutoLinearLayout.class);
    viewLlMyMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invite, "field 'llInvite' and method 'onClick'");
    target.llInvite = Utils.castView(view, R.id.ll_invite, "field 'llInvite'", AutoLinearLayout.class);
    viewLlInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yonghuzhinan, "field 'llYonghuzhinan' and method 'onClick'");
    target.llYonghuzhinan = Utils.castView(view, R.id.ll_yonghuzhinan, "field 'llYonghuzhinan'", AutoLinearLayout.class);
    viewLlYonghuzhinan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'llSetting' and method 'onClick'");
    target.llSetting = Utils.castView(view, R.id.ll_setting, "field 'llSetting'", AutoLinearLayout.class);
    viewLlSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The lookups are independent, since all search the same source, so their order does not
    // affect the result.
    target.drawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'drawLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onClick'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", AutoLinearLayout.class);
    viewLlMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, any SearchActivity code that touches these fields, such as onBackPressed reading
    // drawLayout, would get null.
    target.ibMine = null;
    target.ivIcon = null;
    target.tvCancle = null;
    target.tvMyloc = null;
    target.llMyloc = null;
    target.recycler = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvChongzhi = null;
    target.llWeichongzhi = null;
    target.tvXinyongjifen = null;
    target.llMyWallet = null;
    target.llMyXingcheng = null;
    target.llMyMsg = null;
    target.llInvite = null;
    target.llYonghuzhinan = null;
    target.llSetting = null;
    target.drawLayout = null;
    target.llMine = null;
    target.container = null;
    target.etSearch = null;

    // The forwarding listeners hold the target, so they are removed from the retained views before
    // those references are dropped.
    viewIbMine.setOnClickListener(null);
    viewIbMine = null;
    viewTvCancle.setOnClickListener(null);
    viewTvCancle = null;
    viewLlMyloc.setOnClickListener(null);
    viewLlMyloc = null;
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvChongzhi.setOnClickListener(null);
    viewTvChongzhi = null;
    viewTvXinyongjifen.setOnClickListener(null);
    viewTvXinyongjifen = null;
    viewLlMyWallet.setOnClickListener(null);
    viewLlMyWallet = null;
    viewLlMyXingcheng.setOnClickListener(null);
    viewLlMyXingcheng = null;
    viewLlMyMsg.setOnClickListener(null);
    viewLlMyMsg = null;
    viewLlInvite.setOnClickListener(null);
    viewLlInvite = null;
    viewLlYonghuzhinan.setOnClickListener(null);
    viewLlYonghuzhinan = null;
    viewLlSetting.setOnClickListener(null);
    viewLlSetting = null;
    viewLlMine.setOnClickListener(null);
    viewLlMine = null;

    // Marks the binding as cleared for the check at the top.
    this.target = null;
  }
}
