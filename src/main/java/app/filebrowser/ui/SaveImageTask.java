/*
 * Runnable that saves an edited image and records it. run calls saveImageData on the activity's
 * sourcePath. Only if that returns true does it copy the file set into ThermalFiles.imgBigDir,
 * under a name built from the record's encrypted name, its first timestamp and the current time.
 * It then stores a FileObj through ReportPrefs, keyed by the encrypted full name, and posts hiding
 * the progress tip and finishing the activity.
 */
package app.filebrowser.ui;

import app.thermal.FileObj;
import app.thermal.files.ThermalFiles;
import com.mitezo.common.util.FileUtil;

import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import java.io.File;

public class SaveImageTask implements Runnable {
    public final ImgAnalyseActy activity;

    public SaveImageTask(ImgAnalyseActy acty) {
        this.activity = acty;
    }

    @Override
    public void run() {
        try {
            // On false nothing is copied or recorded and the activity stays open.
            if (this.activity.saveImageData(this.activity.sourcePath)) {
                String dir = ThermalFiles.imgBigDir;
                FileUtil.createDir(dir);
                String fileName = ThermalFiles.buildImageName(this.activity.fileRecord.encryptedName,
                        Long.valueOf(this.activity.fileRecord.firstTimestamp).longValue(), System.currentTimeMillis());
                String savePath = dir + File.separator + fileName;
                this.activity.copyFileSet(this.activity.sourcePath, savePath);
                FileObj fileObj = new FileObj();
                fileObj.fullName = this.activity.fileRecord.fullName;
                fileObj.encryptedName = ReportPrefs.encrypt(fileObj.fullName);
                fileObj.savedPath = savePath;
                ReportPrefs.saveReport(this.activity.activity, fileObj.encryptedName, fileObj);
                this.activity.dragView.post(new Runnable() {
                    @Override
                    public void run() {
                        ImgAnalyseActy.showProgressTip(activity, false, " ");
                        activity.finish();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, false or an exception, so the busy tip is hidden on the UI
            // thread in every case.
            this.activity.dragView.post(new Runnable() {
                @Override
                public void run() {
                    ImgAnalyseActy.showBusyTip(activity, false, " ");
                }
            });
        }
    }
}
