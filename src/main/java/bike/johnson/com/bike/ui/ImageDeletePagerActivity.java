/*
 * Reuses ImagePagerActivity's pager and adds a delete button. Pressing it returns RESULT_OK with
 * the index of the shown image in "page" and closes the screen.
 */
package bike.johnson.com.bike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import bike.johnson.com.bike.R;

/**
 * 预览已选的本地图片，可删除当前这张：返回 RESULT_OK，extra "page" 为被删图片的下标，
 * 每次进入只删一张。直接返回则没有结果。
 */
public class ImageDeletePagerActivity extends ImagePagerActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View btnDelete = findViewById(R.id.btn_delete);
        // The base class never touches this button; only this subclass makes it visible.
        btnDelete.setVisibility(View.VISIBLE);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // The index refers to the "image_urls" list the caller passed in: deleting the
                // third image returns 2.
                data.putExtra("page", vpImage.getCurrentItem());
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
