/*
 * Listener for the tab at list position 2. On select it clears the other tabs through
 * BottomBar.selectTab and then forwards to onTabThree; on deselect it only forwards. A null slot
 * is skipped.
 */
package app.ui;

import app.ui2.TabItem;

public class TabTwoListener implements TabItem.TabItemListener {

    public final BottomBar bottomBar;

    public void onSelected() {
        bottomBar.selectTab(bottomBar.tabs.get(2));
        if (bottomBar.onTabThree != null) {
            bottomBar.onTabThree.onSelected();
        }

    }

    public void onDeselected() {
        if (bottomBar.onTabThree != null) {
            bottomBar.onTabThree.onDeselected();
        }
    }

    public TabTwoListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }
}
