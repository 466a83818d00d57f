/*
 * Connects GuzhangActivity's fields to the views of its inflated layout and sends clicks on the
 * back, scan and submit views to the activity's single onClick. The constructor looks up each view
 * by id under source, casts it to the field's type and stores it in target. It also attaches a
 * debouncing click forwarder to the three clickable views. unbind undoes this once: it nulls the
 * activity's fields, detaches the three forwarders through the references kept here, then drops
 * the target so a second call fails.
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
import android.widget.ScrollView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class GuzhangActivity_ViewBinding<T extends GuzhangActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept apart from the activity's field because unbind nulls that field first and still needs
   * this reference to remove the click listener.
   */
  private View ibBackView;

  private View ibScanView;

  private View btnTijiaoView;

  @UiThread
  public GuzhangActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method, if the layout lacks this id, so a
    // missing view fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // All three clickable views forward to the same onClick, which must tell them apart by view
    // id; the debouncing wrapper filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etScan = Utils.findRequiredViewAsType(source, R.id.et_scan, "field 'etScan'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_scan, "field 'ibScan' and method 'onClick'");
    target.ibScan = Utils.castView(view, R.id.ib_scan, "field 'ibScan'", ImageButton.class);
    ibScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerCheck = Utils.findRequiredViewAsType(source, R.id.recycler_check, "field 'recyclerCheck'", RecyclerView.class);
    target.etBeizhu = Utils.findRequiredViewAsType(source, R.id.et_beizhu, "field 'etBeizhu'", EditText.class);
    target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recyclerImg'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_tijiao, "field 'btnTijiao' and method 'onClick'");
    target.btnTijiao = Utils.castView(view, R.id.btn_tijiao, "field 'btnTijiao'", Button.class);
    btnTijiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.scroller = Utils.findRequiredViewAsType(source, R.id.scroller, "field 'scroller'", ScrollView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.etScan = null;
    target.ibScan = null;
    target.recyclerCheck = null;
    target.etBeizhu = null;
    target.recyclerImg = null;
    target.btnTijiao = null;
    target.scroller = null;
    target.container = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
    ibScanView.setOnClickListener(null);
    ibScanView = null;
    btnTijiaoView.setOnClickListener(null);
    btnTijiaoView = null;

    // Clearing target last is what makes the check above reject any later call.
    this.target = null;
  }
}
