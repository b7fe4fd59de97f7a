/*
 * Holds the browser activity whose filePath and bitmapInfo ExtInfoWriter reads; it defines no
 * methods of its own.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

public class BrowserCallback implements RemarkPanel.RemarkListener {
    public final FileBrowserActy activity;

    public BrowserCallback(FileBrowserActy activity) {
        this.activity = activity;
    }
}
