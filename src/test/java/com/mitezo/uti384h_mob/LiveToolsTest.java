package com.mitezo.uti384h_mob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.res.text.TextKey;
import app.ui.HomeMenuPanel;
import app.util.AppUtils;
import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;

/** The live screen's menu opens its tools, and each tool changes what the panel shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowDrawingSurfaceView.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveToolsTest {

    /**
     * Kept so tearDown can take the activity through pause, stop and destroy once the test ends.
     */
    private ActivityController<MainActivity> controller;
    private CameraStandIn cam;

    @Before
    public void setUp() throws Exception {
        // Unlike Uti384hRun.startCamera, this start has no retry when the loopback address is
        // already taken.
        cam = CameraStandIn.start("320e");
        System.setProperty("device.host", cam.host());
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        System.clearProperty("device.host");
        cam.close();
    }

    @Test
    public void menuTabsOpenToolsThatChangeTheirPanels() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Unlike the uti384h screens, this activity is started with no DeviceBean extra.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity a = controller.get();
        // previewHolder is only filled in after setup, so the test polls for it for up to 15 s
        // before it uses the menu.
        assertTrue(MainActivityTest.await(() -> a.previewHolder != null, 15000));
        HomeMenuPanel menu = a.previewHolder;

        // marks: the thermometer tab shows the mark panel; its max-mark tab toggles
        menu.bottomBar.tabs.get(0).view.performClick();
        // assertSame on the parent shows that the panel was attached directly into subToolBar, not
        // just made visible somewhere else.
        assertSame(menu.subToolBar, menu.thermometerPanel.view.getParent());
        menu.thermometerPanel.tabs.get(1).view.performClick();
        assertTrue(menu.thermometerPanel.tabs.get(1).selected);

        // image mode: fusion shows its blend bar and names the mode; the panel before it closes
        menu.bottomBar.tabs.get(1).view.performClick();
        // Opening another tab must hide the panel that was open before it, so only one tool panel
        // shows at a time.
        assertFalse(AppUtils.isViewVisible(menu.thermometerPanel.view));
        assertSame(menu.subToolBar, menu.imageModePanel.view.getParent());
        menu.imageModePanel.tabs.get(2).view.performClick();
        assertEquals(View.VISIBLE, menu.imageModePanel.seekBarLayout.getVisibility());
        // The title must match the menu text for the fusion key with argument 2, the same lookup
        // the levels check uses.
        assertEquals(AppUtils.getMenuText(2, TextKey.imgMode_fusion), menu.imageModePanel.titleText.getText().toString());
        menu.imageModePanel.tabs.get(0).view.performClick();
        // Picking tab 0 after fusion hides the blend bar again and clears fusion's selected flag,
        // so the mode tabs are exclusive.
        assertEquals(View.GONE, menu.imageModePanel.seekBarLayout.getVisibility());
        assertFalse(menu.imageModePanel.tabs.get(2).selected);

        // palettes: picking one selects it alone
        menu.bottomBar.tabs.get(3).view.performClick();
        assertSame(menu.subToolBar, menu.colorPanel.root.getParent());
        menu.colorPanel.items.get(2).root.performClick();
        assertSame(menu.colorPanel.items.get(2), menu.colorPanel.selected);
        menu.colorPanel.items.get(4).root.performClick();
        assertSame(menu.colorPanel.items.get(4), menu.colorPanel.selected);
        // Checking item 2 after item 4 is picked shows that selection moves rather than adds.
        assertFalse(menu.colorPanel.items.get(2).selected);

        // levels: the chosen level names itself in the panel's title
        menu.bottomBar.tabs.get(4).view.performClick();
        assertSame(menu.subToolBar, menu.powerPanel.view.getParent());
        menu.powerPanel.tabs.get(5).view.performClick();
        // Level tab 5 must set the panel's title to the manual colour-scale text.
        assertEquals(AppUtils.getMenuText(2, TextKey.colorScale_manual), menu.powerPanel.levelText.getText().toString());
    }
}
