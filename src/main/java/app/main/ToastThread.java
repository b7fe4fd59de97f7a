/*
 * Crash toast thread. Looper.prepare lets Toast run off the main thread, and Looper.loop keeps the
 * thread alive to display it.
 */
package app.main;

import android.os.Looper;
import android.widget.Toast;

public class ToastThread extends Thread {
    public final CrashHandler handler;

    public void run() {
        Looper.prepare();
        Toast.makeText(handler.context, "程序开小差了呢..", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }

    public ToastThread(CrashHandler handler) {
        this.handler = handler;
    }
}
