/*
 * Tab listener that passes the tab's state to ImageMenuPanel.toggleMarkUp for its owner: true on
 * selection, false on deselection.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class MarkUpTabListener implements TabItem.TabItemListener {
    public final  ImageMenuPanel owner;

    public MarkUpTabListener(ImageMenuPanel imageMenuPanel) {
        owner = imageMenuPanel;
    }

    @Override
    public void onSelected() {
        ImageMenuPanel.toggleMarkUp(owner, true);
    }

    @Override
    public void onDeselected() {
        ImageMenuPanel.toggleMarkUp(owner, false);
    }
}
