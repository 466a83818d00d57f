/*
 * Binds WenanActivity's back button, title, text view and WebView to layout views, and routes
 * back-button clicks to its onClick. Each lookup fails fast when a required view is missing or has
 * the wrong type. unbind clears the fields and the listener, and throws on a second call.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WenanActivity_ViewBinding<T extends WenanActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View backView;

  @UiThread
  public WenanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    backView = view;
    // The debouncing listener ignores clicks that arrive before the previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.webview = null;

    // Detaching the listener stops the button from calling back into the activity.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
