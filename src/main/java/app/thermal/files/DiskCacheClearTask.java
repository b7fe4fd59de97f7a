/*
 * Runnable that clears Glide's disk cache for its context; CacheCleaner starts it on a new thread
 * from the main thread.
 */
package app.thermal.files;

import android.content.Context;

import com.bumptech.glide.Glide;

public class DiskCacheClearTask implements  Runnable {
    public final Context context;

    public DiskCacheClearTask(CacheCleaner cacheCleaner, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Glide.get(context).clearDiskCache();
    }
}
