/*
 * Turns a tab's select and deselect events into HomeMenuPanel.setImageModeVisible calls, which
 * show or remove the image-mode panel.
 */
package app.ui;

import app.ui2.TabItem;

public class ImageModeToggleListener  implements TabItem.TabItemListener {


    public final HomeMenuPanel panel;
    public ImageModeToggleListener(HomeMenuPanel panel) {
        this.panel=panel;
    }

    public void onSelected()
    {
        HomeMenuPanel.setImageModeVisible(panel, true);

    }

    public void onDeselected()
    {
        HomeMenuPanel.setImageModeVisible(panel, false);
    }


}
