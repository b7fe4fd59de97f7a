package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.util.HashSet;
import java.util.Set;

/** The live screen connects to the camera, runs init and shows its frames with the readings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest extends WithCamera {

    @Test
    public void showsTheCameraFramesWithTheirReadings() throws Exception {
        MainActivity screen = openLive();
        assertTrue(Host.waitFor(() -> screen.mCameraPanel.getSurfaceViewBig().getmCurBitmap() != null, 5000));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:init", 0));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:vFrame", 0));

        Bitmap frame = screen.mCameraPanel.getSurfaceViewBig().getmCurBitmap();
        assertEquals(640, frame.getWidth());
        assertEquals(480, frame.getHeight());
        // What the surface shows: the frame drawn to the panel's size, with the scene's colours.
        Bitmap shown = ((shadows.ShadowDrawingSurfaceView) Shadow.extract(screen.mCameraPanel.getSurfaceViewBig())).getPostedPicture();
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < shown.getHeight(); y += 8) {
            for (int x = 0; x < shown.getWidth(); x += 8) colours.add(shown.getPixel(x, y));
        }
        assertTrue("colours " + colours.size(), colours.size() > 20);

        // The raw temperatures of the scene: about 22-26 C ground, a hot spot near 65 C.
        float max = screen.viewModel.mBmp_ExtInf.MaxTemper, min = screen.viewModel.mBmp_ExtInf.MinTemper;
        assertTrue("max " + max, max > 55 && max < 70);
        assertTrue("min " + min, min > 21 && min < 27);
        // The temperature bar on the picture shows the frame's maximum.
        assertTrue(Host.waitFor(() -> Host.find(screen.mCameraPanel.getRoot(), TextView.class).stream()
                .anyMatch(t -> t.getText().toString().matches("\\d\\d\\.\\d")
                        && Double.parseDouble(t.getText().toString()) > 55), 5000));
    }
}
