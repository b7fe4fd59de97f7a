/*
 * Picks the save path for an analysed image on a throttled click. If the file record is selected
 * and nothing exists at displayPath yet, it shows loading and runs SaveImageTask on a new thread.
 * If the file already exists, a dialog offers AnalyseConfirmListener or RenameDialogListener. If
 * the record is not selected, a dialog offers SaveDialogListener or FinishOnClick.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.view.View;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.res.text.TextKey;
import app.thermal.files.ThermalFiles;
import app.ui2.ThrottledClickListener;
import app.util.AppUtils;
import com.mitezo.common.util.FileUtil;

public class SaveClick extends ThrottledClickListener {
	public final ImgAnalyseActy activity;

	public SaveClick(ImgAnalyseActy activity) {
		this.activity = activity;
	}

	@Override
	public void onClickIgnored(View view) {

	}

	@Override
	public void onClickAccepted(View view) {
		if (activity.fileRecord.selected) {
			boolean exists = FileUtil.checkFileExit(activity.displayPath);
			if (!exists) {
				// The loading text is a single space, so only the indicator is meaningful.
				activity.showLoading(true, " ");
				// The drag view is refreshed on the UI thread before the worker thread starts.
				activity.refreshDragView();
				Runnable task = new SaveImageTask(activity);
				new Thread(task).start();
			} else {
				// The positive button uses the photo_saveType_cover text and the negative button
				// uses photo_saveType_new.
				AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
				alertBuilder.setTitle(AppUtils.getMenuText(0, TextKey.com_dialog_Title));
				alertBuilder.setMessage(AppUtils.getMenuText(2, TextKey.photo_saveTypeTips));
				alertBuilder.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_saveType_cover),
					new AnalyseConfirmListener(activity));
				alertBuilder.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_saveType_new),
					new RenameDialogListener(activity));
				AlertDialog dialog = alertBuilder.create();
				dialog.show();
			}
		} else {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
			alertBuilder.setTitle(AppUtils.getMenuText(0, TextKey.com_dialog_Title));
			alertBuilder.setMessage(AppUtils.getMenuText(2, TextKey.photo_dialog_saveTips));
			alertBuilder.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_dialog_yes), new SaveDialogListener(activity));
			alertBuilder.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_dialog_no), new FinishOnClick(activity));
			AlertDialog dialog = alertBuilder.create();
			dialog.show();
		}
	}
}
