/*
 * Closes the directory picker on a click by detaching the dialog's view from its parent; nothing
 * is submitted.
 */
package app.filebrowser.ui;

import android.view.View;

import app.util.AppUtils;

public class CancelClickListener implements View.OnClickListener {
    public final DirPickerDialog owner;

    public CancelClickListener(DirPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AppUtils.removeFromParent(owner.view);
    }
}
