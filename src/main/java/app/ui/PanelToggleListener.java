/*
 * Turns a tab's select and deselect events into HomeMenuPanel.setPowerVisible calls, which show or
 * remove the level panel.
 */
package app.ui;

import app.ui2.TabItem;

public class PanelToggleListener  implements TabItem.TabItemListener {


    public final HomeMenuPanel panel;
    public PanelToggleListener(HomeMenuPanel panel) {
        this.panel=panel;
    }

    public void onSelected()
    {
        HomeMenuPanel.setPowerVisible(panel, true);

    }

    public void onDeselected()
    {
        HomeMenuPanel.setPowerVisible(panel, false);
    }
}
