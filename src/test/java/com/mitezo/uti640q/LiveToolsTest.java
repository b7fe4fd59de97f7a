/*
 * Runs the live screen against the camera object and works each tool through its bottom-bar tab
 * and the panel that opens beneath. Each step checks both sides: the command the camera received
 * or its state, and the change on screen, such as mark views, colours of the posted picture or the
 * analysis grid's values. setUp waits until the first frame is posted and the max reading is
 * shown, so every test starts from a running stream. The steps in the main test share one screen
 * and camera, in order.
 */
package com.mitezo.uti640q;

import static com.mitezo.uti640q.Uti640qRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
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

import com.mitezo.uti640q.widget.SlideView;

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
     * Shadow of the live BitmapSurfaceView. Its posted picture is the last frame drawn, which the
     * colour checks sample.
     */
    private ShadowDrawingSurfaceView shown;

    @Before
    public void setUp() throws Exception {
        cam = Uti640qRun.startCamera();
        Uti640qRun.phone();
        screen = Uti640qRun.start(MainActivity.class);
        acty = screen.get();
        shown = Shadow.extract(find(acty.getWindow().getDecorView(), BitmapSurfaceView.class).get(0));
        View camera = acty.findViewById(R.id.drag_view);
        // Waits up to 20 s for both a drawn frame and the txt_max view, so the tools are used only
        // once the stream and readings are up.
        assertTrue(Uti640qRun.await(() -> shown.getPostedPicture() != null && camera.findViewById(R.id.txt_max) != null, 20000));
    }

    @After
    public void tearDown() {
        // The activity is wound down before the camera closes. Both are null-checked in case setUp
        // failed part-way.
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void toolsChangeTheViewAndTheCamera() throws Exception {
        ViewGroup toolBar = acty.findViewById(R.id.lay_toolBar);
        ViewGroup panels = acty.findViewById(R.id.lay_subBoolBar);
        ViewGroup marks = acty.findViewById(R.id.lay_mark);
        View camera = acty.findViewById(R.id.drag_view);
        List<View> tabs = Uti640qRun.tabs(toolBar);  // mark, image mode, analyse, palette, level
        assertEquals(5, tabs.size());

        // marks: centre, max and min shown (icon and title each); the max mark off takes its pair away
        Uti640qRun.click(tabs.get(0));
        // Three marks, each with an icon and a title, make six children. Clicking panel tab 1
        // removes one pair and leaves four.
        assertTrue(Uti640qRun.await(() -> marks.getChildCount() == 6, 5000));
        Uti640qRun.click(Uti640qRun.tabs(panels).get(1));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:markTool+1", 10000));
        // After the markTool+1 command the camera's markFlags must read 0b0101.
        assertEquals(0b0101, cam.state.markFlags);
        assertTrue(Uti640qRun.await(() -> marks.getChildCount() == 4, 5000));

        // palette: white hot (the third item) makes the camera's view grey
        Uti640qRun.click(tabs.get(3));
        // Panel child 2 is the third palette item. The camera must receive colorChange+2, and the
        // frames drawn afterwards must turn grey.
        Uti640qRun.click(((ViewGroup) panels.findViewById(R.id.lay_container)).getChildAt(2));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:colorChange+2", 10000));
        assertTrue(Uti640qRun.await(() -> grey(shown.getPostedPicture()), 5000));

        // levels: a touch on the hot bar's slider sends the new limits, which the camera takes
        SlideView slider = find(camera, SlideView.class).get(0);
        long t = SystemClock.uptimeMillis();
        // A press and release at the same spot, half the slider's width and a third of its height,
        // 50 ms apart. Two scaleUpdata commands with parameters 1 and 2 must follow, and the
        // camera's upper limit must end above its lower one.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 3f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, slider.getWidth() / 2f, slider.getHeight() / 3f, 0));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:scaleUpdata+1+", 5000));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:scaleUpdata+2+", 5000));
        assertTrue(cam.state.scaleUp > cam.state.scaleDown);

        // image mode: visible light (bluish grey room) replaces the thermal view
        Uti640qRun.click(tabs.get(1));
        // Image mode's panel tab 1 sends imgModel+1. The view then counts as visible light when
        // the bluish test passes on a new frame.
        Uti640qRun.click(Uti640qRun.tabs(panels).get(1));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:imgModel+1", 10000));
        assertTrue(Uti640qRun.await(() -> bluish(shown.getPostedPicture()), 5000));

        // analysis: a point, a line and a rectangle read their values from the frame's temperatures
        Uti640qRun.click(tabs.get(2));
        List<View> shapes = Uti640qRun.tabs(panels);
        // Point, line and rectangle are added in that order. The grid's items 0, 1 and 2 are
        // expected in the same order, with types 1, 2 and 3.
        Uti640qRun.click(shapes.get(0));
        Uti640qRun.click(shapes.get(1));
        Uti640qRun.click(shapes.get(2));
        GridView data = find(camera, GridView.class).get(0);
        // The line and rectangle may first appear with no values, so the wait also needs their
        // maxTemp above 0 before the readings are checked.
        assertTrue(Uti640qRun.await(() -> data.getAdapter().getCount() == 3
                && ((DataObj) data.getAdapter().getItem(1)).maxTemp > 0 && ((DataObj) data.getAdapter().getItem(2)).maxTemp > 0, 5000));
        DataObj point = (DataObj) data.getAdapter().getItem(0), line = (DataObj) data.getAdapter().getItem(1),
                rect = (DataObj) data.getAdapter().getItem(2);
        assertEquals(2, line.type);
        // Each shape's readings must be ordered max ≥ average ≥ min, and must lie above 21 °C,
        // with the line and point also below 70 °C.
        assertTrue(line.maxTemp >= line.averageTemp && line.averageTemp >= line.minTemp && line.minTemp > 21 && line.maxTemp < 70);
        assertEquals(1, point.type);
        assertTrue("point " + point.averageTemp, point.averageTemp > 21 && point.averageTemp < 70);  // within the scene (wall to hot spot)
        assertEquals(3, rect.type);
        assertTrue(rect.maxTemp >= rect.averageTemp && rect.averageTemp >= rect.minTemp && rect.minTemp > 21);
    }

    @Test
    public void levelPanelTabSendsTheScaleMode() throws Exception {
        ViewGroup panels = acty.findViewById(R.id.lay_subBoolBar);
        // Tab 4 is the level tool. Its panel has a single mode, which sends scaleChange+6 and
        // leaves the camera's scaleMode at 6.
        Uti640qRun.click(Uti640qRun.tabs(acty.findViewById(R.id.lay_toolBar)).get(4));
        List<View> modes = Uti640qRun.tabs(panels);
        assertEquals(1, modes.size());
        Uti640qRun.click(modes.get(0));
        assertNotNull(cam.awaitCommand("UTi_cmdsys:scaleChange+6", 10000));
        assertEquals(6, cam.state.scaleMode);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The numbers shown by the text views under root, in view order. */
    private static List<Double> numbers(View root) {
        List<Double> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) {
            String s = t.getText().toString().replaceAll("[^0-9.\\-]", "");
            if (!s.isEmpty() && t.getVisibility() == View.VISIBLE) out.add(Double.parseDouble(s));
        }
        return out;
    }

    /**
     * Samples every 8th pixel on every 8th row and skips the rightmost 60 columns. Any pixel whose
     * red and green, or green and blue, differ by more than 3 makes it false.
     */
    private static boolean grey(Bitmap b) {
        for (int y = 0; y < b.getHeight(); y += 8)
            for (int x = 0; x < b.getWidth() - 60; x += 8) {  // the hot bar is on the right
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.green(p)) > 3 || Math.abs(Color.green(p) - Color.blue(p)) > 3) return false;
            }
        return true;
    }

    /**
     * Reads one pixel, an eighth of the way in on each axis. It counts as bluish when red and
     * green are within 3 of each other and blue exceeds red by at least 10.
     */
    private static boolean bluish(Bitmap b) {
        int p = b.getPixel(b.getWidth() / 8, b.getHeight() / 8);
        return Math.abs(Color.red(p) - Color.green(p)) <= 3 && Color.blue(p) - Color.red(p) >= 10;
    }
}
