package com.mitezo.device.x640.page.fileManager;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.ConnectHost;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;

import org.bytedeco.ffmpeg.global.avutil;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * The host of the album screens: pictures in the app's capture folder and the grid rows of a
 * screen found by the text they show.
 */
public class AlbumHost extends ConnectHost {

    protected AlbumHost() {
    }

    /**
     * No camera: device.host is the phone's own address, where the camera tests start the
     * stand-in (ConnectHost.startCameraOnPhoneSubnet), so the models' addresses read from it stay
     * the same from test to test.
     */
    public static void noCamera() {
        System.setProperty("device.host", SocketClient.getIpAddressString());
    }

    private static final Map<Field, Object> deviceConfig = new HashMap<>();

    /** Keeps DeviceConfig's settings (the model the screens work for), to be put back afterwards. */
    public static void keepDeviceConfig() {
        deviceConfig.clear();
        for (Field f : DeviceConfig.class.getFields()) {
            if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                try {
                    deviceConfig.put(f, f.get(null));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static void restoreDeviceConfig() {
        for (Map.Entry<Field, Object> e : deviceConfig.entrySet()) {
            try {
                e.getKey().set(null, e.getValue());
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    /**
     * As on a phone, the shared Pictures folder lies in the external storage (Robolectric keeps
     * the two in different temporary folders), so FileProvider's external-path root holds it.
     */
    public static void picturesOnExternalStorage() {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
    }

    /** A capture as the live screen saves it: Pictures/xLink/name, a JPEG of one colour. */
    public static File capture(String name, int color) throws IOException {
        File file = new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // newer than the install time the album's filter compares with
        file.setLastModified(System.currentTimeMillis() + 1000);
        return file;
    }

    public static File capture(String name) throws IOException {
        return capture(name, Color.RED);
    }

    /** The grid row (the adapter's item view) that shows text, or null. */
    public static View row(RecyclerView grid, String text) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            for (TextView tv : find(item, TextView.class)) {
                if (tv.getVisibility() == View.VISIBLE && text.contentEquals(tv.getText())) {
                    return item;
                }
            }
        }
        return null;
    }

    /** Lays the grid out again, as a frame after notifyDataSetChanged does. */
    public static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 2400);
    }

    /**
     * The phone's MediaMetadataRetriever reads a video's length and first frame; the host's
     * stand-in for it is told them for the path as, as JavaCV reads them from the file mp4.
     */
    public static void knownToTheHostsRetriever(File mp4, File as) throws Exception {
        try (FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(mp4)) {
            grabber.setPixelFormat(avutil.AV_PIX_FMT_RGBA);
            grabber.start();
            long durationMs = grabber.getLengthInTime() / 1000;
            Frame frame = grabber.grabImage();
            Bitmap first = Bitmap.createBitmap(frame.imageWidth, frame.imageHeight, Bitmap.Config.ARGB_8888);
            first.copyPixelsFromBuffer((ByteBuffer) frame.image[0]);
            ShadowMediaMetadataRetriever.addMetadata(as.getAbsolutePath(),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
            ShadowMediaMetadataRetriever.addFrame(as.getAbsolutePath(), 0, first);
            grabber.stop();
        }
    }
}
