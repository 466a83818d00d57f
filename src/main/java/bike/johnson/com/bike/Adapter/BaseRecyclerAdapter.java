/*
 * Maps adapter positions onto an optional header row, the rows of items and an optional footer
 * row, so that subclasses only deal in data indexes. Subclasses build row holders in
 * createItemViewHolder and fill them in any of the three bind hooks. Header and footer rows get a
 * FrameLayout built here, and the current header or footer view is moved into it on each bind.
 * Every setter triggers notifyDataSetChanged. Clicks and long clicks on data rows go to one
 * OnItemClickListener with the row's index and object.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：数据行 + 可选的一个头视图和一个尾视图。
 * 绑定钩子和点击回调拿到的 position 都是数据下标（不含头视图），data 是该行的数据。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. Data rows always report TYPE_ITEM, so createItemViewHolder receives 1 as
     * viewType for every data row.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    /**
     * This field is public and setItems replaces it wholesale. addItems appends to whichever list
     * is current, so that list must accept additions.
     */
    public List<T> items = new ArrayList<>();
    private View headerView;
    private View footerView;
    private OnItemClickListener onItemClickListener;

    /**
     * 保留调用者的列表（不复制），调用者之后对该列表的增删会直接反映到这里。
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItems(List<T> items) {
        setItems(items);
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 只有一个头视图：再次设置时替换原来的。
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void addHeaderView(View headerView) {
        setHeaderView(headerView);
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    // 子类按各自习惯覆写下面三个钩子之一，数据行绑定时三个都会被调用
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item) {
    }

    public void onBind(RecyclerView.ViewHolder holder, int position, T item) {
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // With a header, three items and a footer, this gives 1 + 3 + 1 = 5 rows.
        return headerCount() + items.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer is always the last row. In the five-row example, position 4 is the footer and
        // positions 1 to 3 are items at indexes 0 to 2.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            // 头/尾视图放进一个容器，绑定时再放入当前的视图，这样复用的容器不会留着被替换掉的旧视图
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(container);
        }
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
            putInto((FrameLayout) holder.itemView, viewType == TYPE_HEADER ? headerView : footerView);
            return;
        }
        // The header offset is subtracted so the hooks see data indexes. With a header, adapter
        // position 1 binds items.get(0).
        int index = position - headerCount();
        T item = items.get(index);
        onBindItemViewHolder(holder, index, item);
        bindItemViewHolder(holder, index, item);
        onBind(holder, index, item);

        // 点击时才取位置和监听器，所以行被移动或之后才设置监听器时也正确
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while an update is
                // pending. The range check drops such clicks instead of indexing out of bounds.
                int i = holder.getAdapterPosition() - headerCount();
                if (onItemClickListener != null && i >= 0 && i < items.size()) {
                    onItemClickListener.onItemClick(i, items.get(i));
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int i = holder.getAdapterPosition() - headerCount();
                if (onItemClickListener != null && i >= 0 && i < items.size()) {
                    onItemClickListener.onItemLongClick(i, items.get(i));
                    return true;
                }
                // Returning false leaves an unhandled long press unconsumed.
                return false;
            }
        });
    }

    private void putInto(FrameLayout container, View view) {
        // Rebinding a view into the container it already sits in does nothing, so the view is not
        // detached and re-added on every scroll.
        if (view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        // A View can have only one parent, and addView throws IllegalStateException otherwise. So
        // the header or footer is first pulled out of any container that showed it before, such as
        // one bound at another position.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
