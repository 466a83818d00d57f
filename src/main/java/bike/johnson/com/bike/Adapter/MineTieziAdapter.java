/*
 * Renders list rows from Maps of server fields: name, time, avatar, text, view, like and comment
 * counts, tag, an image grid and a like marker. createItemViewHolder inflates item_my_tiezi and
 * records the parent's Context, which onBindItemViewHolder and openImagePager then use, so a
 * holder must be created before any bind. Each bind fills a ShequHolder and attaches a nested
 * image adapter whose taps open ImagePagerActivity. It also wires the delete and like areas to
 * listeners that callers register through the two setters. Both callbacks receive the bound
 * position, and the like callback also gets the row's Map.
 */
package bike.johnson.com.bike.Adapter;

import bike.johnson.com.bike.network.RetrofitClient;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;
import bike.johnson.com.bike.Utils.FullyGridLayoutManager;
import bike.johnson.com.bike.Utils.LogUtils;
import bike.johnson.com.bike.ui.ImagePagerActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MineTieziAdapter extends BaseRecyclerAdapter<Map<String, Object>> {
    /**
     * Set from the parent in createItemViewHolder; it stays null until the first holder is
     * created.
     */
    private Context context;
    /**
     * Replaced with a fresh list on every bind and handed to that row's image adapter, so it holds
     * only the last bound row's URLs.
     */
    private ArrayList<String> imageUrls;
    private OnDeleteClickListener deleteListener;
    /**
     * Overwritten on every bind from the row's iszan value and read only within that bind.
     */
    private String zanState;
    //点赞监听
    private ShequAdapter.OnZanClickListener zanListener;

    /**
     * Replaces any earlier listener; with null, like taps do nothing because the click handler
     * checks for it.
     */
    public void setOnZanClickListener(ShequAdapter.OnZanClickListener listener) {
        this.zanListener = listener;
    }

    /**
     * Only one delete listener is kept; with none set, taps on the delete area do nothing.
     */
    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Starts ImagePagerActivity with the full URL list under image_urls and the tapped position
     * under image_index. It relies on context having been set by createItemViewHolder.
     */
    public void openImagePager(int index, ArrayList<String> data) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", data);
        intent.putExtra("image_index", index);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Saved for later binds and for openImagePager; each new holder overwrites it with its
        // parent's Context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ShequHolder(inflater.inflate(R.layout.item_my_tiezi, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, final Map<String, Object> data) {
        if (holder instanceof ShequHolder) {
            ShequHolder item = (ShequHolder) holder;
            // Concatenating with an empty string turns a missing key into the text null instead of
            // throwing.
            item.tvName.setText(data.get("nickname") + "");
            item.tvFabutime.setText(data.get("addtime") + "");
            String imageurl = data.get("imageurl") + "";
            // Skips the avatar load when the value is empty or the literal 暂无数据. Otherwise a path
            // such as ~/img/a.png becomes RetrofitClient.HOST followed by /img/a.png.
            if (!TextUtils.isEmpty(imageurl) && !imageurl.equals("暂无数据")) {
                Glide.with(context).load(RetrofitClient.HOST + imageurl.replace("~/", "/")).into(item.ivHead);
            }

            item.tvContent.setText(data.get("contents") + "");
            // Counts are wrapped in labels; for example, look = 12 gives 浏览(12).
            item.tvLiulan.setText("浏览(" + data.get("look") + ")");
            item.tvZan.setText("点赞(" + data.get("zan") + ")");
            item.tvPinglun.setText("评论(" + data.get("comment") + ")");
            item.tvBiaoqian.setText(data.get("type") + "");

            //显示图片列表
            ShowPhotoAdapter adapter = new ShowPhotoAdapter();
            // The row's Map must carry imagelist as a List of Maps. Each entry's imageurl becomes
            // an absolute URL in the same way as the avatar.
            imageUrls = new ArrayList<>();
            List<Map<String, Object>> imagelist = (List<Map<String, Object>>) data.get("imagelist");
            for (int i = 0; i < imagelist.size(); i++) {
                String url = imagelist.get(i).get("imageurl") + "";
                imageUrls.add(RetrofitClient.HOST + url.replace("~/", "/"));
            }
            adapter.addItems(imageUrls);
            // A new layout manager and adapter are set on every bind, so a recycled holder never
            // shows a previous row's images; the span count given is 3.
            item.recycler.setLayoutManager(new FullyGridLayoutManager(context, 3));
            item.recycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int index, Object o) {
                    // Rebuilt from this row's captured data instead of read from imageUrls, which
                    // a later bind may have replaced with another row's URLs.
                    ArrayList<String> bigList = new ArrayList<>();
                    List<Map<String, Object>> imagelist = (List<Map<String, Object>>) data.get("imagelist");
                    for (int i = 0; i < imagelist.size(); i++) {
                        String url = imagelist.get(i).get("imageurl") + "";
                        bigList.add(RetrofitClient.HOST + url.replace("~/", "/"));
                    }
                    openImagePager(index, bigList);
                }

                @Override
                public void onItemLongClick(int index, Object o) {
                }
            });
            //删除按钮
            item.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (deleteListener != null) {
                        // This reports the position captured at bind time; the fragment rebinds the
                        // rows after a removed one, so it stays the tapped row.
                        deleteListener.onDelete(position);
                    }
                }
            });
            //点赞事件
            zanState = data.get("iszan") + "";
            // Only 0 and 1 are handled: 0 shows the grey icon and grey count, and 1 shows the
            // green ones. Any other value leaves whatever icon and colour the recycled view
            // already had.
            if (zanState.equals("0")) {
                item.ivDianzan.setImageResource(R.mipmap.shequ_dianzan2);
                item.tvZan.setTextColor(ContextCompat.getColor(context, R.color.graytext));
            } else if (zanState.equals("1")) {
                item.ivDianzan.setImageResource(R.mipmap.shequ_dianzan);
                item.tvZan.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryGreen));
            }
            item.llDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (zanListener != null) {
                        LogUtils.log("jc", "zan");
                        // Passes the whole Map along with the position so the listener can read
                        // this row's state.
                        zanListener.onZanClick(position, data);
                    }
                }
            });
        }
    }

    /**
     * ButterKnife.bind fills the fields in the constructor. They must stay package-visible so the
     * generated binding class can assign them.
     */
    public class ShequHolder extends BaseViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_biaoqian)
        TextView tvBiaoqian;
        @BindView(R.id.tv_fabutime)
        TextView tvFabutime;
        @BindView(R.id.ll_delete)
        AutoLinearLayout llDelete;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.recycler)
        RecyclerView recycler;
        @BindView(R.id.ll_liulan)
        AutoLinearLayout llLiulan;
        @BindView(R.id.iv_dianzan)
        ImageView ivDianzan;
        @BindView(R.id.ll_dianzan)
        AutoLinearLayout llDianzan;
        @BindView(R.id.ll_pinglun)
        AutoLinearLayout llPinglun;
        @BindView(R.id.tv_liulan)
        TextView tvLiulan;
        @BindView(R.id.tv_zan)
        TextView tvZan;
        @BindView(R.id.tv_pinglun)
        TextView tvPinglun;
        @BindView(R.id.iv_head)
        ImageView ivHead;

        public ShequHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the position that was captured when the row was bound.
     */
    public interface OnDeleteClickListener {
        void onDelete(int position);
    }

    /**
     * Receives taps from the three layouts that MineTieziAdapter_ViewBinding wires to it.
     */
    @OnClick({R.id.ll_liulan, R.id.ll_dianzan, R.id.ll_pinglun})
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }
}
