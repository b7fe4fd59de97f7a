/*
 * Drives the launcher Intent through MyApp and MainActivity, then checks what the user sees and
 * what is kept. The splash panel first hangs under root_acty, then the start panel takes its
 * place. Without granted permissions the activity finishes at once. Pausing and stopping writes
 * the chosen device to the saved config, and back exits only on a second press within a second.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.thermal_link.config.AppConfig;
import com.mitezo.thermal_link.home.BootingPanel;
import com.mitezo.thermal_link.home.DeviceAttachGuiderPanel;
import com.mitezo.thermal_link.language.LangHelp;

import app.main.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The start, and saving on leave, back twice to exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends FromStart {

    @Test
    public void theSplashGivesWayToTheHomePanel() {
        grant();
        online(false);
        assertTrue(app instanceof MyApp);
        assertSame(app, MyApp.getInstance());
        // MyApp put its crash handler (B's, the one the program has) in place for every thread.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Intent launch = launcherIntent();
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = launch(launch).get();
        BootingPanel boot = field(main, "mBootingPanel");
        assertSame(main.findViewById(R.id.root_acty), boot.getRoot().getParent());
        assertNull(guider(main));

        // The splash stays a while, so this polls up to 15 seconds for the start panel; waitFor
        // returns false on timeout, which fails the assert.
        assertTrue(waitFor(() -> guider(main) != null, 15000));
        DeviceAttachGuiderPanel home = guider(main);
        assertSame(main.findViewById(R.id.root_acty), home.getRoot().getParent());
        // Both panels share one parent, so the splash is removed rather than only covered.
        assertNull(boot.getRoot().getParent());
        // The expected texts come from the language table, so the check follows that table instead
        // of fixed strings.
        assertEquals(LangHelp.getValueByKey(0, LangKey_Com.home_goLive),
                ((TextView) home.getRoot().findViewById(R.id.txt_live)).getText().toString());
        assertEquals(LangHelp.getValueByKey(0, LangKey_Com.home_goPhoto),
                ((TextView) home.getRoot().findViewById(R.id.txt_photo)).getText().toString());
        // The permissions were granted: the first model of the device table is the one in use.
        assertEquals("UTi320E", MyApp.getInstance().getConfigBean().mDeviceBean.name);
    }

    @Test
    public void withoutThePermissionsTheAppCloses() {
        // The only difference from the launch above is that grant() is not called here.
        online(false);
        MainActivity main = launch(launcherIntent()).get();
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingTheStartScreenSavesTheConfig() {
        grant();
        online(false);
        ActivityController<MainActivity> c = launch(launcherIntent());
        assertTrue(waitFor(() -> guider(c.get()) != null, 15000));
        choose(c.get(), 109);
        // Choosing alone does not save: the stored config still holds another model until the
        // screen is left.
        assertNotEquals("UTi260T", AppConfig.getConfig(app).mDeviceBean.name);

        // Leaving the screen (pause, then stop) saves the choice, so type 109 is read back as
        // UTi260T with type 109.
        c.pause().stop();
        assertEquals("UTi260T", AppConfig.getConfig(app).mDeviceBean.name);
        assertEquals(109, AppConfig.getConfig(app).mDeviceBean.type);
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinASecond() {
        grant();
        online(false);
        MainActivity main = startScreen();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // 1100 ms is past the one-second window, so the next press only starts a new window and
        // does not exit.
        pass(1100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
