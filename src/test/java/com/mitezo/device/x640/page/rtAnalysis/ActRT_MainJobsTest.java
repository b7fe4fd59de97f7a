/*
 * Drives ActRT_Main against the class's family X camera through each of its jobs: the handshake
 * and live analysis, the tool strips and their commands, capture in its photo, delay and interval
 * forms, MP4 and .uir recording, and GPS data written into the photo's EXIF. Each test opens the
 * screen with open(), waits for initCnt to reach -1 and for a live picture, then acts by clicking
 * views and checks the camera's recorded commands, the activity's fields or the files written. The
 * camera is shared by the class and stopped in @AfterClass, while the screen is closed after every
 * test. Several tests write MKV settings, and most of these are set back before the test ends so
 * that they do not carry into later tests.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.page.Setting.CaptureMode.ActCaptureMode;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.widget.AnalysisView;
import com.ralsanix.ut_basemodule.Config.DeviceType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

/**
 * ActRT_Main's jobs against a family X camera (UTi640X): the live analysis, its tools, capturing
 * photos and recording.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActRT_MainJobsTest extends RtHost {
    /**
     * Set by each test so that leave() can close it; close() does nothing when it is null.
     */
    ActivityController<ActRT_Main> screen;

    @Before
    public void camera() throws Exception {
        camera("640x");
    }

    @After
    public void leave() {
        close(screen);
    }

    @AfterClass
    public static void stopCamera() {
        closeCamera();
    }

    @Test
    public void liveAnalysisShowsTheStreamAndY16TemperaturesAfterTheHandshake() {
        // Marks how many commands the camera already holds, so the checks below see only what this
        // screen sent.
        int mark = cam.commands().size();
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        // the start-up handshake ends (initCnt -1) before the watchdog's first look at 7.5 s
        assertTrue("handshake", waitFor(() -> GlobalState.initCnt == -1, 7000));
        assertTrue("live", live(act, 3000));
        // Y16 frame 1 asks for the focus flags, frame 3 for the lens info, then palette and image mode
        assertTrue(since(mark).toString(), waitFor(() -> {
            // Each search starts at the index of the previous match, so the order is enforced:
            // with focusInfo at 3, tempInfo is only looked for from 3 on and must land after it. A
            // missing command gives -1, and indexOf then clamps the next search to 0, which is why
            // focus >= 0 and the strict comparisons are both needed.
            List<String> sent = since(mark);
            int focus = indexOf(sent, "focusInfo", 0), temp = indexOf(sent, "tempInfo", focus);
            int palette = indexOf(sent, "paletteInfo", temp), mode = indexOf(sent, "imageMode", palette);
            return focus >= 0 && temp > focus && palette > temp && mode > palette;
        }, 5000));

        pass(2000);   // the watchdog has looked: the screen stays, its loading dialog is gone
        assertFalse(act.isFinishing());
        assertFalse(((android.app.Dialog) field(act, "dialogLoading")).isShowing());

        Bitmap shown = ((MyImageView) act.findViewById(R.id.iv_main_View)).getImageBitmap();
        // colours() samples about a 17 by 17 grid, so more than 8 distinct values rules out a
        // blank or single-tone picture.
        assertTrue("palette-coloured IR picture", colours(shown) > 8);
        AnalysisView av = act.findViewById(R.id.AnalysisView_RT);
        // The overlay must hold the very instance the activity computes, not a copy, so its
        // readings follow each frame.
        assertTrue(av.getTempMath() == act.tempMath_x640);
        // the scene: 22 to 26 C background, a hot spot of about 65 C
        float max = act.tempMath_x640.getMaxValue(), min = act.tempMath_x640.getMinValue();
        assertTrue("max " + max, max > 55 && max < 72);
        assertTrue("min " + min, min > 18 && min < 28);
        // the lens reply: its serial number and gear
        assertEquals("SN640X0001", act.SN);
        // tempGears comes from the lens reply; the camera answers with gear 0 unless a test
        // changes its gear.
        assertEquals(0, ActRT_Main.tempGears);
    }

    @Test
    public void toolsSetPaletteAndImageModeOnTheCameraMeasureShapesAlarmFreezeAndFocus() {
        // MKV is initialised and the alarm written before open(), so the screen reads the high
        // alarm at 40 C from its start.
        MKV.initialize(RuntimeEnvironment.getApplication());
        MKV.putBoolean("alarm_height", true);
        MKV.putFloat("alarm_height_value", 40f);
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000) && live(act, 3000));

        // palette strip: palette 2 goes to the camera in its own numbering
        click(act.findViewById(R.id.ib_toolBarItem_5));
        assertEquals(View.VISIBLE, act.findViewById(R.id.hs_palette).getVisibility());
        click(act.findViewById(R.id.ib_PaletteItem_2));
        // The palette number the app uses is converted to the camera's own numbering, and both the
        // sent command and the camera's state must use that value.
        int devicePalette = Bean_640X.getUTi640XPaletteFromThis(2);
        assertTrue(sent(cam, "paletteInfo:" + devicePalette, 2000));
        assertTrue(waitFor(() -> cam.state.palette == devicePalette, 2000));

        // light strip: fusion (MIX) is sent as imageMode:2 and the shown picture becomes the fused one
        click(act.findViewById(R.id.ib_toolBarItem_2));
        assertEquals(View.VISIBLE, act.findViewById(R.id.ly_light).getVisibility());
        click(act.findViewById(R.id.ib_LightMode_item_3));
        assertEquals(LightMode.MIX, act.lightMode);
        assertTrue(sent(cam, "imageMode:2", 2000));

        // analysis tools: a point, then a rectangle, each with its reading from the Y16 frames
        click(act.findViewById(R.id.ib_toolBarItem_3));
        assertEquals(View.VISIBLE, act.findViewById(R.id.hs_tool).getVisibility());
        click(act.findViewById(R.id.ib_tool_item_1));
        click(act.findViewById(R.id.ib_tool_item_3));
        AnalysisView av = act.AnalysisView_RT;
        List<AnalysisBean> beans = av.getAnalysisBeanSet().BeanList;
        assertEquals(2, beans.size());
        assertEquals(AnalysisBean.AnalysisType.Point, beans.get(0).type);
        assertEquals(AnalysisBean.AnalysisType.Rect, beans.get(1).type);
        // A new rectangle has no reading until a Y16 frame has been measured, so the test waits
        // for one before it reads min and max.
        assertTrue(waitFor(() -> !beans.get(1).isNone(), 3000));
        float rectMax = beans.get(1).maxValue, rectMin = beans.get(1).minValue;
        assertTrue("rect " + rectMin + ".." + rectMax, rectMin > 18 && rectMin <= rectMax && rectMax < 72);

        // alarm (set before the screen opened): the high threshold is under the scene's maximum
        assertTrue(waitFor(() -> act.iv_alarmView_main.getVisibility() == View.VISIBLE, 3000));
        // Checks which drawable resource was set, which tells the high alarm from any other alarm
        // icon.
        assertEquals(com.example.mybasemodule.R.drawable.ic_alarm_h_, shadowOf(act.iv_alarmView_main.getDrawable()).getCreatedFromResId());
        // Switched off so later tests in the class do not open with the alarm on.
        MKV.putBoolean("alarm_height", false);

        // freeze: capture mode 0 (first item of the picker), the capture button holds the picture
        ViewGroup picker = act.findViewById(R.id.captureModeView);
        // The first child of the picker selects capture mode 0, in which the capture button
        // freezes the picture.
        click(picker.getChildAt(0));
        assertEquals(0, act.captureMode);
        click(act.findViewById(R.id.ib_capture));
        assertTrue(act.isFreeze);
        Bitmap held = act.iv_main_View.getImageBitmap();
        pass(1000);
        // Same instance after a second: while frozen the stream does not replace the shown bitmap.
        assertTrue(held == act.iv_main_View.getImageBitmap());
        click(act.findViewById(R.id.ib_capture));
        assertFalse(act.isFreeze);

        // focus: touch focus on, then a touch on the picture focuses the camera at that point
        click(act.findViewById(R.id.ib_ActRT_Focus));
        // substring(11) skips "focusInfo: " (9 + 2 characters), so "focusInfo: 5" gives 5, and 5 &
        // 0x4 = 4 shows that the touch-focus bit was sent.
        assertTrue(cam.commands().toString(), waitFor(() -> cam.commands().stream()
                .anyMatch(c -> c.matches("focusInfo: \\d+") && (Integer.parseInt(c.substring(11)) & 0x4) != 0), 2000));
        assertFalse(av.isEnableTouch());
        long now = SystemClock.uptimeMillis();
        // A down and up at the view's centre; the command checked below expects that to map to the
        // sensor's centre, WIDTH / 2 and HEIGHT / 2.
        av.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, av.getWidth() / 2f, av.getHeight() / 2f, 0));
        av.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, av.getWidth() / 2f, av.getHeight() / 2f, 0));
        String at = "focusAtPoint:(" + DeviceConfig.WIDTH / 2 + ", " + DeviceConfig.HEIGHT / 2 + ")";
        assertTrue(at + " in " + cam.commands(), sent(cam, at, 2000));
    }

    @Test
    public void captureSavesThePhotoWithItsDataAlsoByDelayAndIntervalTimers() throws Exception {
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000) && live(act, 3000));
        // Capture needs the visible-light data as well, so the test waits until the visible stream
        // has delivered some.
        assertTrue(waitFor(() -> act.viStream.getImgPS().getDat_() != null, 5000));
        File folder = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH));
        int before = photos(folder).size();

        // photo mode (the default), single photo
        click(act.findViewById(R.id.ib_capture));
        List<File> photos = photos(folder);
        // Checked right after the click, so a single photo must be written before the click
        // returns.
        assertEquals(before + 1, photos.size());
        // files() sorts by name, so the last entry is the newest photo.
        File photo = photos.get(photos.size() - 1);
        Bitmap picture = BitmapFactory.decodeFile(photo.getAbsolutePath());
        assertNotNull(picture);
        assertEquals(act.ImgView_W, picture.getWidth());
        // the data block after the JPEG: JSON, its length (4 bytes, big-endian), the model (20 bytes)
        byte[] all = Files.readAllBytes(photo.toPath());
        // The trailer ends with a 20-byte model field; trim() and the removal of NULs leave just
        // the model name.
        String model = new String(all, all.length - 20, 20, StandardCharsets.US_ASCII).trim();
        assertEquals(DeviceConfig.Device, model.replace("\0", ""));
        // The 4 bytes before the model hold the JSON length: in a 100000-byte file that length
        // sits at 99976 to 99979 and the JSON ends at 99976.
        int len = ByteBuffer.wrap(all, all.length - 24, 4).getInt();
        String json = new String(all, all.length - 24 - len, len, StandardCharsets.UTF_8);
        Bean_640X saved = new Bean_640X(act.ImgView_W, act.ImgView_H, act.ImgView_W, act.ImgView_H);
        saved.setSave(json);
        // Two bytes per sensor pixel: the full temperature frame travels inside the saved JSON.
        assertEquals(DeviceConfig.WIDTH * DeviceConfig.HEIGHT * 2, saved.getTempData().length);
        assertEquals("SN640X0001", saved.saveMedia.getSN());
        assertTrue(saved.saveMedia.getSaveDate() > 0);
        assertNotNull(saved.getCameraImageData());

        // delay timer: one photo about a second after the press
        MKV.putInt("recording_delay_enable", 1);
        MKV.putInt("recording_delay", 1);
        pass(1100);   // a new file name (one per second)
        click(act.findViewById(R.id.ib_capture));
        // Still only the first photo right after the press, since the delay holds the capture
        // back.
        assertEquals(before + 1, photos(folder).size());
        assertTrue(waitFor(() -> photos(folder).size() == before + 2, 4000));

        // interval timer: two photos, one each interval
        MKV.putInt("recording_delay_enable", 0);
        // Interval mode: capture_cnt 2 photos, one each capture_Interval second, so two more
        // files, before + 4 in all.
        MKV.putInt("capture_mode", 1);
        MKV.putInt("capture_Interval", 1);
        MKV.putInt("capture_cnt", 2);
        pass(1100);
        click(act.findViewById(R.id.ib_capture));
        assertTrue(waitFor(() -> photos(folder).size() == before + 4, 8000));
        pass(2500);
        // After a further 2.5 s no third interval photo has appeared, and the timer field has been
        // cleared.
        assertEquals(before + 4, photos(folder).size());
        assertNull(field(act, "CapIntervalTimer"));
        MKV.putInt("capture_mode", 0);
    }

    @Test
    public void recordWritesAnMp4AndAUirRecording() {
        mediaEncoders();
        screen = open(DeviceType.UTi640X);
        ActRT_Main act = screen.get();
        assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000) && live(act, 3000));
        ViewGroup picker = act.findViewById(R.id.captureModeView);
        // The third picker item selects capture mode 2, in which the capture button starts and
        // stops recording.
        click(picker.getChildAt(2));
        assertEquals(2, act.captureMode);
        File pictures = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH));

        // manual MP4
        MKV.putInt("recording_mode", 0);
        MKV.putInt("recording_type", 0);
        click(act.findViewById(R.id.ib_capture));
        assertTrue(act.uirRec.onMP4_Rec);
        pass(2000);
        click(act.findViewById(R.id.ib_capture));
        assertFalse(act.uirRec.onMP4_Rec);
        assertTrue(waitFor(() -> files(pictures, ".mp4").stream().anyMatch(f -> f.length() > 0), 5000));

        // manual .uir
        MKV.putInt("recording_type", 1);
        click(act.findViewById(R.id.ib_capture));
        assertTrue(act.uirRec.onUIR_Rec);
        pass(2000);
        click(act.findViewById(R.id.ib_capture));
        assertFalse(act.uirRec.onUIR_Rec);
        // .uir files go to the app's external files folder, not to the Pictures folder the MP4
        // uses.
        File uirFolder = new File(PathUtils.getExternalFilesDir(act, DeviceConfig.MEDIA_PATH));
        assertTrue(waitFor(() -> files(uirFolder, ".uir").stream().anyMatch(f -> f.length() > 0), 5000));
        MKV.putInt("recording_type", 0);

        // the recording timer turned on in the capture-mode page: the 3 s delay holds off the MP4
        click(Robolectric.buildActivity(ActCaptureMode.class).setup().get().findViewById(R.id.ib_RecordingTimer));
        click(act.findViewById(R.id.ib_capture));
        assertFalse(act.uirRec.onMP4_Rec);
        // Recording must start only after the delay, within 10 s of the press.
        assertTrue(waitFor(() -> act.uirRec.onMP4_Rec, 10000));
        click(act.findViewById(R.id.ib_capture));
        assertFalse(act.uirRec.onMP4_Rec);
    }

    @Test
    public void aPhotoTakenSouthWestOfGreenwichCarriesItsPositionAndUtcStampsInExif() throws Exception {
        MKV.initialize(RuntimeEnvironment.getApplication());
        TimeZone zone = TimeZone.getDefault();
        // The default time zone is JVM-wide, so the finally block puts it back for every later
        // test.
        try {
            // the phone in Santiago de Chile, UTC-3 or -4
            TimeZone.setDefault(TimeZone.getTimeZone("America/Santiago"));
            screen = open(DeviceType.UTi640X);
            ActRT_Main act = screen.get();
            assertTrue(waitFor(() -> GlobalState.initCnt == -1, 7000) && live(act, 3000));
            assertTrue(waitFor(() -> act.viStream.getImgPS().getDat_() != null, 5000));
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(-33.4489);
            fix.setLongitude(-70.6693);
            fix.setTime(System.currentTimeMillis());
            // Gives the location service a last known GPS fix that the activity's location helper
            // can pick up.
            shadowOf((LocationManager) act.getSystemService(Application.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
            MKV.putBoolean("mark_location", true);
            // Waits until the helper holds the fix, so the capture below can write it into the
            // photo.
            assertTrue(waitFor(() -> act.locationUtils.getLocation() != null, 5000));

            File folder = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH));
            int before = photos(folder).size();
            click(act.findViewById(R.id.ib_capture));
            List<File> photos = photos(folder);
            assertEquals(before + 1, photos.size());
            ExifInterface exif = new ExifInterface(photos.get(photos.size() - 1).getAbsolutePath());
            float[] latLong = new float[2];
            // getLatLong returns false when the EXIF holds no GPS position.
            assertTrue(exif.getLatLong(latLong));
            assertEquals(-33.4489, latLong[0], 0.001);
            assertEquals(-70.6693, latLong[1], 0.001);
            // the GPS date and time stamps are UTC
            assertEquals(System.currentTimeMillis(), exif.getGpsDateTime(), 60000);
        } finally {
            TimeZone.setDefault(zone);
            MKV.putBoolean("mark_location", false);
        }
    }

    private static List<File> photos(File folder) {
        // Photos are the folder's .jpg files, in name order.
        return files(folder, ".jpg");
    }

    private static List<File> files(File folder, String ending) {
        // listFiles returns null when the folder is missing or cannot be read; that case becomes
        // an empty list.
        File[] found = folder.listFiles((d, n) -> n.endsWith(ending));
        if (found == null) return List.of();
        // Sorting by name also puts files in creation order, since each photo gets a new name per
        // second.
        Arrays.sort(found, (a, b) -> a.getName().compareTo(b.getName()));
        return Arrays.asList(found);
    }
}
