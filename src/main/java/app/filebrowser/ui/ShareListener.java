/*
 * When its tab is selected, shares the files selected in the photo list with an empty description.
 * Null entries and entries with empty paths are skipped.
 */
package app.filebrowser.ui;

import android.text.TextUtils;

import com.mitezo.uti384h_mob.folder.FileListActy;

import app.thermal.FileObj;
import app.ui2.TabItem;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareListener implements TabItem.TabItemListener {
	public final FileListActy activity;

	public ShareListener(FileListActy activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected() {
		//分享
		try {
			List<FileObj> fileObjList = activity.photoList.getSelectedFiles();
			if (fileObjList == null || fileObjList.size() == 0)
				return;

			List<String> filePaths = new ArrayList<>();
			for (FileObj fileObj : fileObjList) {
				if (fileObj != null && !TextUtils.isEmpty(fileObj.filePath)) {
					filePaths.add(fileObj.filePath);
					boolean select = fileObj.selected;
				}
			}

			String shareDesc = "";
			// The decision counts filtered paths, not selected items. Three selected files with
			// one empty path are shared as two through shareFiles. If no path remains, nothing is
			// shared.
			if (filePaths.size() == 1) {
				AppUtils.shareFile(activity.activity, shareDesc, null, filePaths);
			} else if (filePaths.size() > 1) {
				AppUtils.shareFiles(activity.activity, shareDesc, null, filePaths);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDeselected() {

	}
}
