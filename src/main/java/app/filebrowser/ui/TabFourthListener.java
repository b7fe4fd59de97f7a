/*
 * Listener for the fourth tab of the menu bar. On selection it calls deSelectOther with the tab at
 * index 3, then forwards to the bar's fourthTabListener if one is set. Deselection only forwards.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class TabFourthListener implements TabItem.TabItemListener {
    public final ImageMenuBar host;

    @Override
    public void onSelected() {
        ImageMenuBar.deSelectOther(host, host.tabs.get(3));
        if (host.fourthTabListener != null) {
            host.fourthTabListener.onSelected();
        }

    }

    @Override
    public void onDeselected() {
        if (host.fourthTabListener != null) {
            host.fourthTabListener.onDeselected();
        }
    }

    public TabFourthListener(ImageMenuBar host) {
        this.host = host;
    }
}
