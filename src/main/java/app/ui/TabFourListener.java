/*
 * Listener for the tab at list position 4. On select it clears the other tabs through
 * BottomBar.selectTab and then forwards to onTabFive; on deselect it only forwards. A null slot is
 * skipped.
 */
package app.ui;

import app.ui2.TabItem;

public class TabFourListener implements TabItem.TabItemListener {

    public final BottomBar bottomBar;

    public void onSelected() {
        bottomBar.selectTab(bottomBar.tabs.get(4));
        if (bottomBar.onTabFive != null) {
            bottomBar.onTabFive.onSelected();
        }

    }

    public void onDeselected() {
        if (bottomBar.onTabFive != null) {
            bottomBar.onTabFive.onDeselected();
        }
    }

    public TabFourListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }
}
