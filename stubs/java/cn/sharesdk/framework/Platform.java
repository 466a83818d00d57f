/*
 * Stand-in for ShareSDK's Platform (not the real SDK): share() keeps the params it was handed
 * (getShareParams) and answers the listener with onComplete(this, ACTION_SHARE, empty map) later
 * on the main looper, as the real SDK answers after the other app returns.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private ShareParams shareParams;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** The params of the last share() call. */
    public ShareParams getShareParams() {
        return shareParams;
    }

    public void share(ShareParams params) {
        shareParams = params;
        final PlatformActionListener target = listener;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    /** What to share; toMap() gives every value set, by the setter's name without "set" ("text", "imageData"...). */
    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public HashMap<String, Object> toMap() {
            return params;
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
