package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Forwards selection events for tab 3 to fourthTabListener when set.
 */
public class TabFourthListener implements TabItem.TabItemListener {
    public final BottomBar2 host;

    @Override
    public void onSelected() {
        // The other tabs are deselected before the outside listener runs.
        BottomBar2.deSelectOther(host, host.tabs.get(3));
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

    public TabFourthListener(BottomBar2 host) {
        this.host = host;
    }
}
