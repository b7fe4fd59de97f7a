/*
 * Forwards tab state to the panel's fuse toggle: true when the tab is selected and false when it
 * is deselected.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class FuseTabListener implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    @Override
    public void onSelected() {
        ImageMenuPanel.toggleFuse(owner, true);
    }

    @Override
    public void onDeselected() {
        ImageMenuPanel.toggleFuse(owner, false);
    }

    public FuseTabListener(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
