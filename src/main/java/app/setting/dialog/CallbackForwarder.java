/*
 * Relays a selection to whatever listener is in view.listHolder at that moment, so the holder may
 * be assigned later; while it is null, selections are dropped.
 */
package app.setting.dialog;

import app.thermal.Entry;
import app.ui2.SelectionPanel;

public class CallbackForwarder implements SelectionPanel.SelectionListener {
    public final TempUnitView view;

    public CallbackForwarder(TempUnitView view) {
        this.view = view;
    }

    @Override
    public void onSelected(Entry entry) {
        SelectionPanel.SelectionListener listHolder = view.listHolder;
        if (listHolder != null) {
            listHolder.onSelected(entry);
        }
    }
}
