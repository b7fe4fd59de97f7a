package app.filebrowser.ui;

import android.view.View;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

/**
 * A back click saves and closes the browser through FileBrowserActy.saveAndFinish.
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
