package com.mitezo.uti260bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260bj.bean.RecordBean;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.record.RecordTable;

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
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/**
 * The live screen as MainHelper opens it for a UTi260B+, against the camera stand-in: frames and
 * readings, the tools, photo capture and video recording.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class LiveViewTest {

    CameraStandIn cam;
    ActivityController<MainActivity> controller;
    MainActivity act;

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("260bj");
        Application app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        controller = Robolectric.buildActivity(MainActivity.class, Host.intent(app, MainActivity.class)).setup();
        act = controller.get();
        assertTrue("init sent", Host.sent(cam, "UTi_cmdsys:init", 20000));
        assertTrue("frames arrive", Host.waitFor(() -> act.viewModel != null && act.viewModel.mBmp_ExtInf.MaxTemper != 0, 20000));
    }

    final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (cam != null) {
            cam.close();
        }
        System.clearProperty("device.host");
    }

    Bitmap shownFrame() {
        List<View> surfaces = Host.find(act.mCameraPanel.getRoot(), View.class);
        for (View v : surfaces) {
            if (v instanceof android.view.SurfaceView) {
                shadows.ShadowDrawingSurfaceView s = Shadow.extract(v);
                Bitmap b = s.getPostedPicture();
                if (b != null && !isBlank(b)) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Every sampled pixel has equal red, green and blue (the I420 round trip may differ by a few). */
    static boolean grey(Bitmap b) {
        if (b == null) return false;
        for (int y = 0; y < b.getHeight(); y += 7) {
            for (int x = 0; x < b.getWidth(); x += 7) {
                int p = b.getPixel(x, y);
                if (Math.abs(android.graphics.Color.red(p) - android.graphics.Color.green(p)) > 4
                        || Math.abs(android.graphics.Color.green(p) - android.graphics.Color.blue(p)) > 4) {
                    return false;
                }
            }
        }
        return true;
    }

    static boolean isBlank(Bitmap b) {
        int first = b.getPixel(0, 0);
        for (int y = 0; y < b.getHeight(); y += 7) {
            for (int x = 0; x < b.getWidth(); x += 7) {
                if (b.getPixel(x, y) != first) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Texts of the marker labels over the live image. */
    List<String> markLabels() {
        List<String> out = new ArrayList<>();
        View lay_mark = act.mCameraPanel.getRoot().findViewById(R.id.lay_mark);
        for (TextView t : Host.find(lay_mark, TextView.class)) {
            if (t.getVisibility() == View.VISIBLE && t.getText().length() > 0) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The clickable items under a view, in layout order (tabs of a bar, buttons of a board). */
    static List<View> clickables(View root) {
        List<View> out = new ArrayList<>();
        for (View v : Host.find(root, View.class)) {
            if (v.hasOnClickListeners() && v != root) {
                out.add(v);
            }
        }
        return out;
    }

    View toolTab(int index) {
        return clickables(act.mMenuPanel.getRoot().findViewById(R.id.lay_toolBar)).get(index);
    }

    List<View> subMenuItems() {
        View menuRoot = act.mMenuPanel.getRoot();
        View panel = menuRoot.findViewById(R.id.lay_contend);
        List<View> items = clickables(panel);
        return items;
    }

    View boardButton(int index) {
        ViewGroup board = act.mMenuPanel.getRoot().findViewById(R.id.lay_menuBoard);
        return clickables(board).get(index);
    }

    @Test
    @Config(shadows = {shadows.ShadowDrawingSurfaceView.class})
    public void liveView_showsCameraFramesWithCentreReading() {
        assertTrue("frame shown", Host.waitFor(() -> shownFrame() != null, 10000));
        // the centre label shows the reading of the frame's raw temperatures, in the app's unit
        assertTrue(Host.waitFor(() -> markLabels().stream().anyMatch(s -> s.matches("-?\\d+\\.\\d℃")), 10000));
        String label = markLabels().stream().filter(s -> s.endsWith("℃")).findFirst().get();
        float shown = Float.parseFloat(label.replace("℃", ""));
        float centre = act.viewModel.mBmp_ExtInf.CenterTemper;
        assertTrue(label + " shows the centre " + centre, Math.abs(shown - centre) < 2f);
        assertTrue("centre " + centre + " in the scene's range", centre > 0 && centre < 200);
        // the hot bar beside the image shows the frame's max and min
        View hotBar = (View) act.mCameraPanel.getRoot().findViewById(R.id.picker).getParent().getParent();
        assertTrue(Host.waitFor(() -> near(hotBar, R.id.txt_max, act.viewModel.mBmp_ExtInf.MaxTemper)
                && near(hotBar, R.id.txt_min, act.viewModel.mBmp_ExtInf.MinTemper), 10000));
        assertTrue(act.viewModel.mBmp_ExtInf.MinTemper < centre && centre < act.viewModel.mBmp_ExtInf.MaxTemper);
    }

    static boolean near(View root, int id, float value) {
        String s = ((TextView) root.findViewById(id)).getText().toString();
        return !s.isEmpty() && Math.abs(Float.parseFloat(s) - value) < 2f;
    }

    @Test
    @Config(shadows = {shadows.ShadowDrawingSurfaceView.class})
    public void liveTools_sendTheirCommandsAndShapesReadTheRawTemperatures() {
        // palette: the colour tab opens the palette panel; its first tile is white hot (palette 2),
        // and the camera's frames turn grey
        Host.click(toolTab(4));
        Host.click(subMenuItems().get(0));
        assertTrue(cam.commands().toString(), Host.sent(cam, "UTi_cmdsys:colorChange+2", 5000));
        assertTrue(Host.waitFor(() -> cam.state.palette == 2, 5000));
        assertTrue("grey frame shown", Host.waitFor(() -> grey(shownFrame()), 10000));

        // temperature scale: the level tab, then "lock range" (index 4 of auto, ratio, down, up, section, menu)
        Host.click(toolTab(5));
        Host.click(subMenuItems().get(4));
        assertTrue(Host.sent(cam, "UTi_cmdsys:scaleChange+4", 5000));
        assertTrue(Host.sent(cam, "UTi_cmdsys:scaleUpdata", 5000));

        // marks: the data mark turns on the max/min labels
        Host.click(toolTab(1));
        Host.click(subMenuItems().get(3));
        assertTrue(Host.sent(cam, "UTi_cmdsys:markTool+3", 5000));
        assertTrue(Host.waitFor(() -> markLabels().size() >= 3, 10000));

        // image mode: fusion, then a double tap on the image asks the camera to calibrate
        Host.click(toolTab(2));
        Host.click(subMenuItems().get(2));
        assertTrue(Host.sent(cam, "UTi_cmdsys:imgModel+2", 5000));
        DragView drag = act.mCameraPanel.getRoot().findViewById(R.id.drag_view);
        drag.performClick();
        drag.performClick();
        assertTrue(Host.sent(cam, "UTi_cmdsys:CalibraCam", 5000));
        // picture in picture: its frame over the image sends where the picture lies
        int framesBefore = drag.getChildCount();
        Host.pass(2000); // the mode panel takes one change per 2 s
        Host.click(subMenuItems().get(3));
        assertTrue(Host.sent(cam, "UTi_cmdsys:imgModel+3", 5000));
        assertTrue(drag.getChildCount() > framesBefore);
        assertTrue(Host.sent(cam, "UTi_cmdsys:pipRectMove", 5000));

        // analysis: a point shape is placed and the data panel reads its value from the raw grid
        Host.click(toolTab(3));
        int before = drag.getChildCount();
        Host.click(subMenuItems().get(0));
        assertTrue(drag.getChildCount() > before);
        assertTrue(Host.waitFor(() -> !act.mCameraPanel.getDataList().isEmpty()
                && act.mCameraPanel.getDataList().get(0).maxTemp != 0, 10000));
        double value = act.mCameraPanel.getDataList().get(0).maxTemp;
        float min = act.viewModel.mBmp_ExtInf.MinTemper;
        float max = act.viewModel.mBmp_ExtInf.MaxTemper;
        assertTrue(value + " within the frame's [" + min + ", " + max + "]", value >= min - 0.5 && value <= max + 0.5);

        // a line and an area: their max, min and average come from the raw grid under them
        Host.click(subMenuItems().get(1));
        Host.click(subMenuItems().get(2));
        assertTrue(Host.waitFor(() -> act.mCameraPanel.getDataList().size() == 3
                && act.mCameraPanel.getDataList().get(1).maxTemp != 0
                && act.mCameraPanel.getDataList().get(2).averageTemp != 0, 10000));
        min = act.viewModel.mBmp_ExtInf.MinTemper;  // the scene has moved on since the point was read
        max = act.viewModel.mBmp_ExtInf.MaxTemper;
        com.mitezo.common.bean.DataObj line = act.mCameraPanel.getDataList().get(1);
        assertEquals(2, line.type);
        assertTrue(line.minTemp <= line.maxTemp && line.minTemp >= min - 0.5 && line.maxTemp <= max + 0.5);
        com.mitezo.common.bean.DataObj area = act.mCameraPanel.getDataList().get(2);
        assertEquals(3, area.type);
        assertTrue(area.minTemp <= area.averageTemp && area.averageTemp <= area.maxTemp && area.minTemp < area.maxTemp);
    }

    @Test
    @Config(shadows = {shadows.ShadowDrawingSurfaceView.class})
    public void levelLine_readsTheTemperaturesUnderIt() {
        // a line from the analysis tab, then its second handle dragged up level with the first
        Host.click(toolTab(3));
        Host.click(subMenuItems().get(1));
        assertTrue(Host.waitFor(() -> act.mCameraPanel.getDataList().size() == 1
                && act.mCameraPanel.getDataList().get(0).maxTemp != 0, 10000));
        List<com.mitezo.common.widget.MoveLayout> handles = new ArrayList<>();
        for (com.mitezo.common.widget.MoveLayout m : Host.find(act.mCameraPanel.getRoot(), com.mitezo.common.widget.MoveLayout.class)) {
            if (m.mDataObj != null && m.mDataObj.type == 6) handles.add(m);
        }
        assertEquals(2, handles.size());
        com.mitezo.common.bean.DataObj line = handles.get(0).mDataObj.parentObj;
        com.mitezo.common.bean.DataObj start = line.childList.get(0);
        com.mitezo.common.bean.DataObj end = line.childList.get(1);
        com.mitezo.common.widget.MoveLayout handle = handles.get(0).mDataObj == end ? handles.get(0) : handles.get(1);
        long t = android.os.SystemClock.uptimeMillis();
        float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f, dy = start.top - handle.getTop();
        handle.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        handle.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_MOVE, x, y + dy, 0));
        handle.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        assertEquals(start.top, end.top);
        assertTrue(start.left != end.left);
        // the level line is measured on the next frames: max, min and average from the raw grid
        line.maxTemp = 0;
        line.minTemp = 0;
        assertTrue("level line measured", Host.waitFor(() -> line.maxTemp != 0, 10000));
        float min = act.viewModel.mBmp_ExtInf.MinTemper;
        float max = act.viewModel.mBmp_ExtInf.MaxTemper;
        assertTrue(line.minTemp <= line.maxTemp && line.minTemp >= min - 0.5 && line.maxTemp <= max + 0.5);
    }

    @Test
    public void takePhoto_savesTheRecordInTheLocalFolder() {
        Host.pass(2100); // capture is refused within 2 s of the last setting change
        Host.click(boardButton(0));
        assertTrue(Host.sent(cam, "UTi_cmdsys:PhotoCap", 10000));
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(act));
        // the record: its photo, thumbnail and extension data (temperatures and settings)
        assertTrue(Host.waitFor(() -> {
            RecordBean r = table.getLastRecord();
            return r != null && r.imgPath_Raw != null && new File(r.imgPath_Raw).length() > 0
                    && r.imgPath_small != null && new File(r.imgPath_small).length() > 0
                    && r.dataPath_ExtData != null && new File(r.dataPath_ExtData).length() > 0;
        }, 20000));
        RecordBean rec = table.getLastRecord();
        String ext = FileUtil.readFileContend(rec.dataPath_ExtData);
        assertTrue(ext.contains("\"plat_temper\""));
        assertTrue(rec.imgPath_Raw.startsWith(ModuleConfig.getLocalPath(act)));
    }


    @Test
    public void recordVideo_writesTheVideoWhileTheTimerCounts() {
        Host.mediaEncoders();
        // a left swipe on the touch board turns it to the video page, which shows the video button
        ViewGroup boardView = Host.find(act.mMenuPanel.getRoot(), com.mitezo.uti260bj.home.TouchBoard.class).get(0);
        List<View> before = clickables(boardView);
        swipeLeft(boardView);
        List<View> after = clickables(boardView);
        after.removeAll(before);
        assertEquals(1, after.size());
        View videoButton = after.get(0);
        Host.click(videoButton);                         // start
        assertTrue(Host.waitFor(() -> act.mRecordTimeView != null && act.mRecordTimeView.getRoot().isShown(), 5000));
        TextView timer = (TextView) act.mRecordTimeView.getRoot();
        String first = timer.getText().toString();
        assertTrue(Host.waitFor(() -> !timer.getText().toString().equals(first), 5000));
        Host.pass(5500);                                 // shorter videos are dropped as invalid
        Host.click(videoButton);                         // stop
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(act));
        assertTrue(Host.waitFor(() -> {
            RecordBean r = table.getLastRecord();
            return r != null && r.fileType == RecordBean.TYPE_VIDEO && r.videoPath.endsWith(".mp4")
                    && new File(r.videoPath).length() > 0 && r.imgPath_small != null && new File(r.imgPath_small).length() > 0;
        }, 15000));
        assertTrue(Host.waitFor(() -> !act.mRecordTimeView.getRoot().isShown(), 5000));

        // the browser button, the phone's album, the video's tile: the built-in player plays the .mp4
        RecordBean video = table.getLastRecord();
        Host.click(boardButton(0));
        android.app.Activity main = Host.follow(act, com.mitezo.uti260bj.record.RecordMainActy.class, opened);
        Host.click(((ViewGroup) main.findViewById(R.id.lay_container)).getChildAt(0));
        android.app.Activity local = Host.follow(main, com.mitezo.uti260bj.record.FileListActy.class, opened);
        android.widget.GridView grid = Host.find(local.getWindow().getDecorView(), android.widget.GridView.class).get(0);
        assertTrue(Host.waitFor(() -> grid.getChildCount() == 1, 10000));
        Host.click(grid.getChildAt(0));
        android.app.Activity player = Host.follow(local, com.mitezo.uti260bj.video.VideoPlayActy.class, opened);
        android.widget.VideoView view = player.findViewById(R.id.videoView);
        org.robolectric.shadows.ShadowVideoView sv = org.robolectric.Shadows.shadowOf(view);
        assertTrue(sv.getVideoURIString(), sv.getVideoURIString().endsWith(new File(video.videoPath).getName()));
        assertTrue(view.isPlaying());
    }

    static void swipeLeft(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 250, 40, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 150, 42, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 42, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
