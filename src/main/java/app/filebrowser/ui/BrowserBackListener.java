/*
 * Each click on the view it is set on goes to FileBrowserActy.saveAndFinish for the browser passed
 * at construction.
 */
package app.filebrowser.ui;

import android.view.View;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

/**
 * A click shares the photo's PDF report through FileBrowserActy.saveAndFinish.
 */
public class BrowserBackListener implements View.OnClickListener {
    public final FileBrowserActy browser;

    public BrowserBackListener(FileBrowserActy browser) {
        this.browser = browser;
    }

    @Override
    public void onClick(View v) {
        FileBrowserActy.saveAndFinish(browser);
    }
}
