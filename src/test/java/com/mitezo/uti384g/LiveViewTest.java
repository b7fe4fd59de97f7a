package com.mitezo.uti384g;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import shadows.ShadowGLProgram;
import shadows.ShadowHostGLSurfaceView;

/** The live screen opens the camera's stream and shows its picture with the max/min/centre readings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp",
        shadows = {ShadowHostGLSurfaceView.class, ShadowGLProgram.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {

    private CameraStandIn cam;
    private ActivityController<MainActivity_384g> screen;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        Uti384gRun.phone(cam.host());
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void showsStreamWithReadings() throws Exception {
        screen = Uti384gRun.start(MainActivity_384g.class);
        MainActivity_384g acty = screen.get();
        ViewGroup marks = acty.findViewById(R.id.lay_mark);
        List<Float> readings = new ArrayList<>();
        assertTrue(Uti384gRun.await(() -> readings(marks, readings) == 3, 20000));
        // the camera's scene: a 22..26 C wall with a hot spot of about 65 C; the centre lies on the wall
        float centre = readings.get(0), max = readings.get(1), min = readings.get(2);
        assertTrue("max " + max, max > 60 && max < 70);
        assertTrue("min " + min, min > 21 && min < 23);
        assertTrue("centre " + centre, centre > min && centre < 27);
        // the Y8 picture is drawn: the palette-coloured scene, its hot spot far brighter than the wall
        ShadowHostGLSurfaceView surface = Shadow.extract(acty.findViewById(R.id.gLFrameSurface));
        assertTrue(Uti384gRun.await(() -> surface.getFrame() != null, 5000));
        Bitmap picture = surface.getFrame();
        assertEquals(acty.findViewById(R.id.gLFrameSurface).getWidth(), picture.getWidth());
        int darkest = 255 * 3, brightest = 0;
        for (int y = 0; y < picture.getHeight(); y += 4)
            for (int x = 0; x < picture.getWidth(); x += 4) {
                int p = picture.getPixel(x, y), sum = Color.red(p) + Color.green(p) + Color.blue(p);
                darkest = Math.min(darkest, sum);
                brightest = Math.max(brightest, sum);
            }
        assertTrue(darkest + " " + brightest, brightest - darkest > 300);
        // the readings come with the Y16 frames, each of which asks the camera for its marks
        assertTrue(cam.awaitCommand("POST /api/v1/measure/getTempTagType", 2000) != null);
    }

    @Test
    public void reopensTheStreamWhenTheScreenReturns() throws Exception {
        screen = Uti384gRun.start(MainActivity_384g.class);
        ViewGroup marks = screen.get().findViewById(R.id.lay_mark);
        assertTrue(Uti384gRun.await(() -> readings(marks, new ArrayList<>()) == 3, 20000));
        assertEquals(1, streams());

        // away: the stream is closed; back: opened again, and the readings keep coming
        screen.pause().stop();
        // the stream is closed on a worker thread, and a frame read before that still sends its POST
        assertTrue(Uti384gRun.await(() -> !testsupport.HostSupport.<Boolean>field(screen.get(), "isRtspOpenSuc"), 5000));
        int[] seen = {cam.commands().size()};
        long[] since = {System.currentTimeMillis()};
        Uti384gRun.await(() -> {
            if (cam.commands().size() != seen[0]) {
                seen[0] = cam.commands().size();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 1000;
        }, 5000);
        int posts = cam.commands().size();
        Thread.sleep(600);
        assertEquals("no frames while away", posts, cam.commands().size());
        screen.restart().start().resume();
        assertTrue(Uti384gRun.await(() -> streams() == 2 && cam.commands().size() > posts + 3, 10000));
    }

    private int streams() {
        int n = 0;
        for (String c : cam.commands()) if (c.equals("stream 23022")) n++;
        return n;
    }

    /** The numbers shown by the marks' labels under lay_mark. */
    static int readings(ViewGroup marks, List<Float> out) {
        out.clear();
        for (int i = 0; i < marks.getChildCount(); i++) {
            if (!(marks.getChildAt(i) instanceof TextView)) continue;
            TextView t = (TextView) marks.getChildAt(i);
            String s = t.getText().toString().replaceAll("[^0-9.\\-]", "");
            if (t.getVisibility() == View.VISIBLE && !s.isEmpty()) {
                try {
                    out.add(Float.parseFloat(s));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out.size();
    }
}
