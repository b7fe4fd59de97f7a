/*
 * Drives the photo browser's PDF panel on a freshly captured photo. The fourth bottom-bar tab
 * opens the panel, a title is typed, and the panel's right title-bar button writes the report. The
 * stored record is then read back from RecordTable to find the PDF path, and the file must begin
 * with the PDF signature. Only then is the share prompt answered, and the started Intent must
 * carry a stream named after the typed title.
 */
package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.config.ModuleConfig;
import com.mitezo.uti260t.record.FileBrowserActy;
import com.mitezo.uti260t.record.RecordTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

/** The PDF panel writes the report of a photo and offers it to share. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {shadows.ShadowDrawingSurfaceView.class, shadows.ShadowPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfReportTest extends WithCamera {

    @Test
    public void writesTheReportAndSharesIt() throws Exception {
        // openCapturedPhoto captures on the live screen, opens the browser from the local album
        // and returns once the browser's hidden edit panel has left the view tree.
        FileBrowserActy browser = openCapturedPhoto();
        RecordBean record = Host.field(browser, "mRecordBean");
        List<?> tabs = Host.field(Host.field(browser, "mBottomBar"), "itemList");
        // Index 3 of the bottom bar's item list is the tab that opens the PDF panel; the click
        // goes to that item's root view.
        Host.click(Host.field(tabs.get(3), "root"));
        Object panel = Host.field(browser, "mPdfReportPanelEdit");
        EditText title = Host.field(panel, "etx_title");
        // This title is what the shared file is named after, checked at the end as "Boiler
        // room.pdf".
        title.setText("Boiler room");

        Host.click(Host.field(Host.field(panel, "mComTitleBar"), "btn_right"));
        // The record is re-read from the table under the module's local path by its uId, so
        // dataPath_Pdf is the stored value rather than the bean held by the browser.
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        File pdf = new File(table.queryRecord(record.uId).dataPath_Pdf);
        // The report is written off the test thread, so the length is polled for up to 15000 ms;
        // File.length gives 0 for a file that does not exist yet.
        assertTrue("report written", Host.waitFor(() -> pdf.length() > 0, 15000));
        byte[] head = new byte[5];
        try (FileInputStream in = new FileInputStream(pdf)) {
            // read must fill all 5 bytes; a shorter read would leave zeros in head and fail the
            // header check.
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));

        // "Report created: share it?" -> yes: shared under the report's title.
        // (the progress dialog shown meanwhile is an AlertDialog too, one without buttons)
        assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility()
                == android.view.View.VISIBLE, 5000));
        // The wait above demands a visible positive button, which passes over the buttonless
        // progress dialog and lands on the share prompt.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek does not consume the Intent, so getNextStartedActivity below still returns the same
        // one.
        assertTrue(Host.waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null, 3000));
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertNotNull(share);
        // A chooser carries the real Intent in EXTRA_INTENT; unwrapping it lets the checks pass
        // whether or not a chooser is used.
        Intent inner = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        android.net.Uri stream = inner.getParcelableExtra(Intent.EXTRA_STREAM);
        // The whole Uri is the failure message, so a wrong name shows the full path; the last
        // segment must be the title plus ".pdf".
        assertEquals(stream.toString(), "Boiler room.pdf", stream.getLastPathSegment());
    }
}
