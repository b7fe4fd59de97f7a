/*
 * Relays selection and deselection of a BottomBar tab to the bar's downloadCallback, which may be
 * null.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class DownloadTabCallback implements TabItem.TabItemListener {
    public final BottomBar owner;

    public DownloadTabCallback(BottomBar owner) {
        this.owner = owner;
    }

    /**
     * Refreshes items.get(1) before notifying downloadCallback. A null downloadCallback is
     * skipped.
     */
    @Override
    public void onSelected() {
        owner.refreshItem(owner.items.get(1));
        if (owner.downloadCallback != null) {
            owner.downloadCallback.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        // Unlike onSelected, deselection calls no refreshItem; it only forwards, and only when a
        // callback is set.
        if (owner.downloadCallback != null) {
            owner.downloadCallback.onDeselected();
        }
    }
}
