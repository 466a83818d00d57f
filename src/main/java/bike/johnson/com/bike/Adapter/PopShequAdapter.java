/*
 * Lists SelectedBean options as item_shequ_menu rows, showing each bean's description and styling
 * the row by its selected flag. Colours and backgrounds come from MyApplication's application
 * context rather than a view's, so binding needs no stored Context.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bike.johnson.com.bike.Application.MyApplication;
import bike.johnson.com.bike.Beans.SelectedBean;
import bike.johnson.com.bike.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PopShequAdapter extends BaseRecyclerAdapter<SelectedBean> {
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new PopShequHolder(inflater.inflate(R.layout.item_shequ_menu, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, SelectedBean data) {
        if (holder instanceof PopShequHolder) {
            PopShequHolder item = (PopShequHolder) holder;
            item.tvItem.setText(data.getDesc());
            // Both branches set the text colour and background, so a recycled holder always
            // reflects its new item. Selected gives white text on bg_shequ_item_on; otherwise the
            // text is black on bg_shequ_item_off.
            if (data.isSelected()) {
                item.tvItem.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.white));
                item.tvItem.setBackground(ContextCompat.getDrawable(MyApplication.getAppContext(),R.drawable.bg_shequ_item_on));
            } else {
                item.tvItem.setTextColor(ContextCompat.getColor(MyApplication.getAppContext(), R.color.black));
                item.tvItem.setBackground(ContextCompat.getDrawable(MyApplication.getAppContext(),R.drawable.bg_shequ_item_off));
            }
        }
    }

    /**
     * The field is package-visible so the generated PopShequAdapter$PopShequHolder_ViewBinding can
     * assign it.
     */
    class PopShequHolder extends BaseViewHolder {
        @BindView(R.id.tv_item)
        TextView tvItem;

        public PopShequHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
