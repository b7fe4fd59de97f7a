/*
 * Click handler that closes the file list screen, whichever view was clicked.
 */
package app.filebrowser.ui;

import android.view.View;

import com.mitezo.uti384h_mob.folder.FileListActy;

public class FileListFinishListener implements View.OnClickListener {
    public final FileListActy activity;

    public FileListFinishListener(FileListActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View p1) {
        activity.finish();
    }
}
