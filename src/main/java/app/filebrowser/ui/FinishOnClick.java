/*
 * Dialog button listener that calls finish on the stored ImgAnalyseActy, whichever dialog or
 * button triggers it.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

public class FinishOnClick implements android.content.DialogInterface.OnClickListener {
    public final  ImgAnalyseActy activity;

    public FinishOnClick(ImgAnalyseActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}
