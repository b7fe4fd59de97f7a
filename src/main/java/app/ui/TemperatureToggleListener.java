/*
 * Turns a tab's select and deselect events into HomeMenuPanel.setThermometerVisible calls, which
 * show or remove the alarm panel.
 */
package app.ui;

import app.ui2.TabItem;

public class TemperatureToggleListener  implements TabItem.TabItemListener {


    public final HomeMenuPanel panel;
    public TemperatureToggleListener(HomeMenuPanel panel) {
        this.panel=panel;
    }

    public void onSelected()
    {
        HomeMenuPanel.setThermometerVisible(panel, true);

    }

    public void onDeselected()
    {
        HomeMenuPanel.setThermometerVisible(panel, false);
    }
}
