/*
 * Relays selection and deselection of a BottomBar tab to the bar's shareCallback.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class ShareTabCallback implements TabItem.TabItemListener {
    public final BottomBar owner;

    public ShareTabCallback(BottomBar owner) {
        this.owner = owner;
    }

    /**
     * Refreshes items.get(0) before notifying shareCallback. A null shareCallback is skipped.
     */
    @Override
    public void onSelected() {
        // Runs before the null check, so selecting refreshes the first item even when no
        // shareCallback is set.
        owner.refreshItem(owner.items.get(0));
        if (owner.shareCallback != null) {
            owner.shareCallback.onSelected();
        }
    }

    @Override
    public void onDeselected() {

        // Deselection only forwards; it refreshes nothing.
        if (owner.shareCallback != null) {
            owner.shareCallback.onDeselected();
        }
    }
}
