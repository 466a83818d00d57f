/*
 * Stand-in for the image selector's ImageLoader (not the real library): the app's way to show an
 * image file in a view; ImgSelActivity uses it for the thumbnails.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void displayImage(Context context, String path, ImageView imageView);
}
