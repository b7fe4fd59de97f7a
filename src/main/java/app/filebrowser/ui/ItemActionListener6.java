package app.filebrowser.ui;

import app.ui2.TabItem;

public class ItemActionListener6 implements TabItem.TabItemListener{
	private final ImageMenuPanel presenter;
	
	public ItemActionListener6(ImageMenuPanel presenter){
		this.presenter=presenter;
	}
	/**
	 * Reports item 6 to the tool listener; ignored while none is set.
	 */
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
