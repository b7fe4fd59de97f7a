/*
 * Wraps showing a short Toast in a Runnable so the message can be handed to a thread that has a
 * Looper, as Toast requires.
 */
package app.thermal.files;

import android.content.Context;
import android.widget.Toast;

public class ToastTask implements Runnable {


    public final Context context;
    public final String str;

    public ToastTask(Context context, String str) {
        this.context = context;
        this.str = str;
    }

    @Override
    public void run() {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
