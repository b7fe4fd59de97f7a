package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Turns fuse on while this tab is selected and off when it is deselected.
 */
public class ModeListenerE implements TabItem.TabItemListener {
    public final PanelController owner;

    @Override
    public void onSelected() {
        PanelController.toggleFuse(owner, true);
    }

    @Override
    public void onDeselected() {
        PanelController.toggleFuse(owner, false);
    }

    public ModeListenerE(PanelController owner) {
        this.owner = owner;
    }
}
