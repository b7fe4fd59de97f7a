package app.filebrowser.ui;

import app.ui2.TabItem;

public class LabelMarkCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    public LabelMarkCallback(ImageMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Does nothing without a menuListener. Otherwise it reports item 3 toggled on or off.
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemToggled(3, true);
    }

    @Override
    public void onDeselected() {
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemToggled(3, false);
    }
}
