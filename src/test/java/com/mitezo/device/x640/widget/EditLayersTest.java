/*
 * Robolectric tests of the layers over a picture. They cover AnalysisView's palette bar cursors
 * and flip button, which take touches before shape editing does, and DrawView's pen strokes stored
 * through DrawUtils in a list the test owns. They also cover WaterMark.addMap laying a mark onto a
 * new bitmap. Touches are built with MotionEvent.obtain and dispatched straight to the view, so
 * coordinates are in the view's own layout: 1000x1000 for AnalysisView and 100x100 for DrawView.
 */
package com.mitezo.device.x640.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.DrawPath;
import com.mitezo.device.x640.utils.DrawUtils;
import com.mitezo.device.x640.utils.WaterMark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/** The layers over an edited or live picture: the analysis view's palette bar, the pen layer and the picture marks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditLayersTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are the same; the last argument is the meta state. The event is
        // recycled after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private AnalysisView analysisView() {
        AnalysisView v = new AnalysisView(activity);
        // The 1000x1000 layout gives the bar positions the touch coordinates below rely on.
        v.layout(0, 0, 1000, 1000);
        return v;
    }

    @Test
    public void paletteCursorDragMovesTheSpanAndOtherPressesEditShapes() {
        AnalysisView v = analysisView();
        // A 10x256 bitmap gives the bar its colours; its contents are not checked.
        v.setPaletteMap(Bitmap.createBitmap(10, 256, Bitmap.Config.ARGB_8888));
        v.setTempMode(3);
        v.setEnableAnalyse(true);
        v.setAnalysisType(AnalysisBean.AnalysisType.Point);
        List<float[]> changes = new ArrayList<>();
        // Receives the top and bottom cursor positions as fractions of the bar.
        v.setPaletteChangListener((up, down) -> changes.add(new float[]{up, down}));

        // bar at x 900, from y 120, 680 high; the high cursor's grip sits just above its line
        touch(v, MotionEvent.ACTION_DOWN, 850, 110);
        // The top position follows the finger: (290 - 120) / 680 = 0.25.
        touch(v, MotionEvent.ACTION_MOVE, 850, 290);
        touch(v, MotionEvent.ACTION_UP, 850, 290);
        assertEquals(0.25f, v.getPaletteTopPos(), 1e-4);
        // The low cursor was not touched and stays at the bottom, 1.
        assertEquals(1f, v.getPaletteBottomPos(), 1e-6);
        float[] last = changes.get(changes.size() - 1);
        assertEquals(0.25f, last[0], 1e-4);
        // the palette took the gesture: no shape was started
        assertNull(v.getAnalysisBeanSet().FocusBean);

        // A press away from the bar, at (200, 500), starts a point shape, which becomes the focus.
        touch(v, MotionEvent.ACTION_DOWN, 200, 500);
        assertNotNull(v.getAnalysisBeanSet().FocusBean);
        touch(v, MotionEvent.ACTION_UP, 200, 500);
    }

    @Test
    public void flipButtonTogglesAndTouchOffLeavesThePaletteAlone() {
        AnalysisView v = analysisView();
        v.setPaletteMap(Bitmap.createBitmap(10, 256, Bitmap.Config.ARGB_8888));
        List<Boolean> flips = new ArrayList<>();
        v.setOnFlipListener(flips::add);
        // the flip button lies under the bar's low-temperature text
        touch(v, MotionEvent.ACTION_DOWN, 925, 940);
        touch(v, MotionEvent.ACTION_UP, 925, 940);
        assertTrue(v.isFlip());
        assertEquals(1, flips.size());

        // With mask touch off, the same press must neither flip again nor call the listener.
        v.enableMaskTouch(false);
        touch(v, MotionEvent.ACTION_DOWN, 925, 940);
        touch(v, MotionEvent.ACTION_UP, 925, 940);
        assertTrue(v.isFlip());
        assertEquals(1, flips.size());
    }

    @Test
    public void penStrokesGoIntoTheRecordsListAndCanBeTakenBack() {
        List<DrawPath> record = new ArrayList<>();
        DrawView dv = new DrawView(activity);
        dv.layout(0, 0, 100, 100);
        // DrawUtils writes strokes into the list passed in, so the test reads record directly.
        dv.setDrawUtils(new DrawUtils(activity, record));

        // touch off: the strokes pass to the views below
        touch(dv, MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue(record.isEmpty());

        dv.setEnableTouch(true);
        dv.setColor(Color.RED);
        touch(dv, MotionEvent.ACTION_DOWN, 10, 50);
        touch(dv, MotionEvent.ACTION_MOVE, 50, 50);
        touch(dv, MotionEvent.ACTION_MOVE, 90, 50);
        touch(dv, MotionEvent.ACTION_UP, 90, 50);
        dv.setColor(Color.GREEN);
        touch(dv, MotionEvent.ACTION_DOWN, 50, 10);
        touch(dv, MotionEvent.ACTION_MOVE, 50, 90);
        touch(dv, MotionEvent.ACTION_UP, 50, 90);
        assertEquals(2, record.size());
        assertEquals(Color.RED, record.get(0).penColor);
        // The red stroke stores three points: its down and its two moves.
        assertEquals(3, record.get(0).getSize());
        assertEquals(Color.GREEN, record.get(1).penColor);

        // reDo removes the last stroke, the green one. The red line at y 50 still draws, and (50,
        // 20), crossed only by the green line, is transparent.
        dv.reDo();
        assertEquals(1, record.size());
        Bitmap shown = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        dv.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(70, 50));
        assertEquals(0, Color.alpha(shown.getPixel(50, 20)));

        dv.clear();
        // clear empties the shared list too.
        assertTrue(record.isEmpty());
    }

    @Test
    public void markIsLaidOnACopyOfThePicture() {
        Bitmap picture = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK);
        Bitmap mark = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        mark.eraseColor(Color.WHITE);
        // The mark's top-left goes to (20, 30), so it covers x 20..29 and y 30..39: (25, 35) is
        // inside and (35, 35) outside.
        Bitmap marked = WaterMark.addMap(picture, mark, 20, 30);
        assertEquals(Color.WHITE, marked.getPixel(25, 35));
        assertEquals(Color.BLACK, marked.getPixel(35, 35));
        // The source stays black and the result is a different object, so the mark went onto a
        // copy.
        assertEquals(Color.BLACK, picture.getPixel(25, 35));
        assertFalse(marked == picture);
    }
}
