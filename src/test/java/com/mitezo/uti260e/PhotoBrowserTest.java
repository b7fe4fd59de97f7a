package com.mitezo.uti260e;

import static com.mitezo.uti260e.Uti260eRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.record.FileBrowserActy;
import com.mitezo.uti260e.record.FileListActy;
import com.mitezo.uti260e.record.RecordTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import shadows.ShadowMicRecorder;
import shadows.ShadowPdfDocument;

/** A photo opened from the album: shown with its info, a remark and voice note kept, shared, then deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = {ShadowMicRecorder.class, ShadowPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoBrowserTest {

    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        app = Uti260eRun.phone();
        photo = Uti260eRun.photoRecord(app);
    }

    /** The user's way in: the local album, a tap on the photo. */
    static FileBrowserActy open(Application app) throws Exception {
        FileListActy list = Uti260eRun.start(FileListActy.class).get();
        GridView grid = find(list.findViewById(R.id.content), GridView.class).get(0);
        assertTrue(Uti260eRun.waitFor(() -> grid.getChildCount() == 1, 5000));
        assertTrue(Uti260eRun.click(grid.getChildAt(0)));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        FileBrowserActy acty = Robolectric.buildActivity(FileBrowserActy.class, next).setup().get();
        View image = acty.findViewById(R.id.imageView);
        // the view is drawn from the record's data through the read-only edit panel
        assertTrue(Uti260eRun.waitFor(() -> image.getBackground() instanceof BitmapDrawable
                && acty.findViewById(R.id.root_img) == null, 10000));
        return acty;
    }

    @Test
    public void showsInfoKeepsRemarkAndDeletes() throws Exception {
        FileBrowserActy acty = open(app);
        Bitmap shown = ((BitmapDrawable) acty.findViewById(R.id.imageView).getBackground()).getBitmap();
        assertTrue(shown.getWidth() > 0);
        List<View> bar = Uti260eRun.tabs(acty.findViewById(R.id.bottom));  // info, remark, edit, pdf, delete

        // info: the model, resolution and capture time of the record
        assertTrue(Uti260eRun.click(bar.get(0)));
        List<String> info = texts(acty.findViewById(R.id.lay_container));
        assertTrue(info.toString(), info.contains("UTi260E"));
        assertTrue(info.toString(), info.contains("256*192"));
        assertTrue(Uti260eRun.click(topPanel(acty).findViewById(R.id.btn_right)));  // close

        // remark: typed and kept in the record's data when the panel closes
        assertTrue(Uti260eRun.click(bar.get(1)));
        ((EditText) acty.findViewById(R.id.etx_remark)).setText("wall check");
        // a voice note: the recorder runs while its timer counts, then stops
        View remark = topPanel(acty);
        TextView recordTime = remark.findViewById(R.id.txt_time_record);
        String before = recordTime.getText().toString();
        String voice = photo.dataPath_Audio;  // the host's media player knows a recording's length from its file
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(DataSource.toDataSource(voice))
                ? new ShadowMediaPlayer.MediaInfo(ShadowMicRecorder.durationMs(voice), 0) : null);
        assertTrue(Uti260eRun.click(remark.findViewById(R.id.img_record_start)));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_stop).getVisibility());
        assertTrue(Uti260eRun.waitFor(() -> !recordTime.getText().toString().equals(before), 4000));
        Uti260eRun.pass(1500);  // the recorder's buttons take one tap a second
        assertTrue(Uti260eRun.click(remark.findViewById(R.id.img_record_stop)));
        assertEquals(View.VISIBLE, remark.findViewById(R.id.img_record_start).getVisibility());
        // the note is kept with the photo and plays back for its length
        int ms = ShadowMicRecorder.durationMs(voice);
        assertTrue("recorded " + ms + " ms", ms >= 2000);
        assertEquals(View.VISIBLE, remark.findViewById(R.id.lay_play).getVisibility());
        TextView playTime = remark.findViewById(R.id.txt_time);
        String length = "00:00:0" + ms / 1000;
        assertEquals(length, playTime.getText().toString());
        Uti260eRun.pass(1000);  // the player's button takes one tap in two seconds
        assertTrue(Uti260eRun.click(remark.findViewById(R.id.img_play_start)));
        assertTrue(playTime.getText().toString(), Uti260eRun.waitFor(
                () -> playTime.getText().toString().matches("00:00:0[1-9]/" + length), 4000));
        assertTrue(Uti260eRun.click(topPanel(acty).findViewById(R.id.btn_right)));  // close
        assertTrue(Uti260eRun.waitFor(() -> {
            Bmp_ExtInf saved = Uti260eRun.savedJson(photo.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && "wall check".equals(saved.uMessageData);
        }, 5000));

        // share: the title bar's button has the report made, then hands it to the share chooser
        assertTrue(Uti260eRun.click(acty.findViewById(R.id.header).findViewById(com.mitezo.common.R.id.btn_right)));
        View report = topPanel(acty);
        ((EditText) report.findViewById(R.id.etx_title)).setText("Wall check");
        assertTrue(Uti260eRun.click(report.findViewById(com.mitezo.common.R.id.btn_right)));  // create
        assertTrue(Uti260eRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(shared.toString(), shared.toString().endsWith("Wall%20check.pdf"));

        // delete after the confirmation: the record goes and the screen closes
        assertTrue(Uti260eRun.click(bar.get(4)));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Uti260eRun.waitFor(acty::isFinishing, 5000));
        assertTrue(new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").isEmpty());
        assertFalse(new java.io.File(photo.imgPath_Raw).exists());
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
