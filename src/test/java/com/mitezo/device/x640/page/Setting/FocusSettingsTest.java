package com.mitezo.device.x640.page.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.device.ActConnect;
import com.mitezo.device.ConnectHost;
import com.mitezo.device.R;
import com.mitezo.device.x640.page.Setting.FocusMode.ActFocusAuto;
import com.mitezo.device.x640.page.Setting.FocusMode.ActFocusMode;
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

/** The focus pages of family X: the focus mask they send, and the camera's mask they poll for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FocusSettingsTest extends ConnectHost {
    private CameraStandIn cam;
    private ActivityController<ActConnect> connect;

    @After
    public void tearDown() {
        close(connect);
        if (cam != null) cam.close();
    }

    @Test
    public void theFocusPagesSendTheCombinedMaskAndTakeTheCamerasOwn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cam = startCameraOnPhoneSubnet("640x");
        connect = connected(app, "UTi640X_0042");

        // auto on with touch focus stored: 0x2 | 0x4
        MKV.putBoolean("focus_touch", true);
        ActFocusAuto auto = Robolectric.buildActivity(ActFocusAuto.class, new Intent(app, ActFocusAuto.class)).setup().get();
        click(auto.findViewById(R.id.ib_FocusAuto_2));
        assertEquals(1, MKV.getInt("focus_auto"));
        assertTrue(sent(cam, "focusInfo: 6", 3000));

        // the focus mode page polls the camera each second and takes the mask it reports
        cam.state.focusFlags = 0x2 | 0x8;
        ActivityController<ActFocusMode> mode = Robolectric.buildActivity(ActFocusMode.class,
                new Intent(app, ActFocusMode.class)).setup();
        ImageView continuous = mode.get().findViewById(R.id.iv_focusmode_continuous);
        // the icon shows the page has taken the mask; the switch below toggles what the page holds
        assertTrue(waitFor(() -> MKV.getBoolean("focus_continuous") && shadowOf(continuous.getDrawable())
                .getCreatedFromResId() == com.example.mybasemodule.R.drawable.ic_item_ischeck, 5000));
        assertFalse(MKV.getBoolean("focus_touch"));
        assertEquals(1, MKV.getInt("focus_auto"));
        assertEquals(app.getString(R.string.setting_item5_auto_2),
                ((TextView) mode.get().findViewById(R.id.tv_Automatic_Des)).getText().toString());

        // switching continuous focus off sends the new mask
        click(mode.get().findViewById(R.id.ll_focus_continuous));
        assertTrue(sent(cam, "focusInfo: 2", 3000));
        mode.pause().stop().destroy();
    }
}
