/*
 * Checks the live screen as a UTi260V opens it against cam: connection, frames and their
 * temperature readings, the tool panels, analysis shapes, photo and video. setUp opens
 * MainActivity and returns only after cam has received init and a frame has been drawn, so every
 * test starts with frames on screen. ShadowDrawingSurfaceView keeps the picture posted to the
 * surface, and shown() reads it. openTool and sent wrap the two usual steps: open a bottom-bar tab
 * and fetch its panel by field name, then wait for an exact command to reach cam. Tests check
 * cam's commands and cam.state on one side and the view model's mBmp_ExtInf on the other.
 */
package com.mitezo.uti260v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.home.BottomBar_Home;
import com.mitezo.uti260v.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;

import camera.CameraStandIn;

/**
 * The live screen as thermal_link's MainHelper opens it for a UTi260V, against the camera
 * stand-in: connection, init and frames with their readings, the tools, photo and video.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = {shadows.ShadowDrawingSurfaceView.class})
public class LiveViewTest {

    CameraStandIn cam;
    ActivityController<MainActivity> controller;
    MainActivity act;
    Application app;

    // Each wait in setUp allows 20 s; an init that is never sent fails before the frame wait
    // starts.
    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("260v");
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        controller = Robolectric.buildActivity(MainActivity.class, Host.intent(app, MainActivity.class)).setup();
        act = controller.get();
        assertNotNull("init sent", cam.awaitCommand("UTi_cmdsys:init", 20000));
        assertTrue("a frame shown", Host.waitFor(() -> shown() != null, 20000));
    }

    @After
    public void tearDown() {
        // Null checks let the teardown run even when setUp failed partway.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (cam != null) {
            cam.close();
        }
        System.clearProperty("device.host");
    }

    /** What the live surface shows, once a frame has been drawn on it. */
    Bitmap shown() {
        BitmapSurfaceView s = act.mCameraPanel.getSurfaceViewBig();
        shadows.ShadowDrawingSurfaceView shadow = Shadow.extract(s);
        // null until the surface holds a current bitmap, so an empty posted picture does not count
        // as a shown frame.
        return s.getmCurBitmap() != null ? shadow.getPostedPicture() : null;
    }

    Object menuPanel() {
        return act.mMenuPanel;
    }

    /** Opens a tab of the bottom bar and returns the tool panel it shows. */
    Object openTool(int tabId, String panelField) {
        // The panel field is read only after the tab click, and a null panel fails with the field
        // name as the message.
        Object bottomBar = Host.field(menuPanel(), "mBottomBar_home");
        Host.click(Host.tab(Host.field(bottomBar, "mComTabBarLayout"), tabId));
        Object panel = Host.field(menuPanel(), panelField);
        assertNotNull(panelField, panel);
        return panel;
    }

    // Exact match on the full command string, polled for up to 5 s.
    boolean sent(String command) {
        return Host.waitFor(() -> cam.commands().contains(command), 5000);
    }

    @Test
    public void liveView_showsTheCameraFramesWithReadings() {
        // The next frame is read into the same bitmap: frames are paused until the surface keeps one picture for 1 s.
        act.viewModel.setPauseFrameThread(true);
        // Host.steady waits, for at most 10 s, until shown() has stayed the same for 1 s.
        assertTrue("frames paused", Host.steady(this::shown, 1000, 10000));
        Bitmap frame = act.mCameraPanel.getSurfaceViewBig().getmCurBitmap();
        assertEquals(640, frame.getWidth());
        assertEquals(480, frame.getHeight());
        // The surface shows the frame scaled to the camera area: the frame's hottest pixel and a
        // corner keep their colours at the scaled places.
        Bitmap surface = shown();
        // Every fourth pixel in each axis is scanned, using the sum of R, G and B (0 to 765) as
        // brightness; the strict > keeps the first brightest one.
        int hotX = 0, hotY = 0, hot = 0;
        for (int y = 0; y < frame.getHeight(); y += 4) {
            for (int x = 0; x < frame.getWidth(); x += 4) {
                int p = frame.getPixel(x, y);
                int lum = ((p >> 16) & 0xff) + ((p >> 8) & 0xff) + (p & 0xff);
                if (lum > hot) {
                    hot = lum;
                    hotX = x;
                    hotY = y;
                }
            }
        }
        // Frame coordinates are scaled by integer arithmetic: on a 1280-wide surface, x 320 of the
        // 640-wide frame becomes 320 * 1280 / 640 = 640.
        int shownHot = surface.getPixel(hotX * surface.getWidth() / frame.getWidth(), hotY * surface.getHeight() / frame.getHeight());
        int shownCorner = surface.getPixel(2, 2);
        // The red channel at the scaled hot spot must be above 200.
        assertTrue("hot spot shown", (shownHot & 0xff0000) >> 16 > 200);
        // The 24-bit colours are compared as plain numbers, with 0x0a0a0a allowed between them.
        assertEquals(frame.getPixel(0, 0) & 0xffffff, shownCorner & 0xffffff, 0x0a0a0a);
        // Frames resume so the readings below can update.
        act.viewModel.setPauseFrameThread(false);
        // The centre mark shows the frame's centre temperature in the display unit.
        float centreTemp = act.viewModel.mBmp_ExtInf.CenterTemper;
        // Unit 0 from Host.configureModule is °C, so a centre reading shows "℃".
        assertTrue("centre reading", Host.waitFor(
                () -> Host.texts(act.mCameraPanel.getRoot()).contains("℃"), 10000));
        assertTrue(act.viewModel.mBmp_ExtInf.MaxTemper >= centreTemp);
        assertTrue(act.viewModel.mBmp_ExtInf.MinTemper <= centreTemp);
        assertTrue(act.viewModel.mBmp_ExtInf.MaxTemper > act.viewModel.mBmp_ExtInf.MinTemper);
    }

    @Test
    public void liveTools_sendTheirCommandsAndChangeTheView() {
        // Palette: lava.
        Object palettes = openTool(BottomBar_Home.ID_color, "mToolColorStylePanel");
        Host.click(Host.tab(palettes, MenuID.ColorMap.Index_Lava));
        // The command is "colorChange+" followed by the palette index, and cam records the index
        // in state.palette.
        assertTrue(sent("UTi_cmdsys:colorChange+" + MenuID.ColorMap.Index_Lava));
        assertEquals(MenuID.ColorMap.Index_Lava, cam.state.palette);

        // Temperature scale: manual levels; the hot bar's values go to the camera.
        Object levels = openTool(BottomBar_Home.ID_level, "mTool_LevelPanel");
        Host.click(Host.tab(levels, MenuID.ColorScaleMode.Type_Scale_Menu));
        // In manual mode the screen sends the scale change and then both levels, as scaleUpdata+1+
        // and scaleUpdata+2+ commands.
        assertTrue(sent("UTi_cmdsys:scaleChange+" + MenuID.ColorScaleMode.Type_Scale_Menu));
        assertTrue(Host.waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith("UTi_cmdsys:scaleUpdata+1+")), 5000));
        assertTrue(Host.waitFor(() -> cam.commands().stream().anyMatch(c -> c.startsWith("UTi_cmdsys:scaleUpdata+2+")), 5000));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Menu, act.viewModel.mBmp_ExtInf.mColorScaleState.scaleSelect);
        // The hot bar's slider: a touch on its upper part moves the top level, which goes to the camera.
        Object hotBar = Host.field(Host.field(act.mCameraPanel, "mInHandler_HotBar"), "mHotBar");
        assertTrue(Host.waitFor(() -> ((View) Host.field(hotBar, "root")).isShown(), 5000));
        View slide = ((View) Host.field(hotBar, "root")).findViewById(R.id.slideView);
        // The number of top-level updates before the touch; the slider must add at least one more.
        long sent = cam.commands().stream().filter(c -> c.startsWith("UTi_cmdsys:scaleUpdata+1+")).count();
        long t = SystemClock.uptimeMillis();
        // 20% of the slide view's height from its top, on the upper part where a touch moves the
        // top level.
        float y = slide.getHeight() * 0.2f;
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slide.getWidth() / 2f, y, 0));
        slide.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, slide.getWidth() / 2f, y, 0));
        assertTrue("slider level sent", Host.waitFor(() -> cam.commands().stream()
                .filter(c -> c.startsWith("UTi_cmdsys:scaleUpdata+1+")).count() > sent, 5000));
        float top = act.viewModel.mBmp_ExtInf.mColorScaleState.scaleUpValueText;
        // cam must end up within 0.01 of the top level the view model holds.
        assertTrue(Host.waitFor(() -> Math.abs(cam.state.scaleUp - top) < 0.01f, 5000));

        // Image mode: visible light.
        Object modes = openTool(BottomBar_Home.ID_mode, "mTool_ImgModePanel");
        Host.click(Host.tab(modes, MenuID.ImgMode.Type_visible));
        assertTrue(sent("UTi_cmdsys:imgModel+" + MenuID.ImgMode.Type_visible));
        // The visible tab leaves cam in image mode 1.
        assertEquals(1, cam.state.imageMode);

        // Marks: the data switch shows the max/min values beside their marks.
        Object marks = openTool(BottomBar_Home.ID_mark, "mTool_MarkPanel");
        Host.click(Host.tab(marks, MenuID.MarkMode.Type_markAble_Data));
        assertTrue(sent("UTi_cmdsys:markTool+" + MenuID.MarkMode.Type_markAble_Data));
        assertTrue(act.viewModel.mBmp_ExtInf.mTempMarkBean.markAble_Data);
        // Centre, max and min now each show a reading.
        assertTrue("max and min readings shown", Host.waitFor(() -> java.util.Arrays.stream(
                Host.texts(act.mCameraPanel.getRoot()).split("\\|")).filter(x -> x.matches("[<>]?-?\\d+\\.\\d.*")).count() >= 3, 10000));
    }

    @Test
    public void analysisShapes_readTheirValuesFromTheRawTemperatures() {
        Object tools = openTool(BottomBar_Home.ID_any, "mTool_AnalysePanel");
        // Tabs 1, 2 and 3 add a point, a line and an area in that order, which is the order the
        // type checks below expect.
        Host.click(Host.tab(tools, 1));   // point
        Host.click(Host.tab(tools, 2));   // line
        Host.click(Host.tab(tools, 3));   // area
        // The camera's scene moves from frame to frame: the shapes are checked against the readings
        // of a frame while their counts lie within it.
        assertTrue("point, line and area measured within the frame", Host.waitFor(() -> {
            List<DataObj> list = act.mCameraPanel.getDataList();
            float max = act.viewModel.mBmp_ExtInf.MaxTemper;
            float min = act.viewModel.mBmp_ExtInf.MinTemper;
            return list.size() == 3 && list.stream().allMatch(o -> o.maxTemp != 0
                    && o.maxTemp <= max + 0.01 && o.minTemp >= min - 0.01
                    && o.minTemp <= o.averageTemp + 0.01 && o.averageTemp <= o.maxTemp + 0.01);
        }, 15000));
        // Read again after the wait, so these checks can use a later frame than the one that
        // passed.
        List<DataObj> shapes = act.mCameraPanel.getDataList();
        assertEquals(DataObj.TYPE_point, shapes.get(0).type);
        assertEquals(DataObj.TYPE_line, shapes.get(1).type);
        assertEquals(DataObj.TYPE_react, shapes.get(2).type);
        assertTrue("a line spans several temperatures", shapes.get(1).maxTemp > shapes.get(1).minTemp);
        assertTrue("an area spans several temperatures", shapes.get(2).maxTemp > shapes.get(2).minTemp);
        // The data panel lists the shapes with their readings.
        String panel = Host.texts(act.mCameraPanel.getRoot());
        // The label is looked up in language 0, the module's configured language.
        String maxLabel = com.mitezo.uti260v.language.LangHelp.getValueByKey(app, 0,
                com.mitezo.common.language.LangKey_Com.com_dataPanel_max);
        assertTrue(panel, panel.contains(maxLabel));
    }

    @Test
    public void takePhoto_savesRecordWithPhotoThumbnailAndExtData() throws Exception {
        // 2100 ms is counted from the end of setUp and is just over the 2 s guard.
        Host.pass(2100);   // the capture guard: no capture within 2 s of the screen's settings
        // The button's root view is reached through two private fields.
        View photoBtn = ((View) Host.field(Host.field(Host.field(menuPanel(), "mTouchBoardPanel"), "mPhotoBtn"), "root"));
        Host.click(photoBtn);
        assertNotNull("PhotoCap sent", cam.awaitCommand("UTi_cmdsys:PhotoCap", 10000));
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("record saved", Host.waitFor(() -> table.getLastRecord() != null, 20000));
        RecordBean rec = table.getLastRecord();
        // The ext data file is polled separately after the row exists, and must grow past 1000
        // bytes.
        assertTrue("ext data", Host.waitFor(() -> new File(rec.dataPath_ExtData).length() > 1000, 10000));
        assertEquals(RecordBean.TYPE_IMG, rec.fileType);
        // Decoding proves the raw photo and the thumbnail are readable images, not just files that
        // exist.
        Bitmap photo = BitmapFactory.decodeFile(rec.imgPath_Raw);
        assertNotNull("photo", photo);
        assertNotNull("thumbnail", BitmapFactory.decodeFile(rec.imgPath_small));
    }

    @Test
    public void recordVideo_writesTheVideoWhileTheTimerCounts() {
        // Encoders are set up before recording starts.
        Host.mediaEncoders();
        Object board = Host.field(menuPanel(), "mTouchBoardPanel");
        View touch = Host.field(board, "mTouchBoard");
        long t = SystemClock.uptimeMillis();
        // The same leftward drag on the touch board that LiveRulesTest makes before recording.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 120, 100, 0));
        View videoBtn = Host.field(Host.field(board, "mVideoBtn"), "root");
        Host.click(videoBtn);
        // The timer view counts as shown only while its root is attached to a parent.
        assertTrue("timer shown", Host.waitFor(() -> act.mRecordTimeView != null
                && act.mRecordTimeView.getRoot().getParent() != null, 5000));
        // the app keeps a recording only once its timer has counted 5 s
        assertTrue("5 s recorded", Host.waitFor(() -> Host.texts(act.mRecordTimeView.getRoot()).matches("(?s).*\\d+:\\d+:(0[5-9]|[1-5]\\d)\\|.*"), 20000));
        String time = Host.texts(act.mRecordTimeView.getRoot());
        assertFalse("timer counts: " + time, time.startsWith("0:0:0"));
        // The second click stops recording; the saved row is polled until its video file has
        // content.
        Host.click(videoBtn);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        assertTrue("video record saved", Host.waitFor(() -> {
            RecordBean r = table.getLastRecord();
            return r != null && r.fileType == RecordBean.TYPE_VIDEO && new File(r.videoPath).length() > 0;
        }, 15000));
        RecordBean rec = table.getLastRecord();
        // Videos recorded here are .mp4, unlike the .avi files downloaded from the camera album.
        assertTrue(rec.videoPath.endsWith(".mp4"));
        assertNotNull("thumbnail of the first frame", BitmapFactory.decodeFile(rec.imgPath_small));
        // Stopping detaches the timer view from the screen.
        assertTrue("timer removed", act.mRecordTimeView.getRoot().getParent() == null);
    }
}
