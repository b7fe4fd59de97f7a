/*
 * Relays tab selection to toolPanel.pointListener when one is set. On selection it first unselects
 * the first entry of toolPanel.tools, so that list must not be empty; this happens even when no
 * listener is set.
 */
package app.ui;

import app.ui2.TabItem;

public class SelectionForwarder implements TabItem.TabItemListener {
    public final ToolPanel toolPanel;

    public SelectionForwarder(ToolPanel toolPanel) {
        this.toolPanel = toolPanel;
    }

    @Override
    public void onSelected() {
        toolPanel.unselectTool(toolPanel.tools.get(0));
        TabItem.TabItemListener onItemClickListener = toolPanel.pointListener;
        if (onItemClickListener != null) {
            onItemClickListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        TabItem.TabItemListener onItemClickListener = toolPanel.pointListener;
        if (onItemClickListener != null) {
            onItemClickListener.onDeselected();
        }
    }
}
