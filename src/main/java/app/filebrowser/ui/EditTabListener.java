/*
 * Relays PhotoBottomBar's edit tab events to editListener, which may be null.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class EditTabListener implements TabItem.TabItemListener {
	public final PhotoBottomBar owner;

	public EditTabListener(PhotoBottomBar owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected() {
		// Position 2 is this edit tab, so clearing it first makes the tab act as a one-shot
		// button.
		owner.deselectTab(owner.tabs.get(2));
		if (owner.editListener != null) {
			owner.editListener.onSelected();
		}
	}

	@Override
	public void onDeselected() {
		if (owner.editListener != null) {
			owner.editListener.onDeselected();
		}
	}
}
