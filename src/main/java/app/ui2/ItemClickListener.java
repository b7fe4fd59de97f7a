/*
 * Treats a list tap as a single choice: it marks the tapped entry enabled and all others disabled,
 * redraws the list, then reports the entry to the panel's listener if one is set.
 */
package app.ui2;

import android.view.View;
import android.widget.AdapterView;

import app.thermal.Entry;

public class ItemClickListener implements AdapterView.OnItemClickListener {

    public final SelectionPanel panel;

    @Override

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes adapter.items directly, so the rows shown must match that list one to
        // one.
        Entry item = panel.adapter.items.get(position);
        // 更新选中状态
        for (Entry mm : panel.adapter.items) {
            // Entries are compared by entryId, so every entry that shares the tapped id ends up
            // enabled.
            mm.entryEnabled = item.entryId == mm.entryId;
        }
        panel.adapter.notifyDataSetChanged();

        if (panel.listener != null) {
            panel.listener.onSelected(item);
        }
    }

    public ItemClickListener(SelectionPanel panel) {
        this.panel = panel;
    }


}
