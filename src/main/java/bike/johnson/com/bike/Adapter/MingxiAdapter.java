/*
 * Shows one item_xiaofeimingxi row per Map, copying three server fields into text views.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Map;

public class MingxiAdapter extends BaseRecyclerAdapter<Map<String, Object>> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MingxiHolder(inflater.inflate(R.layout.item_xiaofeimingxi, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, Map<String, Object> data) {
        if (holder instanceof MingxiHolder) {
            MingxiHolder item = (MingxiHolder) holder;
            // moneys goes to the price view, comment to the state view and addtime to the time
            // view. Each value is concatenated with an empty string, so a missing key shows null.
            item.tvPrice.setText(data.get("moneys") + "");
            item.tvState.setText(data.get("comment") + "");
            item.tvTime.setText(data.get("addtime") + "");
        }
    }

    /**
     * Fields are package-visible so the generated binding can assign them during ButterKnife.bind.
     */
    class MingxiHolder extends BaseViewHolder {
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_price)
        TextView tvPrice;

        public MingxiHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
