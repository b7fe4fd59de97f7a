/*
 * Handles the delete tab, position 5 in panel.tools: selecting it first clears that tab's selected
 * state, then selection and deselection are passed to panel.deleteListener when it is not null.
 */
package app.ui;

import app.ui2.TabItem;

public class DeleteToolListener implements TabItem.TabItemListener {
    public final ToolPanel panel;

    public DeleteToolListener(ToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onSelected() {
        panel.unselectTool(panel.tools.get(5));
        if(panel.deleteListener!=null){
            panel.deleteListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if(panel.deleteListener!=null){
            panel.deleteListener.onDeselected();
        }
    }
}
