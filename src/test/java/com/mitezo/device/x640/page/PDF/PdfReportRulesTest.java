/*
 * Checks the rules behind the report page with generated captures: how the capture time is read
 * for each series, how meter readings become rows, how report files are named, and that a picture
 * without a record closes either report page. setUp moves external storage and clears the
 * file-provider roots before each test. Captures.make takes a model name and sizes plus a lambda
 * that changes the bean before the capture is built.
 */
package com.mitezo.device.x640.page.PDF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.HostSupport.click;
import static testsupport.HostSupport.texts;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.PathUtils;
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

/** The report's fields and file rules: capture time units, meter table, file names, unreadable pictures. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowPdfDocument.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportRulesTest {
    /**
     * Both fields are set anew in setUp before every test.
     */
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // External storage becomes the parent of the public Documents folder, so Documents lies
        // under it as on a phone.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getParentFile().toPath());
        HostSupport.clearFileProviderRoots();
        dir = app.getExternalFilesDir("captures");
    }

    /**
     * Builds and fully sets up a report page for the picture passed in the FilePath extra.
     */
    private ActPreviewPDF open(File picture) {
        return Robolectric.buildActivity(ActPreviewPDF.class,
                new Intent(app, ActPreviewPDF.class).putExtra("FilePath", picture.getPath())).setup().get();
    }

    /**
     * The H capture's saveDate is in seconds: 1767268800 s equals 1767268800000 ms, and the page
     * must show the same minute; its first width and height appear as the resolution.
     */
    @Test
    public void hSeriesCaptureTimeInSecondsShowsTheSameMinute() throws Exception {
        // The H series stores seconds; the X series milliseconds (the job test's picture).
        File h = Captures.make(dir, "IMG20260101130000.jpg", "UTi760H", 640, 480, 960, 720, 720, 540,
                bean -> bean.saveMedia.setSaveDate(1767268800L));
        ActPreviewPDF act = open(h);
        // SimpleDateFormat uses the default time zone, so the expected minute follows the machine
        // running the test.
        String minute = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1767268800000L));
        assertEquals(minute, ((TextView) act.findViewById(R.id.tv_pdf_cap_time)).getText().toString());
        assertEquals("640*480", ((TextView) act.findViewById(R.id.tv_pdf_res)).getText().toString());
    }

    @Test
    public void meterReadingsBecomeOneRowPerMeter() throws Exception {
        // The record has an empty shape list and two meters, with three readings and one.
        File x = Captures.make(dir, "IMG20260101130500.jpg", "uti760x", 640, 512, 1024, 738, 720, 576, bean -> {
            bean.saveMedia.getSaveImage().setAnalyzeData("[]");
            bean.saveMedia.getSaveImage().setSmartMeterData(
                    "[{\"name\":\"Breaker A\",\"value\":[\"41.2℃\",\"38.0℃\",\"39.5℃\"]},{\"name\":\"Breaker B\",\"value\":[\"30.1℃\"]}]");
        });
        ActPreviewPDF act = open(x);
        assertEquals(View.VISIBLE, act.findViewById(R.id.smart_meter_layout_).getVisibility());
        LinearLayout rows = act.findViewById(R.id.ly_pdf_smart_meter);
        assertEquals(2, rows.getChildCount());
        // Each text view ends with a bar, so a row reads name|values|, and a meter's several
        // values are joined with " / ".
        assertEquals("Breaker A|41.2℃ / 38.0℃ / 39.5℃|", texts(rows.getChildAt(0)));
        assertEquals("Breaker B|30.1℃|", texts(rows.getChildAt(1)));
        // no shapes: only the whole-image row
        assertEquals(1, ((LinearLayout) act.findViewById(R.id.ly_pdf_analysis)).getChildCount());
    }

    /**
     * Two saves under the default name leave one file, overwritten, while a title makes the second
     * save add _1 before the extension.
     */
    @Test
    public void aTitledReportIsNumberedWhileTheDefaultNameIsOverwritten() throws Exception {
        File x = Captures.x640(dir, "IMG20260101131000.jpg");
        ActPreviewPDF act = open(x);
        File folder = new File(PathUtils.getPdfFolder(act));

        // button, from PdfReportTest, returns the first Button whose text equals the word.
        click(PdfReportTest.button(act, "Save"));
        click(PdfReportTest.button(act, "Save"));
        assertTrue(new File(folder, "IMG20260101131000.pdf").exists());
        assertFalse(new File(folder, "IMG20260101131000_1.pdf").exists());

        ((EditText) act.findViewById(R.id.et_pdf_title)).setText("Roof survey");
        // Once the title is set, saves are named after it.
        click(PdfReportTest.button(act, "Save"));
        click(PdfReportTest.button(act, "Save"));
        assertTrue(new File(folder, "Roof survey.pdf").exists());
        assertTrue(new File(folder, "Roof survey_1.pdf").exists());
        // the editing hints come back after each drawing
        assertEquals(app.getString(R.string.pdf_text_hint_), ((EditText) act.findViewById(R.id.et_pdf_remark)).getHint().toString());
    }

    @Test
    public void aPictureWithoutRecordClosesTheReport() throws Exception {
        File plain = new File(dir, "plain.jpg");
        byte[] whole = Files.readAllBytes(Captures.x640(dir, "IMG20260101131500.jpg").toPath());
        // end is set just past the first FF D9 pair, e.g. a marker at index 5000 gives 5002, so
        // the copy stops at the end of the JPEG.
        int end = 0;
        for (int i = 0; i + 1 < whole.length; i++) {
            if ((whole[i] & 0xFF) == 0xFF && (whole[i + 1] & 0xFF) == 0xD9) {
                end = i + 2;
                break;
            }
        }
        Files.write(plain.toPath(), java.util.Arrays.copyOf(whole, end));
        // The X report page finishes during setup when no record follows the JPEG.
        assertTrue(open(plain).isFinishing());
        // The 384 report page, a separate class with the same name, also finishes on the same
        // file.
        assertTrue(Robolectric.buildActivity(com.mitezo.device.ut384eplus.page.PDF.ActPreviewPDF.class,
                new Intent(app, com.mitezo.device.ut384eplus.page.PDF.ActPreviewPDF.class).putExtra("FilePath", plain.getPath()))
                .setup().get().isFinishing());
    }
}
