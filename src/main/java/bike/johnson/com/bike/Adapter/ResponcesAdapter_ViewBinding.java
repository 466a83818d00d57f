/*
 * Wires clicks on four views of a source view to the adapter's onClick. The constructor finds each
 * required view by id, keeps it in a field and gives it a listener that passes the clicked view to
 * target.onClick. unbind removes each listener and drops every reference. The source must contain
 * iv_head, tv_name, tv_my_tiezi and tv_biaoqian, or the constructor fails with an error naming
 * onClick.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ResponcesAdapter_ViewBinding<T extends ResponcesAdapter> implements Unbinder {
  protected T target;

  /**
   * Each view is kept only so that unbind can take its listener off again.
   */
  private View viewIvHead;

  private View viewTvName;

  private View viewTvMyTiezi;

  private View viewTvBiaoqian;

  @UiThread
  public ResponcesAdapter_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_head, "method 'onClick'");
    viewIvHead = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled on the
    // main thread, so a quick double tap gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_name, "method 'onClick'");
    viewTvName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_tiezi, "method 'onClick'");
    viewTvMyTiezi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_biaoqian, "method 'onClick'");
    viewTvBiaoqian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewIvHead.setOnClickListener(null);
    viewIvHead = null;
    viewTvName.setOnClickListener(null);
    viewTvName = null;
    viewTvMyTiezi.setOnClickListener(null);
    viewTvMyTiezi = null;
    viewTvBiaoqian.setOnClickListener(null);
    viewTvBiaoqian = null;

    this.target = null;
  }
}
