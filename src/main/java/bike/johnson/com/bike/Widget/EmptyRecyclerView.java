/*
 * RecyclerView that switches visibility between itself and an external empty view. It registers a
 * data observer on each adapter it is given and checks the row count again on every full change,
 * insert and remove. Item changes and moves do not alter the count and are not observed.
 */
package bike.johnson.com.bike.Widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import bike.johnson.com.bike.Adapter.BaseRecyclerAdapter;

/**
 * 没有数据时显示空视图、隐藏自己的列表。只数数据行：头视图和尾视图不算。
 */
public class EmptyRecyclerView extends RecyclerView {
    /**
     * While this is null, checkIfEmpty returns at once and neither view changes.
     */
    private View emptyView;

    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old != null) {
            // The observer moves to the new adapter, so the old one no longer updates visibility.
            old.unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs even for a null adapter, which counts as empty.
        checkIfEmpty();
    }

    /**
     * 设置后立即按当前数据判断一次，之后随适配器的变化更新。
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        Adapter adapter = getAdapter();
        int count;
        if (adapter instanceof BaseRecyclerAdapter) {
            // Reads the items list of BaseRecyclerAdapter directly instead of calling
            // getItemCount.
            count = ((BaseRecyclerAdapter<?>) adapter).items.size();
        } else {
            count = adapter == null ? 0 : adapter.getItemCount();
        }
        // Exactly one of the two is visible: the empty view when the count is 0, and the list
        // otherwise.
        emptyView.setVisibility(count == 0 ? VISIBLE : GONE);
        setVisibility(count == 0 ? GONE : VISIBLE);
    }
}
