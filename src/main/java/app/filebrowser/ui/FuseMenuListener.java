/*
 * Listener for the fusion level panel that keeps a reference to its ImageMenuPanel.
 */
package app.filebrowser.ui;

import app.ui.LevelPanel;

/**
 * 融合数据
 *
 */
public class FuseMenuListener implements LevelPanel.LevelSelectListener {
    public final ImageMenuPanel menu;

    public FuseMenuListener(ImageMenuPanel menu) {
        this.menu = menu;
    }
}
