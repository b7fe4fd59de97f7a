/*
 * Turns a tab's select and deselect events into HomeMenuPanel.setColorVisible calls, which show or
 * remove the color panel.
 */
package app.ui;

import app.ui2.TabItem;

public class ColorToggleListener  implements TabItem.TabItemListener {


    public final HomeMenuPanel panel;
    public ColorToggleListener(HomeMenuPanel panel) {
        this.panel=panel;
    }

    public void onSelected()
    {
        HomeMenuPanel.setColorVisible(panel, true);

    }

    public void onDeselected()
    {
        HomeMenuPanel.setColorVisible(panel, false);
    }
}
