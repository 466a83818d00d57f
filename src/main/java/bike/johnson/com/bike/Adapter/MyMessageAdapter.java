/*
 * Inflates item_my_message for each row and copies a Map's title, addtime and contents values into
 * three text views.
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

/**
 * 我的消息
 */
public class MyMessageAdapter extends BaseRecyclerAdapter<Map<String, Object>> {

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false; the RecyclerView adds the row itself.
        return new MyMessageHolder(inflater.inflate(R.layout.item_my_message, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, Map<String, Object> data) {
        // Holders of any other type are left untouched.
        if (holder instanceof MyMessageHolder) {
            MyMessageHolder item = (MyMessageHolder) holder;
            // A missing key is shown as the text null because of the string concatenation.
            item.tvMsgTitle.setText(data.get("title") + "");
            item.tvMsgTime.setText(data.get("addtime") + "");
            item.tvMsgContent.setText(data.get("contents") + "");
        }
    }

    /**
     * ViewHolder
     */
    class MyMessageHolder extends BaseViewHolder {
        /**
         * Package-visible so MyMessageAdapter$MyMessageHolder_ViewBinding can assign it.
         */
        @BindView(R.id.tv_msg_title)
        TextView tvMsgTitle;
        @BindView(R.id.tv_msg_time)
        TextView tvMsgTime;
        @BindView(R.id.tv_msg_content)
        TextView tvMsgContent;

        public MyMessageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
