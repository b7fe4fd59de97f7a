package app.filebrowser.ui;

import app.ui2.TabItem;

public class MinMarkCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    public MinMarkCallback(ImageMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Does nothing without a menuListener. Otherwise it reports item 1 toggled on or off.
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemToggled(1, true);
    }

    @Override
    public void onDeselected() {
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemToggled(1, false);
    }
}
