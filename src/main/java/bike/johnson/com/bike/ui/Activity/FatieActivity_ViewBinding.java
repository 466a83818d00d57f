/*
 * Connects FatieActivity's annotated fields to views in the inflated layout and routes clicks on
 * the back, board and publish views to its onClick. The constructor looks up every required id and
 * casts each view to its field type. unbind reverses this by nulling the target's fields,
 * detaching the three click listeners and clearing target, so it can succeed only once.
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
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoRelativeLayout;

public class FatieActivity_ViewBinding<T extends FatieActivity> implements Unbinder {
  /**
   * Cleared at the end of unbind; a null target makes a second unbind throw.
   */
  protected T target;

  /**
   * Kept apart from the typed field so unbind can still remove the listener after the field is
   * nulled.
   */
  private View ibBackView;

  private View llSelBankuaiView;

  private View btnFatieView;

  @UiThread
  public FatieActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    // castView checks the found view against ImageButton and names the field if it does not match.
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one tap leads to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etFatie = Utils.findRequiredViewAsType(source, R.id.et_fatie, "field 'etFatie'", EditText.class);
    target.recyclerImg = Utils.findRequiredViewAsType(source, R.id.recycler_img, "field 'recyclerImg'", RecyclerView.class);
    target.tvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'tvLeft'", TextView.class);
    target.tvBankuai = Utils.findRequiredViewAsType(source, R.id.tv_bankuai, "field 'tvBankuai'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sel_bankuai, "field 'llSelBankuai' and method 'onClick'");
    target.llSelBankuai = Utils.castView(view, R.id.ll_sel_bankuai, "field 'llSelBankuai'", AutoRelativeLayout.class);
    llSelBankuaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fatie, "field 'btnFatie' and method 'onClick'");
    target.btnFatie = Utils.castView(view, R.id.btn_fatie, "field 'btnFatie'", Button.class);
    btnFatieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerType = Utils.findRequiredViewAsType(source, R.id.recycler_type, "field 'recyclerType'", RecyclerView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ibBack = null;
    target.tvTitle = null;
    target.etFatie = null;
    target.recyclerImg = null;
    target.tvLeft = null;
    target.tvBankuai = null;
    target.llSelBankuai = null;
    target.btnFatie = null;
    target.recyclerType = null;
    target.container = null;

    // Listeners are removed before the references are dropped, so the views no longer hold the
    // activity through the anonymous listeners.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    llSelBankuaiView.setOnClickListener(null);
    llSelBankuaiView = null;
    btnFatieView.setOnClickListener(null);
    btnFatieView = null;

    this.target = null;
  }
}
