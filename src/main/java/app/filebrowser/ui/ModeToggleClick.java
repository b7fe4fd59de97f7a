/*
 * Each click flips the file list between selection mode and normal mode, reading the current state
 * from the photo list; exceptions are discarded.
 */
package app.filebrowser.ui;

import android.view.View;

import com.mitezo.uti384h_mob.folder.FileListActy;

public class ModeToggleClick implements View.OnClickListener {
	public final FileListActy activity;
	public ModeToggleClick(FileListActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		try {
			if (activity.photoList.isSelectionMode()) {
				activity.setSelectMode(false);
			} else {
				activity.setSelectMode(true);
			}
		} catch (Exception e) {}
	}
}
