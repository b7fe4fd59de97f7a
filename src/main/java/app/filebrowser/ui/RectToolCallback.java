/*
 * On selection, requests menu item 3 from the panel's menu listener if one is set; deselection
 * does nothing.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class RectToolCallback implements TabItem.TabItemListener {
	public final ImageMenuPanel host;
	public RectToolCallback(ImageMenuPanel host) {
		this.host = host;
	}

	@Override
	public void onSelected() {
		if (host.menuListener == null) {
			return;
		}
		host.menuListener.onItemSelected(3);
	}

	@Override
	public void onDeselected() {

	}
}
