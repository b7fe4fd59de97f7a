/*
 * Checks the home panel's device choice and IP check through the shared ConfigBean in MyApp. The
 * model picked on the wheel is written to mDeviceBean. The IP check drives both isIpOk and the
 * visibility and text of txt_devName. The subnet of the phone's Wi-Fi address decides whether a
 * deviceTypeError toast appears when a model is chosen.
 */
package com.mitezo.thermal_link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.thermal_link.home.DeviceAttachGuiderPanel;
import com.mitezo.thermal_link.language.LangHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The device list stores the model; the IP check reports the camera; a wrong subnet warns. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceChoiceTest extends FromStart {

    @Test
    public void theChosenModelIsStoredAndItsCameraReported() throws Exception {
        camera("260t");
        grant();
        phoneAddress(cam.host().replaceAll("\\.\\d+$", ".200"));
        online(false);
        MainActivity main = startScreen();
        DeviceAttachGuiderPanel home = guider(main);
        TextView name = home.getRoot().findViewById(R.id.txt_devName);
        // Not on the camera's Wi-Fi yet: the check fails, no model name shows.
        assertTrue(waitFor(() -> !MyApp.getInstance().getConfigBean().isIpOk, 5000));
        assertFalse(home.isIpOK());
        assertEquals(View.GONE, name.getVisibility());

        choose(main, 109);
        assertEquals("UTi260T", MyApp.getInstance().getConfigBean().mDeviceBean.name);
        assertEquals(cam.host(), MyApp.getInstance().getConfigBean().mDeviceBean.address);
        // The phone's subnet matches the chosen model, so the latest toast is not the subnet
        // warning.
        assertNotEquals(LangHelp.getValueByKey(0, LangKey_Com.deviceTypeError), ShadowToast.getTextOfLatestToast());

        online(true);
        // The same panel turns to OK once the network is up, with no further tap.
        assertTrue("camera reachable", waitFor(home::isIpOK, 15000));
        assertTrue(MyApp.getInstance().getConfigBean().isIpOk);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("UTi260T", name.getText().toString());
    }

    @Test
    public void aModelOutsideThePhonesSubnetWarns() throws Exception {
        grant();
        // An address on no model's subnet, as in MainRulesTest's whole-table case.
        phoneAddress("10.20.30.40");
        online(false);
        MainActivity main = startScreen();
        // The choice is still stored even though the subnet does not match, and the warning toast
        // follows.
        choose(main, 112);
        assertEquals("UTi260B+", MyApp.getInstance().getConfigBean().mDeviceBean.name);
        assertEquals(LangHelp.getValueByKey(0, LangKey_Com.deviceTypeError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListStaysShutWhileTheCameraIsConnected() throws Exception {
        grant();
        // Online before the start screen opens and with no model chosen; the wait shows the IP
        // check passes anyway.
        online(true);
        MainActivity main = startScreen();
        DeviceAttachGuiderPanel home = guider(main);
        assertTrue(waitFor(home::isIpOK, 15000));
        click(home.getRoot().findViewById(R.id.lay_tips));
        // With the check passed, tapping the tips adds no picker to the panel and a toast explains
        // why.
        assertEquals(null, home.getRoot().findViewById(R.id.picker));
        assertEquals(LangHelp.getValueByKey(0, LangKey_Com.com_changeDevTips), ShadowToast.getTextOfLatestToast());
    }
}
