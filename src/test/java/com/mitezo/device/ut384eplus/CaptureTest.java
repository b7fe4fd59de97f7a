/*
 * A Robolectric test of capture on the UTi384E live screen, opened through LiveHost after
 * connectAsActConnect and waited for until live. photos lists the IMG*.jpg files in the pictures
 * folder for DeviceConfig.MEDIA_PATH, sorted by name. Each phase compares the count before and
 * after a tap on the capture button. Settings change between phases through MKV: an immediate
 * capture whose JPEG size and embedded record are checked, then a 2 s delay with its countdown
 * text, then interval mode with two photos. capture_mode is reset at the end, and leave closes the
 * live screen.
 */
package com.mitezo.device.ut384eplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.SaveImage;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;


/**
 * Capture: the capture button saves the live picture as IMG<time>.jpg with its record (the
 * IR picture, the Y16 temperatures, the model) behind the JPEG; then with the delay timer and with
 * the interval timer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureTest extends LiveHost {
    private ActivityController<MainActy_ut384e> controller;

    @After
    public void leave() {
        closeLive(controller);
    }

    /**
     * listFiles returns null when the folder does not exist yet, which gives an empty list; the
     * name sort lets the test take the last entry as the newest photo.
     */
    private static List<File> photos() {
        File[] files = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH)).listFiles((d, n) -> n.startsWith("IMG") && n.endsWith(".jpg"));
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        list.sort((a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    @Test
    public void captureSavesThePictureWithItsRecordAlsoAfterADelayAndAtIntervals() {
        Application app = RuntimeEnvironment.getApplication();
        connectAsActConnect();
        controller = openLive(app);
        MainActy_ut384e screen = controller.get();
        HomeView view = screen.getHomeView();
        assertTrue(live(screen, 30000));

        drawScreen(screen);
        // one photo at once
        int before = photos().size();
        // before was counted ahead of the tap, so the wait succeeds only once a new file appears.
        click(view.ib_capture);
        assertTrue(waitFor(() -> photos().size() == before + 1, 5000));
        File photo = photos().get(photos().size() - 1);
        Bitmap jpeg = BitmapFactory.decodeFile(photo.getAbsolutePath());
        // The JPEG has the image view's size, not the 384 by 288 grid of the record's data below.
        assertEquals(view.getImgView_W(), jpeg.getWidth());
        assertEquals(view.getImgView_H(), jpeg.getHeight());
        // The record is read back from the saved file itself.
        Bean_640X record = x640JsonUtil.getBean_640X(app, photo.getAbsolutePath());
        assertNotNull(record);
        SaveImage saved = record.saveMedia.getSaveImage();
        assertEquals("UTi384E", saved.getDeviceName());
        // One byte per point for the IR picture and two per point for the Y16 temperatures: 110592
        // and 221184 bytes once Base64 is decoded.
        assertEquals(384 * 288, Base64.getDecoder().decode(saved.getThermalImageData()).length);
        assertEquals(384 * 288 * 2, Base64.getDecoder().decode(saved.getTempData()).length);
        // After a capture the album button must show a drawable and be scaled below 1.
        assertTrue(view.ib_toImageAlbum.getDrawable() != null && view.ib_toImageAlbum.getScaleX() < 1f);

        // after a 2 s countdown shown over the picture
        MKV.putInt("recording_delay_enable", 1);
        MKV.putInt("recording_delay", 2);
        int delayed = photos().size();
        click(view.ib_capture);
        // The countdown starts from 2, so seeing 1 within 2.5 s shows it is counting; once the
        // photo is saved the text must be empty again.
        assertTrue(waitFor(() -> "1".contentEquals(view.tv_ActRt_delayText.getText()), 2500));
        assertTrue(waitFor(() -> photos().size() == delayed + 1, 6000));
        assertEquals("", view.tv_ActRt_delayText.getText().toString());

        // two photos one interval (1 s counted down from 1) apart
        MKV.putInt("recording_delay_enable", 0);
        // With the delay off, capture_mode 1, capture_Interval 1 and capture_cnt 2 ask for two
        // photos in one series.
        MKV.putInt("capture_mode", 1);
        MKV.putInt("capture_Interval", 1);
        MKV.putInt("capture_cnt", 2);
        int interval = photos().size();
        pass(1000);   // a new second for the next file name
        click(view.ib_capture);
        assertTrue(waitFor(() -> photos().size() == interval + 2, 10000));
        // Waiting another 2.5 s and recounting shows the series stops at capture_cnt photos.
        pass(2500);
        assertEquals(interval + 2, photos().size());
        // Reset so later reads of the stored settings start from single capture; the delay flag
        // was already cleared above.
        MKV.putInt("capture_mode", 0);
    }
}
