package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import camera.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Job 1: the live screen connects to the camera, runs init and shows its frames with the readings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowCanvasSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {

    private CameraStandIn cam;
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        cam = Host.camera();
        Application app = RuntimeEnvironment.getApplication();
        Host.phoneReady(app);
        Host.configureModule(app);
    }

    @After
    public void tearDown() {
        if (controller != null) controller.pause().stop().destroy();
        cam.close();
        System.clearProperty("device.host");
    }

    @Test
    public void showsTheCameraFramesWithTheirReadings() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class,
                Host.intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        MainActivity screen = controller.get();

        assertTrue("frames shown", Host.waitFor(() -> screen.mCameraPanel.getSurfaceViewBig().getmCurBitmap() != null
                && screen.viewModel.mBmp_ExtInf.MaxTemper > 0, 20000));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:init", 0));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 0));

        Bitmap frame = screen.mCameraPanel.getSurfaceViewBig().getmCurBitmap();
        assertEquals(640, frame.getWidth());
        assertEquals(480, frame.getHeight());
        // What the surface shows: the frame drawn to the panel's size, not a blank surface.
        Bitmap shown = ((ShadowCanvasSurfaceView) org.robolectric.shadow.api.Shadow.extract(
                screen.mCameraPanel.getSurfaceViewBig())).lastFrame();
        assertNotNull(shown);
        java.util.Set<Integer> colours = new java.util.HashSet<>();
        for (int y = 0; y < shown.getHeight(); y += 8) for (int x = 0; x < shown.getWidth(); x += 8) colours.add(shown.getPixel(x, y));
        assertTrue("picture has the scene's colours: " + colours.size() + " " + shown.getWidth() + "x" + shown.getHeight(), colours.size() > 20);

        // The raw temperatures of the scene: about 22-26 C ground, a hot spot near 65 C.
        float max = screen.viewModel.mBmp_ExtInf.MaxTemper, min = screen.viewModel.mBmp_ExtInf.MinTemper;
        assertTrue("max " + max, max > 55 && max < 70);
        assertTrue("min " + min, min > 21 && min < 27);

        // The temperature bar on the picture shows the frame's extremes.
        assertTrue(Host.waitFor(() -> Host.find(screen.mCameraPanel.getRoot(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().matches("\\d\\d\\.\\d") && Double.parseDouble(t.getText().toString()) > 55), 5000));
    }
}
