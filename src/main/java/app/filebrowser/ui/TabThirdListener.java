/*
 * Listener for the third tab of the menu bar. On selection it calls deSelectOther with the tab at
 * index 2, then forwards to the bar's thirdTabListener if one is set. Deselection only forwards.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class TabThirdListener implements TabItem.TabItemListener {
    public final ImageMenuBar host;

    @Override
    public void onSelected() {
        ImageMenuBar.deSelectOther(host, host.tabs.get(2));
        if (host.thirdTabListener != null) {
            host.thirdTabListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (host.thirdTabListener != null) {
            host.thirdTabListener.onDeselected();
        }
    }

    public TabThirdListener(ImageMenuBar host) {
        this.host = host;
    }
}
