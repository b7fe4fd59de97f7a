/*
 * Reports selection of this tab to the image menu as item 5; deselection is ignored, as is
 * selection while the menu has no listener.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class ContrastToolCallback implements TabItem.TabItemListener{

	private final ImageMenuPanel presenter;
	
	public ContrastToolCallback(ImageMenuPanel presenter){
		this.presenter=presenter;
	}
	@Override
	public void onSelected(){
		if (presenter.menuListener == null){
			return;
		}
		presenter.menuListener.onItemSelected(5);
	}

	@Override
	public void onDeselected() {
		// nothing need to do
	}

}
