/*
 * Handles the rect tab, position 2 in panel.tools: selecting it first clears that tab's selected
 * state, then selection and deselection are passed to panel.rectListener when it is not null.
 */
package app.ui;

import app.ui2.TabItem;

public class RectToolListener implements TabItem.TabItemListener {
    public final ToolPanel panel;

    public RectToolListener(ToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected() {
        panel.unselectTool(panel.tools.get(2));
        if(panel.rectListener!=null){
            panel.rectListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if(panel.rectListener!=null){
            panel.rectListener.onDeselected();
        }
    }
}
