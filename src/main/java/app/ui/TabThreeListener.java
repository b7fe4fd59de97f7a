/*
 * Listener for the tab at list position 3. On select it clears the other tabs through
 * BottomBar.selectTab and then forwards to onTabFour; on deselect it only forwards. A null slot is
 * skipped.
 */
package app.ui;

import app.ui2.TabItem;

public class TabThreeListener implements TabItem.TabItemListener {

    public final BottomBar bottomBar;

    public void onSelected() {
        bottomBar.selectTab(bottomBar.tabs.get(3));
        if (bottomBar.onTabFour != null) {
            bottomBar.onTabFour.onSelected();
        }

    }

    public void onDeselected() {
        if (bottomBar.onTabFour != null) {
            bottomBar.onTabFour.onDeselected();
        }
    }

    public TabThreeListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }
}
