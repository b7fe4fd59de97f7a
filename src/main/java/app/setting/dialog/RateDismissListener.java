/*
 * Back-button handler for the rate dialog: each click dismisses the RateDialogFragment it was
 * built with.
 */
package app.setting.dialog;

import android.view.View;

public class RateDismissListener implements View.OnClickListener
{
    public final RateDialogFragment owner;

    public RateDismissListener(RateDialogFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.dismiss();
    }
}
