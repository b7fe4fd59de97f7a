/*
 * On tab selection, shares the video screen's current file through AppUtils.shareFile, as a
 * one-item path list with an empty string and null as the other arguments. Nothing happens when
 * there is no file object or its path is null or empty. Exceptions are printed.
 */
package app.filebrowser.ui;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.ui2.TabItem;
import app.util.AppUtils;

public class ShareFileListener implements TabItem.TabItemListener {
    public final VideoPlayActy owner;

    @Override
    public void onSelected() {
        try {
            if (owner.fileObj == null) {
                return;
            }
            if (TextUtils.isEmpty(owner.fileObj.filePath)) {
                return;
            }
            List<String> paths = new ArrayList<>();
            paths.add(owner.fileObj.filePath);
            AppUtils.shareFile(owner.activity, "", null, paths);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public ShareFileListener(VideoPlayActy owner) {
        this.owner = owner;
    }

    @Override
    public void onDeselected() {

    }
}
