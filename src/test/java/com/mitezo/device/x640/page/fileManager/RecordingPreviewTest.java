/*
 * Robolectric tests that make recordings with UirRec itself and open them in the preview from the
 * photo manager. recordVideo writes an mp4 of a repeated blue bitmap. recordUir writes a .uir from
 * a half-bright Y8 frame, default parameters and a zeroed Y16 frame. After recording, openAlbums
 * opens the album manager with no camera. openPreview taps the recording's row in the All album
 * until the preview starts and returns the current page's holder. The tests check that the video
 * starts and pauses, that a .uir's still picture gives way to decoded frames, and that making a
 * thumbnail of a .UIR file keeps the file. The device config is kept and restored because
 * recordUir switches the model.
 */
package com.mitezo.device.x640.page.fileManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.example.mybasemodule.utils.other.PathUtils;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.JSON.ParameterSetting;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.adapter.MyAdapter;
import com.mitezo.device.x640.page.fileManager.adapter.preview.ImageViewHolder;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.MyFileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

/**
 * A video and a .uir recording, as the X family's live screen saves them,
 * open in the preview from the photo manager and play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordingPreviewTest extends AlbumHost {
    private ActivityController<ActConnect> connect;
    private ActivityController<ActFolderManager> albums;
    private ActivityController<ActPhotoManager> photos;
    private ActivityController<ActPreView> preview;

    @Before
    public void setUp() {
        keepDeviceConfig();
    }

    @After
    public void tearDown() {
        // Restores the model settings that recordUir changes with setUTi640X.
        restoreDeviceConfig();
        if (preview != null) preview.pause().stop().destroy();
        if (photos != null) photos.pause().stop().destroy();
        if (albums != null) albums.pause().stop().destroy();
        close(connect);
    }

    private static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** A second of the live picture recorded as the live screen records a video. */
    private static File recordVideo() throws Exception {
        UirRec rec = new UirRec();
        Bitmap shown = solid(320, 240, Color.BLUE);
        // Every frame index gets the same bitmap, so the video is a uniform blue picture.
        rec.setGetMapListener(index -> rec.setMp4Bitmap(shown));
        rec.startRecord(new File(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH), "VIDEO20260101120000.mp4").getAbsolutePath(), shown);
        // Gives the recorder about a second of frames before it is stopped.
        Thread.sleep(1200);
        File mp4 = rec.stopRecord();
        // Dated a second ahead, so it is newer than files written before it.
        mp4.setLastModified(System.currentTimeMillis() + 1000);
        knownToTheHostsRetriever(mp4, mp4);
        return mp4;
    }


    /** A second of the X family's live picture recorded as a .uir (Y8 video, parameters, Y16). */
    private static File recordUir(Application app) throws Exception {
        DeviceConfig.setUTi640X();
        // Read after setUTi640X, so these are that model's frame dimensions.
        int w = DeviceConfig.UIR_WIDTH, h = DeviceConfig.UIR_HEIGHT;
        byte[] y8 = new byte[w * h];
        // The left half of each row is bright (230) and the right half dark (20): for w = 8,
        // columns 0 to 3 get 230 and columns 4 to 7 get 20, with 230 kept as the byte -26.
        for (int i = 0; i < y8.length; i++) y8[i] = (byte) (i % w < w / 2 ? 230 : 20);
        UirRec rec = new UirRec();
        rec.setUirRecY8(y8);
        // The Y16 frame takes two bytes per pixel, all zero, with default parameters.
        rec.setUirRecY16(new ParameterSetting(), new byte[w * h * 2]);
        // Written to the app's external files media directory, unlike the mp4, which goes to the
        // pictures path.
        rec.startUir(PathUtils.getExternalFilesDir(app, DeviceConfig.MEDIA_PATH));
        Thread.sleep(1200);
        File uir = rec.stopUir(solid(w, h, Color.RED));
        uir.setLastModified(System.currentTimeMillis() + 1000);
        return uir;
    }

    private ImageViewHolder openPreview(String name) {
        Application app = RuntimeEnvironment.getApplication();
        RecyclerView grid = albums.get().findViewById(R.id.rv_folderList);
        String all = app.getString(R.string.album_all);
        assertTrue(waitFor(() -> { layout(grid); return row(grid, all) != null; }, 20000));
        click(row(grid, all));
        photos = openStarted(albums.get(), ActPhotoManager.class);
        RecyclerView list = photos.get().findViewById(R.id.rv_photoList);
        // Rows show names shortened by truncateMiddle, so the row is found by that shortened text.
        String shown = ((MyAdapter) list.getAdapter()).truncateMiddle(name);
        assertTrue(waitFor(() -> { layout(list); return row(list, shown) != null; }, 20000));
        // Retried until an activity start is queued; peeking leaves the intent for openStarted.
        assertTrue(waitFor(() -> { click(row(list, shown)); return shadowOf(photos.get()).peekNextStartedActivity() != null; }, 20000));
        preview = openStarted(photos.get(), ActPreView.class);
        // Confirms the preview opened on this recording and not on a neighbouring file.
        assertEquals(name, new File(preview.get().selectFilePath).getName());
        ViewPager2 pager = preview.get().findViewById(R.id.vp2_preView);
        layout(pager);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // The current page is cast to ImageViewHolder, and the tests use it for both videos and
        // .uir recordings.
        return (ImageViewHolder) pages.findViewHolderForAdapterPosition(pager.getCurrentItem());
    }

    private void openAlbums() {
        // Called after recording, so the albums load with the new file already on disk.
        noCamera();
        Application app = RuntimeEnvironment.getApplication();
        connect = openConnect(app);
        click(connect.get().findViewById(R.id.ly_toPhoto));
        albums = openStarted(connect.get(), ActFolderManager.class);
    }

    @Test
    public void aVideoPlaysInThePreview() throws Exception {
        File mp4 = recordVideo();
        openAlbums();
        ImageViewHolder page = openPreview(mp4.getName());
        View videoFrame = page.itemView.findViewById(R.id.videoFrameLayout);
        assertEquals(View.VISIBLE, videoFrame.getVisibility());
        VideoView video = page.itemView.findViewById(R.id.videoView);
        assertEquals(mp4.getAbsolutePath(), shadowOf(video).getVideoPath());

        // videoStart_380 starts playback and videoStart_ pauses it, as the video shadow's states
        // below show.
        click(page.itemView.findViewById(R.id.videoStart_380));
        assertTrue(page.isPlaying);
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        click(page.itemView.findViewById(R.id.videoStart_));
        assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void aUirRecordingPlaysInThePreview() throws Exception {
        File uir = recordUir(RuntimeEnvironment.getApplication());
        openAlbums();
        ImageViewHolder page = openPreview(uir.getName());
        assertEquals(View.VISIBLE, page.itemView.findViewById(R.id.ly_UirPreView).getVisibility());
        ImageView picture = page.itemView.findViewById(R.id.iv_UirPreview);
        // The still picture loads asynchronously, so it is awaited for up to 5000.
        assertTrue(waitFor(() -> picture.getDrawable() != null, 5000));
        Bitmap still = ((BitmapDrawable) picture.getDrawable()).getBitmap();

        click(page.itemView.findViewById(R.id.ib_UirPreview_play));
        // the decoded frames replace the still picture
        assertTrue(waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != still, 15000));
        Bitmap frame = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertNotNull(frame);
        assertNotSame(still, frame);
    }

    @Test
    public void aUirRecordingWithAnUpperCaseEndingKeepsItsFileWhenItsThumbnailIsMade() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File uir = recordUir(app);
        // Swaps the last four characters for ".UIR", e.g. "X.uir" becomes "X.UIR"; this assumes
        // the name ends in a four-character extension.
        File upper = new File(uir.getParent(), uir.getName().substring(0, uir.getName().length() - 4) + ".UIR");
        assertTrue(uir.renameTo(upper));
        // Making the thumbnail must return a bitmap for the upper-case name and leave the file in
        // place.
        assertNotNull(MyFileUtil.getFileBitmap(app, upper, true, true));
        assertTrue(upper.exists());
    }
}
