/*
 * Listener for the bar's delete tab. On selection it clears tabs.get(2), the delete tab itself, so
 * it does not stay selected. It then forwards select and deselect events to deleteListener when
 * one is set.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class VideoDeleteTabListener implements TabItem.TabItemListener {
    public final VideoBottomBar owner;

    public VideoDeleteTabListener(VideoBottomBar owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        owner.deselectTab(owner.tabs.get(2));

        if (owner.deleteListener != null) {
            owner.deleteListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (owner.deleteListener != null) {
            owner.deleteListener.onDeselected();
        }
    }
}
