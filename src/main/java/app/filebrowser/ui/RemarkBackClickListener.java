/*
 * Click listener that detaches its owning RemarkPanel's view from its parent via
 * AppUtils.removeFromParent on any click.
 */
package app.filebrowser.ui;

import android.view.View;

import app.util.AppUtils;

public class RemarkBackClickListener implements View.OnClickListener {
    public final RemarkPanel owner;

    public RemarkBackClickListener(RemarkPanel remarkPanel) {
        owner = remarkPanel;
    }

    @Override
    public void onClick(View v) {
        AppUtils.removeFromParent(owner.view);
    }
}
