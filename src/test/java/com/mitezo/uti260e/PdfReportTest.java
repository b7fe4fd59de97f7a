/*
 * Opens the seeded photo the way a user does, through PhotoBrowserTest.open, then opens the report
 * panel from the fourth bottom tab. It checks that the panel shows the model name, sets a title
 * and creates the report, with ShadowPdfDocument registered in @Config. The wait then needs both a
 * non-empty file and a showing dialog with a visible positive button, which tells the
 * finished-report prompt apart from the button-less progress dialog. Last come the file's header,
 * the path stored in the record, and the shared file's name.
 */
package com.mitezo.uti260e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.mitezo.uti260e.bean.RecordBean;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.record.FileBrowserActy;
import com.mitezo.uti260e.record.RecordTable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import shadows.ShadowPdfDocument;
import java.nio.file.Files;

/** The report panel writes the photo's PDF report into the record and offers it to share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest {

    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        app = Uti260eRun.phone();
        // photoRecord supplies the record whose dataPath_Pdf and uId are checked below.
        photo = Uti260eRun.photoRecord(app);
    }

    @Test
    public void generatesAndSharesTheReport() throws Exception {
        FileBrowserActy acty = PhotoBrowserTest.open(app);
        assertTrue(Uti260eRun.click(Uti260eRun.tabs(acty.findViewById(R.id.bottom)).get(3)));  // pdf
        // topPanel takes the last child of R.id.root, the panel just laid over the photo.
        View panel = PhotoBrowserTest.topPanel(acty);
        // Passes if any text in the panel ends with "UTi260E"; on failure the message lists every
        // text found.
        assertTrue(PhotoBrowserTest.texts(panel).toString(), PhotoBrowserTest.texts(panel).stream().anyMatch(t -> t.endsWith("UTi260E")));
        ((EditText) panel.findViewById(R.id.etx_title)).setText("Wall survey");
        assertTrue(Uti260eRun.click(panel.findViewById(com.mitezo.common.R.id.btn_right)));  // create

        // the report is kept with the record; the screen offers to share it
        File pdf = new File(photo.dataPath_Pdf);
        // (the progress dialog shown meanwhile is an AlertDialog too, one without buttons)
        assertTrue(Uti260eRun.waitFor(() -> pdf.length() > 0 && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() == View.VISIBLE, 10000));
        // Only the first five bytes are compared, against the "%PDF-" signature a PDF file starts
        // with.
        byte[] head = new byte[5];
        System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, head, 0, 5);
        assertEquals("%PDF-", new String(head, "US-ASCII"));
        // The record reread by uId must hold the same PDF path, so the report is stored in the
        // table, not just on disk.
        assertEquals(photo.dataPath_Pdf, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecord(photo.uId).dataPath_Pdf);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Uti260eRun.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The stream sits inside the chooser's wrapped send intent.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the title appears as %20 in the URI.
        assertTrue(shared.toString(), shared.toString().endsWith("Wall%20survey.pdf"));  // named after the report's title
    }
}
