package app.ui;

import app.ui2.TabItem;

public class TabZeroListener implements TabItem.TabItemListener {

    public final BottomBar bottomBar;

    /**
     * Clears every other tab through tabs position 0, whose TabItem index is 1, then forwards to
     * onTabOne if set.
     */
    public void onSelected() {
        bottomBar.selectTab(bottomBar.tabs.get(0));
        if (bottomBar.onTabOne != null) {
            bottomBar.onTabOne.onSelected();
        }

    }

    public void onDeselected() {
        if (bottomBar.onTabOne != null) {
            bottomBar.onTabOne.onDeselected();
        }
    }

    public TabZeroListener(BottomBar bottomBar) {
        this.bottomBar = bottomBar;
    }
}
