/*
 * Reads a whole file into memory and returns its bytes as one Base64 string, or null when reading
 * fails.
 */
package bike.johnson.com.bike.Utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把文件内容编成 Base64 文本（上传图片用）。
 */
public class FileEncoder {

    /**
     * 文件读不出来时返回 null。
     */
    public static String encode(File file) {
        // Try-with-resources closes the stream on both the normal and the exception path; a
        // missing file raises FileNotFoundException, which is an IOException, so it also yields
        // null.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP leaves out line breaks, so the text is a single line.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String encodeFile(File file) {
        // Gives the same result as encode.
        return encode(file);
    }
}
