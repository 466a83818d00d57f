/*
 * Lists credit-score changes from server rows held as maps, reusing the consumption-detail row
 * layout. score goes in the price slot, comment in the state slot and addtime in the time slot.
 */
package bike.johnson.com.bike.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import java.util.List;
import java.util.Map;

/**
 * 信用积分明细：每行显示积分变动（score）、说明（comment）和时间（addtime），行样式同消费明细。
 * 信用积分页用 data/setData/updateData 这组名字，data 与 items 始终是同一个列表。
 */
public class JifenMingxiAdapter extends BaseRecyclerAdapter<Map<String, Object>> {

    /**
     * Starts as the base class's initial empty list; setData reassigns it together with items.
     */
    public List<Map<String, Object>> data = items;

    public void setData(List<Map<String, Object>> list) {
        data = list;
        setItems(list);
    }

    public void updateData(List<Map<String, Object>> list) {
        // Identical to setData.
        setData(list);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new JifenHolder(inflater.inflate(R.layout.item_xiaofeimingxi, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, Map<String, Object> row) {
        if (holder instanceof JifenHolder) {
            JifenHolder item = (JifenHolder) holder;
            // String concatenation turns any value into text. A number shows in its toString form,
            // and a missing key shows as "null".
            item.tvPrice.setText(row.get("score") + "");
            item.tvState.setText(row.get("comment") + "");
            item.tvTime.setText(row.get("addtime") + "");
        }
    }

    class JifenHolder extends BaseViewHolder {
        TextView tvState;
        TextView tvTime;
        TextView tvPrice;

        public JifenHolder(View view) {
            super(view);
            tvState = (TextView) view.findViewById(R.id.tv_state);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
        }
    }
}
