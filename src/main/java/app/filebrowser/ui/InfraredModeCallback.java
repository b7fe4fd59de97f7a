/*
 * Mode tab callback for an ImageMenuPanel that reports a shared static counter, not a fixed
 * number, to the menu listener.
 */
package app.filebrowser.ui;

import app.thermal.CounterM;
import app.ui2.TabItem;

public class InfraredModeCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    public InfraredModeCallback(ImageMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Selection reports CounterM.count as the chosen value. Deselection reports nothing.
        if (owner.menuListener != null) {
            // The count is read at each selection, so a changed CounterM.count changes what is
            // reported.
            owner.menuListener.onValueSelected(CounterM.count);
        }
    }

    @Override
    public void onDeselected() {
    }
}
