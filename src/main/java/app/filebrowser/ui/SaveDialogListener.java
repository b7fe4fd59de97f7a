package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.res.text.TextKey;
import app.thermal.FileObj;
import app.ui2.InputDialogFragment;
import app.ui2.InputPanel;
import app.util.AppUtils;

/**
 * Opens a dialog asking how to save the edited image. Overwrite shows a status tip, refreshes the
 * drag view and runs saveImageData on a new thread. Save-as-new opens an input dialog prefilled
 * with a suggested name, checks the entered name, then runs importAndSave on a new thread. On
 * success each save posts setResult(1) and finish to the UI thread. Its finally block always posts
 * a call that hides a tip, whether the save succeeded, returned false or threw.
 */
public class SaveDialogListener implements DialogInterface.OnClickListener {
    public final ImgAnalyseActy activity;

    public SaveDialogListener(ImgAnalyseActy activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The outer dialog's button and the dialog itself are not used; every click here opens the
        // save-type dialog.
        AlertDialog.Builder dia = new AlertDialog.Builder(activity);
        String title = AppUtils.getMenuText(0, TextKey.com_dialog_Title);
        dia.setTitle(title);
        String text = AppUtils.getMenuText(2, TextKey.photo_saveTypeTips);
        dia.setMessage(text);
        String pos = AppUtils.getMenuText(2, TextKey.photo_saveType_cover);
        dia.setPositiveButton(pos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //创建状态提示框
                ImgAnalyseActy.showStatusTip(activity, true, " ");
                //开始显示保存效果
                activity.refreshDragView();
                //执行数据保存任务
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //调用方法完成画面保存功能
                            boolean success = activity.saveImageData(activity.sourcePath);
                            // A false result posts only the finally step, so the activity stays
                            // open.
                            if (success) {
                                activity.dragView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ImgAnalyseActy.showHintTip(activity, false, " ");
                                        activity.setResult(1, null);
                                        activity.finish();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // This is posted after any success post to the same view, so on
                            // success it runs after finish has been called.
                            activity.dragView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ImgAnalyseActy.showErrorTip(activity, false, " ");
                                }
                            });
                        }
                    }
                }).start();
            }
        });
        String neg = AppUtils.getMenuText(2, TextKey.photo_saveType_new);
        dia.setNegativeButton(neg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                InputPanel.InputPanelListener loginDialogListener = new InputPanel.InputPanelListener() {
                    @Override
                    public void onConfirm(String fileName) {
                        // Both null and empty input are rejected with a tip, and the input
                        // dialog's listener returns without saving.
                        if (TextUtils.isEmpty(fileName)) {
                            ImgAnalyseActy.postTip(activity, "文件名不能为空(File name cannot be empty) !");
                            return;
                        }
                        //文件名限制25字符
                        if (fileName.length() > 25) {
                            ImgAnalyseActy.postTip(activity, "文件名过长(The file name is too long) !!");
                            return;
                        }
                        // The lookup uses the sanitized name, but the comparison below checks the
                        // found file's name against the input as typed.
                        String safeName = FileNameUtils.sanitizeFileName(fileName);
                        //查找是否存在重名文件
                        FileObj fi = FileNameUtils.findFile(activity.activity, safeName);
                        if(fi != null && fileName.equals(fi.fileName) ){
                            ImgAnalyseActy.postTip(activity, "保存失败，文件已重名！ \n(Saving failed. The file name has been duplicated\n)!");
                            return;
                        }
                        //创建状态提示框
                        ImgAnalyseActy.showNoteTip(activity, true, " ");
                        //开始显示保存效果
                        activity.refreshDragView();
                        //执行数据保存任务
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    //调用方法完成画面保存功能
                                    boolean success = activity.importAndSave(activity.sourcePath, fileName.trim());
                                    if (success) {
                                        activity.dragView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImgAnalyseActy.showInfoTip(activity, false, " ");
                                                activity.setResult(1, null);
                                                activity.finish();
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    activity.dragView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ImgAnalyseActy.showWarnTip(activity, false, " ");
                                        }
                                    });
                                }
                            }
                        }).start();
                    }

                    // Cancel starts no save and leaves the editor open.
                    @Override
                    public void onCancel() {
                    }
                };
                //弹出输入框
                try {
                    // The suggested name is the current file name up to its first dot, an
                    // underscore, three characters of a new UUID and ".jpg". The substring takes
                    // the three characters before the last one, e.g. a key ending in "1a2b" gives
                    // "1a2", so photo.jpg becomes photo_1a2.jpg.
                    String key = AppUtils.generateUuid();
                    String last = key.substring(key.length() - 4, key.length() - 1);
                    //生成新的建议文件名
                    String old = activity.fileRecord.fileName.split("\\.")[0];
                    String suggestName = old + "_" + last + ".jpg";
                    String title = AppUtils.getMenuText(2, TextKey.photo_fileNameTips);
                    String yes = AppUtils.getMenuText(2, TextKey.photo_dialog_yes);
                    String no = AppUtils.getMenuText(2, TextKey.photo_dialog_no);
                    InputDialogFragment inputDialog = new InputDialogFragment();
                    inputDialog.listener = loginDialogListener;
                    inputDialog.title = title;
                    inputDialog.confirmText = yes;
                    inputDialog.cancelText = no;
                    inputDialog.initialText = suggestName;
                    inputDialog.show(activity.activity.getSupportFragmentManager(), "item_Language");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //显示窗口
        AlertDialog dialog2 = dia.create();
        dialog2.show();
    }
}
