package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Sends value 2 to the owner's menu listener when its tab is selected. Deselection sends nothing.
 */
public class OwnerTabTwoListener implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;
    public OwnerTabTwoListener(ImageMenuPanel panel) {
        this.owner = panel;
    }
    @Override
    public void onSelected() {
        if (owner.menuListener != null) {
            owner.menuListener.onValueSelected(2);
        }
    }
    @Override
    public void onDeselected() {
    }
}
