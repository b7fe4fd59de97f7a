/*
 * Posted by PostCallback onto the camera surface. It shows the preview panel, then an alert with
 * the dialog title and the com_conTips text. The OK listener is empty, so pressing OK only
 * dismisses the dialog. The builder's context is activity.activity, which BaseActivity sets in
 * onCreate.
 */
package app.main;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.AppUtils;
import app.res.text.TextKey;

import com.mitezo.uti384h_mob.MainActivity;

public class ShowDialogRunnable implements Runnable {
        public final MainActivity activity;

        @Override
        public void run() {
            final String title = AppUtils.getMenuText(0, TextKey.com_dialog_Title);
            final String m = AppUtils.getMenuText(0, TextKey.com_conTips);

            MainActivity.setPreviewVisibleFor(activity,true);
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
            builder.setTitle(title);
            builder.setMessage(m);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int which) {
                }
            });
            builder.create().show();
        }

        public ShowDialogRunnable(MainActivity p_activity){
            activity = p_activity;
        }
    }
