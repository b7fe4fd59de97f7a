package app.filebrowser.ui;

import app.ui2.TabItem;

public class ThumbModeListener implements TabItem.TabItemListener {
    public final PanelController owner;

    public ThumbModeListener(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Does nothing without a toolListener. Otherwise it reports item 3 toggled on or off.
        if (owner.toolListener == null) {
            return;
        }

        owner.toolListener.onItemToggled(3, true);
    }

    @Override
    public void onDeselected() {
        if (owner.toolListener == null) {
            return;
        }

        owner.toolListener.onItemToggled(3, false);
    }
}
