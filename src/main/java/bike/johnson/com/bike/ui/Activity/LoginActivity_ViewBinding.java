/*
 * Binds LoginActivity's annotated fields to the views under one root and routes clicks on the code
 * button, the agreement check row, the agreement text, the login button and tv_shezhishouji (a
 * view with no field) to its onClick. unbind clears the fields and listeners, and throws on a
 * second call.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept so that unbind can remove their listeners.
   */
  private View viewTvYanzhengma;

  private View viewBtnYanzheng;

  private View viewTvXieyi;

  private View viewLlCheck;

  private View viewTvShezhishouji;

  /**
   * source is the root searched for every id, and this must run on the UI thread.
   */
  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable lookup, so each value is copied into its own view field before the
    // next assignment.
    View view;
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
    // Clickable fields take two steps: findRequiredView gives the plain View for the listener, and
    // castView checks its type for the field. The quoted text only labels the exception thrown
    // when no view has the id or the type does not match.
    view = Utils.findRequiredView(source, R.id.tv_yanzhengma, "field 'tvYanzhengma' and method 'onClick'");
    target.tvYanzhengma = Utils.castView(view, R.id.tv_yanzhengma, "field 'tvYanzhengma'", TextView.class);
    viewTvYanzhengma = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one's
    // re-enable has run, so a double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClick, which has to tell the views apart by v.
        target.onClick(v);
      }
    });
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_yanzheng, "field 'btnYanzheng' and method 'onClick'");
    target.btnYanzheng = Utils.castView(view, R.id.btn_yanzheng, "field 'btnYanzheng'", Button.class);
    viewBtnYanzheng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "field 'tvXieyi' and method 'onClick'");
    target.tvXieyi = Utils.castView(view, R.id.tv_xieyi, "field 'tvXieyi'", TextView.class);
    viewTvXieyi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_check, "field 'llCheck' and method 'onClick'");
    target.llCheck = Utils.castView(view, R.id.ll_check, "field 'llCheck'", AutoLinearLayout.class);
    viewLlCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etNum = Utils.findRequiredViewAsType(source, R.id.et_num, "field 'etNum'", EditText.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    // tv_shezhishouji has a click handler but no field, so it is only looked up, not cast.
    view = Utils.findRequiredView(source, R.id.tv_shezhishouji, "method 'onClick'");
    viewTvShezhishouji = view;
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
    // A second call fails here instead of reaching the view fields below, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field the constructor set is nulled, so the activity keeps no view references after
    // unbind.
    target.container = null;
    target.tvYanzhengma = null;
    target.etCode = null;
    target.btnYanzheng = null;
    target.tvXieyi = null;
    target.ivCheck = null;
    target.llCheck = null;
    target.etNum = null;
    target.ivHead = null;

    // Removing the listeners drops the reference to target that each one captured; tv_shezhishouji
    // can only be reached through its saved view, since the activity has no field for it.
    viewTvYanzhengma.setOnClickListener(null);
    viewTvYanzhengma = null;
    viewBtnYanzheng.setOnClickListener(null);
    viewBtnYanzheng = null;
    viewTvXieyi.setOnClickListener(null);
    viewTvXieyi = null;
    viewLlCheck.setOnClickListener(null);
    viewLlCheck = null;
    viewTvShezhishouji.setOnClickListener(null);
    viewTvShezhishouji = null;

    // Cleared last, after all listeners are gone, so a later unbind throws at the check above.
    this.target = null;
  }
}
