/*
 * Reports tab state to the panel's menu listener as enabled true on select and false on deselect.
 * Both calls are skipped while no menu listener is set.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class PenTabListener implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    @Override
    public void onSelected() {
        if (owner.menuListener == null) {
            return;
        }
        owner.menuListener.onEnabledChanged(true);
    }

    @Override
    public void onDeselected() {
        if (owner.menuListener == null) {
            return;
        }
        owner.menuListener.onEnabledChanged(false);
    }

    public PenTabListener(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
