package com.mitezo.device.x640.uir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.HostSupport.click;
import static testsupport.HostSupport.find;
import static testsupport.HostSupport.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.example.mybasemodule.mView.MyBatteryView;
import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.TestingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.TimeUnit;

import camera.CameraStandIn;
import testsupport.HostSupport;

/** The screens nothing opens, started by their Intent: the battery view, and the stream / .uir test screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TestScreensTest {
    /**
     * Set only by the stream test; tearDown checks it for null because the other tests never start
     * a camera.
     */
    private CameraStandIn cam;
    /**
     * Set by the .uir tests so tearDown can reach both players; it stays null in the battery and
     * RTSP tests.
     */
    private ActUirTest uirScreen;

    @After
    public void tearDown() {
        if (uirScreen != null) {
            uirScreen.rtspDecode.stopVideo();
            uirScreen.texture.stopVideo();
        }
        if (cam != null) cam.close();
    }

    private static Bitmap shown(ImageView v) {
        // Returns null when nothing is shown or the drawable is not a BitmapDrawable, so waitFor
        // conditions can poll it before the first frame arrives.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    /**
     * Walks every Button under the decor view and matches the label exactly with contentEquals. An
     * absent label fails the test with an AssertionError rather than returning null.
     */
    private static Button button(Activity act, String word) {
        for (Button b : find(act.getWindow().getDecorView(), Button.class)) {
            if (word.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no button " + word);
    }

    /** A recording the screen plays: made by the live screen's recorder, under the name the screen opens. */
    private static void record(Application app) throws Exception {
        DeviceConfig.setUTi640X();
        // The sizes are saved before being overwritten so the finally block puts them back even if
        // recording throws.
        int w0 = DeviceConfig.UIR_WIDTH, h0 = DeviceConfig.UIR_HEIGHT;
        File uir;
        try {
            DeviceConfig.UIR_WIDTH = 64;
            DeviceConfig.UIR_HEIGHT = 48;
            DeviceConfig.Device = Config_640X.Device;
            byte[] y8 = new byte[64 * 48];
            // The column is i % 64, so columns 0-31 get 230 and 32-63 get 20. For example, i = 100
            // is column 36 and gets 20. The Play check later samples x 10 and x 54 across this
            // split.
            for (int i = 0; i < y8.length; i++) y8[i] = (byte) (i % 64 < 32 ? 230 : 20);
            UirRec rec = new UirRec();
            rec.setUirRecY8(y8);
            // The temperature frame holds two bytes per pixel: 64 * 48 * 2 = 6144 bytes.
            rec.setUirRecY16(new ParameterSetting(), new byte[64 * 48 * 2]);
            rec.startUir(app.getCacheDir().getAbsolutePath());
            // Gives the recorder 1.5 s of wall time to write before it is stopped.
            Thread.sleep(1500);
            Bitmap thumb = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            thumb.eraseColor(Color.RED);
            uir = rec.stopUir(thumb);
        } finally {
            DeviceConfig.UIR_WIDTH = w0;
            DeviceConfig.UIR_HEIGHT = h0;
        }
        // The screen plays a file of this fixed name in the app's media folder, so the recording
        // is moved there. A false result from renameTo fails the test.
        File expected = new File(PathUtils.getExternalFilesDir(app, DeviceConfig.MEDIA_PATH), "UIR20241029102641.uir");
        assertTrue(uir.renameTo(expected));
    }

    @Test
    public void batteryViewFollowsTheSeekBarAndCheckBox() {
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // layout's views can be found.
        TestingActivity act = Robolectric.buildActivity(TestingActivity.class, new Intent(app, TestingActivity.class)).setup().get();
        MyBatteryView battery = act.findViewById(R.id.batteryView);
        // The view is expected to start at 60 percent before the seek bar is moved.
        assertEquals(60, battery.getBatteryPct());
        ((SeekBar) act.findViewById(R.id.seekBar)).setProgress(25);
        assertEquals(25, battery.getBatteryPct());
        CheckBox charging = act.findViewById(R.id.checkBox);
        click(charging);
        assertTrue(charging.isChecked());
        // The charging flag is read by name through HostSupport.field rather than through a public
        // method.
        assertTrue(HostSupport.<Boolean>field(battery, "isCharging"));
        // Toggling charging must leave the level set by the seek bar unchanged.
        assertEquals(25, battery.getBatteryPct());
    }

    @Test
    public void rtspTestScreenStartsWithItsButton() {
        Application app = RuntimeEnvironment.getApplication();
        com.mitezo.device.x640.page.Connect.ActRtspTest act = Robolectric.buildActivity(
                com.mitezo.device.x640.page.Connect.ActRtspTest.class,
                new Intent(app, com.mitezo.device.x640.page.Connect.ActRtspTest.class)).setup().get();
        // click reports whether the press was handled; the screen must still be running
        // afterwards.
        assertTrue(click(button(act, "Test")));
        assertTrue(!act.isFinishing());
    }

    @Test
    public void uirScreenShowsTheCameraStreamAndPlaysTheRecording() throws Exception {
        cam = HostSupport.startCamera("640x");
        Application app = RuntimeEnvironment.getApplication();
        record(app);

        uirScreen = Robolectric.buildActivity(ActUirTest.class, new Intent(app, ActUirTest.class)).setup().get();
        ImageView picture = uirScreen.findViewById(R.id.iv_Uir_tt);

        // The camera's infrared stream, decoded picture by picture.
        click(button(uirScreen, "RTSP"));
        // Polls for up to 30 s until a frame 640 pixels wide is shown, which separates stream
        // frames from anything else in the view.
        assertTrue(waitFor(() -> shown(picture) != null && shown(picture).getWidth() == 640, 30000));
        assertEquals(512, shown(picture).getHeight());
        // The stream decoder is stopped first so its frames cannot replace the recording's frames
        // in the same ImageView.
        uirScreen.rtspDecode.stopVideo();

        // The recording's video: the hot left half shows bright, the right half dark.
        click(button(uirScreen, "Play"));
        // The recording is 64 wide, so a width of 64 marks the first played frame.
        assertTrue(waitFor(() -> shown(picture) != null && shown(picture).getWidth() == 64, 15000));
        Bitmap frame = shown(picture);
        // x 10 lies in the half written as 230 and x 54 in the half written as 20. Only the red
        // channel is compared, so the exact palette does not matter.
        assertTrue(Color.red(frame.getPixel(10, 24)) > 150);
        assertTrue(Color.red(frame.getPixel(54, 24)) < 80);
        click(button(uirScreen, "Pause"));
        // The pause state is read from the player behind the texture, not from the button.
        assertTrue(uirScreen.texture.player.isPause());
    }

    @Test
    public void closingTheUirScreenEndsItsFilePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        record(app);
        // The controller is kept so the test can drive the lifecycle down to destroy.
        ActivityController<ActUirTest> screen = Robolectric.buildActivity(ActUirTest.class, new Intent(app, ActUirTest.class)).setup();
        uirScreen = screen.get();
        ImageView picture = uirScreen.findViewById(R.id.iv_Uir_tt);
        click(button(uirScreen, "Play"));
        // Any frame at all shows that playback started before the screen is closed.
        assertTrue(waitFor(() -> shown(picture) != null, 15000));

        // Lifecycle order is pause, stop, destroy. Destroying the screen is expected to shut down
        // the player's executor.
        screen.pause().stop().destroy();
        // awaitTermination returns false if the executor is still working after 5 s, which fails
        // the test.
        assertTrue(uirScreen.texture.executor.awaitTermination(5, TimeUnit.SECONDS));
        assertFalse(uirScreen.texture.player.isRunning());
    }
}
