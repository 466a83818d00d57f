/*
 * Copies the fourteen views of a post row from a source view into the fields of a ShequHolder, and
 * clears them again on unbind. The constructor looks up each id in the source and stores the
 * result straight into the holder's package-visible fields. unbind nulls those same fields and
 * then drops its own reference to the holder, so each binding is built once and unbound once.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoLinearLayout;

public class MineTieziAdapter$ShequHolder_ViewBinding<T extends MineTieziAdapter.ShequHolder>
        implements Unbinder {
    /**
     * Holder being filled; it becomes null once unbind has run, which is how a second unbind is
     * detected.
     */
    protected T target;

    /**
     * Must run on the UI thread, and source must already contain every id looked up below.
     */
    @UiThread
    public MineTieziAdapter$ShequHolder_ViewBinding(T target,
                                                    View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is absent from source or the view is not of the given class. A layout missing any of
        // these views therefore fails here rather than at first use.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name,
                "field 'tvName'", TextView.class);
        target.tvBiaoqian = Utils.findRequiredViewAsType(source, R.id.tv_biaoqian,
                "field 'tvBiaoqian'", TextView.class);
        target.tvFabutime = Utils.findRequiredViewAsType(source, R.id.tv_fabutime,
                "field 'tvFabutime'", TextView.class);
        target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete,
                "field 'llDelete'", AutoLinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content,
                "field 'tvContent'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler,
                "field 'recycler'", RecyclerView.class);
        target.llLiulan = Utils.findRequiredViewAsType(source, R.id.ll_liulan,
                "field 'llLiulan'", AutoLinearLayout.class);
        target.ivDianzan = Utils.findRequiredViewAsType(source, R.id.iv_dianzan,
                "field 'ivDianzan'", ImageView.class);
        target.llDianzan = Utils.findRequiredViewAsType(source, R.id.ll_dianzan,
                "field 'llDianzan'", AutoLinearLayout.class);
        target.llPinglun = Utils.findRequiredViewAsType(source, R.id.ll_pinglun,
                "field 'llPinglun'", AutoLinearLayout.class);
        target.tvLiulan = Utils.findRequiredViewAsType(source, R.id.tv_liulan,
                "field 'tvLiulan'", TextView.class);
        target.tvZan = Utils.findRequiredViewAsType(source, R.id.tv_zan,
                "field 'tvZan'", TextView.class);
        target.tvPinglun = Utils.findRequiredViewAsType(source, R.id.tv_pinglun,
                "field 'tvPinglun'", TextView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head,
                "field 'ivHead'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvName = null;
        target.tvBiaoqian = null;
        target.tvFabutime = null;
        target.llDelete = null;
        target.tvContent = null;
        target.recycler = null;
        target.llLiulan = null;
        target.ivDianzan = null;
        target.llDianzan = null;
        target.llPinglun = null;
        target.tvLiulan = null;
        target.tvZan = null;
        target.tvPinglun = null;
        target.ivHead = null;

        // Cleared last, so the null check at the top passes only before all the field clears above
        // have run.
        this.target = null;
    }
}
