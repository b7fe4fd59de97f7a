/*
 * Handles the round tab, position 3 in panel.tools: selecting it first clears that tab's selected
 * state, then selection and deselection are passed to panel.roundListener when it is not null.
 */
package app.ui;

import app.ui2.TabItem;

public class RoundToolListener implements TabItem.TabItemListener {
    public final ToolPanel panel;

    public RoundToolListener(ToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected() {
        panel.unselectTool(panel.tools.get(3));
        if(panel.roundListener!=null){
            panel.roundListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if(panel.roundListener!=null){
            panel.roundListener.onDeselected();
        }
    }
}
