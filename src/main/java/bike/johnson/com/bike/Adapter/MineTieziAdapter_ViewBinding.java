/*
 * Wires the ll_liulan, ll_dianzan and ll_pinglun views found in a source view to the adapter's
 * onClick, and detaches them on unbind. Each view is kept in its own field so unbind can remove
 * its listener. Every listener is a DebouncingOnClickListener that forwards the tapped view to
 * target.onClick.
 */
package bike.johnson.com.bike.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import bike.johnson.com.bike.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineTieziAdapter_ViewBinding<T extends MineTieziAdapter> implements Unbinder {
    protected T target;
    /**
     * Kept only so unbind can clear its click listener.
     */
    private View liulanView;
    private View dianzanView;
    private View pinglunView;

    @UiThread
    public MineTieziAdapter_ViewBinding(final T target,
                                        View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException when source lacks the id; the quoted text
        // names onClick in that message.
        view = Utils.findRequiredView(source, R.id.ll_liulan, "method 'onClick'");
        liulanView = view;
        // The debouncing listener drops repeat taps that arrive in quick succession, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_dianzan, "method 'onClick'");
        dianzanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pinglun, "method 'onClick'");
        pinglunView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Removing the listeners cuts the views' references to target before the fields are
        // nulled.
        liulanView.setOnClickListener(null);
        liulanView = null;
        dianzanView.setOnClickListener(null);
        dianzanView = null;
        pinglunView.setOnClickListener(null);
        pinglunView = null;

        this.target = null;
    }
}
