/*
 * Binds MainActivity's annotated fields to the views of activity_main (map, ride panel, bottom bar
 * and drawer) and routes clicks on the 17 ids of its @OnClick to onClick(View): the 15 switch ids
 * and ll_mine and textView2, which have no case. Each lookup fails fast when a required view is missing or has the wrong type.
 * unbind clears the fields and listeners, and throws on a second call.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and a later unbind fails on that
   * null.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewLlMine;

  /**
   * Kept apart from the activity's fields, because unbind nulls those first and then still needs
   * these views to detach their listeners.
   */
  private View viewLlShequ;

  private View viewLlZhinan;

  private View viewLlDingwei;

  private View viewLlSaoma;

  private View viewTextView2;

  private View viewIbSousuo;

  private View viewIbMine;

  private View viewTvChongzhi;

  /**
   * Holds iv_head, the only CircleImageView that takes clicks; iv_icon is bound only as a field.
   */
  private View viewIvHead;

  private View viewLlMyWallet;

  private View viewLlMyXingcheng;

  private View viewLlMyMsg;

  private View viewLlInvite;

  private View viewLlYonghuzhinan;

  private View viewLlSetting;

  private View viewTvXinyongjifen;

  /**
   * Must run on the UI thread, and every id below is searched under source. The first absent or
   * mistyped view throws out of the constructor, and the fields assigned before it stay set.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reassigned for each clickable id; each value is saved into its view field before the next
    // lookup overwrites it.
    View view;
    // Plain fields use one call that both finds and type-checks the view; the quoted text only
    // labels the exception thrown when no view has the id or the type does not match.
    target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'activityMain'", AutoLinearLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", AutoRelativeLayout.class);
    target.llPopdistance = Utils.findRequiredViewAsType(source, R.id.ll_popdistance, "field 'llPopdistance'", AutoLinearLayout.class);
    target.llPopjifei = Utils.findRequiredViewAsType(source, R.id.ll_popjifei, "field 'llPopjifei'", AutoLinearLayout.class);
    // Clickable fields take two calls: findRequiredView yields the View that receives the
    // listener, and castView type-checks the same view for the activity field.
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'llMine' and method 'onClick'");
    // castView throws if ll_mine is not an AutoLinearLayout, so the listener below is never
    // attached to a view of another type.
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", AutoLinearLayout.class);
    viewLlMine = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // one's re-enable has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener forwards to the same target.onClick, so telling the views apart is left
        // to v's id there.
        target.onClick(v);
      }
    });
    // ll_shequ, ll_zhinan, ll_dingwei and ll_saoma follow the same pattern, and each must be an
    // AutoLinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_shequ, "field 'llShequ' and method 'onClick'");
    target.llShequ = Utils.castView(view, R.id.ll_shequ, "field 'llShequ'", AutoLinearLayout.class);
    viewLlShequ = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhinan, "field 'llZhinan' and method 'onClick'");
    target.llZhinan = Utils.castView(view, R.id.ll_zhinan, "field 'llZhinan'", AutoLinearLayout.class);
    viewLlZhinan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dingwei, "field 'llDingwei' and method 'onClick'");
    target.llDingwei = Utils.castView(view, R.id.ll_dingwei, "field 'llDingwei'", AutoLinearLayout.class);
    viewLlDingwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_saoma, "field 'llSaoma' and method 'onClick'");
    target.llSaoma = Utils.castView(view, R.id.ll_saoma, "field 'llSaoma'", AutoLinearLayout.class);
    viewLlSaoma = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // textView2 is both a field and a click source; castView requires it to be a TextView.
    view = Utils.findRequiredView(source, R.id.textView2, "field 'textView2' and method 'onClick'");
    target.textView2 = Utils.castView(view, R.id.textView2, "field 'textView2'", TextView.class);
    // Saved before the listener is set, so unbind can still reach it once target.textView2 is
    // null.
    viewTextView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here to tvMoney, the ride and fee rows are looked up only as fields, and none of them
    // gets a listener.
    target.tvChebianhao = Utils.findRequiredViewAsType(source, R.id.tv_chebianhao, "field 'tvChebianhao'", TextView.class);
    target.llChebianhao = Utils.findRequiredViewAsType(source, R.id.ll_chebianhao, "field 'llChebianhao'", AutoLinearLayout.class);
    target.tvRidejuli = Utils.findRequiredViewAsType(source, R.id.tv_ridejuli, "field 'tvRidejuli'", TextView.class);
    target.llRidejuli = Utils.findRequiredViewAsType(source, R.id.ll_ridejuli, "field 'llRidejuli'", AutoLinearLayout.class);
    target.tvRidetime = Utils.findRequiredViewAsType(source, R.id.tv_ridetime, "field 'tvRidetime'", TextView.class);
    target.llRidetime = Utils.findRequiredViewAsType(source, R.id.ll_ridetime, "field 'llRidetime'", AutoLinearLayout.class);
    target.tvChebianhaojifei = Utils.findRequiredViewAsType(source, R.id.tv_chebianhaojifei, "field 'tvChebianhaojifei'", TextView.class);
    target.llChebianhaojifei = Utils.findRequiredViewAsType(source, R.id.ll_chebianhaojifei, "field 'llChebianhaojifei'", AutoLinearLayout.class);
    target.tvRidejulijifei = Utils.findRequiredViewAsType(source, R.id.tv_ridejulijifei, "field 'tvRidejulijifei'", TextView.class);
    target.llRidejulijifei = Utils.findRequiredViewAsType(source, R.id.ll_ridejulijifei, "field 'llRidejulijifei'", AutoLinearLayout.class);
    target.tvRidetimejifei = Utils.findRequiredViewAsType(source, R.id.tv_ridetimejifei, "field 'tvRidetimejifei'", TextView.class);
    target.llRidetimejifei = Utils.findRequiredViewAsType(source, R.id.ll_ridetimejifei, "field 'llRidetimejifei'", AutoLinearLayout.class);
    target.ivLocation = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'ivLocation'", ImageView.class);
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // castView throws unless the view with id ib_sousuo is an AutoLinearLayout or a subclass of
    // it.
    view = Utils.findRequiredView(source, R.id.ib_sousuo, "field 'ibSousuo' and method 'onClick'");
    target.ibSousuo = Utils.castView(view, R.id.ib_sousuo, "field 'ibSousuo'", AutoLinearLayout.class);
    viewIbSousuo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same type rule as ib_sousuo: ib_mine must be an AutoLinearLayout.
    view = Utils.findRequiredView(source, R.id.ib_mine, "field 'ibMine' and method 'onClick'");
    target.ibMine = Utils.castView(view, R.id.ib_mine, "field 'ibMine'", AutoLinearLayout.class);
    viewIbMine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the MapView reference is stored; this binding makes no calls on it.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
    target.ivSuo = Utils.findRequiredViewAsType(source, R.id.iv_suo, "field 'ivSuo'", ImageView.class);
    target.tvCheloc = Utils.findRequiredViewAsType(source, R.id.tv_cheloc, "field 'tvCheloc'", TextView.class);
    // container must be a CoordinatorLayout; the lookup throws if the view with that id is of
    // another type.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    // findRequiredViewAsType throws unless draw_layout is a DrawerLayout.
    target.drawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'drawLayout'", DrawerLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // tv_chongzhi gets a listener, while iv_icon, tv_name, ll_weichongzhi and tv_title next to it
    // are plain fields.
    view = Utils.findRequiredView(source, R.id.tv_chongzhi, "field 'tvChongzhi' and method 'onClick'");
    target.tvChongzhi = Utils.castView(view, R.id.tv_chongzhi, "field 'tvChongzhi'", TextView.class);
    viewTvChongzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_weichongzhi is bound only as a field, with no click handling.
    target.llWeichongzhi = Utils.findRequiredViewAsType(source, R.id.ll_weichongzhi, "field 'llWeichongzhi'", AutoLinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_head must be a CircleImageView, the same type as iv_icon above.
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = Utils.castView(view, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    viewIvHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From ll_my_wallet to tv_xinyongjifen, every view is both a field and a click source.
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
    // Last lookup; the constructor completes only after every required view has been found and
    // type-checked.
    view = Utils.findRequiredView(source, R.id.tv_xinyongjifen, "field 'tvXinyongjifen' and method 'onClick'");
    target.tvXinyongjifen = Utils.castView(view, R.id.tv_xinyongjifen, "field 'tvXinyongjifen'", TextView.class);
    viewTvXinyongjifen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind before it reaches the saved views below, which are already null by
    // then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is nulled, in the same order, so the activity keeps no
    // views once unbound.
    target.activityMain = null;
    target.rlTitle = null;
    target.llPopdistance = null;
    target.llPopjifei = null;
    target.llMine = null;
    target.llShequ = null;
    target.llZhinan = null;
    target.llDingwei = null;
    target.llSaoma = null;
    target.textView2 = null;
    target.tvChebianhao = null;
    target.llChebianhao = null;
    target.tvRidejuli = null;
    target.llRidejuli = null;
    target.tvRidetime = null;
    target.llRidetime = null;
    target.tvChebianhaojifei = null;
    target.llChebianhaojifei = null;
    target.tvRidejulijifei = null;
    target.llRidejulijifei = null;
    target.tvRidetimejifei = null;
    target.llRidetimejifei = null;
    target.ivLocation = null;
    target.ivState = null;
    target.tvState = null;
    target.tvMoney = null;
    target.ibSousuo = null;
    target.ibMine = null;
    // Nulling mapview only drops the reference; nothing here stops or destroys the map.
    target.mapview = null;
    target.ivSuo = null;
    target.tvCheloc = null;
    target.container = null;
    target.drawLayout = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvChongzhi = null;
    target.llWeichongzhi = null;
    target.tvTitle = null;
    target.ivHead = null;
    target.llMyWallet = null;
    target.llMyXingcheng = null;
    target.llMyMsg = null;
    target.llInvite = null;
    target.llYonghuzhinan = null;
    target.llSetting = null;
    target.tvXinyongjifen = null;

    // Detaching each listener releases the reference to target that the anonymous listener
    // captured; the saved view is then dropped too.
    viewLlMine.setOnClickListener(null);
    viewLlMine = null;
    viewLlShequ.setOnClickListener(null);
    viewLlShequ = null;
    viewLlZhinan.setOnClickListener(null);
    viewLlZhinan = null;
    viewLlDingwei.setOnClickListener(null);
    viewLlDingwei = null;
    viewLlSaoma.setOnClickListener(null);
    viewLlSaoma = null;
    viewTextView2.setOnClickListener(null);
    viewTextView2 = null;
    viewIbSousuo.setOnClickListener(null);
    viewIbSousuo = null;
    viewIbMine.setOnClickListener(null);
    viewIbMine = null;
    viewTvChongzhi.setOnClickListener(null);
    viewTvChongzhi = null;
    // iv_head's listener is removed through its saved view, since target.ivHead was already nulled
    // above.
    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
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
    // Last of the saved views; after this, none of the bound views holds a listener from this
    // binding.
    viewTvXinyongjifen.setOnClickListener(null);
    viewTvXinyongjifen = null;

    // Cleared last; until then target still refers to the activity, and afterwards any further
    // unbind throws at the check above.
    this.target = null;
  }
}
