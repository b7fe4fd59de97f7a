/*
 * Reads thermal data for the activity's file on the thread that runs this task and stores it in
 * bitmapInfo. When the read succeeds it rescales the image. It then posts a UI-thread step that
 * hides the loading message and sets the header title from fileObj and the subtitle from the
 * data's timestamp.
 */
package app.filebrowser.ui;

import android.util.Log;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

import app.thermal.files.ThermalFiles;

public class FileInfoLoadTask implements Runnable {
    public final FileBrowserActy activity;

    public FileInfoLoadTask(FileBrowserActy activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //提取所有原始图像数据
        activity.bitmapInfo = ThermalFiles.readThermalData(activity.filePath);
        // A null result is only logged. The posted UI step still runs and shows an empty subtitle.
        if (activity.bitmapInfo == null) {
            Log.d(activity.TAG, ">>>>>>>>>>>>>mBmp_ExtInf is NULL!>>>>>>>>>>>>>>>>>" + activity.filePath);
        } else {
            //初始化图像位置
            activity.updateImageScale();
        }
        //通知主界面更新图表信息
        activity.imageView.post(new Runnable() {
            @Override
            public void run() {
                //关闭图像加载中提示
                FileBrowserActy.showLoadingMessageOnly(activity, false, "...");
                //更新页面头部及状态栏
                String imgSubTitle = activity.bitmapInfo == null ? "" : ThermalFiles.formatDate("" + activity.bitmapInfo.timestamp) + " " + ThermalFiles.formatTime("" + activity.bitmapInfo.timestamp);
                String title = "" + activity.fileObj.fileName;
                activity.headerView.titleView.setText(title);
                activity.headerView.setSubtitle(imgSubTitle);
            }
        });
    }

}
