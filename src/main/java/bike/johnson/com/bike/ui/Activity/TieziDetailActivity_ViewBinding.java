/*
 * Connects TieziDetailActivity's layout to its view fields and its click handler. The constructor
 * looks up each required view in source, casts it to the field's type and stores it on target. For
 * the six clickable views it also keeps its own reference and installs a debouncing listener that
 * forwards to target.onClick. unbind undoes all of this: it nulls every target field, removes the
 * listeners through the kept references, then drops target, so a second unbind throws.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.Widget.EmptyRecyclerView;
import bike.johnson.com.bike.Widget.MyScrollview;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class TieziDetailActivity_ViewBinding<T extends TieziDetailActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind. Its null value is the "already
   * cleared" check.
   */
  protected T target;

  /**
   * This field and the five below it keep the clickable views, so unbind can detach their
   * listeners after target's fields are nulled.
   */
  private View ibBackView;

  private View liulanView;

  private View dianzanView;

  private View stateView;

  private View etContentView;

  private View sendView;

  @UiThread
  public TieziDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only appears in the exception that ButterKnife's Utils throws when
    // the id is missing or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // DebouncingOnClickListener collapses rapid repeat clicks, so one tap reaches onClick once.
    // This matters for btn_send and ll_dianzan, which start server requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views not listed in @OnClick get a typed lookup with no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_liulan, "field 'llLiulan' and method 'onClick'");
    target.llLiulan = Utils.castView(view, R.id.ll_liulan, "field 'llLiulan'", AutoLinearLayout.class);
    liulanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dianzan, "field 'llDianzan' and method 'onClick'");
    target.llDianzan = Utils.castView(view, R.id.ll_dianzan, "field 'llDianzan'", AutoLinearLayout.class);
    dianzanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_state, "field 'tvState' and method 'onClick'");
    target.tvState = Utils.castView(view, R.id.tv_state, "field 'tvState'", TextView.class);
    stateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.recyclerContent = Utils.findRequiredViewAsType(source, R.id.recycler_content, "field 'recyclerContent'", RecyclerView.class);
    target.recyclerPinglun = Utils.findRequiredViewAsType(source, R.id.recycler_pinglun, "field 'recyclerPinglun'", EmptyRecyclerView.class);
    // et_content gets a click listener too, so tapping the box reaches onClick's reply-mode reset.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'onClick'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", EditText.class);
    etContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    target.tvLook = Utils.findRequiredViewAsType(source, R.id.tv_look, "field 'tvLook'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.ivZan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'ivZan'", ImageView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", MyScrollview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Prevents a double unbind from reaching the null listener references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.llLiulan = null;
    target.llDianzan = null;
    target.tvState = null;
    target.tvContent = null;
    target.recyclerContent = null;
    target.recyclerPinglun = null;
    target.etContent = null;
    target.btnSend = null;
    target.container = null;
    target.tvLook = null;
    target.tvZan = null;
    target.ivZan = null;
    target.tvEmpty = null;
    target.scroller = null;

    // Uses the kept references, because target's fields were nulled just above.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    liulanView.setOnClickListener(null);
    liulanView = null;
    dianzanView.setOnClickListener(null);
    dianzanView = null;
    stateView.setOnClickListener(null);
    stateView = null;
    etContentView.setOnClickListener(null);
    etContentView = null;
    sendView.setOnClickListener(null);
    sendView = null;

    // Clearing target last makes a later unbind fail at the guard rather than partway through.
    this.target = null;
  }
}
