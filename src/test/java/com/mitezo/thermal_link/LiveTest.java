/*
 * Checks the home panel's live button against the chosen model. A model with a live screen starts
 * that module's MainActivity, which must send its init command to the camera and show decoded
 * frames. A model without one only shows the function-closed toast, and a failed IP check shows a
 * dialog whose positive button opens the phone's Wi-Fi settings. Each path asserts on the Intents
 * the start screen queues.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.thermal_link.language.LangHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The live button opens the chosen model's live screen, or says why not. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTest extends FromStart {

    /**
     * Unlike AlbumTest's helper, this does not start a camera, so the caller decides whether one
     * exists; the 101 test runs with none and still passes the IP check.
     */
    private MainActivity connectedTo(int type) throws Exception {
        grant();
        online(false);
        MainActivity main = startScreen();
        choose(main, type);
        online(true);
        assertTrue("camera reachable", waitFor(guider(main)::isIpOK, 15000));
        return main;
    }

    @Test
    public void theLiveButtonOpensTheModelsLiveScreen() throws Exception {
        // Started before connectedTo so device.host, and thus the chosen entry's address, names
        // this camera.
        camera("260t");
        MainActivity main = connectedTo(109);
        click(guider(main).getRoot().findViewById(R.id.img_live));
        com.mitezo.uti260t.MainActivity live = next(main, com.mitezo.uti260t.MainActivity.class);
        DeviceBean device = (DeviceBean) live.getIntent().getSerializableExtra("DeviceBean");
        assertEquals(109, device.type);
        assertEquals(cam.host(), device.address);
        // The live screen must send this command to the camera within 10 s of being created.
        assertNotNull(cam.awaitCommand("UTi_cmdsys:init", 10000));
        // A MaxTemper above 55 can only come from frames decoded from the camera, since the
        // default value is checked against it.
        assertTrue("frames", waitFor(() -> {
            Object model = field(live, "viewModel");
            return model != null && FromStart.<com.mitezo.uti260t.bean.Bmp_ExtInf>field(model, "mBmp_ExtInf").MaxTemper > 55;
        }, 20000));
    }

    @Test
    public void aModelWithoutLiveViewSaysTheFunctionIsClosed() throws Exception {
        // Type 101 has no live screen in MainRulesTest's table.
        MainActivity main = connectedTo(101);
        click(guider(main).getRoot().findViewById(R.id.img_live));
        assertEquals(LangHelp.getValueByKey(0, LangKey_Com.getCom_FunctionClosedTips), ShadowToast.getTextOfLatestToast());
        // Nothing was queued, so the toast is the only response.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aFailedIpCheckShowsTheNetworkDialog() throws Exception {
        grant();
        // Offline and never brought online, so the IP check fails before the live button is
        // tapped.
        online(false);
        MainActivity main = startScreen();
        choose(main, 109);
        click(guider(main).getRoot().findViewById(R.id.img_live));
        // The dialog replaces the live screen: it is showing and no Intent was queued.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Its button leads to the phone's Wi-Fi settings.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs any work the button's click posted before the started Intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }
}
