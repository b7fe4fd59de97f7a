package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Turns measure mode on while this tab is selected and off when it is deselected.
 */
public class ModeListenerC implements TabItem.TabItemListener {
    public final PanelController owner;

    @Override
    public void onSelected() {
        PanelController.toggleMeasure(owner, true);
    }

    @Override
    public void onDeselected() {
        PanelController.toggleMeasure(owner, false);
    }

    public ModeListenerC(PanelController owner) {
        this.owner = owner;
    }
}
