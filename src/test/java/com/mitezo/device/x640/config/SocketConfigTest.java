/*
 * Switches SocketConfig to each model in turn, calls goToMainRtcActivity from a bare activity and
 * records which activity class it starts. Models that have a module must open that module's
 * screen. The UTi320E and UTi640X must start nothing and instead show a dialog whose text is the
 * device_error string.
 */
package com.mitezo.device.x640.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.mitezo.device.R;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The screen SocketConfig opens for each model. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocketConfigTest {

    @BeforeClass
    public static void host() {
        // Before any test runs, the device.host system property is set to the loopback address.
        System.setProperty("device.host", "127.0.0.1");
    }

    @Test
    public void modelsWithAModuleOpenItsLiveScreenAndOthersShowTheDeviceError() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();

        SocketConfig.setUTi260T();
        assertEquals(com.mitezo.uti260t.MainActivity.class, opened(from));
        // UTi260T and UTi720T are both expected to open the same uti260t screen.
        SocketConfig.setUTi720T();
        assertEquals(com.mitezo.uti260t.MainActivity.class, opened(from));
        SocketConfig.setUTi256G();
        assertEquals(com.mitezo.uti384g.MainActivity_384g.class, opened(from));
        SocketConfig.setUTi730V();
        assertEquals(com.mitezo.uti320v.MainActivity.class, opened(from));
        SocketConfig.setUTi716B();
        assertEquals(com.mitezo.uti165bj.MainActivity.class, opened(from));
        SocketConfig.setUTi640Q();
        assertEquals(com.mitezo.uti640q.easyplayer.EasyPlayActivity.class, opened(from));

        // no screen for these: the device_error dialog instead
        SocketConfig.setUTi320E();
        assertNull(opened(from));
        assertEquals(from.getString(R.string.device_error), dialogText());
        SocketConfig.setUTi640X();
        assertNull(opened(from));
        assertEquals(from.getString(R.string.device_error), dialogText());
    }

    private static Class<?> opened(Activity from) {
        // Clearing earlier dialogs first makes getLatestDialog afterwards refer to this call's
        // dialog only.
        ShadowDialog.reset();
        SocketConfig.goToMainRtcActivity(from);
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
        // the start made by its own goToMainRtcActivity; null means nothing was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) return null;
        try {
            // The component's class name is turned back into a Class for comparison with the
            // expected screen; an unknown name fails the test.
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The message view's id comes from the base module's R, not the app's.
        return ((TextView) dialog.findViewById(com.example.mybasemodule.R.id.tv_message_text)).getText().toString();
    }
}
