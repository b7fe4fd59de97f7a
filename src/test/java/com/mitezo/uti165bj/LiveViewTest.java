package com.mitezo.uti165bj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.RecordBean;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.record.RecordTable;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti165bj.widget.SlideView;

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
 * The live screen as MainHelper opens it for a UTi165B+, against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {shadows.ShadowDrawingSurfaceView.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewTest {

    CameraStandIn cam;
    ActivityController<MainActivity> controller;
    MainActivity act;

    @Before
    public void setUp() throws Exception {
        cam = Host.startCamera("165bj");
        Application app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        controller = Robolectric.buildActivity(MainActivity.class, Host.intent(app, MainActivity.class)).setup();
        act = controller.get();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (cam != null) {
            cam.close();
        }
        System.clearProperty("device.host");
    }

    Bitmap shownFrame() {
        for (SurfaceView v : Host.find(act.mCameraPanel.getRoot(), SurfaceView.class)) {
            shadows.ShadowDrawingSurfaceView s = Shadow.extract(v);
            Bitmap b = s.getPostedPicture();
            if (b != null && !isBlank(b)) {
                return b;
            }
        }
        return null;
    }

    static boolean isBlank(Bitmap b) {
        int first = b.getPixel(0, 0);
        for (int y = 0; y < b.getHeight(); y += 5) {
            for (int x = 0; x < b.getWidth(); x += 5) {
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

    /** Tabs of the bottom bar: param (hidden), mark, image mode, analysis, palette, level (hidden). */
    View toolTab(int index) {
        return clickables(act.mMenuPanel.getRoot().findViewById(R.id.lay_toolBar)).get(index);
    }

    /** The items of the open tool panel. */
    List<View> subMenuItems() {
        return clickables(act.mMenuPanel.getRoot().findViewById(R.id.lay_contend));
    }

    View boardButton(int index) {
        return clickables(act.mMenuPanel.getRoot().findViewById(R.id.lay_menuBoard)).get(index);
    }

    void started() {
        assertTrue("init sent", Host.sent(cam, "UTi_cmdsys:init", 20000));
        assertTrue("frame shown", Host.waitFor(() -> shownFrame() != null, 20000));
    }

    @Test
    public void liveView_connectsInitsAndShowsFramesWithReadings() {
        started();
        Bitmap frame = shownFrame();
        assertNotNull(frame);
        // centre label over the image: the reading of the frame's raw temperatures, in the app's unit
        assertTrue(Host.waitFor(() -> markLabels().stream().anyMatch(s -> s.matches("[<>]?-?\\d+\\.\\d℃")), 10000));
        float centre = act.viewModel.mBmp_ExtInf.CenterTemper;
        float max = act.viewModel.mBmp_ExtInf.MaxTemper;
        float min = act.viewModel.mBmp_ExtInf.MinTemper;
        assertTrue(min + " <= " + centre + " <= " + max, min <= centre && centre <= max && min < max);
    }

    @Test
    public void liveTools_sendTheirCommandsAndShapesReadTheRawTemperatures() {
        started();
        // palette: the palette tab opens the palette panel; its first tile is white-hot (index 2)
        Host.click(toolTab(4));
        Host.pass(2100); // the panels refuse a second choice within 2 s (the init reply checked one)
        Host.click(subMenuItems().get(0));
        assertTrue(Host.sent(cam, "UTi_cmdsys:colorChange+2", 5000));
        assertTrue(Host.waitFor(() -> cam.state.palette == 2, 5000));

        // marks: the data mark (fourth) turns on the max/min labels
        Host.click(toolTab(1));
        Host.pass(2100);
        Host.click(subMenuItems().get(3));
        assertTrue(Host.sent(cam, "UTi_cmdsys:markTool+3", 5000));
        assertTrue(Host.waitFor(() -> markLabels().size() >= 3, 10000));

        // image mode: fusion (third), then a double tap on the image asks the camera to calibrate
        Host.click(toolTab(2));
        Host.pass(2100);
        Host.click(subMenuItems().get(2));
        assertTrue(Host.sent(cam, "UTi_cmdsys:imgModel+2", 5000));
        DragView drag = act.mCameraPanel.getRoot().findViewById(R.id.drag_view);
        drag.performClick();
        drag.performClick();
        assertTrue(Host.sent(cam, "UTi_cmdsys:CalibraCam", 5000));

        // analysis: a point, a line and an area are placed; the data panel reads them from the raw grid
        Host.click(toolTab(3));
        int before = drag.getChildCount();
        Host.click(subMenuItems().get(0));
        Host.click(subMenuItems().get(1));
        Host.click(subMenuItems().get(2));
        assertTrue(drag.getChildCount() >= before + 3);
        assertTrue(Host.waitFor(() -> act.mCameraPanel.getDataList().size() == 3
                && act.mCameraPanel.getDataList().get(1).maxTemp != 0
                && act.mCameraPanel.getDataList().get(2).maxTemp != 0, 10000));
        float min = act.viewModel.mBmp_ExtInf.MinTemper;
        float max = act.viewModel.mBmp_ExtInf.MaxTemper;
        for (DataObj o : act.mCameraPanel.getDataList()) {
            assertTrue(o.maxTemp + " within the frame's [" + min + ", " + max + "]", o.maxTemp >= min - 0.5 && o.maxTemp <= max + 0.5);
        }

        // temperature scale: a touch on the colour bar's slider sends the new bounds
        SlideView slider = Host.find(act.mCameraPanel.getRoot(), SlideView.class).get(0);
        long t = android.os.SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, slider.getWidth() / 2f, slider.getHeight() / 3f, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, slider.getWidth() / 2f, slider.getHeight() / 3f, 0));
        assertTrue(Host.sent(cam, "UTi_cmdsys:scaleUpdata", 5000));
    }

    @Test
    public void takePhoto_savesPhotoThumbnailAndDataInTheLocalFolder() {
        started();
        Host.pass(2100); // capture is refused within 2 s of the last setting change (the init reply's)
        Host.click(boardButton(0));
        assertTrue(Host.sent(cam, "UTi_cmdsys:PhotoCap", 10000));
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(act));
        // the record's files are written one after the other, the ext data last
        assertTrue(Host.waitFor(() -> {
            RecordBean last = table.getLastRecord();
            Bmp_ExtInf saved = last == null ? null : Host.savedJson(last.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.plat_temper != null;
        }, 20000));
        RecordBean rec = table.getLastRecord();
        assertTrue(rec.imgPath_Raw.startsWith(ModuleConfig.getLocalPath(act)));
        Bitmap photo = BitmapFactory.decodeFile(rec.imgPath_Raw);
        assertNotNull("photo decodes", photo);
        assertNotNull("thumbnail decodes", BitmapFactory.decodeFile(rec.imgPath_small));
        // the ext data holds the capture's raw temperatures (120x160 for this camera)
        Bmp_ExtInf ext = new Gson().fromJson(FileUtil.readFileContend(rec.dataPath_ExtData), Bmp_ExtInf.class);
        assertTrue(ext.MaxTemper > ext.MinTemper);

        // the board's browser button opens the album screen
        Host.click(((com.mitezo.uti165bj.home.TouchBoardPanel) Host.field(act.mMenuPanel, "mTouchBoardPanel")).mPhotoBrowBtn.getRoot());
        assertEquals(com.mitezo.uti165bj.record.RecordMainActy.class.getName(),
                org.robolectric.Shadows.shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordVideo_writesTheVideoWhileTheTimerCounts() {
        Host.mediaEncoders();
        started();
        // a swipe to the left on the touch board turns the photo button into the video button
        View board = act.mMenuPanel.getRoot().findViewById(R.id.lay_menuBoard);
        View touchBoard = ((android.view.ViewGroup) board).getChildAt(0);
        long t = android.os.SystemClock.uptimeMillis();
        float y = touchBoard.getHeight() / 2f;
        touchBoard.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        touchBoard.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, y, 0));
        touchBoard.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, y, 0));
        // the board now holds the album button and, in the photo button's place, the video button
        View videoButton = boardButton(1);
        Host.click(videoButton);
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(act));
        assertTrue(Host.waitFor(() -> act.mRecordTimeView != null && act.mRecordTimeView.getRoot().isShown(), 5000));
        // the timer counts while frames are recorded; a video shorter than 5 s is not kept
        assertTrue(Host.waitFor(() -> !"0:0:0".equals(timerText()) && timerText().length() > 0, 5000));
        Host.pass(6000);
        Host.click(videoButton);
        assertTrue(Host.waitFor(() -> table.getLastRecord() != null, 10000));
        RecordBean rec = table.getLastRecord();
        assertTrue(new File(rec.videoPath).length() > 0);
    }

    String timerText() {
        return ((TextView) act.mRecordTimeView.getRoot()).getText().toString();
    }
}
