package app.filebrowser.ui;

import app.ui2.TabItem;

public class ItemActionListener6 implements TabItem.TabItemListener{
	private final PanelController presenter;
	
	public ItemActionListener6(PanelController presenter){
		this.presenter=presenter;
	}
	/**
	 * Reports item 6 to the tool listener; ignored while none is set.
	 */
	@Override
	public void onSelected(){
		if (presenter.toolListener == null){
			return;
		}
		presenter.toolListener.onItemSelected(6);
	}

	@Override
	public void onDeselected() {
		
	}
	
}
