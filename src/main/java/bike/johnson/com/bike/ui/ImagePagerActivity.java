/*
 * Shows a list of images full screen, one per page, starting at "image_index". Each page is a new
 * ImageView created in instantiateItem, filled by Glide and removed again in destroyItem. The
 * indicator is 1-based and is refreshed whenever a page is selected. ImageDeletePagerActivity
 * reads vpImage to learn which image is shown.
 */
package bike.johnson.com.bike.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bike.johnson.com.bike.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 全屏查看图片：extra "image_urls"（图片地址列表）和 "image_index"（从第几张开始），
 * 左右滑动切换，底部显示 "当前/总数"。
 */
public class ImagePagerActivity extends BaseActivity {
    /**
     * Protected so that subclasses can read the current item.
     */
    protected ViewPager vpImage;
    private TextView tvIndicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        vpImage = (ViewPager) findViewById(R.id.vp_image);
        tvIndicator = (TextView) findViewById(R.id.tv_indicator);
        // Required: both the adapter and the indicator read it.
        urls = getIntent().getStringArrayListExtra("image_urls");
        int index = getIntent().getIntExtra("image_index", 0);

        vpImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page key returned by instantiateItem is the ImageView itself, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(ImagePagerActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Each page is added full size; scaling happens inside the view through
                // FIT_CENTER.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // 网络地址和本地路径 Glide 都能加载
                Glide.with(ImagePagerActivity.this).load(urls.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages the pager lets go of are removed here; later they are created again with a
                // new ImageView.
                container.removeView((View) object);
            }
        });
        vpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // For index 0 the pager is already on that page, and no page-selected callback fires, so
        // the next line sets the indicator directly.
        vpImage.setCurrentItem(index);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        // Position 0 of five images shows "1/5".
        tvIndicator.setText((position + 1) + "/" + urls.size());
    }
}
