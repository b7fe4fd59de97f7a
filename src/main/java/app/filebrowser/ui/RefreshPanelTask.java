/*
 * Runnable that calls FileBrowserActy.showLoadingMessage for the owner's activity. It passes the
 * fixed text "..." and the visible flag chosen at construction.
 */
package app.filebrowser.ui;

import com.mitezo.uti384h_mob.folder.FileBrowserActy;
import com.mitezo.uti384h_mob.folder.SaveCallback;

/**
 * 刷新界面
 *
 */
public class RefreshPanelTask implements Runnable {
    public final SaveCallback owner;
    public final boolean visible;

    public RefreshPanelTask(SaveCallback owner, boolean visible) {
        this.owner = owner;
        this.visible = visible;
    }

    @Override
    public void run() {
        FileBrowserActy.showLoadingMessage(owner.acty, visible, "...");
    }
}
