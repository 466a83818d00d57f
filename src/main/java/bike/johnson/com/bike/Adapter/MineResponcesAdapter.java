/*
 * Binds each map row of the my-replies list into item_huifuwode. Each row gets an avatar loaded
 * with Glide from the server host, plus the nickname, time, reply text and forum section. It also
 * gets a line that puts a black label before the replied post's title. The work is done in the
 * bindItemViewHolder hook, which the base class calls after onBindItemViewHolder for every data
 * row.
 */
package bike.johnson.com.bike.Adapter;

import bike.johnson.com.bike.network.RetrofitClient;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Widget.CircleImageView;

import com.bumptech.glide.Glide;

import java.util.Map;

/**
 * "我的回复"列表：每行是我写的一条回复（头像、昵称、时间、内容）和被回复的帖子标题、板块。
 */
public class MineResponcesAdapter extends BaseRecyclerAdapter<Map<String, Object>> {

    /**
     * Its length sets where the black span ends: over the five label characters. The title after
     * it keeps the TextView's own colour.
     */
    private static final String LABEL = "回复帖子：";

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MineResponcesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huifuwode, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Map<String, Object> item) {
        if (holder instanceof MineResponcesHolder) {
            MineResponcesHolder myHolder = (MineResponcesHolder) holder;
            Context context = holder.itemView.getContext();
            String curpath = "" + item.get("imageurl");
            // The avatar is fetched only when a path is present and is not the server's no-data
            // placeholder.
            if (!TextUtils.isEmpty(curpath) && !curpath.equals("暂无数据")) {
                // A leading "~/" in the stored path is replaced by "/" before HOST is prefixed, so
                // "~/img/a.png" becomes HOST + "/img/a.png".
                Glide.with(context).load(RetrofitClient.HOST + curpath.replace("~/", "/")).into(myHolder.ivHead);
            }
            myHolder.tvName.setText("" + item.get("nickname"));
            myHolder.tvTime.setText("" + item.get("addtime"));
            myHolder.tvContent.setText("" + item.get("contents"));
            myHolder.tvBiaoqian.setText("" + item.get("forumtype"));
            // 标签部分用黑色，帖子标题保持原色
            Spannable span = new SpannableString(LABEL + item.get("Fromforumtitle"));
            // 0xff000000 is opaque black in ARGB. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
            // either edge out of the span.
            span.setSpan(new ForegroundColorSpan(0xff000000), 0, LABEL.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.tvMyTiezi.setText(span);
        }
    }

    class MineResponcesHolder extends BaseViewHolder {
        CircleImageView ivHead;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        TextView tvMyTiezi;
        TextView tvBiaoqian;

        public MineResponcesHolder(View itemView) {
            super(itemView);
            ivHead = (CircleImageView) itemView.findViewById(R.id.iv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tvMyTiezi = (TextView) itemView.findViewById(R.id.tv_my_tiezi);
            tvBiaoqian = (TextView) itemView.findViewById(R.id.tv_biaoqian);
        }
    }
}
