/*
 * Handles the dialog button that saves the analysed image under a new name. It opens an input
 * dialog prefilled with the current base name plus a three-character UUID suffix. Confirming
 * checks that the name is non-empty, short enough and not already stored in ReportPrefs, then
 * hands the save to a background thread. A last UI-thread step in that thread always calls
 * showCancelTip with false.
 */
package app.filebrowser.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.res.text.TextKey;
import app.thermal.FileObj;
import app.ui2.InputDialogFragment;
import app.ui2.InputPanel;
import app.util.AppUtils;

public class RenameDialogListener implements DialogInterface.OnClickListener {
    public final ImgAnalyseActy imageActivity;

    @Override
    public void onClick(DialogInterface dialog, int which) {

        InputPanel.InputPanelListener inputListener = new InputPanel.InputPanelListener() {
            @Override
            public void onConfirm(String value) {
                // Empty names and names over 25 characters are refused. Length is counted before
                // trimming, so leading and trailing spaces count toward the limit.
                if (TextUtils.isEmpty(value)) {
                    ImgAnalyseActy.postTip(imageActivity, "文件名不能为空(File name cannot be empty) !");
                    return;
                } else if (value.length() > 25) {
                    ImgAnalyseActy.postTip(imageActivity, "文件名过长(The file name is too long) !!");
                    return;
                }

                // Reports are keyed by the encrypted name. Saving is refused only when a report
                // exists for that key and its fileName equals the typed name exactly.
                String key = ReportPrefs.encrypt(value);
                FileObj exId = ReportPrefs.loadReport(imageActivity.activity, key);
                if (exId != null && value.equals(exId.fileName)) {
                    ImgAnalyseActy.postTip(imageActivity, "保存失败，文件已重名！ \n(Saving failed. The file name has been duplicated\n)!");
                    return;
                }

                // The tip is shown and the drag view refreshed before the background work starts.
                ImgAnalyseActy.showLoadingTip(imageActivity, true, " ");
                imageActivity.refreshDragView();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // After a successful save, the display file is imported under the
                            // trimmed name. Only a successful import copies the file set and
                            // stores the report under id.encryptedName. The activity then closes with
                            // result 1.
                            if (imageActivity.saveImageData(imageActivity.sourcePath)) {
                                FileObj id = new FileObj();
                                if (imageActivity.importFile(imageActivity.displayPath, value.trim(), id)) {
                                    imageActivity.copyFileSet(imageActivity.sourcePath, id.localPath);
                                    ReportPrefs.saveReport(imageActivity.activity, id.encryptedName, id);
                                }

                                imageActivity.dragView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImgAnalyseActy.showRetryTip(imageActivity, false, " ");
                                        imageActivity.setResult(1, null);
                                        imageActivity.finish();
                                    }
                                });
                            }
                        } catch (Exception ex) {
                            // A false save result or an exception leaves the activity open;
                            // exceptions are only printed.
                            ex.printStackTrace();
                        } finally {
                            // This is posted after the close runnable to the same queue, so it
                            // runs once any finish has been requested.
                            imageActivity.dragView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ImgAnalyseActy.showCancelTip(imageActivity, false, " ");
                                }
                            });
                        }
                    }
                }).start();
            }

            @Override
            public void onCancel() {
                // nop
            }
        };

        try {
            // The suffix is the three characters before the UUID's last one: a UUID ending in 9abc
            // gives 9ab.
            String s = AppUtils.generateUuid();
            String filer = s.substring(s.length() - 4, s.length() - 1);
            // Only the text before the first dot is kept, so report.v2.jpg becomes report_9ab.jpg.
            String dfn = imageActivity.fileRecord.fileName.split("\\.")[0] + "_" + filer + ".jpg";
            String title = AppUtils.getMenuText(2, TextKey.photo_fileNameTips);
            String ok = AppUtils.getMenuText(2, TextKey.photo_dialog_yes);
            String no = AppUtils.getMenuText(2, TextKey.photo_dialog_no);
            InputDialogFragment inputDialogFragment = new InputDialogFragment();
            inputDialogFragment.listener = inputListener;
            inputDialogFragment.title = title;
            inputDialogFragment.confirmText = ok;
            inputDialogFragment.cancelText = no;
            inputDialogFragment.initialText = dfn;
            inputDialogFragment.show(imageActivity.activity.getSupportFragmentManager(), "item_Language");
        } catch (Exception e) {
            // A failure while building or showing the dialog is only printed, and no dialog
            // appears.
            e.printStackTrace();
        }
    }

    public RenameDialogListener(ImgAnalyseActy imageActivity) {
        this.imageActivity = imageActivity;
    }
}
