package com.mitezo.device.ut384eplus.page.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.page.Setting.Mask.ActMask;
import com.mitezo.device.ut384eplus.page.Setting.TemperatureRange.ActRange;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.utils.MKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import camera.CameraStandIn;
import testsupport.HostSupport;

/** The 384E+ settings pages that talk to the camera: marks as SCPI Markup, the range as TempRange. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Ut384eSettingsTest extends HostSupport {
    /** One camera for the class: the 384E+ address is read once, when its config class loads. */
    private static CameraStandIn cam;

    /** Connected as ActConnect does for a 384E+ (its subnet's branch). */
    @Before
    public void connect() throws Exception {
        // The camera is started lazily on the first test and kept in a static field, so every test
        // reuses it; the shutdown hook closes it when the JVM exits, not after each test.
        if (cam == null) {
            cam = startCamera("384e", 2);
            Runtime.getRuntime().addShutdownHook(new Thread(cam::close));
        }
        // Both configs are switched to the 384E+ before connecting, so SERVER_IP and SERVER_PORT
        // on the connect line hold the 384E+ values.
        SocketConfig.setUTi384E();
        DeviceConfig.setUTi384E();
        ActConnect.socketClient.connect(SocketConfig.SERVER_IP, SocketConfig.SERVER_PORT);
        // Connecting does not finish at once, so setup waits up to 5 s for isConnected and fails
        // the test if it never reports true.
        assertTrue(waitFor(() -> ActConnect.socketClient.isConnected(), 5000));
    }

    @After
    public void tearDown() {
        // Disconnecting after every test means the next setup's connect starts from a closed
        // socket.
        ActConnect.socketClient.disconnect();
    }

    @Test
    public void marksAreSentAsMarkupAndNoMarksTurnsTheFourOff() {
        Application app = RuntimeEnvironment.getApplication();
        ActMask page = Robolectric.buildActivity(ActMask.class, new Intent(app, ActMask.class)).setup().get();
        click(page.findViewById(R.id.ib_Mask_item2));
        click(page.findViewById(R.id.ib_Mask_showValue));
        assertTrue(waitFor(() -> "1".equals(cam.state.markup.get("Centre")) && "1".equals(cam.state.markup.get("DisValue")), 3000));
        assertTrue(MKV.getBoolean("mark_center"));

        // Item 1 is the no-marks choice: all four markup keys (Centre, High, Lowe, DisValue) must
        // go to "0", and the test then expects mark_enable to read true.
        click(page.findViewById(R.id.ib_Mask_item1));
        assertTrue(waitFor(() -> "0".equals(cam.state.markup.get("Centre")) && "0".equals(cam.state.markup.get("High"))
                && "0".equals(cam.state.markup.get("Lowe")) && "0".equals(cam.state.markup.get("DisValue")), 3000));
        assertTrue(MKV.getBoolean("mark_enable"));
    }

    @Test
    public void theChosenRangeIsStoredAndSentHalfASecondLater() {
        Application app = RuntimeEnvironment.getApplication();
        ActRange page = Robolectric.buildActivity(ActRange.class, new Intent(app, ActRange.class)).setup().get();
        // The stored index is asserted right after the click, but the camera value is polled,
        // because the page stores at once and sends later.
        click(page.findViewById(R.id.tv_Range_item2));
        assertEquals(1, MKV.getInt("range_temperature_disp"));
        assertTrue(waitFor(() -> cam.state.tempRange == 1, 3000));

        // For the third item the order is reversed: the test first waits for the camera to reach
        // 2, then expects MKV to hold 2 as well.
        click(page.findViewById(R.id.tv_Range_item3));
        assertTrue(waitFor(() -> cam.state.tempRange == 2, 3000));
        assertEquals(2, MKV.getInt("range_temperature_disp"));
    }
}
