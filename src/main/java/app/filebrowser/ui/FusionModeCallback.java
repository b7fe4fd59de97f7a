/*
 * Tab listener that sends value 2 to the owning ImageMenuPanel's menuListener when its tab is
 * selected and does nothing on deselection.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class FusionModeCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;
    public FusionModeCallback(ImageMenuPanel panel) {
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
