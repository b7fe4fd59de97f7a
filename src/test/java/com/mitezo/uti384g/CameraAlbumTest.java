/*
 * Checks FileListActy_Remote against a camera whose photos sit under root384g/SourceImage in
 * cam.folder. Both tests start the screen and wait for its GridView to fill. The first compares
 * the listed names with the camera's folder, waits for every thumbnail to decode, opens the first
 * item, and expects a FileBrowserActy intent whose downloaded file is byte-identical to the
 * camera's. The second enters select mode, picks the second item, downloads it, and finds it as
 * the last record of the local RecordTable. tearDown runs the screen through pause, stop and
 * destroy before closing the camera.
 */
package com.mitezo.uti384g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.widget.GridView;

import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.record.FileBrowserActy;
import com.mitezo.uti384g.record.FileListActy_Remote;
import com.mitezo.uti384g.record.RecordTable;
import com.mitezo.uti384g.common.ModuleConfig_384G;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.CameraStandIn;

/** The camera's album over FTP (SourceImage, ThumbnailImage): listed with thumbnails; opening a photo downloads and shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAlbumTest {

    private CameraStandIn cam;
    /**
     * Kept as a field so tearDown can end the activity's lifecycle even when a test fails midway;
     * it stays null when no screen was started.
     */
    private ActivityController<FileListActy_Remote> screen;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        // Points the app at the camera's host before any screen starts.
        Uti384gRun.phone(cam.host());
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    /**
     * Copies the adapter's items in position order; an empty adapter gives an empty list, and the
     * cast requires every item to be a RecordBean.
     */
    private static List<RecordBean> items(GridView grid) {
        List<RecordBean> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) out.add((RecordBean) grid.getAdapter().getItem(i));
        return out;
    }

    @Test
    public void listsWithThumbnailsAndOpensOne() throws Exception {
        screen = Uti384gRun.start(FileListActy_Remote.class);
        FileListActy_Remote album = screen.get();
        GridView grid = Uti384gRun.find(album.getWindow().getDecorView(), GridView.class).get(0);
        // The camera's folder is the reference: the grid must reach its count, and every listed
        // name_remote must be one of these names.
        String[] onCamera = new File(cam.folder, "root384g/SourceImage").list();
        assertTrue("listed", Uti384gRun.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == onCamera.length, 15000));
        for (RecordBean r : items(grid)) assertTrue(r.name_remote, Arrays.asList(onCamera).contains(r.name_remote));
        // each thumbnail comes from ThumbnailImage/THUMB_<name>
        assertTrue("thumbnails", Uti384gRun.await(() -> items(grid).stream().allMatch(r -> r.imgPath_small != null
                && BitmapFactory.decodeFile(r.imgPath_small) != null), 20000));

        // Adapter items exist before their views, so this waits for a laid-out child before
        // getChildAt(0) is clicked.
        Uti384gRun.await(() -> grid.getChildCount() > 0, 5000);
        Uti384gRun.click(grid.getChildAt(0));
        // peekNextStartedActivity leaves the intent in place, so the polling does not consume it
        // before getNextStartedActivity reads it.
        assertTrue("downloaded and opened", Uti384gRun.await(() -> shadowOf(album).peekNextStartedActivity() != null, 20000));
        Intent shown = shadowOf(album).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), shown.getComponent().getClassName());
        // imgPath_Raw in the passed record is the local file the download wrote.
        RecordBean record = (RecordBean) shown.getSerializableExtra("RecordBean");
        assertEquals(items(grid).get(0).name_remote, record.name_remote);
        // the camera's file whole: picture and thermal block
        byte[] file = Files.readAllBytes(new File(record.imgPath_Raw).toPath());
        assertArrayEquals(Files.readAllBytes(new File(cam.folder, "root384g/SourceImage/" + record.name_remote).toPath()), file);
        // After the byte comparison, decodeFile confirms the full file still reads as an image.
        assertNotNull(BitmapFactory.decodeFile(record.imgPath_Raw));
    }

    @Test
    public void downloadsTheSelectedPhotoIntoTheLocalAlbum() throws Exception {
        screen = Uti384gRun.start(FileListActy_Remote.class);
        FileListActy_Remote album = screen.get();
        GridView grid = Uti384gRun.find(album.getWindow().getDecorView(), GridView.class).get(0);
        // Needs at least two children, since item 1 is the one selected.
        assertTrue(Uti384gRun.await(() -> grid.getChildCount() > 1, 15000));
        String name = items(grid).get(1).name_remote;

        // btn_right in the header switches on select mode, so the grid click that follows selects
        // the item instead of opening it.
        Uti384gRun.click(album.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right));  // select mode
        Uti384gRun.click(grid.getChildAt(1));
        List<android.view.View> bar = Uti384gRun.tabs(album.findViewById(R.id.bottom));
        assertEquals(1, bar.size());  // the camera album offers only download
        Uti384gRun.click(bar.get(0));

        // A RecordTable on the module's local path reads the same local album that the download
        // writes into.
        RecordTable local = new RecordTable(ModuleConfig_384G.getLocalPath(album));
        File source = new File(cam.folder, "root384g/SourceImage/" + name);
        // A newest record alone is not enough: its file must also reach the source's length, so a
        // partly written file does not end the wait.
        assertTrue("downloaded", Uti384gRun.await(() -> local.getLastRecord() != null
                && new File(local.getLastRecord().imgPath_Raw).length() == source.length(), 20000));
        RecordBean rec = local.getLastRecord();
        assertEquals(name, rec.name_remote);
        assertArrayEquals(Files.readAllBytes(new File(cam.folder, "root384g/SourceImage/" + name).toPath()),
                Files.readAllBytes(new File(rec.imgPath_Raw).toPath()));
    }
}
