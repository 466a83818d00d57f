/*
 * Shows a list of image URL strings as cells. createItemViewHolder inflates item_select_pic and
 * keeps the parent's context, and each bind asks Glide to load the URL into the cell's iv_pic
 * ImageView.
 */
package bike.johnson.com.bike.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bike.johnson.com.bike.R;

import com.bumptech.glide.Glide;

public class ShowPhotoAdapter extends BaseRecyclerAdapter<String> {

    private Context context;
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_select_pic, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, String item) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Glide receives the string as it is, so items must already be full URLs, as
            // ShequAdapter builds them.
            Glide.with(context).load(item).into(imageHolder.imageView);
        }
    }

    class ImageViewHolder extends BaseViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            // The view is looked up directly, once for each holder, rather than through
            // ButterKnife.
            imageView = (ImageView) itemView.findViewById(R.id.iv_pic);
        }
    }
}
