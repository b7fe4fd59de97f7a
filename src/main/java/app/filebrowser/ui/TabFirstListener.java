/*
 * Listener for the first tab of the menu bar. On selection it calls deSelectOther with the tab at
 * index 0, then forwards to the bar's firstTabListener if one is set. Deselection only forwards.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class TabFirstListener implements TabItem.TabItemListener {
    public final ImageMenuBar host;

    @Override
    public void onSelected() {
        ImageMenuBar.deSelectOther(host, host.tabs.get(0));
        if (host.firstTabListener != null) {
            host.firstTabListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (host.firstTabListener != null) {
            host.firstTabListener.onDeselected();
        }
    }

    public TabFirstListener(ImageMenuBar host) {
        this.host = host;
    }
}
