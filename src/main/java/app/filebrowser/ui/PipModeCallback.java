/*
 * Tab listener that reports value 3 to its owner's menuListener when selected, skipping the call
 * if no listener is set; deselection does nothing.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class PipModeCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    public PipModeCallback(ImageMenuPanel imageMenuPanel) {
        owner = imageMenuPanel;
    }

    @Override
    public void onSelected() {
        if (owner.menuListener != null) {
            owner.menuListener.onValueSelected(3);
        }
    }

    @Override
    public void onDeselected() {
    }
}
