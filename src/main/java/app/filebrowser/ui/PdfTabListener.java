package app.filebrowser.ui;

import app.ui2.TabItem;

public class PdfTabListener implements TabItem.TabItemListener
{
	private final PhotoBottomBar bottomBar;

	@Override
	public void onSelected()
	{
		// Position 3 in PhotoBottomBar.tabs is the pdf tab; clearing it at once lets the tab be
		// pressed again.
		bottomBar.deselectTab(bottomBar.tabs.get(3));
		if (bottomBar.pdfListener != null) 
		{
			bottomBar.pdfListener.onSelected();
		}
	}

	@Override
	public void onDeselected()
	{
		if (bottomBar.pdfListener != null)
		{
			bottomBar.pdfListener.onDeselected();
		}
	}

	public PdfTabListener(PhotoBottomBar bottomBar)
	{
		this.bottomBar = bottomBar;
	}

}
