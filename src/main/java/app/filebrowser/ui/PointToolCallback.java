/*
 * On selection, tells the panel's menu listener that item 1 was selected, if a listener is set.
 * Deselection does nothing.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class PointToolCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    @Override
    public void onSelected() {
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemSelected(1);
    }

    @Override
    public void onDeselected() {
    }

    public PointToolCallback(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
