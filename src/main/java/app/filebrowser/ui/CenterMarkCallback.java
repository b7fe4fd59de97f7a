/*
 * Forwards this tab's selection state to the image menu as a toggle of item 2: selection sends
 * true, deselection sends false, and nothing happens while no menu listener is set.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class CenterMarkCallback implements TabItem.TabItemListener{

	private final ImageMenuPanel presenter;
	
	public CenterMarkCallback(ImageMenuPanel presenter){
		this.presenter=presenter;
	}
	@Override
	public void onSelected(){
		if (presenter.menuListener == null){
			return;
		}
		presenter.menuListener.onItemToggled(2, true);
	}

	@Override
	public void onDeselected() {
		if (presenter.menuListener == null){
			return;
		}
		presenter.menuListener.onItemToggled(2, false);
	}
	
}
