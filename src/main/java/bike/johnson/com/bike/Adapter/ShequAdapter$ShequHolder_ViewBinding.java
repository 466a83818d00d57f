/*
 * Fills all twelve view fields of a ShequHolder from one row view. These are the text views for
 * the counts, name, time and content, the avatar image, the nested RecyclerView, the like icon and
 * the three count layouts. unbind nulls the same twelve fields and then the target, so a second
 * call throws because target is already null. ButterKnife.bind in the holder's constructor finds
 * this class by the holder's binary name plus _ViewBinding.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class ShequAdapter$ShequHolder_ViewBinding<T extends ShequAdapter.ShequHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ShequAdapter$ShequHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLiulan = Utils.findRequiredViewAsType(source, R.id.tv_liulan, "field 'tvLiulan'", TextView.class);
    target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan, "field 'tvZan'", TextView.class);
    target.tvPinglun = Utils.findRequiredViewAsType(source, R.id.tv_pinglun, "field 'tvPinglun'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFabutime = Utils.findRequiredViewAsType(source, R.id.tv_fabutime, "field 'tvFabutime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // recycler must be a RecyclerView because ShequAdapter sets a layout manager and a photo
    // adapter on it at each bind.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The three layouts are checked as AutoLinearLayout, so a plain LinearLayout with these ids
    // would fail the type check.
    target.llLiulan = Utils.findRequiredViewAsType(source, R.id.ll_liulan, "field 'llLiulan'", AutoLinearLayout.class);
    target.ivDianzan = Utils.findRequiredViewAsType(source, R.id.iv_dianzan, "field 'ivDianzan'", ImageView.class);
    target.llDianzan = Utils.findRequiredViewAsType(source, R.id.ll_dianzan, "field 'llDianzan'", AutoLinearLayout.class);
    target.llPinglun = Utils.findRequiredViewAsType(source, R.id.ll_pinglun, "field 'llPinglun'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLiulan = null;
    target.tvZan = null;
    target.tvPinglun = null;
    target.ivHead = null;
    target.tvName = null;
    target.tvFabutime = null;
    target.tvContent = null;
    target.recycler = null;
    target.llLiulan = null;
    target.ivDianzan = null;
    target.llDianzan = null;
    target.llPinglun = null;

    this.target = null;
  }
}
