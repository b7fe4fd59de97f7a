/*
 * Forwards tab state to the panel's palette toggle: true when the tab is selected and false when
 * it is deselected.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class PaletteTabListener implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    @Override
    public void onSelected() {
        ImageMenuPanel.togglePalette(owner, true);
    }

    @Override
    public void onDeselected() {
        ImageMenuPanel.togglePalette(owner, false);
    }

    public PaletteTabListener(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
