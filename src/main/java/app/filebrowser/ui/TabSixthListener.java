/*
 * Listener for the sixth tab of the menu bar. On selection it calls deSelectOther with the tab at
 * index 5, then forwards to the bar's sixthTabListener if one is set. Deselection only forwards.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class TabSixthListener implements TabItem.TabItemListener {
    public final ImageMenuBar host;

    @Override
    public void onSelected() {
        ImageMenuBar.deSelectOther(host, host.tabs.get(5));
        if (host.sixthTabListener != null) {
            host.sixthTabListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (host.sixthTabListener != null) {
            host.sixthTabListener.onDeselected();
        }

    }

    public TabSixthListener(ImageMenuBar host) {
        this.host = host;
    }
}
