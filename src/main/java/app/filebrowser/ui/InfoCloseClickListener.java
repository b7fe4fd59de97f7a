/*
 * Throttled click handler that closes a PhotoInfoPanel by detaching its view from its parent.
 * Clicks that the ThrottledClickListener base rejects do nothing.
 */
package app.filebrowser.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;
import app.util.AppUtils;

public class InfoCloseClickListener extends ThrottledClickListener {
    public final PhotoInfoPanel target;

    public InfoCloseClickListener(PhotoInfoPanel photoInfoPanel) {
        this.target = photoInfoPanel;
    }

    @Override
    public void onClickAccepted(View v) {
        AppUtils.removeFromParent(target.view);
    }

    @Override
    public void onClickIgnored(View v) {
        // nothing
    }
}
