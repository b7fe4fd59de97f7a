/*
 * Removes the PdfReportPage's view from its parent on a throttled click; clicks that the throttle
 * ignores do nothing.
 */
package app.filebrowser.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

public class TipClick extends ThrottledClickListener {
	public final PdfReportPage task;

	public TipClick(PdfReportPage task) {
		this.task = task;
	}

	@Override
	public void onClickIgnored(View view) {

	}

	@Override
	public void onClickAccepted(View view) {
		AppUtils.removeFromParent(task.view);
	}
}
