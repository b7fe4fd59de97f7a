package app.filebrowser.ui;

import app.thermal.CounterN;
import app.ui2.TabItem;

public class MaxMarkCallback implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    public MaxMarkCallback(ImageMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Does nothing until owner has a menuListener. Otherwise it reports CounterN.count as
        // toggled on or off.
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemToggled(CounterN.count, true);
    }

    @Override
    public void onDeselected() {
        if (owner.menuListener == null) {
            return;
        }

        owner.menuListener.onItemToggled(CounterN.count, false);
    }
}
