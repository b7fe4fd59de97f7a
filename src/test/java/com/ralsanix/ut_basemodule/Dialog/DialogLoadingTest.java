/*
 * Shows a DialogLoading on a Robolectric activity twice, closing it first from code and then with
 * the back key, and checks a counter the cancel listener raises.
 */
package com.ralsanix.ut_basemodule.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A download's loading dialog: only the user's cancel stops the download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogLoadingTest {

    @Test
    public void userCancelReachesTheListenerAndDismissByCodeDoesNot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogLoading dialog = new DialogLoading(activity);
        // A one-element array lets the lambda change the count, since a captured local must stay
        // effectively final.
        int[] cancels = {0};
        dialog.setDialogCancelable(d -> cancels[0]++);

        dialog.show(true);
        dialog.dismiss();
        // The looper runs its pending messages before the count is read, so any callback they
        // carry has already fired.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cancels[0]);

        dialog.show(true);
        // the back key cancels a cancelable dialog
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Exactly one: the earlier dismiss added none.
        assertEquals(1, cancels[0]);
    }
}
