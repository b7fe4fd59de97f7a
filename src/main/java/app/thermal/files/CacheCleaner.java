/*
 * Clears the Glide image cache on disk and in memory, then deletes an image cache folder under the
 * external cache directory by walking it recursively with deleteFileTree.
 */
package app.thermal.files;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;

import com.bumptech.glide.Glide;

public class CacheCleaner {
    public static CacheCleaner instance;

    public void clearImageCache(Context context) {
        try {
            // Glide's disk cache must be cleared off the main thread, so on the main thread a new
            // thread runs DiskCacheClearTask; any other thread clears it directly.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new DiskCacheClearTask(this, context)).start();
            } else {
                Glide.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Memory is cleared only when called on the main thread, as Glide requires.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs at once on the calling thread and does not wait for a disk-clearing thread it
        // may have started.
        deleteFileTree(context.getExternalCacheDir() + File.separator + "image_manager_disk_cache", true);
    }

    /**
     * Children are deleted before their parent, and a directory that still has entries is kept;
     * with isFile false the top path is never deleted, and a null listing throws and is caught.
     */
    public final void deleteFileTree(String path, boolean isFile) {
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File subFile : files) {
                        deleteFileTree(subFile.getAbsolutePath(), true);
                    }
                }
                if (isFile) {
                    if (!(file.isDirectory() && file.listFiles().length != 0)) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
