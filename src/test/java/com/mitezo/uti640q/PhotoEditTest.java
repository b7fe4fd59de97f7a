package com.mitezo.uti640q;

import static com.mitezo.uti640q.Uti640qRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.TouchDrawView;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.widget.SlideView;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.record.RecordTable;
import com.mitezo.uti640q.record.FileBrowserActy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import shadows.ShadowDrawingSurfaceView;
import testsupport.HostSupport;

/** Editing a photo: a measuring box, another palette, marks, scale, image mode and a pen stroke, saved over the record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {

    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        app = Uti640qRun.phone();
        photo = Uti640qRun.photoRecord(app);
    }

    @Test
    public void editsAndSaves() throws Exception {
        FileBrowserActy acty = PhotoBrowserTest.open(app);
        Uti640qRun.click(Uti640qRun.tabs(acty.findViewById(R.id.bottom)).get(2));  // edit
        assertTrue(Uti640qRun.await(() -> PhotoBrowserTest.topPanel(acty).findViewById(R.id.img_preview) != null, 5000));
        View panel = PhotoBrowserTest.topPanel(acty);
        assertTrue(Uti640qRun.await(() -> shown(panel) != null, 5000));
        ViewGroup menu = panel.findViewById(R.id.bottom);
        ViewGroup tools = panel.findViewById(R.id.lay_subBoolBar);
        List<View> tabs = Uti640qRun.tabs(menu.findViewById(R.id.lay_toolBar));  // mark, mode, measure, palette, level, pen

        // a box over the wall reads the record's temperatures (22..26 C)
        Uti640qRun.click(tabs.get(2));
        Uti640qRun.click(Uti640qRun.tabs(tools).get(2));
        GridView data = find(panel.findViewById(R.id.drag_view), GridView.class).get(0);
        assertTrue(Uti640qRun.await(() -> data.getAdapter().getCount() == 1 && ((DataObj) data.getAdapter().getItem(0)).maxTemp > 0, 5000));
        DataObj box = (DataObj) data.getAdapter().getItem(0);
        assertTrue(box.minTemp >= 21.9 && box.maxTemp <= 60.1 && box.minTemp <= box.averageTemp && box.averageTemp <= box.maxTemp);

        // white hot repaints the preview in greys
        Uti640qRun.click(tabs.get(3));
        Uti640qRun.click(((ViewGroup) tools.findViewById(R.id.lay_container)).getChildAt(2));  // iron, rainbow, white hot, ...
        assertTrue(Uti640qRun.await(() -> grey(shown(panel)), 5000));

        // marks, scale and image mode: the max mark off, the camera's scale with its hot bar, fusion
        Uti640qRun.click(tabs.get(0));
        Uti640qRun.click(Uti640qRun.tabs(tools).get(1));  // centre, max, min, data
        View hotBar = find(panel, SlideView.class).get(0);
        assertFalse(hotBar.isShown());
        Uti640qRun.click(tabs.get(4));
        assertTrue(Uti640qRun.await(hotBar::isShown, 10000));
        Uti640qRun.click(tabs.get(1));
        Uti640qRun.click(Uti640qRun.tabs(tools).get(2));  // infrared, visible, fusion, picture in picture

        // a pen stroke across the photo
        Uti640qRun.click(tabs.get(5));
        TouchDrawView pen = find(panel, TouchDrawView.class).get(0);
        stroke(pen);
        assertEquals(1, pen.getSavePath().size());

        // done -> save -> over the old record
        Uti640qRun.click(panel.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Uti640qRun.await(() -> true, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Uti640qRun.await(() -> {
            Bmp_ExtInf saved = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.dataObjList != null && saved.dataObjList.size() == 1;  // null while being written
        }, 10000));
        Bmp_ExtInf saved = new Gson().fromJson(FileUtil.readFileContend(photo.dataPath_ExtData), Bmp_ExtInf.class);
        assertEquals(3, saved.dataObjList.get(0).type);
        assertEquals(2, saved.index_colorPlane);
        assertEquals(1, saved.drawPathList.size());
        assertFalse(saved.mTempMarkBean.markAble_Max);  // on in the photo as taken
        assertEquals(MenuID.ColorScaleMode.Type_Scale_640Q, saved.mColorScaleState.scaleSelect);
        assertEquals(MenuID.ImgMode.Type_ronghe, saved.mImageModeState.imageSelect);
        // the saved picture is the edited view
        assertTrue(grey(android.graphics.BitmapFactory.decodeFile(photo.imgPath_Raw), 0.3));
    }

    @Test
    public void fahrenheitRecordShowsTheCameraRange() throws Exception {
        // kept in F with the camera's scale, whose range (-30..120) stays in C as the camera gives it
        Bmp_ExtInf ext = new Gson().fromJson(FileUtil.readFileContend(photo.dataPath_ExtData), Bmp_ExtInf.class);
        ext.mHotUnitBean.type = ext.mHotUnitBean.id = 1;
        ext.mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_640Q;
        ext.mColorScaleState.temp_range_max = 120f;
        ext.mColorScaleState.temp_range_min = -30f;
        new RecordTable(ModuleConfig.getLocalPath(app)).saveRecordExtData(photo.uId,
                new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(ext));

        FileBrowserActy acty = PhotoBrowserTest.open(app);
        Uti640qRun.click(Uti640qRun.tabs(acty.findViewById(R.id.bottom)).get(2));  // edit
        assertTrue(Uti640qRun.await(() -> PhotoBrowserTest.topPanel(acty).findViewById(R.id.img_preview) != null, 5000));
        View hotBar = (View) find(PhotoBrowserTest.topPanel(acty), SlideView.class).get(0).getParent().getParent();
        TextView max = hotBar.findViewById(R.id.txt_max);
        TextView min = hotBar.findViewById(R.id.txt_min);
        // shown in C, the phone's unit
        assertTrue(Uti640qRun.await(() -> "120.0".equals(max.getText().toString()) && "-30.0".equals(min.getText().toString()), 10000));
    }

    /** The thermal picture the panel shows: the image view's background in root_img. */
    private static Bitmap shown(View panel) {
        for (ImageView v : find(panel.findViewById(R.id.root_img), ImageView.class))
            if (v.getId() != R.id.img_preview && v.getBackground() instanceof BitmapDrawable)
                return ((BitmapDrawable) v.getBackground()).getBitmap();
        return null;
    }

    private static void stroke(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 80, 60, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 140, 90, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 140, 90, 0));
    }

    private static boolean grey(Bitmap b) {
        return grey(b, 0.9);
    }

    /** At least that share of the sampled pixels has equal red, green and blue. */
    private static boolean grey(Bitmap b, double share) {
        int n = 0, g = 0;
        for (int y = 0; y < b.getHeight(); y += 7)
            for (int x = 0; x < b.getWidth(); x += 7) {
                int p = b.getPixel(x, y);
                n++;
                if (Math.abs(Color.red(p) - Color.green(p)) <= 6 && Math.abs(Color.green(p) - Color.blue(p)) <= 6) g++;  // RGB565 tables: green has one more bit
            }
        return g >= share * n;
    }
}
