/*
 * Listener for the tab at list position 1. On select it clears the other tabs through
 * BottomBar.selectTab and then forwards to onTabTwo; on deselect it only forwards. A null slot is
 * skipped.
 */
package app.ui;

import app.ui2.TabItem;

public class TabOneListener implements TabItem.TabItemListener {

    public final BottomBar bottomBar;

    public void onSelected() {
        bottomBar.selectTab(bottomBar.tabs.get(1));
        if (bottomBar.onTabTwo != null) {
            bottomBar.onTabTwo.onSelected();
        }

    }

    public void onDeselected() {
        if (bottomBar.onTabTwo != null) {
            bottomBar.onTabTwo.onDeselected();
        }
    }

    public TabOneListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }
}
