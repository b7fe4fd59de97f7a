/*
 * Click listener that, on any click of the view it is attached to, passes its stored browser
 * activity to FileBrowserActy.finishWithOk.
 */
package app.filebrowser.ui;

import android.view.View;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

public class ActivityFinishClick implements android.view.View.OnClickListener {
    public final FileBrowserActy activity;

    public ActivityFinishClick(FileBrowserActy acty) {
        activity = acty;
    }

    @Override
    public void onClick(View v) {
        FileBrowserActy.finishWithOk(activity);
    }
}
