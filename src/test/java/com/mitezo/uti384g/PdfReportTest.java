/*
 * Checks the report step of the photo browser with ShadowPdfDocument installed. One photo record
 * is seeded and the browser is opened through PhotoBrowserTest.open. The pdf tab's panel gets a
 * title and is submitted. The test then waits for a non-empty file at the record's PDF path, a
 * showing dialog with the created message, and a file header of %PDF-. Pressing the dialog's
 * positive button must lead to a share chooser whose stream is named after the title.
 */
package com.mitezo.uti384g;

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

import com.mitezo.uti384g.bean.RecordBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.record.FileBrowserActy;
import com.mitezo.uti384g.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import camera.CameraStandIn;
import shadows.ShadowPdfDocument;
import java.nio.file.Files;

/** The report panel writes the photo's PDF report into the record and offers it to share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest {

    private CameraStandIn cam;
    private Application app;
    private RecordBean photo;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        app = Uti384gRun.phone(cam.host());
        // The bean's dataPath_Pdf is read below as the expected file location, so the path is
        // known before any report is written.
        photo = Uti384gRun.photoRecord(app, cam, System.currentTimeMillis());
    }

    @After
    public void tearDown() {
        if (cam != null) cam.close();
    }

    @Test
    public void generatesAndSharesTheReport() throws Exception {
        FileBrowserActy acty = PhotoBrowserTest.open();
        // Tab 3 of the bottom bar (info, remark, edit, pdf, delete) lays the report panel over the
        // photo.
        Uti384gRun.click(Uti384gRun.tabs(acty.findViewById(R.id.bottom)).get(3));  // pdf
        View panel = PhotoBrowserTest.topPanel(acty);
        // The panel must show some text ending in UTi384G; if none does, the failure message lists
        // every text found.
        assertTrue(PhotoBrowserTest.texts(panel).toString(), PhotoBrowserTest.texts(panel).stream().anyMatch(t -> t.endsWith("UTi384G")));
        ((EditText) panel.findViewById(R.id.etx_title)).setText("Pipe survey");
        Uti384gRun.click(panel.findViewById(com.mitezo.common.R.id.btn_right));  // create

        // the report is kept with the record; the screen offers to share it
        File pdf = new File(photo.dataPath_Pdf);
        // The expected message is looked up through LangHelp rather than written out, so the check
        // follows the app's language tables.
        String created = com.mitezo.uti384g.language.LangHelp.getValueByKey(app, 2,
                com.mitezo.common.language.LangKey_Com.photo_dialog_pdfCreated);
        // One poll covers three asynchronous results: a non-empty file, a showing AlertDialog, and
        // a message equal to the looked-up text. It allows up to ten seconds for the writing.
        assertTrue(Uti384gRun.await(() -> pdf.length() > 0 && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && created.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()), 10000));
        byte[] head = new byte[5];
        System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, head, 0, 5);
        // The first five bytes must read %PDF-, the header every PDF file starts with.
        assertEquals("%PDF-", new String(head, "US-ASCII"));
        // The table row for the record holds the same PDF path as the bean.
        assertEquals(photo.dataPath_Pdf, new RecordTable(ModuleConfig_384G.getLocalPath(app)).queryRecord(photo.uId).dataPath_Pdf);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Uti384gRun.await(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The space in the title is percent-encoded in the URI, so Pipe survey shows up as
        // Pipe%20survey.pdf.
        assertTrue(shared.toString(), shared.toString().endsWith("Pipe%20survey.pdf"));  // named after the report's title
    }
}
