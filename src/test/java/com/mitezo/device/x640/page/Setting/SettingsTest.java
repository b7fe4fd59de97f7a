/*
 * Connects to a 640x camera started on the phone's subnet, opens the settings list, and follows
 * its range item to the range page. A click there must reach the camera as changeGear and be
 * stored in MKV. The settings page is paused while the range page is on top and resumed after it
 * finishes, which is when its range label is read again.
 */
package com.mitezo.device.x640.page.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mitezo.device.ActConnect;
import com.mitezo.device.ConnectHost;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.Setting.TemperatureRange.ActRange;
import com.mitezo.device.x640.utils.MKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import camera.CameraStandIn;

/**
 * From the live screen's settings, the temperature range page stores the chosen range and
 * sends it to the connected camera; the settings list then shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingsTest extends ConnectHost {
    private CameraStandIn cam;
    private ActivityController<ActConnect> connect;

    @After
    public void tearDown() {
        // Both are closed even if the test failed early; close and the null check allow for parts
        // never opened.
        close(connect);
        if (cam != null) cam.close();
    }

    @Test
    public void theRangePageStoresTheRangeAndSendsItToTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The camera and the connect screen come first, since the range page sends through the
        // connection they set up.
        cam = startCameraOnPhoneSubnet("640x");
        connect = connected(app, "UTi640X_0042");

        ActivityController<ActSetting> settings = Robolectric.buildActivity(ActSetting.class,
                new Intent(app, ActSetting.class)).setup();
        TextView range = settings.get().findViewById(R.id.tv_item3_r);
        // With nothing stored, the range is gear 0, shown as -20 to 120 °C.
        assertEquals("-20°C~120°C", range.getText().toString());

        click(settings.get().findViewById(R.id.ly_SettingItem_3));
        ActRange page = openStarted(settings.get(), ActRange.class).get();
        settings.pause();
        click(page.findViewById(R.id.tv_Range_item2));

        // Both the command the camera received and the camera's own gear are waited on with time
        // limits, since sending may complete after the click returns.
        assertTrue(sent(cam, "changeGear:1", 3000));
        assertTrue(waitFor(() -> cam.state.gear == 1, 3000));
        assertEquals(1, MKV.getInt("range_temperature"));

        page.finish();
        settings.resume();
        // Gear 1 shows as 0 to 600 °C, and the label shows it only after the resume.
        assertEquals("0°C~600°C", range.getText().toString());
    }
}
