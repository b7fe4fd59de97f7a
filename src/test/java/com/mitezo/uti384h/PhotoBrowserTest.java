/*
 * Tests the photo viewer FileBrowserActy on one photo record written in setUp. It also holds open,
 * topPanel and texts, helpers that PdfReportTest and PhotoEditTest reuse. open reaches the viewer
 * the way a user does and waits until the picture is drawn. Panels opened from the bottom bar are
 * stacked on the root view, so topPanel takes the last child. The first test walks info, remark
 * with a voice note, share through the PDF panel and delete. The second plants a measure box in
 * the saved data and checks that saving a remark keeps it.
 */
package com.mitezo.uti384h;

import static com.mitezo.uti384h.Uti384hRun.find;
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

import com.google.gson.GsonBuilder;
import com.mitezo.common.bean.DataObj;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.RecordBean;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.record.FileBrowserActy;
import com.mitezo.uti384h.record.FileListActy;
import com.mitezo.uti384h.record.RecordTable;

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
import testsupport.HostSupport;

/** A photo opened from the album: shown with its info, a remark and voice note kept, shared, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = shadows.ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowserTest {

    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        app = Uti384hRun.phone();
        photo = Uti384hRun.photoRecord(app);
    }

    /** The user's way in: the local album, a tap on the photo. */
    static FileBrowserActy open(Application app) throws Exception {
        // FileListActy started with no extras lists the local folder. open expects exactly one
        // record there, so callers must set up a single record.
        FileListActy list = Uti384hRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        assertTrue(Uti384hRun.await(() -> grid.getChildCount() == 1, 5000));
        // The tap only queues the next activity, so FileBrowserActy is built from that intent.
        Uti384hRun.click(grid.getChildAt(0));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        FileBrowserActy acty = Robolectric.buildActivity(FileBrowserActy.class, next).setup().get();
        // image is fetched before the wait. The viewer counts as ready once image has a
        // BitmapDrawable background and root_img is no longer in the tree.
        View image = acty.findViewById(R.id.imageView);
        // the view is drawn from the record's data through the read-only edit panel
        assertTrue(Uti384hRun.await(() -> image.getBackground() instanceof BitmapDrawable
                && acty.findViewById(R.id.root_img) == null, 10000));
        return acty;
    }

    @Test
    public void showsInfoKeepsRemarkAndDeletes() throws Exception {
        FileBrowserActy acty = open(app);
        Bitmap shown = ((BitmapDrawable) acty.findViewById(R.id.imageView).getBackground()).getBitmap();
        assertTrue(shown.getWidth() > 0);
        List<View> bar = Uti384hRun.tabs(acty.findViewById(R.id.bottom));  // info, remark, edit, pdf, delete

        // info: the model, resolution and capture time of the record
        Uti384hRun.click(bar.get(0));
        // The info panel's texts, taken from lay_container, must include the model and "384*288"
        // as whole strings.
        List<String> info = texts(acty.findViewById(R.id.lay_container));
        assertTrue(info.toString(), info.contains("UTi384H"));
        assertTrue(info.toString(), info.contains("384*288"));
        // The top panel's btn_right closes it, so the remark panel opened next is the one on top.
        Uti384hRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close

        // remark: typed and kept in the record's data when the panel closes
        Uti384hRun.click(bar.get(1));
        ((EditText) acty.findViewById(R.id.etx_remark)).setText("wall check");
        // a voice note: the recorder runs while its timer counts, then stops
        View remark = topPanel(acty);
        TextView recordTime = remark.findViewById(R.id.txt_time_record);
        // The timer's first text is kept so the wait can see it change, which shows the recorder
        // started.
        String before = recordTime.getText().toString();
        Uti384hRun.click(remark.findViewById(R.id.img_record_start));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_stop).getVisibility());
        assertTrue(Uti384hRun.await(() -> !recordTime.getText().toString().equals(before), 4000));
        Thread.sleep(1500);  // the recorder's buttons take one tap a second
        Uti384hRun.click(remark.findViewById(R.id.img_record_stop));
        // After stop, the start button is visible again.
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_start).getVisibility());
        Uti384hRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close
        // The JSON file is re-read on each poll until uMessageData holds the typed remark.
        assertTrue(Uti384hRun.await(() -> {
            Bmp_ExtInf saved = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && "wall check".equals(saved.uMessageData);  // null while being written
        }, 5000));

        // share (title bar): the report is written through the PDF panel, then shared at once
        Uti384hRun.click(acty.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right));
        // The title bar's right button lays the PDF panel on top. Creating the report from here
        // goes straight to the chooser, with no share dialog to confirm.
        View pdf = topPanel(acty);
        ((EditText) pdf.findViewById(R.id.etx_title)).setText("Survey");
        Uti384hRun.click(pdf.findViewById(com.mitezo.common.R.id.btn_right));
        assertTrue(Uti384hRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is named after the typed title, Survey.pdf.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Survey.pdf"));

        // delete after the confirmation: the record goes and the screen closes
        Uti384hRun.click(bar.get(4));
        // Index 4 is delete; its confirmation is the latest dialog.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishing shows the delete is done. After that the table holds no records and
        // the raw image is gone.
        assertTrue(Uti384hRun.await(acty::isFinishing, 5000));
        assertTrue(new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").isEmpty());
        assertFalse(new java.io.File(photo.imgPath_Raw).exists());
    }

    @Test
    public void remarkKeepsTheMeasureNames() throws Exception {
        // The saved data is loaded, given one object named P1 and written back through RecordTable
        // before the viewer opens, so the viewer starts from it.
        Bmp_ExtInf ext = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
        DataObj point = new DataObj();
        point.name = "P1";
        // checkNameType is called once the name is set and before the bounds. The saved copy is
        // later expected to have isFixedSize true.
        point.checkNameType();
        // A 10 by 10 box: left 395 to right 405, top 115 to bottom 125.
        point.left = 395; point.top = 115; point.right = 405; point.bottom = 125;
        ext.dataObjList = new ArrayList<>();
        ext.dataObjList.add(point);
        // With serializeSpecialFloatingPointValues, Gson writes NaN and infinite floats instead of
        // throwing on them.
        new RecordTable(ModuleConfig.getLocalPath(app)).saveRecordExtData(photo.uId,
                new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(ext));

        FileBrowserActy acty = open(app);
        Uti384hRun.click(Uti384hRun.tabs(acty.findViewById(R.id.bottom)).get(1));  // remark
        ((EditText) acty.findViewById(R.id.etx_remark)).setText("spot");
        Uti384hRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close
        assertTrue(Uti384hRun.await(() -> {
            Bmp_ExtInf saved = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && "spot".equals(saved.uMessageData);
        }, 5000));
        // Saving the remark must carry over the first data object with its name and isFixedSize
        // intact.
        DataObj kept = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class).dataObjList.get(0);
        assertEquals("P1", kept.name);
        assertTrue(kept.isFixedSize);
    }

    /** The panel last laid over the photo. */
    static View topPanel(FileBrowserActy acty) {
        // Panels are added as children of root; the last child is the one on top.
        ViewGroup root = acty.findViewById(R.id.root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    /**
     * One string per TextView that find returns under root.
     */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) out.add(t.getText().toString());
        return out;
    }
}
