/*
 * Shows already-decoded photos as image cells. The caller's list of Bitmaps becomes the items, and
 * each bind sets one bitmap on the holder's ivPic. decodeForCell turns a file path into a smaller
 * Bitmap for such a list.
 */
package bike.johnson.com.bike.Adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import bike.johnson.com.bike.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class SelectPhotoAdapter extends BaseRecyclerAdapter<Bitmap> {

    public SelectPhotoAdapter(List<Bitmap> list){
        // The adapter stores the caller's list object itself, not a copy.
        this.items = list;
    }


    /**
     * Decodes a picked photo for an 80dp cell: subsampled so that its shorter side keeps at least
     * 320 px (80dp on the densest screens), not at the camera's full resolution.
     */
    public static Bitmap decodeForCell(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // This is integer division: for 4000 x 3000 the sample is 3000 / 320 = 9, which the
        // decoder rounds down to 8, giving 500 x 375. A short side under 320 gives 0, which
        // decodes at full size.
        options.inSampleSize = Math.min(options.outWidth, options.outHeight) / 320;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new SelectPhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_pic, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, Bitmap item) {
        if (holder instanceof SelectPhotoHolder){
            SelectPhotoHolder photoHolder = (SelectPhotoHolder) holder;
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
