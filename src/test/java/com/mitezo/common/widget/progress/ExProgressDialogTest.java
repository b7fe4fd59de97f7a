/*
 * Shows the progress dialog, dismisses it, and shows it again on the same ExProgressDialog with a
 * different tip. It then checks that the dialog is showing, that the tvTip view holds the new tip,
 * and that setText updates that same view. A reused instance therefore must not go on showing the
 * first tip.
 */
package com.mitezo.common.widget.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.mitezo.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The progress dialog and its tip, as the screen shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExProgressDialogTest {

    @Test
    public void showingAgainWithANewTipShowsThatTipAndItsUpdates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExProgressDialog progress = new ExProgressDialog();
        progress.showProgressDialog(activity, "Loading");
        progress.dismiss();

        progress.showProgressDialog(activity, "Saving");
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        TextView tip = shown.findViewById(R.id.tvTip);
        assertEquals("Saving", tip.getText().toString());
        // setText writes into the tip view of the dialog now showing, the same view read just
        // above.
        progress.setText("Saving 50%");
        assertEquals("Saving 50%", tip.getText().toString());
    }
}
