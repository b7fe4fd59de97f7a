/*
 * Drives the main live screen against the camera from Uti384hRun.startCamera. It launches
 * MainActivity and waits until a picture is posted, the mark layer is filled and the max reading
 * exists. It then checks the order of commands the camera received, the contrast of the posted
 * picture, and the centre, max and min readings. The ShadowDrawingSurfaceView shadow exposes the
 * picture posted to the BitmapSurfaceView. setUp opens the camera before phone(), and tearDown
 * winds the activity down before it closes the camera.
 */
package com.mitezo.uti384h;

import static com.mitezo.uti384h.Uti384hRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitezo.common.widget.BitmapSurfaceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;

/** The live screen connects to the camera, runs init and shows its frames with the key readings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {

    /**
     * Opened in setUp for each test and closed in tearDown.
     */
    private CameraStandIn cam;
    /**
     * Stays null if the test fails before the screen starts, which is why tearDown checks it.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        // The camera is started first, so it is already running when MainActivity is launched in
        // the test.
        cam = Uti384hRun.startCamera();
        Uti384hRun.phone();
    }

    @After
    public void tearDown() {
        // The activity is paused, stopped and destroyed before the camera is closed, so the screen
        // stops before its camera goes away.
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void showsFramesWithReadings() throws Exception {
        screen = Uti384hRun.start(MainActivity.class);
        MainActivity acty = screen.get();
        // The first BitmapSurfaceView under the decor view is the live picture; its shadow keeps
        // the last picture posted to it.
        BitmapSurfaceView surface = find(acty.getWindow().getDecorView(), BitmapSurfaceView.class).get(0);
        ShadowDrawingSurfaceView shown = Shadow.extract(surface);
        ViewGroup marks = acty.findViewById(R.id.lay_mark);
        View camera = acty.findViewById(R.id.drag_view);

        // Waits up to 20 s for all three at once: a posted picture, at least six children in the
        // mark layer and a txt_max view. The camera's command log is the failure message.
        assertTrue(cam.commands().toString(), Uti384hRun.await(() -> shown.getPostedPicture() != null && marks.getChildCount() >= 6
                && camera.findViewById(R.id.txt_max) != null, 20000));
        // init first, then frames
        List<String> cmds = cam.commands();
        // The very first command must be init; frames are only requested after it.
        assertEquals("UTi_cmdsys:init", cmds.get(0));
        assertTrue(cmds.contains("UTi_cmdsys:vFrame"));

        // the camera's 640x480 frame fills the surface: the palette's cool wall and hot spot both show
        Bitmap picture = shown.getPostedPicture();
        assertEquals(surface.getWidth(), picture.getWidth());
        // An R+G+B sum ranges 0..765, so darkest starts at the top and brightest at zero. Sampling
        // every 4th pixel in both directions keeps the loop short.
        int darkest = 255 * 3, brightest = 0;
        for (int y = 0; y < picture.getHeight(); y += 4)
            for (int x = 0; x < picture.getWidth(); x += 4) {
                int p = picture.getPixel(x, y), sum = Color.red(p) + Color.green(p) + Color.blue(p);
                darkest = Math.min(darkest, sum);
                brightest = Math.max(brightest, sum);
            }
        // A spread over 300 of 765 shows both ends of the palette reached the picture, e.g.
        // darkest 150 and brightest 600 give 450.
        assertTrue(brightest - darkest > 300);

        // centre reading of the wall (22 + 4 * 0.5 C), frame max (hot spot, about 65 C) and min on the hot bar
        String centre = null;
        // Of the mark layer's TextViews ending in ℃, the last one found is taken as the centre
        // reading.
        for (TextView t : find(marks, TextView.class)) if (t.getText().toString().endsWith("℃")) centre = t.getText().toString();
        assertNotNull(centre);
        // 22 + 4 * 0.5 = 24 C, allowed within ±0.3 once the ℃ sign is stripped.
        assertEquals(24.0, Double.parseDouble(centre.replace("℃", "")), 0.3);
        double max = Double.parseDouble(((TextView) camera.findViewById(R.id.txt_max)).getText().toString());
        double min = Double.parseDouble(((TextView) camera.findViewById(R.id.txt_min)).getText().toString());
        // The max must fall in a window, 55..70, around the hot spot; the failure message carries
        // the value read.
        assertTrue("max " + max, max > 55 && max < 70);
        assertEquals(22.0, min, 0.5);
    }
}
