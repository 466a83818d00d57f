/*
 * Binds WelcomeActivity's images, countdown text and ad container to layout views, and routes
 * clicks on the ad image to onViewClicked. Lookups fail fast if a required view is missing or has
 * the wrong type. unbind clears the fields and the ad listener, and throws if called a second
 * time.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoRelativeLayout;

public class WelcomeActivity_ViewBinding<T extends WelcomeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View adView;

  @UiThread
  public WelcomeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.ivWel = Utils.findRequiredViewAsType(source, R.id.iv_wel, "field 'ivWel'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_ad, "field 'ivAd' and method 'onViewClicked'");
    target.ivAd = Utils.castView(view, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    adView = view;
    // The debouncing listener drops repeat clicks until the first has been handled, so a double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'rlAd'", AutoRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivWel = null;
    target.ivAd = null;
    target.tvTime = null;
    target.rlAd = null;

    // Removing the listener stops the ad view from calling back into the activity.
    adView.setOnClickListener(null);
    adView = null;

    this.target = null;
  }
}
