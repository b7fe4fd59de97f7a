/*
 * Listener for the bar's share tab. On selection it clears tabs.get(0), which is the share tab
 * itself, so the tab does not stay selected. It then forwards select and deselect events to
 * shareListener when one is set.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class ShareTabListener implements TabItem.TabItemListener {
    public final VideoBottomBar owner;

    public ShareTabListener(VideoBottomBar owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        owner.deselectTab(owner.tabs.get(0));

        if (owner.shareListener != null) {
            owner.shareListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (owner.shareListener != null) {
            owner.shareListener.onDeselected();
        }
    }
}
