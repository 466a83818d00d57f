/*
 * Connects a ResponcesHolder to the six views of its row. The constructor looks up each view by id
 * in the given row view and stores it in the matching holder field, and unbind clears those fields
 * again. ButterKnife.bind in the holder's constructor reaches this class through the holder's
 * binary name plus _ViewBinding, so the class name must stay in step with the holder.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ResponcesAdapter$ResponcesHolder_ViewBinding<T extends ResponcesAdapter.ResponcesHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ResponcesAdapter$ResponcesHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the row or
    // the view is not of the stated class, so the row layout must hold all six ids.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvMyTiezi = Utils.findRequiredViewAsType(source, R.id.tv_my_tiezi, "field 'tvMyTiezi'", TextView.class);
    target.tvBiaoqian = Utils.findRequiredViewAsType(source, R.id.tv_biaoqian, "field 'tvBiaoqian'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvContent = null;
    target.tvMyTiezi = null;
    target.tvBiaoqian = null;
    target.tvTime = null;

    this.target = null;
  }
}
