package com.mitezo.uti320e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.home.BottomBar_Home;
import com.mitezo.uti320e.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;

/**
 * The live screen as a UTi320E (type 101) opens it, against the camera stand-in: connection, init
 * and frames with their readings, the live tools, the analysis shapes, photo and video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {

    private CameraStandIn cam;
    private Application app;
    private ActivityController<MainActivity> screen;
    private MainActivity acty;

    @Before
    public void setUp() throws Exception {
        // The camera is started before the phone and the activity, because the screen starts its
        // connection as it is started.
        cam = Uti320eRun.startCamera();
        app = Uti320eRun.phone();
        screen = Uti320eRun.start(MainActivity.class);
        acty = screen.get();
    }

    @After
    public void tearDown() {
        // screen may still be null if setUp failed before the activity was built.
        if (screen != null) screen.pause().stop().destroy();
        cam.close();
        System.clearProperty("device.host");
    }

    private Bitmap shown() {
        // Returns null until the first frame has been posted to the big surface.
        BitmapSurfaceView surface = acty.mCameraPanel.getSurfaceViewBig();
        ShadowDrawingSurfaceView shadow = Shadow.extract(surface);
        return shadow.getPostedPicture();
    }

    private void awaitFrames() throws Exception {
        assertNotNull("init sent", cam.awaitCommand("UTi_cmdsys:init", 20000));
        // A frame counts as shown only once both a picture is posted and the view model holds that
        // frame's extra info, which the readings below rely on.
        assertTrue("a frame shown", Uti320eRun.waitFor(() -> shown() != null && acty.viewModel.mBmp_ExtInf != null, 20000));
    }

    /** Opens a tab of the bottom bar and returns the tool panel it shows. */
    private Object openTool(int tabId, String panelField) throws Exception {
        Object bottomBar = Uti320eRun.field(acty.mMenuPanel, "mBottomBar_home");
        // Taps the tab inside the bar's mComTabBarLayout, then asserts the panel field is set
        // after the tap, so a wrong tab or field name fails with the field's name.
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(bottomBar, "mComTabBarLayout"), tabId));
        Object panel = Uti320eRun.field(acty.mMenuPanel, panelField);
        assertNotNull(panelField, panel);
        return panel;
    }

    private boolean sent(String command) throws Exception {
        // Needs an exact match with a recorded command, polled for up to 5000 ms.
        return Uti320eRun.waitFor(() -> cam.commands().contains(command), 5000);
    }

    @Test
    public void showsFramesWithReadings() throws Exception {
        ViewGroup marks = acty.findViewById(R.id.lay_mark);
        View camera = acty.findViewById(R.id.drag_view);
        awaitFrames();
        assertTrue(Uti320eRun.waitFor(() -> marks.getChildCount() >= 6 && camera.findViewById(R.id.txt_max) != null, 20000));
        // init first, then frames
        List<String> cmds = cam.commands();
        // The very first command must be init, before any vFrame request.
        assertEquals("UTi_cmdsys:init", cmds.get(0));
        assertTrue(cmds.contains("UTi_cmdsys:vFrame"));

        // the camera's frame fills the surface: the palette's cool wall and hot spot both show
        Bitmap picture = shown();
        assertEquals(acty.mCameraPanel.getSurfaceViewBig().getWidth(), picture.getWidth());
        // Samples every 4th pixel in both directions and keeps the lowest and highest R+G+B sum,
        // each between 0 and 765. For example, a wall at 150 and a hot spot at 600 give 450, which
        // passes the contrast check of more than 300.
        int darkest = 255 * 3, brightest = 0;
        for (int y = 0; y < picture.getHeight(); y += 4)
            for (int x = 0; x < picture.getWidth(); x += 4) {
                int p = picture.getPixel(x, y), sum = Color.red(p) + Color.green(p) + Color.blue(p);
                darkest = Math.min(darkest, sum);
                brightest = Math.max(brightest, sum);
            }
        assertTrue(brightest - darkest > 300);

        // centre reading of the wall, frame max (hot spot, about 65 C) and min on the hot bar
        String centre = null;
        // Takes the last TextView ending in ℃ in the mark layer as the centre reading.
        for (TextView t : Uti320eRun.find(marks, TextView.class)) if (t.getText().toString().endsWith("℃")) centre = t.getText().toString();
        assertNotNull(centre);
        assertEquals(acty.viewModel.mBmp_ExtInf.CenterTemper, Double.parseDouble(centre.replace("℃", "")), 0.3);
        assertEquals(24.0, Double.parseDouble(centre.replace("℃", "")), 0.3);
        double max = Double.parseDouble(((TextView) camera.findViewById(R.id.txt_max)).getText().toString());
        double min = Double.parseDouble(((TextView) camera.findViewById(R.id.txt_min)).getText().toString());
        // The hot spot is about 65 C, so the max label must fall between 55 and 70, and the min
        // must be 22 to within 0.5.
        assertTrue("max " + max, max > 55 && max < 70);
        assertEquals(22.0, min, 0.5);
    }

    @Test
    public void liveToolsSendTheirCommandsAndChangeTheView() throws Exception {
        awaitFrames();
        // Palette: lava; the next frames come in the new palette.
        Bitmap before = shown();
        Object palettes = openTool(BottomBar_Home.ID_color, "mToolColorStylePanel");
        Uti320eRun.click(Uti320eRun.tab(palettes, MenuID.ColorMap.Index_Lava));
        assertTrue(sent("UTi_cmdsys:colorChange+" + MenuID.ColorMap.Index_Lava));
        assertEquals(MenuID.ColorMap.Index_Lava, cam.state.palette);
        // index_colorPlane being Lava ties the check to a frame that the camera sent after the
        // change.
        assertTrue("frames in the new palette", Uti320eRun.waitFor(
                () -> acty.viewModel.mBmp_ExtInf.mColorScaleState != null && shown() != null && !shown().sameAs(before)
                        && acty.viewModel.mBmp_ExtInf.index_colorPlane == MenuID.ColorMap.Index_Lava, 10000));

        // Temperature scale: manual levels; the hot bar's values go to the camera.
        Object levels = openTool(BottomBar_Home.ID_level, "mTool_LevelPanel");
        Uti320eRun.click(Uti320eRun.tab(levels, MenuID.ColorScaleMode.Type_Scale_Menu));
        assertTrue(sent("UTi_cmdsys:scaleChange+" + MenuID.ColorScaleMode.Type_Scale_Menu));
        // Two scaleUpdata commands, prefixed 1 and 2, must both follow the scale change.
        assertTrue(Uti320eRun.waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith("UTi_cmdsys:scaleUpdata+1+")), 5000));
        assertTrue(Uti320eRun.waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith("UTi_cmdsys:scaleUpdata+2+")), 5000));
        assertTrue(Uti320eRun.waitFor(() -> acty.viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect
                == MenuID.ColorScaleMode.Type_Scale_Menu, 5000));
        // the hot bar now shows the manual scale's range ends
        View camera = acty.findViewById(R.id.drag_view);
        // In the manual scale, the hot bar shows 550.0 and -20.0 instead of the frame's max and
        // min.
        assertTrue(Uti320eRun.waitFor(() -> "550.0".equals(text(camera, R.id.txt_max)), 5000));
        assertEquals("-20.0", text(camera, R.id.txt_min));

        // Image mode: visible light.
        Object modes = openTool(BottomBar_Home.ID_mode, "mTool_ImgModePanel");
        Uti320eRun.click(Uti320eRun.tab(modes, MenuID.ImgMode.Type_visible));
        assertTrue(sent("UTi_cmdsys:imgModel+" + MenuID.ImgMode.Type_visible));
        assertEquals(MenuID.ImgMode.Type_visible, cam.state.imageMode);
        assertTrue("the visible picture (a bluish grey room) shown", Uti320eRun.waitFor(() -> bluish(shown()), 5000));

        // Marks: the max mark switched off goes to the camera and off the screen's mark bean.
        ViewGroup shownMarks = acty.findViewById(R.id.lay_mark);
        assertEquals(6, shownMarks.getChildCount());  // centre, max and min: a marker and a label each
        Object marks = openTool(BottomBar_Home.ID_mark, "mTool_MarkPanel");
        Uti320eRun.click(Uti320eRun.tab(marks, MenuID.MarkMode.Type_markAble_Max));
        assertTrue(sent("UTi_cmdsys:markTool+" + MenuID.MarkMode.Type_markAble_Max));
        // Switching the max mark off must clear markAble_Max in the mark bean of a later frame.
        assertTrue(Uti320eRun.waitFor(() -> !acty.viewModel.mBmp_ExtInf.mTempMarkBean.markAble_Max, 5000));
        // the max marker and its label leave the screen; centre and min stay
        assertTrue(Uti320eRun.waitFor(() -> shownMarks.getChildCount() == 4, 5000));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean bluish(Bitmap b) {
        // Samples one pixel at 1/8 of the width and height. Red and green must be within 3 of each
        // other and blue at least 10 above red; for example (120,122,140) passes.
        int p = b.getPixel(b.getWidth() / 8, b.getHeight() / 8);
        return Math.abs(Color.red(p) - Color.green(p)) <= 3 && Color.blue(p) - Color.red(p) >= 10;
    }

    @Test
    public void analysisShapesReadTheirValuesFromTheRawTemperatures() throws Exception {
        awaitFrames();
        Object tools = openTool(BottomBar_Home.ID_any, "mTool_AnalysePanel");
        // Tabs 1, 2 and 3 add a point, a line and an area, so the data list should reach three
        // entries, with the area last.
        Uti320eRun.click(Uti320eRun.tab(tools, 1));
        Uti320eRun.click(Uti320eRun.tab(tools, 2));
        Uti320eRun.click(Uti320eRun.tab(tools, 3));
        Object dataPanel = Uti320eRun.field(Uti320eRun.field(acty.mCameraPanel, "mInHandler_DataPanel"), "mDataPanel");
        List<DataObj> list = Uti320eRun.field(dataPanel, "mDataList");
        // The scene moves from frame to frame: the shapes are checked against the readings of a
        // frame while their counts lie within it.
        assertTrue("point, line and area measured within the frame", Uti320eRun.waitFor(() -> {
            // max and min are read on each poll, so every shape is checked against the frame
            // current at that moment.
            float max = acty.viewModel.mBmp_ExtInf.MaxTemper;
            float min = acty.viewModel.mBmp_ExtInf.MinTemper;
            // Each shape must have a non-zero max within the frame's range (0.01 tolerance) and
            // satisfy min ≤ average ≤ max.
            return list.size() == 3 && list.stream().allMatch(o -> o.maxTemp != 0
                    && o.maxTemp <= max + 0.01 && o.maxTemp >= min - 0.01
                    && o.minTemp <= o.averageTemp + 0.01 && o.averageTemp <= o.maxTemp + 0.01);
        }, 15000));
        DataObj area = list.get(2);
        assertEquals(DataObj.TYPE_react, area.type);
        assertTrue("an area spans several temperatures", area.maxTemp > area.minTemp);
    }

    @Test
    public void takePhotoSavesRecordWithPhotoThumbnailAndExtData() throws Exception {
        awaitFrames();
        // The photo button's view sits under nested fields of the touch-board panel, reached by
        // reflection.
        View photoBtn = Uti320eRun.field(Uti320eRun.field(Uti320eRun.field(acty.mMenuPanel, "mTouchBoardPanel"), "mPhotoBtn"), "root");
        Uti320eRun.click(photoBtn);
        assertNotNull("PhotoCap sent", cam.awaitCommand("UTi_cmdsys:PhotoCap", 10000));
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("record saved", Uti320eRun.waitFor(() -> table.getLastRecord() != null, 20000));
        RecordBean rec = table.getLastRecord();
        // Ext data is awaited separately and must exceed 1000 bytes, since it can lag behind the
        // record itself.
        assertTrue("ext data", Uti320eRun.waitFor(() -> new File(rec.dataPath_ExtData).length() > 1000, 10000));
        assertEquals(RecordBean.TYPE_IMG, rec.fileType);
        Bitmap photo = BitmapFactory.decodeFile(rec.imgPath_Raw);
        assertNotNull("photo", photo);
        assertNotNull("thumbnail", BitmapFactory.decodeFile(rec.imgPath_small));
    }

    @Test
    public void recordVideoWritesTheVideoWhileTheTimerCounts() throws Exception {
        Uti320eRun.mediaEncoders();
        awaitFrames();
        Object board = Uti320eRun.field(acty.mMenuPanel, "mTouchBoardPanel");
        View touch = Uti320eRun.field(board, "mTouchBoard");
        long t = SystemClock.uptimeMillis();
        // A leftward swipe on the touch board, from x 200 to x 100 at y 100 over 80 ms, performed
        // before the video button is used.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 100, 100, 0));
        View videoBtn = Uti320eRun.field(Uti320eRun.field(board, "mVideoBtn"), "root");
        Uti320eRun.click(videoBtn);
        assertTrue("timer shown", Uti320eRun.waitFor(() -> acty.mRecordTimeView != null
                && acty.mRecordTimeView.getRoot().getParent() != null, 5000));
        // the app keeps a recording only once its timer has counted 5 s
        assertTrue("5 s recorded", Uti320eRun.waitFor(() -> Uti320eRun.texts(acty.mRecordTimeView.getRoot()).matches("(?s).*\\d+:\\d+:(0[5-9]|[1-5]\\d)\\|.*"), 20000));
        String time = Uti320eRun.texts(acty.mRecordTimeView.getRoot());
        assertFalse("timer counts: " + time, time.startsWith("0:0:0"));
        // The second tap stops the recording.
        Uti320eRun.click(videoBtn);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("video record saved", Uti320eRun.waitFor(() -> {
            RecordBean r = table.getLastRecord();
            // The last record must be a video whose mp4 file and thumbnail both exist and are
            // non-empty.
            return r != null && r.fileType == RecordBean.TYPE_VIDEO && new File(r.videoPath).length() > 0
                    && new File(r.imgPath_small).length() > 0;
        }, 15000));
        RecordBean rec = table.getLastRecord();
        assertTrue(rec.videoPath.endsWith(".mp4"));
        assertNotNull("thumbnail of the first frame", BitmapFactory.decodeFile(rec.imgPath_small));
        // Stopping must also detach the timer view from its parent.
        assertTrue("timer removed", Uti320eRun.waitFor(() -> acty.mRecordTimeView.getRoot().getParent() == null, 5000));
    }
}
