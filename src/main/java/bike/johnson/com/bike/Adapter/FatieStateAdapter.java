/*
 * Binds StateBean rows into item_shequ_menu cells, showing each section's name and choosing the
 * text colour and background from its selected flag. Because the cells are drawn from the beans, a
 * selection change shows only after a bean's flag is changed and the adapter is notified.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Beans.StateBean;
import bike.johnson.com.bike.R;

/**
 * 发帖页选择板块的网格：显示板块名，选中的一项用选中样式。
 */
public class FatieStateAdapter extends BaseRecyclerAdapter<StateBean> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new StateHolder(inflater.inflate(R.layout.item_shequ_menu, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, StateBean data) {
        if (holder instanceof StateHolder) {
            StateHolder item = (StateHolder) holder;
            item.tvItem.setText(data.getName());
            // Both branches set the colour and the background because a recycled holder still
            // carries the styling of the row it showed last. Without that, a cell that was
            // white-on-selected would stay white.
            if (data.isSelected()) {
                item.tvItem.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.white));
                item.tvItem.setBackground(ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.bg_shequ_item_on));
            } else {
                item.tvItem.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.black));
                item.tvItem.setBackground(ContextCompat.getDrawable(MyApplication.getAppContext(), R.drawable.bg_shequ_item_off));
            }
        }
    }

    class StateHolder extends BaseViewHolder {
        TextView tvItem;

        public StateHolder(View view) {
            super(view);
            // tv_item is the only view this holder binds.
            tvItem = (TextView) view.findViewById(R.id.tv_item);
        }
    }
}
