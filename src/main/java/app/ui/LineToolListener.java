/*
 * Handles the line tab, position 1 in panel.tools: selecting it first clears that tab's selected
 * state, then selection and deselection are passed to panel.lineListener when it is not null.
 */
package app.ui;

import app.ui2.TabItem;

public class LineToolListener implements TabItem.TabItemListener {
    public final ToolPanel panel;

    public LineToolListener(ToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected() {
        panel.unselectTool(panel.tools.get(1));
        if(panel.lineListener!=null){
            panel.lineListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if(panel.lineListener!=null){
            panel.lineListener.onDeselected();
        }
    }
}
