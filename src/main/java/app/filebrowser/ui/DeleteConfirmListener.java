/*
 * Asks the user to confirm deleting the files selected in the activity's photo list, then deletes
 * them off the main thread. Selecting the tab opens a dialog only when the list returns a
 * non-empty selection. The positive button starts a worker thread that removes each file's related
 * files and reloads the list once at the end. The negative button just closes the dialog, and
 * deselection does nothing.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.res.text.TextKey;
import app.thermal.FileObj;
import app.thermal.files.ThermalFiles;
import app.ui2.TabItem;
import app.util.AppUtils;
import com.mitezo.uti384h_mob.folder.FileListActy;

import java.util.List;

public class DeleteConfirmListener implements TabItem.TabItemListener {

	private final FileListActy activity;

	public DeleteConfirmListener(FileListActy activity) {
		this.activity = activity;
	}
	@Override
	public void onSelected() {
		// A null or empty selection ends here with no dialog, so pressing delete with nothing
		// chosen is silent.
		if(activity.photoList.getSelectedFiles()==null || activity.photoList.getSelectedFiles().size()==0){
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setTitle(AppUtils.getMenuText(0, TextKey.com_dialog_Title));
		dialog.setMessage(AppUtils.getMenuText(2, TextKey.photo_dialog_deleteTips));
		dialog.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_dialog_yes),
								 new DialogInterface.OnClickListener() {
									 @Override
									 public void onClick(DialogInterface dialogInterface, int which) {
										 //开始删除动作
										 final List<FileObj> files = activity.photoList.getSelectedFiles();
										 // The list is read when the user confirms, not when the
										 // dialog opened. Related files go by path and uId, then
										 // reloadFiles runs once after the whole list.
										 Runnable deleteTask = new Runnable() {
											 @Override
											 public void run() {
												 for (FileObj obj:files) {
													 ThermalFiles.removeRelatedFiles2(activity.activity, obj.filePath,obj.segmentName);
												 }
												 activity.photoList.reloadFiles();

											 }
										 };
										 // The removal runs on a new thread so file deletion does
										 // not hold the dialog's click handler; nothing waits for
										 // it or reports its result.
										 Thread th = new Thread(deleteTask);
										 th.start();

									 }
								 });

		dialog.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_dialog_no),
								 new DialogInterface.OnClickListener() {
									 @Override
									 public void onClick(DialogInterface dialogInterface, int which) {
									 }
								 });
		AlertDialog delDialog = dialog.create();
		delDialog.show();
	}

	@Override
	public void onDeselected() {

	}

}
