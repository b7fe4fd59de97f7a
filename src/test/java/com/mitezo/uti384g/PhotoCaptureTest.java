/*
 * Checks that pressing the shutter on the live screen stores a photo record, with the GL surface
 * and program shadows installed. The test waits until the mark layer shows three readings, presses
 * the shutter, and waits for the album button's picture to change. It then checks the record's
 * name pattern, the GUIDEIR1 tag at the end of the raw file, that the file still decodes as a
 * bitmap, and the max and min temperatures in the ext-data JSON. tearDown pauses, stops and
 * destroys the activity before closing the camera.
 */
package com.mitezo.uti384g;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.home.TouchBoard;
import com.mitezo.uti384g.record.RecordTable;
import com.google.gson.Gson;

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
import java.util.Arrays;
import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowGLProgram;
import shadows.ShadowHostGLSurfaceView;

/** The shutter on the live screen saves the camera's picture with its thermal data as a record of the local album. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp",
        shadows = {ShadowHostGLSurfaceView.class, ShadowGLProgram.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCaptureTest {

    private CameraStandIn cam;
    // Held as a controller rather than the bare activity, so tearDown can take the screen through
    // pause, stop and destroy.
    private ActivityController<MainActivity_384g> screen;
    private Application app;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
    }

    @After
    public void tearDown() {
        // The screen goes down before the camera, and only if the test got as far as starting it.
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void shutterSavesPhotoRecord() throws Exception {
        screen = Uti384gRun.start(MainActivity_384g.class);
        MainActivity_384g acty = screen.get();
        RecordTable album = new RecordTable(ModuleConfig_384G.getLocalPath(app));
        // Up to twenty seconds for live frames to fill the mark layer with three readings, as
        // counted by LiveViewTest.readings.
        assertTrue(Uti384gRun.await(() -> LiveViewTest.readings(acty.findViewById(R.id.lay_mark),
                new java.util.ArrayList<>()) == 3, 20000));

        android.widget.ImageView albumButton = albumButton(acty);
        // The album starts empty, so the record read after the shot can only be the new one.
        assertTrue(album.getLastRecord() == null);
        android.graphics.drawable.Drawable before = albumButton.getDrawable();
        Uti384gRun.click(photoButton(acty));
        // saved, the photo shows on the album button
        assertTrue(Uti384gRun.await(() -> albumButton.getDrawable() != before, 20000));
        RecordBean rec = album.getLastRecord();
        // IRI_, eight date digits and six time digits, e.g. IRI_20220325_131415.jpg; the failure
        // message shows the actual name.
        assertTrue(rec.name_remote, rec.name_remote.matches("IRI_\\d{8}_\\d{6}\\.jpg"));

        // the photo: the picture with the marks merged in, then the camera's thermal block
        byte[] photo = Files.readAllBytes(new File(rec.imgPath_Raw).toPath());
        // The last eight bytes are the ASCII tag GUIDEIR1, appended after the picture.
        // BitmapFactory must still decode the image in front of it.
        assertArrayEquals("GUIDEIR1".getBytes(StandardCharsets.US_ASCII), Arrays.copyOfRange(photo, photo.length - 8, photo.length));
        Bitmap picture = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertNotNull(picture);
        // the frame's readings are kept with it
        Bmp_ExtInf ext = new Gson().fromJson(new String(Files.readAllBytes(new File(rec.dataPath_ExtData).toPath()),
                StandardCharsets.UTF_8), Bmp_ExtInf.class);
        // Ranges rather than exact values: the max must fall between 60 and 70 and the min between
        // 21 and 23; each message shows the actual reading.
        assertTrue("max " + ext.MaxTemper, ext.MaxTemper > 60 && ext.MaxTemper < 70);
        assertTrue("min " + ext.MinTemper, ext.MinTemper > 21 && ext.MinTemper < 23);
    }

    static TouchBoard board(MainActivity_384g acty) {
        // Takes the first TouchBoard under the decor view; both helpers below call this again each
        // time they need the board.
        return Uti384gRun.find(acty.getWindow().getDecorView(), TouchBoard.class).get(0);
    }

    /** The album button: the framed picture of the last photo. */
    static android.widget.ImageView albumButton(MainActivity_384g acty) {
        for (android.widget.ImageView v : Uti384gRun.find(board(acty), android.widget.ImageView.class))
            if (v.getParent().getParent() == board(acty)) return v;
        throw new AssertionError("no album button");
    }

    /** The round shutter: the one plain view on the live screen's touch board. */
    static View photoButton(MainActivity_384g acty) {
        TouchBoard board = board(acty);
        for (int i = 0; i < board.getChildCount(); i++)
            if (board.getChildAt(i).getClass() == View.class) return board.getChildAt(i);
        throw new AssertionError("no shutter");
    }
}
