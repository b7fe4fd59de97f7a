/*
 * Forwards a PhotoBottomBar tab's select and deselect events to the bar's comments listener, first
 * calling deselectTab with the bar's tab at list position 1.
 */
package app.filebrowser.ui;

import app.ui2.TabItem;

public class CommentsTabListener implements TabItem.TabItemListener {
	public final PhotoBottomBar owner;

	public CommentsTabListener(PhotoBottomBar owner) {
		this.owner = owner;
	}

	@Override
	public void onSelected() {
		owner.deselectTab(owner.tabs.get(1));
		// The comments listener is optional; while it is null, forwarding is skipped.
		if (owner.commentsListener != null) {
			owner.commentsListener.onSelected();
		}
	}

	@Override
	public void onDeselected() {
		if (owner.commentsListener != null) {
			owner.commentsListener.onDeselected();
		}
	}
}
