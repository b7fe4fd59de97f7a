/*
 * Listener for the bar's preview tab. Selecting it clears the selection of every other tab, then
 * forwards select and deselect events to previewListener when one is set.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class PreviewTabListener implements TabItem.TabItemListener {
    public final VideoBottomBar owner;

    public PreviewTabListener(VideoBottomBar owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected() {
        TabItem tab2 = owner.tabs.get(1);

        // 遍历所有Tab，取消掉tab2外的选择
        for (TabItem tabItem : owner.tabs) {
            // Tabs are compared by their index field, and tabs.get(1) is the preview tab, so only
            // that tab may stay selected.
            if (tab2.index != tabItem.index && tabItem.selected) {
                tabItem.setSelected(false);
            }
        }
        if (owner.previewListener != null) {
            owner.previewListener.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (owner.previewListener != null) {
            owner.previewListener.onDeselected();
        }
    }
}
