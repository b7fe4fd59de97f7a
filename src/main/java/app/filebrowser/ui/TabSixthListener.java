package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Forwards selection events for tab 5 to sixthTabListener when set. The tabs list must hold at
 * least six entries.
 */
public class TabSixthListener implements TabItem.TabItemListener {
    public final BottomBar2 host;

    @Override
    public void onSelected() {
        // The other tabs are deselected before the outside listener runs.
        BottomBar2.deSelectOther(host, host.tabs.get(5));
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

    public TabSixthListener(BottomBar2 host) {
        this.host = host;
    }
}
