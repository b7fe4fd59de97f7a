/*
 * Exercises the photo browser reached from the local album, and supplies the open, topPanel and
 * texts helpers that PdfReportTest and PhotoEditTest reuse. Each test seeds one photo record. open
 * taps that record in the file grid, builds FileBrowserActy from the started intent, and waits
 * until the picture is painted and the activity's imageParams field is set. The test then reads
 * the info panel, saves a remark, and deletes the record through the confirmation dialog. It
 * checks the record's ext-data JSON, the table and the raw file along the way.
 */
package com.mitezo.uti384g;

import static com.mitezo.uti384g.Uti384gRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.uti384g.bean.Bmp_ExtInf;
import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.record.FileBrowserActy;
import com.mitezo.uti384g.record.FileListActy;
import com.mitezo.uti384g.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;

/** A photo opened from the local album: shown with its info, a remark kept, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowserTest {

    private CameraStandIn cam;
    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
        photo = Uti384gRun.photoRecord(app, cam, System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        if (cam != null) cam.close();
    }

    /** The user's way in: the local album, a tap on the photo. */
    static FileBrowserActy open() throws Exception {
        FileListActy list = Uti384gRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        // Exactly one cell is expected, so open only works when a single record is seeded, as each
        // setUp shown here does.
        assertTrue(Uti384gRun.await(() -> grid.getChildCount() == 1, 5000));
        Uti384gRun.click(grid.getChildAt(0));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        FileBrowserActy acty = Robolectric.buildActivity(FileBrowserActy.class, next).setup().get();
        View image = acty.findViewById(R.id.imageView);
        // Waits up to ten seconds for both a bitmap background on the image view and a non-null
        // imageParams field on the activity, read through HostSupport.field.
        assertTrue(Uti384gRun.await(() -> image.getBackground() instanceof BitmapDrawable
                && testsupport.HostSupport.field(acty, "imageParams") != null, 10000));
        return acty;
    }

    @Test
    public void showsInfoKeepsRemarkAndDeletes() throws Exception {
        FileBrowserActy acty = open();
        Bitmap shown = ((BitmapDrawable) acty.findViewById(R.id.imageView).getBackground()).getBitmap();
        // The shown bitmap keeps the record's 384-pixel width, the same width as the 384*288
        // resolution listed in the info panel.
        assertEquals(384, shown.getWidth());
        List<View> bar = Uti384gRun.tabs(acty.findViewById(R.id.bottom));  // info, remark, edit, pdf, delete
        // Five tabs, always reached by position. Indexes 2, 3 and 4 (edit, pdf, delete) are
        // hard-coded here and in the other tests.
        assertEquals(5, bar.size());

        // info: the resolution of the record and the measuring parameters kept in the photo
        Uti384gRun.click(bar.get(0));
        List<String> info = texts(acty.findViewById(R.id.lay_container));
        assertTrue(info.toString(), info.contains("384*288"));
        assertTrue(info.toString(), info.contains("0.95"));
        // Values are matched as whole strings, so formatting such as one decimal place and the ℃
        // sign must stay as shown.
        assertTrue(info.toString(), info.contains("25.0℃"));
        // The top panel's right button closes the info panel before the remark tab is opened.
        Uti384gRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close

        // remark: typed and kept in the record's data when the panel closes
        Uti384gRun.click(bar.get(1));
        ((EditText) acty.findViewById(R.id.etx_remark)).setText("pipe joint");
        // The remark is stored only when the panel closes, so the check comes after this click.
        Uti384gRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close
        assertTrue(Uti384gRun.await(() -> {
            Bmp_ExtInf saved = testsupport.HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && "pipe joint".equals(saved.uMessageData);  // null while being written
        }, 5000));

        // delete after the confirmation: the record goes and the screen closes
        Uti384gRun.click(bar.get(4));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmed delete the activity finishes; isFinishing turns true once finish has
        // been called.
        assertTrue(Uti384gRun.await(acty::isFinishing, 5000));
        // With its only record gone, the table's list for an empty argument is empty, and the raw
        // image file is removed too.
        assertTrue(new RecordTable(ModuleConfig_384G.getLocalPath(app)).queryRecordList("").isEmpty());
        assertFalse(new java.io.File(photo.imgPath_Raw).exists());
    }

    /** The panel last laid over the photo. */
    static View topPanel(FileBrowserActy acty) {
        ViewGroup root = acty.findViewById(R.id.root);
        // Panels are added as the last child of root, so the last index is the newest overlay.
        // With no overlay open, this returns root's own last child.
        return root.getChildAt(root.getChildCount() - 1);
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Collects the text of every TextView under root, nested ones included, in the order find
        // returns them. The list serves both for matching and as the assertion message.
        for (TextView t : find(root, TextView.class)) out.add(t.getText().toString());
        return out;
    }
}
