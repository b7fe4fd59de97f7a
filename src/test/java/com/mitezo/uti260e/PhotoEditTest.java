/*
 * Drives the photo editor from the album browser and saves the edits over the record. It opens a
 * saved photo record, switches to editing, adds a measuring box, picks another palette and draws a
 * pen stroke. It then confirms both save dialogs and checks the record's stored JSON and raw
 * picture. A second test checks that resizing the display twice to the same size leaves a box's
 * coordinates as they were. The helpers find the panel's displayed thermal bitmap, send one pen
 * gesture and measure what share of a bitmap's sampled pixels is grey.
 */
package com.mitezo.uti260e;

import static com.mitezo.uti260e.Uti260eRun.find;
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
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.record.FileBrowserActy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shadows.ShadowDrawingSurfaceView;

/** Editing a photo: a measuring box, another palette and a pen stroke, saved over the record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {

    private Application app;
    /**
     * Read back after saving for its ext-data JSON path and raw picture path.
     */
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        // Must run before photoRecord, which stores files under ModuleConfig.getLocalPath and so
        // needs the module configured first.
        app = Uti260eRun.phone();
        photo = Uti260eRun.photoRecord(app);
    }

    @Test
    public void editsAndSaves() throws Exception {
        FileBrowserActy acty = PhotoBrowserTest.open(app);
        // The bottom bar's third visible tab item opens the editor.
        assertTrue(Uti260eRun.click(Uti260eRun.tabs(acty.findViewById(R.id.bottom)).get(2)));  // edit
        assertTrue(Uti260eRun.waitFor(() -> PhotoBrowserTest.topPanel(acty).findViewById(R.id.img_preview) != null, 5000));
        View panel = PhotoBrowserTest.topPanel(acty);
        // Later steps read pixels from the shown bitmap, so the test waits until the panel has set
        // one, not just until the preview view exists.
        assertTrue(Uti260eRun.waitFor(() -> shown(panel) != null, 5000));
        ViewGroup menu = panel.findViewById(R.id.bottom);
        ViewGroup tools = panel.findViewById(R.id.lay_subBoolBar);
        // The indexes used below follow this order: 2 is measure, 3 is palette and 5 is pen.
        List<View> tabs = Uti260eRun.tabs(menu.findViewById(R.id.lay_toolBar));  // mark, mode, measure, palette, level, pen

        // a box over the wall reads the record's temperatures (22..26 C)
        assertTrue(Uti260eRun.click(tabs.get(2)));
        // The third sub-tool draws a box; the saved object's type is checked as 3 further down.
        assertTrue(Uti260eRun.click(Uti260eRun.tabs(tools).get(2)));
        GridView data = find(panel.findViewById(R.id.drag_view), GridView.class).get(0);
        // The adapter's row can exist before its temperatures are read, so the wait also requires
        // maxTemp above zero.
        assertTrue(Uti260eRun.waitFor(() -> data.getAdapter().getCount() == 1 && ((DataObj) data.getAdapter().getItem(0)).maxTemp > 0, 5000));
        DataObj box = (DataObj) data.getAdapter().getItem(0);
        // The 21.9 floor gives the wall's 22 C minimum a little slack. The 60.1 ceiling allows for
        // the box covering the 60 C spot, and the average must lie between the two.
        assertTrue(box.minTemp >= 21.9 && box.maxTemp <= 60.1 && box.minTemp <= box.averageTemp && box.averageTemp <= box.maxTemp);

        // white hot repaints the preview in greys
        assertTrue(Uti260eRun.click(tabs.get(3)));
        // The container's first palette is the one chosen; the saved palette index is checked as 2
        // below.
        assertTrue(Uti260eRun.click(((ViewGroup) tools.findViewById(R.id.lay_container)).getChildAt(0)));
        // Uses the 0.9 share, so nearly every sampled pixel of the repainted preview must be grey.
        assertTrue(Uti260eRun.waitFor(() -> grey(shown(panel)), 5000));

        // a pen stroke across the photo
        assertTrue(Uti260eRun.click(tabs.get(5)));
        // The pen tool's drawing view; getSavePath holds its finished strokes.
        TouchDrawView pen = find(panel, TouchDrawView.class).get(0);
        stroke(pen);
        // The single down-move-move-up gesture makes exactly one saved path.
        assertEquals(1, pen.getSavePath().size());

        // done -> save -> over the old record
        assertTrue(Uti260eRun.click(panel.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Uti260eRun.waitFor(() -> true, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The save completes after the dialog taps return, so the test polls the JSON for up to 10
        // s until the box list holds one entry.
        assertTrue(Uti260eRun.waitFor(() -> {
            Bmp_ExtInf saved = Uti260eRun.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.dataObjList != null && saved.dataObjList.size() == 1;
        }, 10000));
        Bmp_ExtInf saved = new Gson().fromJson(FileUtil.readFileContend(photo.dataPath_ExtData), Bmp_ExtInf.class);
        // Type 3 is the box type, the same value the second test gives its box by hand.
        assertEquals(3, saved.dataObjList.get(0).type);
        assertEquals(2, saved.index_colorPlane);
        assertEquals(1, saved.drawPathList.size());
        // the saved picture is the edited view
        assertTrue(grey(android.graphics.BitmapFactory.decodeFile(photo.imgPath_Raw), 0.3));
    }

    /**
     * The first resize maps a 640x480 display onto 360x270, a 0.5625 scale in both axes. The
     * second call at the same size must change nothing, so the coordinates are copied between the
     * two calls and compared after.
     */
    @Test
    public void reopeningAtTheSameSizeKeepsTheBox() {
        // A photo's box (display 640x480) opened on a 360x270 view gets its 2 dp frame once;
        // opening it again at the same size must leave the box where it is.
        Bmp_ExtInf info = new Bmp_ExtInf();
        info.setRawSize(320, 240);
        info.setDisplaySize(640, 480);
        DataObj box = new DataObj();
        box.type = 3;
        box.left = 100;
        box.top = 80;
        box.right = 300;
        box.bottom = 240;
        info.dataObjList = new java.util.ArrayList<>();
        info.dataObjList.add(box);

        info.updateDisplaySize(app, 360, 270);
        int left = box.left, top = box.top, right = box.right, bottom = box.bottom;
        info.updateDisplaySize(app, 360, 270);
        assertEquals(left, box.left);
        assertEquals(top, box.top);
        assertEquals(right, box.right);
        assertEquals(bottom, box.bottom);
    }

    /** The thermal picture the panel shows: the image view's background in root_img. */
    private static Bitmap shown(View panel) {
        // Only root_img's image views are searched, skipping img_preview. The result stays null
        // until one has a BitmapDrawable background, which is what the waits above poll for.
        for (ImageView v : find(panel.findViewById(R.id.root_img), ImageView.class))
            if (v.getId() != R.id.img_preview && v.getBackground() instanceof BitmapDrawable)
                return ((BitmapDrawable) v.getBackground()).getBitmap();
        return null;
    }

    private static void stroke(View v) {
        // All four events share down time t so they form one gesture, from (20, 20) to (140, 90)
        // over 60 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 140, 90, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 140, 90, 0));
    }

    private static boolean grey(Bitmap b) {
        // The stricter default serves the live preview; the saved raw picture is checked with a
        // share of 0.3.
        return grey(b, 0.9);
    }

    /** At least that share of the sampled pixels has equal red, green and blue. */
    private static boolean grey(Bitmap b, double share) {
        int n = 0, g = 0;
        // Every seventh pixel is sampled on both axes. For a 640x480 bitmap that is 92 columns (0
        // to 637) by 69 rows (0 to 476), so 6348 samples.
        for (int y = 0; y < b.getHeight(); y += 7)
            for (int x = 0; x < b.getWidth(); x += 7) {
                int p = b.getPixel(x, y);
                n++;
                // A channel gap of up to 6 still counts as grey.
                if (Math.abs(Color.red(p) - Color.green(p)) <= 6 && Math.abs(Color.green(p) - Color.blue(p)) <= 6) g++;  // RGB565 tables: green has one more bit
            }
        // With share 0.9 and 6348 samples, at least 5714 (0.9 × 6348 = 5713.2) must be grey.
        return g >= share * n;
    }
}
