/*
 * Shows replies as list rows, one row for each map of server fields. createItemViewHolder inflates
 * the row and records the parent's context. bindItemViewHolder fills the holder's views from the
 * map and loads the avatar through Glide from a path joined to RetrofitClient.HOST. The context
 * field is written at creation and read at binding, so binding depends on createItemViewHolder
 * having run at least once.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.Map;

public class ResponcesAdapter extends BaseRecyclerAdapter<Map<String,Object>>{

    private Context context;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ResponcesHolder(LayoutInflater.from(context).inflate(R.layout.item_huifuwode, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Map<String, Object> item) {
        if (holder instanceof ResponcesHolder) {
            ResponcesHolder myHolder = (ResponcesHolder) holder;
            // A null value becomes an empty string, so it falls into the default-head branch
            // instead of becoming the text null.
            String curpath = item.get("imageurl") == null ? "" : ""+item.get("imageurl");
            // The placeholder text is skipped so no request is made for it; without an avatar the
            // head view shows the default head, not what a recycled row last showed.
            if (!TextUtils.isEmpty(curpath) && !curpath.equals("暂无数据")) {
                // Every ~/ in the server path turns into /, so ~/upload/a.jpg becomes HOST
                // followed by /upload/a.jpg.
                String headpath = RetrofitClient.HOST + curpath.replace("~/", "/");
                Glide.with(context).load(headpath).into(myHolder.ivHead);
            } else {
                // Clearing first stops a load still running for this recycled view from replacing
                // the default head when it finishes.
                Glide.clear(myHolder.ivHead);
                myHolder.ivHead.setImageResource(R.mipmap.shouye_wode);
            }
            // String concatenation turns a missing key into the visible text null, here and in the
            // lines below.
            myHolder.tvName.setText(""+item.get("nickname"));
            myHolder.tvTime.setText(""+item.get("addtime"));
            myHolder.tvContent.setText(""+item.get("contents"));
            myHolder.tvMyTiezi.setText("我的帖子：" + item.get("Fromforumtitle"));
            myHolder.tvBiaoqian.setText(""+item.get("forumtype"));
            // The span is built over the string just set, so it holds the prefix and the post
            // title together.
            Spannable span = new SpannableString(myHolder.tvMyTiezi.getText().toString());
            // The end index 5 is the length of the prefix 我的帖子： (four characters plus the
            // full-width colon), so only that prefix turns black; changing the prefix means
            // changing this index.
            span.setSpan(new ForegroundColorSpan(0xff000000), 0, 5 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            myHolder.tvMyTiezi.setText(span);
        }

    }

    @OnClick({R.id.iv_head, R.id.tv_name, R.id.tv_my_tiezi, R.id.tv_biaoqian})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                break;
            case R.id.tv_name:
                break;
            case R.id.tv_my_tiezi:
                break;
            case R.id.tv_biaoqian:
                break;
        }
    }

    class ResponcesHolder extends BaseViewHolder {
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_my_tiezi)
        TextView tvMyTiezi;
        @BindView(R.id.tv_biaoqian)
        TextView tvBiaoqian;
        @BindView(R.id.tv_time)
        TextView tvTime;

        public ResponcesHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
