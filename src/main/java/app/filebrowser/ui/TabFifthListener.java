/*
 * Listener for the fifth tab of the menu bar. On selection it calls deSelectOther with the tab at
 * index 4, then forwards to the bar's fifthTabListener if one is set. Deselection only forwards.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class TabFifthListener implements TabItem.TabItemListener {
    public final ImageMenuBar host;

    @Override
    public void onSelected() {
        ImageMenuBar.deSelectOther(host, host.tabs.get(4));
        if (host.fifthTabListener != null) {
            host.fifthTabListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (host.fifthTabListener != null) {
            host.fifthTabListener.onDeselected();
        }
    }

    public TabFifthListener(ImageMenuBar host) {
        this.host = host;
    }
}
