/*
 * Walks one captured photo through the browser in a fixed order: the info tab at index 0, the
 * remark tab at index 1 with a voice note, sharing from the title bar, and the delete tab at index
 * 4. Each step waits for a visible result before the next one runs: the shown bitmap, a text view,
 * the record's extra-data file, a started Intent, or the browser finishing. Delete comes last
 * because confirming it closes the browser, and the record table must then be empty.
 */
package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitezo.common.util.FileUtil;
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

import java.util.List;

/** The photo browser shows the photo, its info panel, remark and voice note, shares and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {shadows.ShadowDrawingSurfaceView.class, shadows.ShadowPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPhotoTest extends WithCamera {

    @Test
    public void showsInfoKeepsARemarkAndDeletes() {
        FileBrowserActy browser = openCapturedPhoto();
        RecordBean record = Host.field(browser, "mRecordBean");
        ImageView photo = browser.findViewById(R.id.imageView);
        // The photo is set as the ImageView's background, not its image, so the poll waits up to
        // 10000 ms for a BitmapDrawable to appear there.
        assertTrue("photo shown", Host.waitFor(() -> photo.getBackground() instanceof BitmapDrawable, 10000));

        List<?> tabs = Host.field(Host.field(browser, "mBottomBar"), "itemList");
        // Info: the capture's parameters (emissivity 0.95 from the camera's init reply).
        Host.click(Host.field(tabs.get(0), "root"));
        View info = Host.field(Host.field(browser, "mPhotoInfoPanel"), "root");
        assertTrue(info.isShown());
        // Any TextView anywhere under the info panel's root whose text is exactly "0.95" satisfies
        // the check.
        assertTrue(Host.find(info, TextView.class).stream().anyMatch(t -> t.getText().toString().equals("0.95")));

        // Remark: typed, then the close button saves it into the record's data.
        Host.click(Host.field(tabs.get(1), "root"));
        Object remark = Host.field(browser, "mPhotoRemarkPanel");
        EditText text = Host.field(remark, "etx_remark");
        text.setText("valve 3 runs hot");
        // A voice note: the recorder runs while its timer counts, then stops.
        View audio = Host.<com.mitezo.common.widget.AudioPlayView>field(remark, "mAudioPlayView").getRoot();
        TextView recordTime = audio.findViewById(R.id.txt_time_record);
        // The text shown before starting is kept so the wait below detects any change in the timer
        // rather than a particular value.
        String before = recordTime.getText().toString();
        Host.click(audio.findViewById(R.id.img_record_start));
        // Once recording starts, the stop button must be visible.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.img_record_stop).getVisibility());
        assertTrue("voice timer", Host.waitFor(() -> !recordTime.getText().toString().equals(before), 4000));
        Host.pass(1500);   // the recorder's buttons take one tap in two seconds
        Host.click(audio.findViewById(R.id.img_record_stop));
        // After stopping, the start button is shown again.
        assertEquals(View.VISIBLE, audio.findViewById(R.id.img_record_start).getVisibility());
        Host.click(Host.field(remark, "btn_right"));
        // The remark is checked in the record's extra-data file, polled for up to 5000 ms until it
        // contains the typed text.
        assertTrue("remark saved", Host.waitFor(() ->
                String.valueOf(FileUtil.readFileContend(record.dataPath_ExtData)).contains("valve 3 runs hot"), 5000));

        // Share (title bar): the report is written through the PDF panel, then shared at once.
        Host.click(Host.field(Host.field(browser, "mComTitleBar"), "btn_right"));
        Object pdfPanel = Host.field(browser, "mPdfReportPanelEdit");
        Host.<EditText>field(pdfPanel, "etx_title").setText("Valve 3");
        // "Valve 3" typed above must come back as the stream name "Valve 3.pdf".
        Host.click(Host.field(Host.field(pdfPanel, "mComTitleBar"), "btn_right"));
        // Up to 15000 ms covers writing the report before the share Intent is started.
        assertTrue("shared", Host.waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null, 15000));
        Intent share = shadowOf(browser).getNextStartedActivity();
        Intent inner = Intent.ACTION_CHOOSER.equals(share.getAction()) ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals("Valve 3.pdf", ((android.net.Uri) inner.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());

        // Delete, confirmed: the record is gone and the browser closes.
        Host.click(Host.field(tabs.get(4), "root"));
        // The latest dialog is taken to be the confirmation opened by the delete tab; its positive
        // button confirms.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(browser::isFinishing, 5000));
        // A fresh RecordTable with an empty query must find no records left.
        assertEquals(0, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").size());
    }
}
