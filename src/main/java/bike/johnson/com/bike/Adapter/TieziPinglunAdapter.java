/*
 * Lists the comments of a post as rows built from string-keyed maps. createItemViewHolder inflates
 * the row and keeps the parent's context, which onBind passes to Glide for the avatar, so onBind
 * relies on a holder having been created first. onBind copies the map's entries into the row and
 * shows only the first nested reply. Clicks on the comment icon go to the listener given to
 * setOnPinglunClickListener.
 */
package bike.johnson.com.bike.Adapter;

import bike.johnson.com.bike.network.RetrofitClient;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

public class TieziPinglunAdapter extends BaseRecyclerAdapter<Map<String, Object>> {

    private Context context;
    private OnPinglunClickListener pinglunListener;

    public void setOnPinglunClickListener(OnPinglunClickListener pinglunListener) {
        this.pinglunListener = pinglunListener;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Kept for onBind's image load; each new holder overwrites it with its parent's context.
        context = parent.getContext();
        return new PinglunHolder(LayoutInflater.from(context).inflate(R.layout.item_tiezi_pinglun, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, final int position, Map<String, Object> stringObjectMap) {
        if (holder instanceof PinglunHolder) {
            PinglunHolder pinglunHolder = (PinglunHolder) holder;
            // A leading "~/" becomes "/" and the path is put after the host, so "~/up/a.jpg"
            // becomes HOST + "/up/a.jpg"; a missing entry yields the string "null".
            String imgUrl = stringObjectMap.get("imageurl") + "";
            Glide.with(context)
                    .load(RetrofitClient.HOST + imgUrl.replace("~/", "/"))
                    .into(pinglunHolder.ivHead);
            pinglunHolder.tvName.setText(stringObjectMap.get("nickname") + "");
            pinglunHolder.tvTime.setText(stringObjectMap.get("addtime") + "");
            pinglunHolder.tvNum.setText(stringObjectMap.get("floot") + "");
            pinglunHolder.tvContent.setText(stringObjectMap.get("contents") + "");
            // The entry must be absent or a List; the cast checks only that it is a List. Only the
            // first reply is shown, as nickname:contents.
            List<Map<String, Object>> mapList = stringObjectMap.get("secondRe") == null ? null : (List<Map<String, Object>>) stringObjectMap.get("secondRe");
            if (mapList != null && mapList.size() > 0) {
                Map<String, Object> map = mapList.get(0);
                pinglunHolder.tvComment.setVisibility(View.VISIBLE);
                pinglunHolder.tvComment.setText(map.get("nickname") + ":" + map.get("contents"));
            } else {
                // Holders are reused, so a row without replies must hide the view or it would keep
                // an earlier row's reply.
                pinglunHolder.tvComment.setVisibility(View.GONE);
            }
            // A new listener is set on each bind, so the click reports this bind's position. The
            // field is read at click time: a listener set later still gets clicks, and with none
            // set a click does nothing.
            pinglunHolder.ivComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pinglunListener != null)
                        pinglunListener.onPinglunClick(position);
                }
            });
        }
    }

    class PinglunHolder extends BaseViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_num)
        TextView tvNum;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_comment)
        TextView tvComment;
        @BindView(R.id.iv_comment)
        ImageView ivComment;

        public PinglunHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
    public interface OnPinglunClickListener {
        void onPinglunClick(int position);
    }
}
