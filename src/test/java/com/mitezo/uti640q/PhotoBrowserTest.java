package com.mitezo.uti640q;

import static com.mitezo.uti640q.Uti640qRun.find;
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
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.RecordBean;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.record.FileBrowserActy;
import com.mitezo.uti640q.record.FileListActy;
import com.mitezo.uti640q.record.RecordTable;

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
        app = Uti640qRun.phone();
        photo = Uti640qRun.photoRecord(app);
    }

    /** The user's way in: the local album, a tap on the photo. */
    static FileBrowserActy open(Application app) throws Exception {
        FileListActy list = Uti640qRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        assertTrue(Uti640qRun.await(() -> grid.getChildCount() == 1, 5000));
        Uti640qRun.click(grid.getChildAt(0));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        FileBrowserActy acty = Robolectric.buildActivity(FileBrowserActy.class, next).setup().get();
        View image = acty.findViewById(R.id.imageView);
        // the view is drawn from the record's data through the read-only edit panel
        assertTrue(Uti640qRun.await(() -> image.getBackground() instanceof BitmapDrawable
                && acty.findViewById(R.id.root_img) == null, 10000));
        return acty;
    }

    @Test
    public void showsInfoKeepsRemarkAndDeletes() throws Exception {
        FileBrowserActy acty = open(app);
        Bitmap shown = ((BitmapDrawable) acty.findViewById(R.id.imageView).getBackground()).getBitmap();
        assertTrue(shown.getWidth() > 0);
        List<View> bar = Uti640qRun.tabs(acty.findViewById(R.id.bottom));  // info, remark, edit, pdf, delete

        // info: the model, resolution and capture time of the record
        Uti640qRun.click(bar.get(0));
        List<String> info = texts(acty.findViewById(R.id.lay_container));
        assertTrue(info.toString(), info.contains("UTi640Q"));
        assertTrue(info.toString(), info.contains("640*512"));
        Uti640qRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close

        // remark: typed and kept in the record's data when the panel closes
        Uti640qRun.click(bar.get(1));
        ((EditText) acty.findViewById(R.id.etx_remark)).setText("wall check");
        // a voice note: the recorder runs while its timer counts, then stops
        View remark = topPanel(acty);
        TextView recordTime = remark.findViewById(R.id.txt_time_record);
        String before = recordTime.getText().toString();
        Uti640qRun.click(remark.findViewById(R.id.img_record_start));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_stop).getVisibility());
        assertTrue(Uti640qRun.await(() -> !recordTime.getText().toString().equals(before), 4000));
        Thread.sleep(1500);  // the recorder's buttons take one tap a second
        Uti640qRun.click(remark.findViewById(R.id.img_record_stop));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_start).getVisibility());
        Uti640qRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close
        assertTrue(Uti640qRun.await(() -> {
            Bmp_ExtInf saved = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && "wall check".equals(saved.uMessageData);  // null while being written
        }, 5000));

        // share (title bar): the report is written through the PDF panel, then shared at once
        Uti640qRun.click(acty.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right));
        View pdf = topPanel(acty);
        ((EditText) pdf.findViewById(R.id.etx_title)).setText("Survey");
        Uti640qRun.click(pdf.findViewById(com.mitezo.common.R.id.btn_right));
        assertTrue(Uti640qRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("Survey.pdf"));

        // delete after the confirmation: the record goes and the screen closes
        Uti640qRun.click(bar.get(4));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Uti640qRun.await(acty::isFinishing, 5000));
        assertTrue(new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").isEmpty());
        assertFalse(new java.io.File(photo.imgPath_Raw).exists());
    }

    @Test
    public void remarkKeepsMeasurementNames() throws Exception {
        // the photo carries a measured box and a spot, as a capture with its regions stores them
        Bmp_ExtInf ext = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
        DataObj box = new DataObj();
        box.name = "R1";
        box.left = 100; box.top = 100; box.right = 200; box.bottom = 180;
        box.checkNameType();
        DataObj spot = new DataObj();
        spot.name = "P1";
        spot.left = 300; spot.top = 120; spot.right = 300; spot.bottom = 120;
        spot.checkNameType();
        ext.dataObjList = new ArrayList<>();
        ext.dataObjList.add(box);
        ext.dataObjList.add(spot);
        new RecordTable(ModuleConfig.getLocalPath(app)).saveRecordExtData(photo.uId,
                new GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(ext));

        FileBrowserActy acty = open(app);
        Uti640qRun.click(Uti640qRun.tabs(acty.findViewById(R.id.bottom)).get(1));  // remark
        ((EditText) acty.findViewById(R.id.etx_remark)).setText("wall check");
        Uti640qRun.click(topPanel(acty).findViewById(R.id.btn_right));  // close

        // the record's data is written again with the remark, its regions still named and sized
        assertTrue(Uti640qRun.await(() -> {
            Bmp_ExtInf saved = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && "wall check".equals(saved.uMessageData);
        }, 5000));
        Bmp_ExtInf saved = HostSupport.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
        assertEquals(2, saved.dataObjList.size());
        assertEquals("R1", saved.dataObjList.get(0).name);
        assertEquals("P1", saved.dataObjList.get(1).name);
        assertTrue(saved.dataObjList.get(1).isFixedSize);
    }

    /** The panel last laid over the photo. */
    static View topPanel(FileBrowserActy acty) {
        ViewGroup root = acty.findViewById(R.id.root);
        return root.getChildAt(root.getChildCount() - 1);
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(root, TextView.class)) out.add(t.getText().toString());
        return out;
    }
}
