/*
 * Tests taking a photo from the live screen against CameraStandIn. MainActivity is started and the
 * test waits for a frame to be drawn on the surface. It then taps the shutter and checks that the
 * camera received the capture command. It waits for the record to be saved, then checks the stored
 * picture, thumbnail, album button image and temperature data. tearDown stops the activity before
 * closing the camera.
 */
package com.mitezo.uti640q;

import static com.mitezo.uti640q.Uti640qRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.BitmapSurfaceView;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.home.TouchBoard;
import com.mitezo.uti640q.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowDrawingSurfaceView;
import testsupport.HostSupport;

/** The shutter button takes a photo: the record, its picture, thumbnail and data in the local folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCaptureTest {

    /**
     * Started anew for each test and closed in tearDown.
     */
    private CameraStandIn cam;
    /**
     * Kept in a field so tearDown can pause, stop and destroy the activity even after a failed
     * assertion.
     */
    private ActivityController<MainActivity> screen;

    @Before
    public void setUp() throws Exception {
        cam = Uti640qRun.startCamera();
        Uti640qRun.phone();
    }

    @After
    public void tearDown() {
        // Null checks cover a setUp or test that failed before these were assigned; the activity
        // is torn down before the camera it reads from is closed.
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void captureSavesTheRecord() throws Exception {
        screen = Uti640qRun.start(MainActivity.class);
        MainActivity acty = screen.get();
        // Takes the drawing shadow of the first BitmapSurfaceView, which records the picture
        // posted to the surface.
        ShadowDrawingSurfaceView shown = Shadow.extract(find(acty.getWindow().getDecorView(), BitmapSurfaceView.class).get(0));
        // Up to 20000 ms for a first picture on screen before the shutter is pressed.
        assertTrue(Uti640qRun.await(() -> shown.getPostedPicture() != null, 20000));

        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(acty));
        TouchBoard board = find(acty.getWindow().getDecorView(), TouchBoard.class).get(0);
        // The board's child 0 is the shutter and child 1 the album button.
        View shutter = board.getChildAt(0);  // the photo button, then the album button
        Uti640qRun.click(shutter);

        assertNotNull(cam.awaitCommand("UTi_cmdsys:PhotoCap", 5000));
        // The wait needs a table row, its data file and JSON that parses, so a half-written file
        // does not pass.
        assertTrue(Uti640qRun.await(() -> !table.queryRecordList(null).isEmpty()
                && new File(table.queryRecordList(null).get(0).dataPath_ExtData).exists()
                && HostSupport.savedJson(table.queryRecordList(null).get(0).dataPath_ExtData, Bmp_ExtInf.class) != null, 15000));
        List<RecordBean> all = table.queryRecordList(null);
        assertEquals(1, all.size());
        RecordBean rec = all.get(0);
        assertEquals(RecordBean.TYPE_IMG, rec.fileType);
        assertEquals(108, rec.deviceType);

        // the picture is the screen's view (camera frame with the overlays), the thumbnail beside it
        Bitmap photo = BitmapFactory.decodeFile(rec.imgPath_Raw);
        assertNotNull(photo);
        ViewGroup camera = acty.findViewById(R.id.drag_view);
        // The picture's width equals the drag_view's width, so it is the screen's rendering and
        // not the raw camera frame.
        assertEquals(camera.getWidth(), photo.getWidth());
        assertNotNull(BitmapFactory.decodeFile(rec.imgPath_small));

        // the album button beside the shutter now shows the photo's thumbnail
        android.widget.ImageView last = (android.widget.ImageView) ((ViewGroup) board.getChildAt(1)).getChildAt(0);
        // The album button's image turns into a BitmapDrawable once the thumbnail is loaded.
        assertTrue(Uti640qRun.await(() -> last.getDrawable() instanceof android.graphics.drawable.BitmapDrawable, 5000));

        // the data holds capture's 640x512 temperatures
        Bmp_ExtInf ext = new Gson().fromJson(FileUtil.readFileContend(rec.dataPath_ExtData), Bmp_ExtInf.class);
        // The temperatures are indexed by row then column: 512 rows of 640 values each.
        assertEquals(512, ext.plat_temper.length);
        assertEquals(640, ext.plat_temper[0].length);
        // The capture's maximum is above 55 and its minimum lies between 21 and 23.
        assertTrue(ext.MaxTemper > 55 && ext.MinTemper > 21 && ext.MinTemper < 23);
    }
}
