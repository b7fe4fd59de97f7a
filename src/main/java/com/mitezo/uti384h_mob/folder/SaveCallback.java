/*
 * Takes the finished report from ReportEditPanel and moves it to the photo's PDF path. It then
 * saves bitmapInfo, carrying the new version, as JSON between marker lines at the raw path, and
 * finally queues SavedPromptRunnable on the UI thread.
 */
package com.mitezo.uti384h_mob.folder;

import java.io.File;

import com.google.gson.Gson;
import app.thermal.Version;
import app.filebrowser.ui.ReportEditPanel;
import app.thermal.files.ThermalFiles;
import com.mitezo.common.util.FileUtil;

public class SaveCallback implements ReportEditPanel.PhotoReportCallback {
    public final FileBrowserActy acty;

    @Override
    public void onSaved(boolean editable, String filePath, Version version) {
        try {
            // Any older PDF is deleted first, then the new file is copied in and the temporary
            // source is removed.
            String cacheFile = ThermalFiles.getPdfPath(acty.filePath);
            File cacheFilePath = new File(cacheFile);
            FileUtil.delFile(cacheFilePath);
            FileUtil.copy(filePath, cacheFile, 512000);
            FileUtil.delFile(new File(filePath));
            acty.bitmapInfo.legend = version;
            String gsonString = (new Gson()).toJson(acty.bitmapInfo);
            String stopTemp = "=========Bmp_ExtInf_Start========\n";
            String startTemp = "\n=========Bmp_ExtInf_End========\n";
            String metaPath = ThermalFiles.getRawPath(acty.filePath);
            FileUtil.SaveFile(metaPath, stopTemp + gsonString + startTemp);
            // If any step above throws, the prompt is never posted.
            acty.headerView.view.post(new SavedPromptRunnable(this, cacheFile));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public SaveCallback(FileBrowserActy photoBrowserActivity) {
        super();
        this.acty = photoBrowserActivity;
    }
}
