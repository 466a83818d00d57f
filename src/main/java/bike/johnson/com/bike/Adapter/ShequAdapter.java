/*
 * Shows posts as rows, each built from one map of server fields. A row holds an avatar, a name, a
 * time, the text, view, like and comment counts, and a three-column grid of photos. Binding gives
 * every row a fresh ShowPhotoAdapter for its photo URLs; tapping a photo opens ImagePagerActivity
 * through showImages at the tapped index. A click on the like layout hands the bound position and
 * map to the listener set by setOnZanClickListener. The context field is taken from the parent in
 * createItemViewHolder and is used later by binding and by showImages.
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
import bike.johnson.com.bike.Widget.CircleImageView;
import bike.johnson.com.bike.ui.ImagePagerActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShequAdapter extends BaseRecyclerAdapter<Map<String, Object>> {


    private Context context;
    /**
     * Holds the photo URLs of whichever row was bound last. Every bind replaces it, so it cannot
     * stand for a given row at click time.
     */
    private ArrayList<String> imageUrls;
    private OnZanClickListener zanListener;
    /**
     * Like imageUrls, this is overwritten by each bind and read only within that same bind.
     */
    private String isZan;
    //    set OnZanClickListener
    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        zanListener = onZanClickListener;
    }

    /**
     * Receives the row's position and map as they were when the row was last bound; the adapter
     * does not change the like state itself.
     */
    public interface OnZanClickListener {
        void onZanClick(int position, Map<String, Object> item);
    }

    /**
     * Sends the full URL list and the tapped index as the extras image_urls and image_index;
     * context must already have been set by createItemViewHolder.
     */
    public void showImages(int position, ArrayList<String> list) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", list);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ShequHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shequ_content, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position, final Map<String, Object> item) {
        if (holder instanceof ShequHolder) {
            ShequHolder myHolder = (ShequHolder) holder;
            myHolder.tvName.setText("" + item.get("nickname"));
            myHolder.tvFabutime.setText("" + item.get("addtime"));
            String imgurl = item.get("imageurl") == null ? "" : "" + item.get("imageurl");
            // Without an avatar the row shows the default head, not the one a recycled row loaded.
            if (!TextUtils.isEmpty(imgurl) && !imgurl.equals("暂无数据")) {
                // ~/ becomes / before HOST is joined on, the same rule the photo URLs below
                // follow.
                String headurl = RetrofitClient.HOST + imgurl.replace("~/", "/");
                Glide.with(context).load(headurl).into(myHolder.ivHead);
            } else {
                Glide.clear(myHolder.ivHead);
                myHolder.ivHead.setImageResource(R.mipmap.shouye_wode);
            }
            myHolder.tvContent.setText("" + item.get("contents"));
            // A missing count prints as null inside the brackets, for example 浏览(null).
            myHolder.tvLiulan.setText("浏览(" + item.get("look") + ")");
            myHolder.tvZan.setText("点赞(" + item.get("zan") + ")");
            myHolder.tvPinglun.setText("评论(" + item.get("comment") + ")");

            // A new adapter for each bind keeps a recycled row from showing the previous row's
            // photos.
            ShowPhotoAdapter adapter = new ShowPhotoAdapter();
            imageUrls = new ArrayList<>();
            // imagelist must be present, because a null list throws at size(); each entry's
            // imageurl is turned into a full URL with HOST.
            List<Map<String, Object>> list = (List<Map<String, Object>>) item.get("imagelist");
            for (int i = 0; i < list.size(); i++) {
                String url = "" + list.get(i).get("imageurl");
                String imgUrl = RetrofitClient.HOST + url.replace("~/", "/");
                imageUrls.add(imgUrl);
            }
            adapter.addItems(imageUrls);

            myHolder.recycler.setLayoutManager(new FullyGridLayoutManager(context, 3));
            myHolder.recycler.setAdapter(adapter);
            // The click handler rebuilds the URL list from this row's own map rather than reading
            // imageUrls, which may hold another row's photos by then. The inner position is the
            // tapped photo's index and hides the row position.
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    List<Map<String, Object>> list = (List<Map<String, Object>>) item.get("imagelist");
                    for (int i = 0; i < list.size(); i++) {
                        String url = "" + list.get(i).get("imageurl");
                        String imgUrl = RetrofitClient.HOST + url.replace("~/", "/");
                        imageUrls.add(imgUrl);
                    }
                    showImages(position, imageUrls);
                }

                @Override
                public void onItemLongClick(int position, Object data) {

                }
            });
            // Only 0 and 1 change the icon and colour; any other value, including null from a
            // missing key, leaves whatever look the recycled view last had.
            isZan = "" + item.get("iszan");
            if (isZan.equals("0")) { //否
                myHolder.ivDianzan.setImageResource(R.mipmap.shequ_dianzan2);
                myHolder.tvZan.setTextColor(ContextCompat.getColor(context, R.color.graytext));
            } else if (isZan.equals("1")) {  //是
                myHolder.ivDianzan.setImageResource(R.mipmap.shequ_dianzan);
                myHolder.tvZan.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryGreen));
            }

            // The listener is replaced on every bind, so it reports the position and map of the
            // latest bind.
            myHolder.llDianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        if (zanListener != null) {
                            LogUtils.log("jc","zan");
                            zanListener.onZanClick(position, item);
                        }
                }
            });
        }
    }

    public class ShequHolder extends BaseViewHolder {
        @BindView(R.id.tv_liulan)
        TextView tvLiulan;
        @BindView(R.id.tv_zan)
        TextView tvZan;
        @BindView(R.id.tv_pinglun)
        TextView tvPinglun;
        @BindView(R.id.iv_head)
        CircleImageView ivHead;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_fabutime)
        TextView tvFabutime;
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

        public ShequHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
