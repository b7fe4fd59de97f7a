/*
 * Serialises the activity's bitmapInfo with Gson and wraps it between fixed start and end marker
 * lines. It saves the result to the raw file that ThermalFiles pairs with the activity's file
 * path. Any failure is only printed.
 */
package app.filebrowser.ui;

import app.thermal.files.ThermalFiles;
import com.mitezo.common.util.FileUtil;

import com.google.gson.Gson;

public class ExtInfoWriter implements Runnable {
    public final BrowserCallback owner;

    public ExtInfoWriter(BrowserCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String rawPath = ThermalFiles.getRawPath(owner.activity.filePath);
            String start = "=========Bmp_ExtInf_Start========\n";
            String json = new Gson().toJson(owner.activity.bitmapInfo);
            String end = "\n=========Bmp_ExtInf_End========\n";
            FileUtil.SaveFile(rawPath, start + json + end);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
