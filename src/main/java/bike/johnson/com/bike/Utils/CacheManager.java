/*
 * Measures and empties the app's internal and external cache directories: getTotalCacheSize sums
 * both trees recursively and formats the byte count, and clearAllCache deletes everything under
 * each directory, with a missing external cache directory counted as zero bytes and skipped when
 * clearing.
 */
package bike.johnson.com.bike.Utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 应用缓存（内部缓存目录 + 外部缓存目录）的大小和清除。
 */
public class CacheManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        // getExternalCacheDir can return null, which sizeOf turns into 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return formatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recurses into subdirectories; when a directory can't be read, listFiles returns
                // null and that subtree adds nothing.
                size += sizeOf(child);
            }
        }
        return size;
    }

    /**
     * 删除目录里的内容，目录本身保留。
     */
    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A child directory is emptied first because File.delete does not remove a
                // non-empty directory; a failed delete is ignored and the loop goes on.
                deleteContents(child);
            }
            child.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Example: 1536 bytes gives 1.5KB; 5242880 bytes is 5120 KB, which is not below 1024, so
        // it becomes 5.0MB.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024);
    }
}
