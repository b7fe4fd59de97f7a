/*
 * When the tab is selected, asks the user to confirm deleting the video screen's current file. On
 * confirm the file is deleted on a new thread, and the screen is then closed by posting to its
 * header view. Cancel only dismisses the dialog.
 */
package app.filebrowser.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mitezo.thermal_link.R;

import java.io.File;

import app.thermal.files.ThermalFiles;
import app.ui2.TabItem;
import com.mitezo.common.util.FileUtil;

public class DeleteFileConfirmListener implements TabItem.TabItemListener {
    public final VideoPlayActy activity;

    public DeleteFileConfirmListener(VideoPlayActy activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
        builder.setTitle("温馨提示:");
        builder.setMessage("确定删除当前文件？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p1, int p2) {
                Runnable onConfirm = new Runnable() {
                    @Override
                    public void run() {
                        // The deletion runs on the worker thread, so file I/O does not block the
                        // UI.
                        FileUtil.delFile(new File(activity.fileObj.filePath));
                        // finish() has to run on the UI thread, so it is posted through a view
                        // instead of being called from the worker thread.
                        activity. findViewById(R.id.header).post(new Runnable() {
                            @Override
                            public void run() {
                                activity.finish();
                            }
                        });
                    }
                };
                // Thread.start() executes the task on a worker thread
                new Thread(onConfirm).start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface p1, int p2) {
            }
        });
        builder.create().show();
    }

    @Override
    public void onDeselected() {

    }
}
