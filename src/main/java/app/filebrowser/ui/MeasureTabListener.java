/*
 * Forwards tab state to the panel's measure toggle: true when the tab is selected and false when
 * it is deselected.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class MeasureTabListener implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    @Override
    public void onSelected() {
        ImageMenuPanel.toggleMeasure(owner, true);
    }

    @Override
    public void onDeselected() {
        ImageMenuPanel.toggleMeasure(owner, false);
    }

    public MeasureTabListener(ImageMenuPanel owner) {
        this.owner = owner;
    }
}
