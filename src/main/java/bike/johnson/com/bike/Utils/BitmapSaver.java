/*
 * Writes a Bitmap as a PNG into the app's external Pictures directory under a name stamped with
 * milliseconds, and returns that file's absolute path.
 */
package bike.johnson.com.bike.Utils;

import android.graphics.Bitmap;
import android.os.Environment;

import bike.johnson.com.bike.Application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存成 PNG 文件（应用的外部图片目录），返回文件的绝对路径。
 */
public class BitmapSaver {

    /**
     * 写入失败时返回 null。
     */
    public String saveBitmap(Bitmap bitmap) {
        File dir = MyApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect. try-with-resources closes
            // the stream on both the success and the failure path.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
