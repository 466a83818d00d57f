/*
 * Fills the seven view fields of a PinglunHolder from its row view and releases them again. The
 * constructor finds each view by id and casts it to the field's type, throwing with the quoted
 * field name when a view is missing or of another type, so the row layout must hold all seven ids.
 * unbind clears the fields and then its own target; clearing the target makes a repeated unbind
 * fail with IllegalStateException.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TieziPinglunAdapter$PinglunHolder_ViewBinding<T extends TieziPinglunAdapter.PinglunHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TieziPinglunAdapter$PinglunHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The head image must be a CircleImageView, not just any ImageView, or the type check fails.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'ivComment'", ImageView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvNum = null;
    target.tvContent = null;
    target.tvComment = null;
    target.ivComment = null;

    this.target = null;
  }
}
