/*
 * Links the image-mode tab to ImageMenuPanel.toggleImage: selecting the tab attaches the image
 * pop-up, and deselecting it removes the pop-up.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * 图像模式选项的事件
 *
 */
public class ImageSubMenuCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel menu;

    public ImageSubMenuCallback(ImageMenuPanel panel) {
        this.menu = panel;
    }

    @Override
    public void onSelected() {
        ImageMenuPanel.toggleImage(this.menu, true);
    }

    @Override
    public void onDeselected() {
        ImageMenuPanel.toggleImage(this.menu, false);
    }
}
