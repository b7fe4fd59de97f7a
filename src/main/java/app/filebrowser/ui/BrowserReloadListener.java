/*
 * Selecting this tab calls the browser's static loading helper with flags true and false.
 * Deselecting does nothing.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;

import app.ui2.TabItem;

public class BrowserReloadListener implements TabItem.TabItemListener {
    public final FileBrowserActy browser;

    @Override
    public void onSelected() {
        FileBrowserActy.showLoadingFlag(browser, true, false);
    }

    @Override
    public void onDeselected() {

    }

    public BrowserReloadListener(FileBrowserActy browser) {
        this.browser = browser;
    }
}
