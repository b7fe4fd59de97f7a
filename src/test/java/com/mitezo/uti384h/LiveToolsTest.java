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
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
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

/**
 * The live screen's tools, each reached through the bottom bar tab and its panel: marks, palette,
 * temperature scale, image mode and the analysis shapes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveToolsTest {

    private CameraStandIn cam;
    private ActivityController<MainActivity> screen;
    private MainActivity acty;
    /**
     * Shadow of the screen's first BitmapSurfaceView, read for the pictures the screen posts to
     * it.
     */
    private ShadowDrawingSurfaceView shown;

    @Before
    public void setUp() throws Exception {
        cam = Uti384hRun.startCamera();
        Uti384hRun.phone();
        screen = Uti384hRun.start(MainActivity.class);
        acty = screen.get();
        // Shadow.extract yields the ShadowDrawingSurfaceView registered in @Config, which is why
        // the field can hold it.
        shown = Shadow.extract(find(acty.getWindow().getDecorView(), BitmapSurfaceView.class).get(0));
        View camera = acty.findViewById(R.id.drag_view);
        assertTrue(Uti384hRun.await(() -> shown.getPostedPicture() != null && camera.findViewById(R.id.txt_max) != null, 20000));
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void toolsChangeTheViewAndTheCamera() throws Exception {
        ViewGroup toolBar = acty.findViewById(R.id.lay_toolBar);
        ViewGroup panels = acty.findViewById(R.id.lay_subBoolBar);
        ViewGroup marks = acty.findViewById(R.id.lay_mark);
        View camera = acty.findViewById(R.id.drag_view);
        List<View> tabs = Uti384hRun.tabs(toolBar);  // mark, image mode, analyse, palette, level
        assertEquals(5, tabs.size());

        // marks: the data mark shows the max and min readings beside the centre
        Uti384hRun.click(tabs.get(0));
        Uti384hRun.click(Uti384hRun.tabs(panels).get(3));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:markTool+3", 10000));
        assertEquals(0b1111, cam.state.markFlags);
        assertTrue(Uti384hRun.await(() -> numbers(marks).size() == 3, 5000));
        List<Double> readings = numbers(marks);
        // Readings come in view order; the second and third must be the maximum above 55 and the
        // minimum below 23.
        assertTrue(readings.toString(), readings.get(1) > 55 && readings.get(2) < 23);

        // palette: white hot (the last item) makes the camera's view grey
        Uti384hRun.click(tabs.get(3));
        // Child 6, the seventh entry in the palette panel's container.
        Uti384hRun.click(((ViewGroup) panels.findViewById(R.id.lay_container)).getChildAt(6));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:colorChange+2", 10000));
        // grey judges the newest posted picture, so the wait ends once a white-hot frame has been
        // drawn.
        assertTrue(Uti384hRun.await(() -> grey(shown.getPostedPicture()), 5000));

        // scale: manual mode sends the mode and the stored limits; the bar shows the range ends
        Uti384hRun.click(tabs.get(4));
        Uti384hRun.click(Uti384hRun.tabs(panels).get(4));  // auto, lower, upper, section, manual
        assertNotNull(cam.awaitCommand("UTi_cmdsys:scaleChange+5", 10000));
        // The two scaleUpdata commands carry the stored limits, 40.0 and 20.0.
        assertNotNull(cam.awaitCommand("UTi_cmdsys:scaleUpdata+1+40.0", 10000));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:scaleUpdata+2+20.0", 10000));
        assertEquals(5, cam.state.scaleMode);
        // The labels show the range ends 550.0 and -20.0, not the limits just sent.
        assertTrue(Uti384hRun.await(() -> "550.0".equals(text(camera, R.id.txt_max)), 5000));
        assertEquals("-20.0", text(camera, R.id.txt_min));

        // image mode: visible light (bluish grey room) replaces the thermal view
        Uti384hRun.click(tabs.get(1));
        // Second panel item, visible light in the panel order given in fusionShowsItsRateBar.
        Uti384hRun.click(Uti384hRun.tabs(panels).get(1));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:imgModel+1", 10000));
        assertTrue(Uti384hRun.await(() -> bluish(shown.getPostedPicture()), 5000));

        // analysis: a point, a line and a rectangle read their values from the frame's temperatures
        Uti384hRun.click(tabs.get(2));
        List<View> shapes = Uti384hRun.tabs(panels);
        Uti384hRun.click(shapes.get(0));
        Uti384hRun.click(shapes.get(1));
        Uti384hRun.click(shapes.get(2));
        GridView data = find(camera, GridView.class).get(0);
        // Items 0 to 2 are taken as point, line and rectangle in tap order; the wait also needs
        // the line's and rectangle's maxima above 0, so their readings have been filled.
        assertTrue(Uti384hRun.await(() -> data.getAdapter().getCount() == 3
                && ((DataObj) data.getAdapter().getItem(1)).maxTemp > 0 && ((DataObj) data.getAdapter().getItem(2)).maxTemp > 0, 5000));
        DataObj point = (DataObj) data.getAdapter().getItem(0), line = (DataObj) data.getAdapter().getItem(1),
                rect = (DataObj) data.getAdapter().getItem(2);
        assertEquals(2, line.type);
        // A line's readings must be ordered max, average, min and lie between 21 and 70.
        assertTrue(line.maxTemp >= line.averageTemp && line.averageTemp >= line.minTemp && line.minTemp > 21 && line.maxTemp < 70);
        assertEquals(1, point.type);
        assertTrue("point " + point.averageTemp, point.averageTemp > 21 && point.averageTemp < 30);
        assertEquals(3, rect.type);
        // The rectangle is bounded from below only.
        assertTrue(rect.maxTemp >= rect.averageTemp && rect.averageTemp >= rect.minTemp && rect.minTemp > 21);
    }

    @Test
    public void fusionShowsItsRateBar() throws Exception {
        ViewGroup panels = acty.findViewById(R.id.lay_subBoolBar);
        Uti384hRun.click(Uti384hRun.tabs(acty.findViewById(R.id.lay_toolBar)).get(1));  // image mode
        Uti384hRun.click(Uti384hRun.tabs(panels).get(2));  // infrared, visible, fusion, picture in picture
        // isShown also needs every parent visible, so a panel that stays hidden fails the wait.
        assertTrue(Uti384hRun.await(() -> panels.findViewById(R.id.lay_seekBar).isShown(), 5000));
    }

    /**
     * Fails with an exception when id is missing under root or is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The numbers shown by the text views under root, in view order. */
    private static List<Double> numbers(View root) {
        List<Double> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) {
            // Drops every character but digits, dot and minus, so "Max 56.3°C" becomes 56.3; empty
            // results are skipped, and only the view's own visibility is checked, not its
            // parents'.
            String s = t.getText().toString().replaceAll("[^0-9.\\-]", "");
            if (!s.isEmpty() && t.getVisibility() == View.VISIBLE) out.add(Double.parseDouble(s));
        }
        return out;
    }

    private static boolean grey(Bitmap b) {
        // Every 8th pixel of every 8th row is sampled, stopping 60 px short of the right edge.
        for (int y = 0; y < b.getHeight(); y += 8)
            for (int x = 0; x < b.getWidth() - 60; x += 8) {  // the hot bar is on the right
                int p = b.getPixel(x, y);
                // Grey allows R-G and G-B each within 3, so (100,103,106) passes though R and B
                // differ by 6.
                if (Math.abs(Color.red(p) - Color.green(p)) > 3 || Math.abs(Color.green(p) - Color.blue(p)) > 3) return false;
            }
        return true;
    }

    private static boolean bluish(Bitmap b) {
        // One sample an eighth in from the top-left: (120,122,135) passes, with R and G within 3
        // and blue 15 above red.
        int p = b.getPixel(b.getWidth() / 8, b.getHeight() / 8);
        return Math.abs(Color.red(p) - Color.green(p)) <= 3 && Color.blue(p) - Color.red(p) >= 10;
    }
}
