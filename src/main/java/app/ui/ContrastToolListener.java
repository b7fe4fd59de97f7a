/*
 * Handles the contrast tab, position 4 in panel.tools: selecting it first clears that tab's
 * selected state, then selection and deselection are passed to panel.contrastListener when it is
 * not null.
 */
package app.ui;

import app.ui2.TabItem;

public class ContrastToolListener implements TabItem.TabItemListener {
    public final ToolPanel panel;

    public ContrastToolListener(ToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected() {
        panel.unselectTool(panel.tools.get(4));
        if(panel.contrastListener!=null){
            panel.contrastListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if(panel.contrastListener!=null){
            panel.contrastListener.onDeselected();
        }
    }
}
