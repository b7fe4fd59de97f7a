/*
 * Starts the image analysis screen for the browser's current file when this tab is selected. It
 * needs decoded grid data first; without it a toast is shown and nothing starts.
 */
package app.filebrowser.ui;

import android.app.Activity;
import android.content.Intent;

import com.mitezo.uti384h_mob.MyApp;
import com.mitezo.uti384h_mob.folder.FileBrowserActy;
import com.mitezo.uti384h_mob.folder.ImgAnalyseActy;

import app.ui2.TabItem;
import app.util.AppUtils;

public class BrowserEditListener implements TabItem.TabItemListener {
    public final FileBrowserActy browser;

    @Override
    public void onSelected() {
        // The info object and its raw grid must both be present, so a null at either level means
        // there is nothing to analyse.
        if (browser.bitmapInfo == null || browser.bitmapInfo.rawGrid == null) {
            AppUtils.showLongToast(browser.app, "(No data to Edit)！");
            return;
        }

        Intent intent = new Intent(browser.activity, ImgAnalyseActy.class);
        intent.putExtra("FileObj", browser.fileObj);
        MyApp myApp = MyApp.instance;
        Activity topActivity = myApp.getTopActivity();
        // Request code 1 is started from whichever activity is on top, so that activity, not
        // necessarily the browser, gets the result.
        topActivity.startActivityForResult(intent, 1);
    }

    public BrowserEditListener(FileBrowserActy browser) {
        this.browser = browser;
    }

    @Override
    public void onDeselected() {

    }
}
