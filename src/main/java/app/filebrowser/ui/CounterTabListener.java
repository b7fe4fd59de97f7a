package app.filebrowser.ui;

import app.thermal.CounterM;
import app.ui2.TabItem;

public class CounterTabListener implements TabItem.TabItemListener {
    public final ImageMenuPanel owner;

    public CounterTabListener(ImageMenuPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        // Selection reports CounterM.count as the chosen value. Deselection reports nothing.
        if (owner.menuListener != null) {
            owner.menuListener.onValueSelected(CounterM.count);
        }
    }

    @Override
    public void onDeselected() {
    }
}
