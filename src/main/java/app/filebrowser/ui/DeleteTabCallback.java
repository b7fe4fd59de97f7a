/*
 * Handles the delete tab. On selection it resets that tab through BottomBar.refreshItem and then
 * calls bar.deleteCallback if it is set. Deselection is passed on to deleteCallback in the same
 * null-checked way.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

/**
 * 移除底部菜单的事件
 *
 */
public class DeleteTabCallback implements TabItem.TabItemListener {
    public final BottomBar bar;

    public DeleteTabCallback(BottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void onSelected() {
        this.bar.refreshItem(this.bar.items.get(2));
        if (this.bar.deleteCallback != null) {
            this.bar.deleteCallback.onSelected();
        }
    }

    @Override
    public void onDeselected() {
        if (this.bar.deleteCallback != null) {
            this.bar.deleteCallback.onDeselected();
        }
    }
}
