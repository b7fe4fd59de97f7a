package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Turns the palette on while this tab is selected and off when it is deselected.
 */
public class ModeListenerD implements TabItem.TabItemListener {
    public final PanelController owner;

    @Override
    public void onSelected() {
        PanelController.togglePalette(owner, true);
    }

    @Override
    public void onDeselected() {
        PanelController.togglePalette(owner, false);
    }

    public ModeListenerD(PanelController owner) {
        this.owner = owner;
    }
}
