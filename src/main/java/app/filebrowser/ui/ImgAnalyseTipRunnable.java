/*
 * Shows a one-button alert on the analysis screen with a localized title and the given message. A
 * null or empty message falls back to a localized default tip. It builds and shows a dialog, so it
 * must run on the UI thread.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.res.text.TextKey;
import app.util.AppUtils;

public class ImgAnalyseTipRunnable implements Runnable {
    public final ImgAnalyseActy activity;
    public final String message;

    public ImgAnalyseTipRunnable(ImgAnalyseActy activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        String title = AppUtils.getMenuText(0, TextKey.com_dialog_Title);
        String msgDefault = AppUtils.getMenuText(0, TextKey.com_conTips);
        String msg = TextUtils.isEmpty(message) ? msgDefault : message;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setTitle(title);
        builder.setMessage(msg);
        // OK has no action and only dismisses the dialog.
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {

            }
        });
        builder.create().show();
    }
}
