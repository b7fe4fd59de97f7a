/*
 * Listener for the second tab of the menu bar. On selection it calls deSelectOther with the tab at
 * index 1, then forwards to the bar's secondTabListener if one is set. Deselection only forwards.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class TabSecondListener implements TabItem.TabItemListener {
    public final ImageMenuBar host;

    @Override
    public void onSelected() {
        ImageMenuBar.deSelectOther(host, host.tabs.get(1));
        if (host.secondTabListener != null) {
            host.secondTabListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (host.secondTabListener != null) {
            host.secondTabListener.onDeselected();
        }
    }

    public TabSecondListener(ImageMenuBar host) {
        this.host = host;
    }
}
