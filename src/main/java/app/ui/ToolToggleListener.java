/*
 * Turns a tab's select and deselect events into HomeMenuPanel.setToolVisible calls, which show or
 * remove the tool panel.
 */
package app.ui;

import app.ui2.TabItem;

public class ToolToggleListener  implements TabItem.TabItemListener {


    public final HomeMenuPanel panel;
    public ToolToggleListener(HomeMenuPanel panel) {
        this.panel=panel;
    }

    public void onSelected()
    {
        HomeMenuPanel.setToolVisible(panel, true);

    }

    public void onDeselected()
    {
        HomeMenuPanel.setToolVisible(panel, false);
    }
}
