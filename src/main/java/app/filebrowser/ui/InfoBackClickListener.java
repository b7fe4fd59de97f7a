/*
 * Click handler that closes a PhotoInfoPanel by detaching its view from its parent, with no
 * throttling.
 */
package app.filebrowser.ui;

import android.view.View;

import app.util.AppUtils;

public class InfoBackClickListener implements View.OnClickListener {
    public final PhotoInfoPanel target;

    public InfoBackClickListener(PhotoInfoPanel target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        AppUtils.removeFromParent(target.view);
    }
}
