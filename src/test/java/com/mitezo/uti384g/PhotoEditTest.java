/*
 * Drives the photo browser's edit panel on a seeded photo record, with ShadowDrawingSurfaceView in
 * place. The first test adds a measuring box, picks palette entry 6, draws one pen stroke, and
 * confirms two dialogs. It then checks the saved ext-data JSON, that the rewritten picture is
 * grey, and that the trailing GUIDEIR1 tag survived. The second test drags a box by its centre
 * and, once the list adapter reports a change, checks that the same box object moved by the drag.
 * The private helpers find the box through a one-item list adapter, find the shown bitmap under
 * root_img, and judge greyness by sampling pixels.
 */
package com.mitezo.uti384g;

import static com.mitezo.uti384g.Uti384gRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.MoveLayout;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.record.FileBrowserActy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;

/** Editing a photo: a measuring box, another palette and a pen stroke, saved over the record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {

    private CameraStandIn cam;
    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
        photo = Uti384gRun.photoRecord(app, cam, System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        if (cam != null) cam.close();
    }

    @Test
    public void editsAndSaves() throws Exception {
        FileBrowserActy acty = PhotoBrowserTest.open();
        Uti384gRun.click(Uti384gRun.tabs(acty.findViewById(R.id.bottom)).get(2));  // edit
        // The edit panel is recognised by its img_preview view; until that view exists, topPanel
        // still returns the browser's own view.
        assertTrue(Uti384gRun.await(() -> PhotoBrowserTest.topPanel(acty).findViewById(R.id.img_preview) != null, 5000));
        View panel = PhotoBrowserTest.topPanel(acty);
        // A second wait, because the panel exists before its thermal picture is painted.
        assertTrue(Uti384gRun.await(() -> shown(panel) != null, 5000));
        ViewGroup menu = panel.findViewById(R.id.bottom);
        ViewGroup tools = panel.findViewById(R.id.lay_subBoolBar);
        List<View> tabs = Uti384gRun.tabs(menu.findViewById(R.id.lay_toolBar));  // mark, mode, measure, palette, level, pen

        // a box over the picture reads the photo's temperatures (wall 22..26 C, hot spot about 65 C)
        Uti384gRun.click(tabs.get(2));
        // The measure tab first, then the third tool in its sub-bar, which adds the box. A maxTemp
        // above zero shows the box has been read.
        Uti384gRun.click(Uti384gRun.tabs(tools).get(2));
        assertTrue(Uti384gRun.await(() -> box(panel) != null && box(panel).maxTemp > 0, 5000));
        DataObj box = box(panel);
        // Bounds rather than exact values, plus the ordering min ≤ average ≤ max within the box.
        assertTrue(box.minTemp >= 21.5 && box.maxTemp <= 70 && box.minTemp <= box.averageTemp && box.averageTemp <= box.maxTemp);

        // white hot repaints the preview in greys
        Uti384gRun.click(tabs.get(3));
        // Child 6 of the palette list; saved.index_colorPlane is later expected to hold the same
        // index, 6.
        Uti384gRun.click(((ViewGroup) tools.findViewById(R.id.lay_container)).getChildAt(6));
        // Uses the default 90 percent share, since the whole preview is repainted.
        assertTrue(Uti384gRun.await(() -> grey(shown(panel)), 5000));

        // a pen stroke across the photo
        Uti384gRun.click(tabs.get(5));
        TouchDrawView pen = find(panel, TouchDrawView.class).get(0);
        stroke(pen);
        // The four-event stroke must leave exactly one saved path on the pen view.
        assertEquals(1, pen.getSavePath().size());

        // done -> save -> over the old record
        Uti384gRun.click(panel.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An await whose condition holds at once, placed between the two dialogs so the second one
        // is the latest before its button is pressed.
        Uti384gRun.await(() -> true, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls the ext-data file until the saved JSON holds exactly one measuring object.
        assertTrue(Uti384gRun.await(() -> {
            Bmp_ExtInf saved = testsupport.HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.dataObjList != null && saved.dataObjList.size() == 1;  // null while being written
        }, 10000));
        Bmp_ExtInf saved = new Gson().fromJson(FileUtil.readFileContend(photo.dataPath_ExtData), Bmp_ExtInf.class);
        // The saved data keeps type 3 for the one object, palette index 6, and the single pen path
        // drawn above.
        assertEquals(3, saved.dataObjList.get(0).type);
        assertEquals(6, saved.index_colorPlane);
        assertEquals(1, saved.drawPathList.size());
        // the saved picture is the edited view
        assertTrue(grey(android.graphics.BitmapFactory.decodeFile(photo.imgPath_Raw), 0.3));
        // and the photo still carries its thermal data after the redrawn picture
        byte[] file = java.nio.file.Files.readAllBytes(new java.io.File(photo.imgPath_Raw).toPath());
        // The last eight bytes still read GUIDEIR1, so rewriting the picture kept the data
        // appended after it.
        assertEquals("GUIDEIR1", new String(file, file.length - 8, 8, java.nio.charset.StandardCharsets.US_ASCII));
    }

    @Test
    public void movedBox_keepsItsBoundsInTheList() throws Exception {
        FileBrowserActy acty = PhotoBrowserTest.open();
        Uti384gRun.click(Uti384gRun.tabs(acty.findViewById(R.id.bottom)).get(2));  // edit
        assertTrue(Uti384gRun.await(() -> PhotoBrowserTest.topPanel(acty).findViewById(R.id.img_preview) != null, 5000));
        View panel = PhotoBrowserTest.topPanel(acty);
        ViewGroup menu = panel.findViewById(R.id.bottom);
        ViewGroup tools = panel.findViewById(R.id.lay_subBoolBar);
        List<View> tabs = Uti384gRun.tabs(menu.findViewById(R.id.lay_toolBar));  // mark, mode, measure, palette, level, pen

        // a box, then dragged by its middle 10 px right and 10 px down
        Uti384gRun.click(tabs.get(2));
        Uti384gRun.click(Uti384gRun.tabs(tools).get(2));
        assertTrue(Uti384gRun.await(() -> box(panel) != null && box(panel).maxTemp > 0, 5000));
        DataObj box = box(panel);
        // Bounds taken before the drag. The same DataObj instance is read afterwards, so the check
        // holds only if the drag updates that object in place.
        int left = box.left, top = box.top;
        MoveLayout view = null;
        for (MoveLayout v : find(panel, MoveLayout.class))
            if (v.mDataObj != null && box.uuId.equals(v.mDataObj.uuId)) view = v;
        // An array so the anonymous observer can increment it; it counts the adapter's change
        // notifications.
        int[] recounts = {0};
        for (android.widget.AbsListView list : find(panel, android.widget.AbsListView.class))
            if (list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) == box)
                list.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
                    @Override
                    public void onChanged() {
                        recounts[0]++;
                    }
                });
        // Touch coordinates are relative to the view, so its middle is half its width and height.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 10, y + 10, 0));
        // Down, one move of 10 px on each axis, then up at the moved point: a single drag.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + 10, y + 10, 0));

        // once recounted, the listed box is where it was dropped
        assertTrue(Uti384gRun.await(() -> recounts[0] > 0, 5000));
        // Each edge moves by the drag, so a box at left 40 is expected at 50, and the same for
        // top.
        assertEquals(left + 10, box.left);
        assertEquals(top + 10, box.top);
        // Right and bottom must still lie beyond left and top, so the box has not collapsed.
        assertTrue(box.right > box.left && box.bottom > box.top);
    }

    /** The one measuring object in the panel's data list. */
    private static DataObj box(View panel) {
        // Returns the item of the first adapter holding exactly one DataObj, or null if no adapter
        // does.
        for (android.widget.AbsListView list : find(panel, android.widget.AbsListView.class))
            if (list.getAdapter() != null && list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof DataObj)
                return (DataObj) list.getAdapter().getItem(0);
        return null;
    }

    /** The thermal picture the panel shows: the image view's background in root_img. */
    private static Bitmap shown(View panel) {
        // img_preview is skipped; the first other ImageView under root_img with a bitmap
        // background is taken as the shown picture.
        for (ImageView v : find(panel.findViewById(R.id.root_img), ImageView.class))
            if (v.getId() != R.id.img_preview && v.getBackground() instanceof BitmapDrawable)
                return ((BitmapDrawable) v.getBackground()).getBitmap();
        return null;
    }

    /**
     * One stroke in view coordinates from (20,20) through (80,60) to (140,90), 20 ms per step.
     */
    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 140, 90, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 140, 90, 0));
    }

    private static boolean grey(Bitmap b) {
        // A 90 percent share for the preview; the saved file is checked with only 30 percent
        // instead.
        return grey(b, 0.9);
    }

    /** At least that share of the sampled pixels has equal red, green and blue. */
    private static boolean grey(Bitmap b, double share) {
        int n = 0, g = 0;
        // Every seventh pixel in each direction is sampled; for example, a 384 x 288 bitmap gives
        // 55 x 42 = 2310 samples.
        for (int y = 0; y < b.getHeight(); y += 7)
            for (int x = 0; x < b.getWidth(); x += 7) {
                int p = b.getPixel(x, y);
                n++;
                if (Math.abs(Color.red(p) - Color.green(p)) <= 6 && Math.abs(Color.green(p) - Color.blue(p)) <= 6) g++;  // RGB565 tables: green has one more bit
            }
        // Compared as a double: with 2310 samples and a share of 0.9, g = 2079 passes (2079 ≥
        // 2079.0) and 2078 fails.
        return g >= share * n;
    }
}
