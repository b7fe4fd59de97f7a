package app.thermal.files;

import android.content.Context;

import c.b.a.c_2;

/**
 * Runnable that carries the first call of clearImageCache off the main thread.
 */
public class DiskCacheClearTask implements  Runnable {
    public final Context context;

    public DiskCacheClearTask(CacheCleaner cacheCleaner, Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        c_2.b(context).a();
    }
}
