package com.mitezo.uti384h;

import static com.mitezo.uti384h.Uti384hRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.record.FileBrowserActy;
import com.mitezo.uti384h.record.FileListActy_Remote;
import com.mitezo.uti384h.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/** The camera's album over the gallery socket: thumbnails listed, a photo opened, files downloaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAlbumTest {

    private CameraStandIn cam;
    private ActivityController<FileListActy_Remote> screen;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cam = Uti384hRun.startCamera();
        app = Uti384hRun.phone();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void listsOpensAndDownloads() throws Exception {
        screen = Uti384hRun.start(FileListActy_Remote.class);
        FileListActy_Remote acty = screen.get();
        GridView grid = find(acty.findViewById(R.id.content), GridView.class).get(0);

        // one page (fewer than 25) with every file the camera holds, each with its thumbnail
        assertTrue(Uti384hRun.await(() -> grid.getAdapter().getCount() == cam.fileNames().size(), 10000));
        assertEquals("*GPD? 112,0,0,25", cam.commands().get(0));
        List<String> names = new ArrayList<>();
        // Adapter order is the grid's position order, so an index into names later picks the child
        // to tap.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) names.add(((RecordBean) grid.getAdapter().getItem(i)).name_remote);
        assertTrue(names.containsAll(cam.fileNames()));
        // Cells exist only once the grid has laid out; the result is not asserted, and
        // getChildAt(0) on the next line yields null if none appeared.
        Uti384hRun.await(() -> grid.getChildCount() > 0, 2000);
        ImageView thumb = grid.getChildAt(0).findViewById(R.id.img);
        assertTrue(Uti384hRun.await(() -> thumb.getDrawable() instanceof BitmapDrawable, 10000));
        Bitmap t = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        assertEquals(160, t.getWidth());
        int p = t.getPixel(80, 10);
        // Channels summing above 0 at (80, 10) mean the decoded thumbnail is not all black.
        assertTrue(Color.red(p) + Color.green(p) + Color.blue(p) > 0);

        // a photo opens in the browser, fetched and parsed into a record
        int photo = names.indexOf(firstPhoto());
        Uti384hRun.click(grid.getChildAt(photo));
        // The start is looked for on the application, and peek leaves the intent queued for
        // getNextStartedActivity on the next line.
        assertTrue(Uti384hRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), open.getComponent().getClassName());
        RecordBean opened = (RecordBean) open.getSerializableExtra("RecordBean");
        assertEquals(firstPhoto(), opened.name_remote);
        assertTrue(new File(opened.imgPath_Raw).length() > 0);
        assertTrue(new File(opened.dataPath_ExtData).length() > 0);

        // a video is downloaded into the local album
        int video = -1;
        // Keeps the last .avi in list order; video stays -1 if the camera lists none.
        for (int i = 0; i < names.size(); i++) if (names.get(i).endsWith(".avi")) video = i;
        Uti384hRun.click(grid.getChildAt(video));
        // queryRecordList("") is used as the whole list; the wait needs exactly one record whose
        // video file is not empty.
        RecordTable album = new RecordTable(ModuleConfig.getLocalPath(app));
        // the record is listed once its data file is copied, the video may follow it
        assertTrue(Uti384hRun.await(() -> album.queryRecordList("").size() == 1
                && new File(album.queryRecordList("").get(0).videoPath).length() > 0, 10000));
        assertTrue(new File(album.queryRecordList("").get(0).videoPath).length() > 0);

        // select all and download: photos and the video land in the local album
        TextView select = acty.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right);
        Uti384hRun.click(select);
        Uti384hRun.click(acty.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right_2));
        List<View> bar = Uti384hRun.tabs(acty.findViewById(R.id.bottom));
        // Takes the second visible tab, or the only one when a single tab shows.
        Uti384hRun.click(bar.get(bar.size() == 1 ? 0 : 1));
        // Same folder as album above, so the count must reach one record per camera file with the
        // earlier video counted; a video is checked by videoPath alone, a photo by imgPath_Raw and
        // imgPath_small.
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // the download saves each record first and its files after it: wait for both
        assertTrue(Uti384hRun.await(() -> local.queryRecordList("").size() == cam.fileNames().size()
                && local.queryRecordList("").stream().allMatch(r -> r.fileType == RecordBean.TYPE_VIDEO
                ? r.videoPath != null && new File(r.videoPath).length() > 0
                : r.imgPath_Raw != null && new File(r.imgPath_Raw).length() > 0
                && r.imgPath_small != null && new File(r.imgPath_small).exists()), 20000));
        int videos = 0;
        for (RecordBean r : local.queryRecordList("")) {
            if (r.fileType == RecordBean.TYPE_VIDEO) {
                videos++;
                assertTrue(r.videoPath.endsWith(".avi") && new File(r.videoPath).length() > 0);
            } else {
                assertTrue(new File(r.imgPath_Raw).length() > 0 && new File(r.imgPath_small).exists());
            }
        }
        assertEquals(1, videos);
    }

    private String firstPhoto() {
        for (String n : cam.fileNames()) if (n.endsWith(".jpg")) return n;
        throw new AssertionError("no photo on the camera");
    }
}
