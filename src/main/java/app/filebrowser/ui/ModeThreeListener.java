package app.filebrowser.ui;

import app.ui2.TabItem;

public class ModeThreeListener implements TabItem.TabItemListener {
	public final ImageMenuPanel host;
	public ModeThreeListener(ImageMenuPanel host) {
		this.host = host;
	}

	@Override
	public void onSelected() {
		// Sends item 3 only while a menu listener is attached.
		if (host.menuListener == null) {
			return;
		}
		host.menuListener.onItemSelected(3);
	}

	@Override
	public void onDeselected() {

	}
}
