package app.filebrowser.ui;

import app.thermal.CounterM;
import app.ui2.TabItem;

public class CounterTabListener implements TabItem.TabItemListener {
    public final PanelController owner;

    public CounterTabListener(PanelController owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Selection reports CounterM.count as the chosen value. Deselection reports nothing.
        if (owner.toolListener != null) {
            owner.toolListener.onValueSelected(CounterM.count);
        }
    }

    @Override
    public void onDeselected() {
    }
}
