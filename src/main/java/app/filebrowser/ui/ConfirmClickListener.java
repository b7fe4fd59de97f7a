/*
 * Throttled confirm handler for the directory picker. An accepted click passes the dialog's
 * current selectedFolder to its pickerCallback, and a click the throttle ignores does nothing.
 */
package app.filebrowser.ui;

import android.view.View;

import app.ui2.ThrottledClickListener;

public class ConfirmClickListener extends ThrottledClickListener {

    public ConfirmClickListener(DirPickerDialog owner) {
        this.owner = owner;
    }

    public final DirPickerDialog owner;

    @Override
    public void onClickIgnored(View view) {
    }

    @Override
    public void onClickAccepted(View view) {
        // Passes selectedFolder to pickerCallback.onSubmit. selectedFolder is null until a
        // folder is picked.
        if(owner.pickerCallback != null) {
            owner.pickerCallback.onSubmit(owner.selectedFolder);
        }
    }
}
