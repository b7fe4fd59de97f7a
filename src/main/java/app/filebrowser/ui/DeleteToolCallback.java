/*
 * Reports selection of this tab to the image menu as item 6; deselection does nothing, and
 * selection is dropped while no menu listener is set.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class DeleteToolCallback implements TabItem.TabItemListener{
	private final ImageMenuPanel presenter;
	
	public DeleteToolCallback(ImageMenuPanel presenter){
		this.presenter=presenter;
	}
	@Override
	public void onSelected(){
		if (presenter.menuListener == null){
			return;
		}
		presenter.menuListener.onItemSelected(6);
	}

	@Override
	public void onDeselected() {
		
	}
	
}
