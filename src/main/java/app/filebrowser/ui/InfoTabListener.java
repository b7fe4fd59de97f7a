/*
 * Forwards a PhotoBottomBar tab's select and deselect events to the bar's optional info listener,
 * first calling deselectTab with the bar's first tab.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class InfoTabListener implements TabItem.TabItemListener {
	public final PhotoBottomBar owner;

	public InfoTabListener(PhotoBottomBar owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected() {
		owner.deselectTab(owner.tabs.get(0));
		if (owner.infoListener != null) {
			owner.infoListener.onSelected();
		}
	}

	@Override
	public void onDeselected() {
		if (owner.infoListener != null) {
			owner.infoListener.onDeselected();
		}
	}
}
