/*
 * Click handler that closes its VersionDialog through dismiss; the dialog installs it on the about
 * view's back button.
 */
package app.setting.dialog;

import android.view.View;

public class VersionDismissListener implements View.OnClickListener {
    public final VersionDialog dialog;

    public VersionDismissListener(VersionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
