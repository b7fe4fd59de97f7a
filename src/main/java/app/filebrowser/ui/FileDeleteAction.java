/*
 * Tab listener that, when selected, asks the user to confirm deleting the browser's current file.
 * On yes it deletes on a new thread, using ThermalFiles.removeRelatedFiles for image entries and
 * removeRelatedFiles2 otherwise, with the activity's filePath and the file's encryptedName. It
 * then posts FileBrowserActy.finishWithOk back to the UI thread. No and deselection do nothing.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.util.AppUtils;
import app.thermal.files.ThermalFiles;
import app.res.text.TextKey;
import app.ui2.TabItem;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

public class FileDeleteAction implements TabItem.TabItemListener {
    public final FileBrowserActy activity;

    public FileDeleteAction(FileBrowserActy acty) {
        this.activity = acty;
    }

    @Override
    public void onSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("");
        builder.setMessage(AppUtils.getMenuText(2, TextKey.photo_dialog_deleteTips));
        builder.setPositiveButton(AppUtils.getMenuText(2, TextKey.photo_dialog_yes), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int tmp) {
                // File removal runs on its own thread so the dialog callback returns at once.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (FileDeleteAction.this.activity.fileObj.isImage) {
                                ThermalFiles.removeRelatedFiles(FileDeleteAction.this.activity.activity, FileDeleteAction.this.activity.filePath, FileDeleteAction.this.activity.fileObj.encryptedName);
                            } else {
                                ThermalFiles.removeRelatedFiles2(FileDeleteAction.this.activity.activity, FileDeleteAction.this.activity.filePath, FileDeleteAction.this.activity.fileObj.encryptedName);
                            }
                            // View.post queues the finish on the UI thread, since this code runs
                            // on the worker thread.
                            FileDeleteAction.this.activity.imageView.post(new Runnable() {
                                @Override
                                public void run() {

                                    FileBrowserActy.finishWithOk(FileDeleteAction.this.activity);

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        });
        builder.setNegativeButton(AppUtils.getMenuText(2, TextKey.photo_dialog_no), new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface DialogInterface, int arg1) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onDeselected() {
    }
}
