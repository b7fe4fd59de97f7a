/*
 * Closes a report edit panel: an accepted click removes the owner's view from its parent, and
 * clicks the throttle rejects do nothing.
 */
package app.filebrowser.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

public class BackClickListener extends ThrottledClickListener{

	private final ReportEditPanel owner;
	public BackClickListener(ReportEditPanel owner){
		super();
		this.owner=owner;
	}
	
	@Override
	public void onClickAccepted(View v) {
		AppUtils.removeFromParent(owner.view);
	}

	@Override
	public void onClickIgnored(View v) {
		
	}
}
