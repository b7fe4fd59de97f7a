/*
 * On selection, requests menu item 2 from the panel's menu listener if one is set; deselection
 * does nothing.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class LineToolCallback implements TabItem.TabItemListener {
	public final ImageMenuPanel host;
	public LineToolCallback(ImageMenuPanel host) {
		this.host = host;
	}

	@Override
	public void onSelected() {
		if (host.menuListener == null) {
			return;
		}
		host.menuListener.onItemSelected(2);
	}

	@Override
	public void onDeselected() {

	}
}
