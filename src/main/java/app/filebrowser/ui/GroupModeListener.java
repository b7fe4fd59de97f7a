package app.filebrowser.ui;

import app.thermal.CounterN;
import app.ui2.TabItem;

public class GroupModeListener implements TabItem.TabItemListener {
    public final PanelController owner;

    public GroupModeListener(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Does nothing until owner has a toolListener. Otherwise it reports CounterN.count as
        // toggled on or off.
        if (owner.toolListener == null) {
            return;
        }

        owner.toolListener.onItemToggled(CounterN.count, true);
    }

    @Override
    public void onDeselected() {
        if (owner.toolListener == null) {
            return;
        }

        owner.toolListener.onItemToggled(CounterN.count, false);
    }
}
