/*
 * Runs the report preview of an X capture and of a 384 capture end to end. The page fills its
 * fields from the capture's record, and Save writes a one-page PDF named after the picture into
 * the PDF folder. Share starts a chooser, and the viewer page shows and shares the saved file.
 * setUp moves external storage and clears the file-provider roots before each test, with
 * ShadowPdfDocument registered for the PDF writing. button and sharedUri are package-level so the
 * rules test can use them too.
 */
package com.mitezo.device.x640.page.PDF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.HostSupport.click;
import static testsupport.HostSupport.find;
import static testsupport.HostSupport.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.PathUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.mitezo.device.Captures;
import com.mitezo.device.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import shadows.ShadowPdfDocument;
import testsupport.HostSupport;

/** The one-page PDF report of a saved picture (either copy), saved, shared and shown in the viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest {
    /**
     * Set in setUp for each test.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As on a phone, the shared Documents and Pictures folders lie in the external storage.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        HostSupport.clearFileProviderRoots();
    }

    /**
     * Scans every Button under the decor view and returns the first whose text equals word;
     * contentEquals compares the CharSequence directly, and the test fails when none matches.
     */
    static Button button(Activity act, String word) {
        for (Button b : find(act.getWindow().getDecorView(), Button.class)) {
            if (word.contentEquals(b.getText())) return b;
        }
        throw new AssertionError("no button " + word);
    }

    /**
     * Takes the next activity the application started, which must be a chooser, and returns the
     * stream Uri of the intent it wraps; each call consumes one started activity.
     */
    static Uri sharedUri(Application app) {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void reportOfXPictureIsSavedSharedAndShown() throws Exception {
        File src = Captures.x640(app.getExternalFilesDir("captures"), "IMG20260101121000.jpg");
        ActPreviewPDF act = Robolectric.buildActivity(ActPreviewPDF.class,
                new Intent(app, ActPreviewPDF.class).putExtra("FilePath", src.getPath())).setup().get();

        // The report is flattened to bar-separated text, so each expected field has bars on both
        // sides to match whole values only.
        String report = texts(act.findViewById(R.id.ly_pdf_main));
        // The capture time is the record's milliseconds formatted to the minute.
        for (String field : new String[]{"|uti760x|", "|SN123456|", "|640*512|", "|0.95|", "|north wall|",
                "|" + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1767268800000L)) + "|"}) {
            assertTrue(field + " in " + report, report.contains(field));
        }
        LinearLayout rows = act.findViewById(R.id.ly_pdf_analysis);
        assertEquals(2, rows.getChildCount());  // the whole image, then the rectangle
        // Row 0's first cell names the whole image.
        assertEquals(app.getString(R.string.pdf_area_all), ((TextView) ((LinearLayout) rows.getChildAt(0)).getChildAt(0)).getText().toString());
        // the rectangle lies on the hot block: its max, min and average are all the block's
        for (int cell = 1; cell <= 3; cell++) {
            // Cell 0 is the shape's name, so the readings are cells 1 to 3.
            String reading = ((TextView) ((LinearLayout) rows.getChildAt(1)).getChildAt(cell)).getText().toString();
            assertTrue(reading, reading.startsWith("61."));
        }
        // With no meter data the meter section stays hidden.
        assertEquals(View.GONE, act.findViewById(R.id.smart_meter_layout_).getVisibility());

        click(button(act, "Save"));
        // The PDF takes the picture's name with .pdf, in the folder PathUtils.getPdfFolder gives.
        File pdf = new File(PathUtils.getPdfFolder(act), "IMG20260101121000.pdf");
        assertTrue(pdf.exists());
        // Only the five-byte %PDF- header is checked.
        byte[] head = new byte[5];
        System.arraycopy(Files.readAllBytes(pdf.toPath()), 0, head, 0, 5);
        assertEquals("%PDF-", new String(head, "US-ASCII"));

        click(button(act, "Share"));
        // The shared Uri ends in the file name, so it points at the saved report.
        assertTrue(sharedUri(app).toString().endsWith("IMG20260101121000.pdf"));

        // The viewer shows it, titled, and shares the same file.
        ActPdfViewer viewer = Robolectric.buildActivity(ActPdfViewer.class, new Intent(app, ActPdfViewer.class)
                .putExtra("title", pdf.getName()).putExtra("pdfPath", pdf.getPath())).setup().get();
        assertEquals(pdf.getName(), ((TextView) viewer.findViewById(R.id.pdfViewTitleText)).getText().toString());
        // The saved report has exactly one page.
        assertEquals(1, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        click(viewer.findViewById(R.id.pdfViewShare));
        assertTrue(sharedUri(app).toString().endsWith("IMG20260101121000.pdf"));
        // The back button finishes the viewer.
        click(viewer.findViewById(R.id.pdfViewBac));
        assertTrue(viewer.isFinishing());
    }

    /**
     * The 384 pages live in another package under the same class names.
     */
    @Test
    public void reportOf384EPictureIsSavedAndShown() throws Exception {
        File src = Captures.ut384e(app.getExternalFilesDir("captures"), "IMG20260101121500.jpg");
        com.mitezo.device.ut384eplus.page.PDF.ActPreviewPDF act = Robolectric.buildActivity(
                com.mitezo.device.ut384eplus.page.PDF.ActPreviewPDF.class,
                new Intent(app, com.mitezo.device.ut384eplus.page.PDF.ActPreviewPDF.class).putExtra("FilePath", src.getPath()))
                .setup().get();
        String report = texts(act.findViewById(R.id.ly_pdf_main));
        // The 384 record shows its own model name and a 384*288 resolution.
        for (String field : new String[]{"|UTi384E+|", "|SN123456|", "|384*288|", "|north wall|"}) {
            assertTrue(field + " in " + report, report.contains(field));
        }
        // This capture has no shapes, so only the whole-image row appears.
        assertEquals(1, ((LinearLayout) act.findViewById(R.id.ly_pdf_analysis)).getChildCount());

        click(button(act, "Save"));
        File pdf = new File(PathUtils.getPdfFolder(act), "IMG20260101121500.pdf");
        assertTrue(pdf.exists());

        com.mitezo.device.ut384eplus.page.PDF.ActPdfViewer viewer = Robolectric.buildActivity(
                com.mitezo.device.ut384eplus.page.PDF.ActPdfViewer.class,
                new Intent(app, com.mitezo.device.ut384eplus.page.PDF.ActPdfViewer.class)
                        .putExtra("title", pdf.getName()).putExtra("pdfPath", pdf.getPath())).setup().get();
        assertEquals(1, ((PDFView) viewer.findViewById(R.id.pdfView)).getPageCount());
        // The viewer's share goes through a chooser too, read back with sharedUri.
        click(viewer.findViewById(R.id.pdfViewShare));
        assertTrue(sharedUri(app).toString().endsWith("IMG20260101121500.pdf"));
    }
}
