package bike.johnson.com.bike.Adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bike.johnson.com.bike.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

/**
 * Shows bitmaps in memory; the passed list becomes the item list itself, so later changes to that
 * list show up here too.
 */
public class SelectPhotoAdapter extends BaseRecyclerAdapter<Bitmap> {

    public SelectPhotoAdapter(List<Bitmap> list){
        // The list is shared, not copied.
        this.items = list;
    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SelectPhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pic, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Bitmap item) {
        if (holder instanceof SelectPhotoHolder){
            SelectPhotoHolder photoHolder = (SelectPhotoHolder) holder;
            // Bitmaps come straight from the list, so a null entry leaves the image view empty.
            photoHolder.ivPic.setImageBitmap(item);
        }
    }

    class SelectPhotoHolder extends BaseViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;

        public SelectPhotoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
