package app.filebrowser.ui;

import app.ui2.TabItem;

public class DeleteTabListener implements TabItem.TabItemListener
{
	private final PhotoBottomBar bottomBar;

	@Override
	public void onSelected()
	{
		// Position 4 in PhotoBottomBar.tabs is the delete tab; clearing it at once lets it be pressed
		// again.
		bottomBar.deselectTab(bottomBar.tabs.get(4));
		if (bottomBar.deleteListener != null)
		{
			bottomBar.deleteListener.onSelected();
		}
	}

	@Override
	public void onDeselected()
	{
		if (bottomBar.deleteListener != null)
		{
			bottomBar.deleteListener.onDeselected();	
		}
	}

	public DeleteTabListener(PhotoBottomBar bottomBar)
	{
		this.bottomBar = bottomBar;

	}

}
