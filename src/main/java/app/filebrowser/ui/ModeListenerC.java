package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * Turns measure mode on while this tab is selected and off when it is deselected.
 */
public class ModeListenerC implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    @Override
    public void onSelected() {
        ImageMenuPanel.toggleMeasure(owner, true);
    }

    @Override
    public void onDeselected() {
        ImageMenuPanel.toggleMeasure(owner, false);
    }

    public ModeListenerC(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
