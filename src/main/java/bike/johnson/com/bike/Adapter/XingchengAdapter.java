/*
 * Lists trips from string-keyed maps. Each row shows the "addtime", "fromname" and "endname"
 * entries as text and turns the "state" entry into a status label.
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

public class XingchengAdapter extends BaseRecyclerAdapter<Map<String, Object>> {


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The holder's constructor has ButterKnife fill its four text views, so onBind can use
        // them at once.
        return new XingchengHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_xingcheng, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int position, Map<String, Object> stringObjectMap) {
        if (holder instanceof XingchengHolder) {
            XingchengHolder xingchengHolder = (XingchengHolder) holder;
            // A missing entry shows the text "null", since null plus "" is the string "null".
            xingchengHolder.tvTime.setText(stringObjectMap.get("addtime") + "");
            xingchengHolder.tvStart.setText(stringObjectMap.get("fromname") + "");
            xingchengHolder.tvEnd.setText(stringObjectMap.get("endname") + "");
            // The state is matched by its string form: the Integer 2 and the string "2" both match
            // case "2", while a value stored as 2.0 becomes "2.0" and falls to default. Each case
            // sets a label on every bind because the holder is reused.
            switch (stringObjectMap.get("state") + "") {
                case "1":
                    xingchengHolder.tvState.setText("进行中");
                    break;
                case "2":
                    xingchengHolder.tvState.setText("未付款");
                    break;
                case "999":
                    xingchengHolder.tvState.setText("已完成");
                    break;
                default:
                    // an unknown state shows no label, not the one of a recycled row
                    xingchengHolder.tvState.setText("");
                    break;
            }
        }
    }

    class XingchengHolder extends BaseViewHolder {
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_start)
        TextView tvStart;
        @BindView(R.id.tv_end)
        TextView tvEnd;

        public XingchengHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
