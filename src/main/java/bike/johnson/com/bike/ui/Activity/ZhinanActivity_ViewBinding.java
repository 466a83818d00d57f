/*
 * Binds all eight views of ZhinanActivity (the back button, the title and the six guide entries)
 * and attaches a tap listener to each that forwards the tapped view to the activity's onClick.
 * Every bound view is also kept in a private field, so unbind can detach its listener after the
 * target's own fields have been cleared. Binding happens once, in the constructor. unbind may run
 * once afterwards and throws if it is called again.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ZhinanActivity_ViewBinding<T extends ZhinanActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes; unbind treats null as already unbound.
   */
  protected T target;

  /**
   * These eight fields mirror the target's view fields and exist only for removing listeners
   * during unbind.
   */
  private View viewIbBack;

  private View viewTvTitle;

  private View viewTv1;

  private View viewTv2;

  private View viewTv3;

  private View viewTv4;

  private View viewTv5;

  private View viewTv6;

  @UiThread
  public ZhinanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each block below repeats the same steps: require the view by id, cast it into the target
    // field, remember it, then hook a debounced listener. A missing id or a view of the wrong type
    // makes the lookup throw, with the quoted field name in the message.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    viewIbBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The title gets a listener too, because its id is in the activity's OnClick list, even though
    // onClick takes no action for it.
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    viewTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_1, "field 'tv1' and method 'onClick'");
    target.tv1 = Utils.castView(view, R.id.tv_1, "field 'tv1'", TextView.class);
    viewTv1 = view;
    // All listeners call the same onClick, and the activity picks the action from the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_2, "field 'tv2' and method 'onClick'");
    target.tv2 = Utils.castView(view, R.id.tv_2, "field 'tv2'", TextView.class);
    viewTv2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_3, "field 'tv3' and method 'onClick'");
    target.tv3 = Utils.castView(view, R.id.tv_3, "field 'tv3'", TextView.class);
    viewTv3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_4, "field 'tv4' and method 'onClick'");
    target.tv4 = Utils.castView(view, R.id.tv_4, "field 'tv4'", TextView.class);
    viewTv4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_5, "field 'tv5' and method 'onClick'");
    target.tv5 = Utils.castView(view, R.id.tv_5, "field 'tv5'", TextView.class);
    viewTv5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_6, "field 'tv6' and method 'onClick'");
    target.tv6 = Utils.castView(view, R.id.tv_6, "field 'tv6'", TextView.class);
    viewTv6 = view;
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
    // Rejects a second unbind before it reaches the listener fields, which are null after the
    // first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;

    // Listener removal uses the kept views, since the target fields were already set to null
    // above.
    viewIbBack.setOnClickListener(null);
    viewIbBack = null;
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
    viewTv1.setOnClickListener(null);
    viewTv1 = null;
    viewTv2.setOnClickListener(null);
    viewTv2 = null;
    viewTv3.setOnClickListener(null);
    viewTv3 = null;
    viewTv4.setOnClickListener(null);
    viewTv4 = null;
    viewTv5.setOnClickListener(null);
    viewTv5 = null;
    viewTv6.setOnClickListener(null);
    viewTv6 = null;

    // Cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
