/*
 * When its tab is selected, shows the browser's remark panel over the whole root layout and fills
 * it from the current file. The remark text is the device name, and the audio path is derived from
 * the file path. The panel is built on first selection and reused after that.
 */
package app.filebrowser.ui;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.folder.FileBrowserActy;

import app.thermal.files.ThermalFiles;
import app.ui2.TabItem;
import app.util.AppUtils;

public class BrowserInitListener implements TabItem.TabItemListener {
    public final FileBrowserActy browser;

    @Override
    public void onSelected() {
        if (browser.exportSettings == null) {
            browser.exportSettings = new RemarkPanel(browser.activity, browser.activity, new BrowserCallback(browser));
        }

        // Detaching first lets the reused panel be added again, because addView on a view that
        // still has a parent throws IllegalStateException.
        AppUtils.removeFromParent(browser.exportSettings.view);
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ViewGroup root = (ViewGroup) browser.findViewById(R.id.root);
        root.addView(browser.exportSettings.view, lps);


        // Without bitmap info the remark field is cleared to an empty string.
        String remark = browser.bitmapInfo != null ? browser.bitmapInfo.deviceName : "";
        browser.exportSettings.remarkEdit.setText(remark);

        String audioPath = ThermalFiles.getAudioPath(browser.filePath);
        browser.exportSettings.remarkText = audioPath;
        browser.exportSettings.audioPanel.setAudioPath(audioPath);
    }

    public BrowserInitListener(FileBrowserActy browser) {
        this.browser = browser;
    }

    @Override
    public void onDeselected() {

    }
}
