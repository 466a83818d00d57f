/*
 * Wires MineActivity's annotated fields and click handler to its views. The constructor finds each
 * required view by id in source, casts it to the field's type and assigns it to target. For the
 * six clickable rows it also installs a listener that forwards to target.onClick. The View
 * references kept in fields exist so that unbind can detach those listeners. unbind nulls every
 * bound field and listener and may be called once; a second call throws.
 */
package bike.johnson.com.bike.ui.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhy.autolayout.AutoRelativeLayout;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it as the already-unbound marker.
     */
    protected T target;

    /**
     * Refers to the same view as rlHead, so its listener can still be removed after the target's
     * field is cleared.
     */
    private View viewRlHead;

    private View viewRlName;

    private View viewRlTel;

    private View viewLlRenzheng;

    private View viewIbBack;

    private View viewRlNicheng;

    /**
     * Must run on the UI thread. source is the root whose subtree holds every id, and a missing or
     * wrongly typed view throws with the description string naming the field.
     */
    @UiThread
    public MineActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method because this one view serves both;
        // viewIbBack keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
        target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        viewIbBack = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been reset, then calls onClick with the clicked view so the id switch there can route
        // it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without clicks use findRequiredViewAsType, which finds and casts in one call and
        // keeps no extra reference.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'",
                TextView.class);
        target.ivRight1 = Utils.findRequiredViewAsType(source, R.id.iv_right1, "field 'ivRight1'",
                ImageView.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'",
                CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.rl_head, "field 'rlHead' and method 'onClick'");
        target.rlHead = Utils.castView(view, R.id.rl_head, "field 'rlHead'",
                AutoRelativeLayout.class);
        viewRlHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivRight2 = Utils.findRequiredViewAsType(source, R.id.iv_right2, "field 'ivRight2'",
                ImageView.class);
        target.tvNicheng = Utils.findRequiredViewAsType(source, R.id.tv_nicheng, "field " +
                "'tvNicheng'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_nicheng, "field 'rlNicheng' and method " +
                "'onClick'");
        target.rlNicheng = Utils.castView(view, R.id.rl_nicheng, "field 'rlNicheng'",
                AutoRelativeLayout.class);
        viewRlNicheng = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_name, "field 'rlName' and method 'onClick'");
        target.rlName = Utils.castView(view, R.id.rl_name, "field 'rlName'",
                AutoRelativeLayout.class);
        viewRlName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'",
                TextView.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'",
                TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_renzheng, "field 'llRenzheng' and method " +
                "'onClick'");
        target.llRenzheng = Utils.castView(view, R.id.ll_renzheng, "field 'llRenzheng'",
                AutoRelativeLayout.class);
        viewLlRenzheng = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_tel, "field 'rlTel' and method 'onClick'");
        target.rlTel = Utils.castView(view, R.id.rl_tel, "field 'rlTel'",
                AutoRelativeLayout.class);
        viewRlTel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // container is the view that showToast anchors snackbars to.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field " +
                "'container'", CoordinatorLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice; this.target is null only after a previous unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields drops the activity's view references; any later use of them in
        // MineActivity meets null.
        target.ibBack = null;
        target.tvTitle = null;
        target.ivRight1 = null;
        target.ivHead = null;
        target.rlHead = null;
        target.ivRight2 = null;
        target.tvNicheng = null;
        target.rlNicheng = null;
        target.tvName = null;
        target.rlName = null;
        target.tvState = null;
        target.tvNum = null;
        target.llRenzheng = null;
        target.rlTel = null;
        target.container = null;

        // Each listener is removed before its reference is dropped, since the listener captures
        // target and would otherwise keep the activity reachable from the view.
        viewIbBack.setOnClickListener(null);
        viewIbBack = null;
        viewRlHead.setOnClickListener(null);
        viewRlHead = null;
        viewRlNicheng.setOnClickListener(null);
        viewRlNicheng = null;
        viewRlName.setOnClickListener(null);
        viewRlName = null;
        viewLlRenzheng.setOnClickListener(null);
        viewLlRenzheng = null;
        viewRlTel.setOnClickListener(null);
        viewRlTel = null;

        // Nulling target last marks this binding as cleared for the guard above.
        this.target = null;
    }
}
