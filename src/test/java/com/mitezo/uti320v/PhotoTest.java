/*
 * Takes one photo on the live screen and then exercises that record in the photo browser under
 * Robolectric. setUp starts the camera through Host, opens MainActivity and waits for frames. It
 * then taps the photo button, waits for the record's files, opens the album entry and starts the
 * browser from the Intent it fires. Each test reaches private panels and buttons through
 * Host.field, clicks them, and checks the record's files, the started intents or the latest
 * dialog. Every activity opened goes into screens, so tearDown can destroy them all before closing
 * the camera.
 */
package com.mitezo.uti320v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.folder.FolderBean;
import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.AudioPlayView;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.bean.RecordBean;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.record.BottomBar_Img_Analyse;
import com.mitezo.uti320v.record.FileBrowserActy;
import com.mitezo.uti320v.record.FileEditPanel;
import com.mitezo.uti320v.record.RecordHelper_4Out;
import com.mitezo.uti320v.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.CameraStandIn;

/**
 * A photo taken on the live screen, opened the way thermal_link's local album opens it
 * (RecordHelper_4Out.getFolderData, handle_onItemClick): the photo browser with its info, remark,
 * voice note, delete, the edit panel and the PDF report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {shadows.ShadowDrawingSurfaceView.class, shadows.ShadowPdfDocument.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    // Started fresh for each test and closed in tearDown after every screen is destroyed.
    CameraStandIn cam;
    Application app;
    // Controllers in the order their activities were opened; tearDown walks it backwards so the
    // browser goes before the live screen that started it.
    final List<ActivityController<?>> screens = new ArrayList<>();
    FileBrowserActy browser;
    // The browser's own bean, read once it opens; its paths are where the tests look for the data
    // file, audio, PDF and raw image.
    RecordBean record;

    @Before
    public void setUp() throws Exception {
        // The camera must be running before MainActivity is built, since the live screen starts
        // streaming as soon as setup() resumes it.
        cam = Host.startCamera("320v");
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        MainActivity live = open(MainActivity.class, Host.intent(app, MainActivity.class));
        // Frames count as shown once the big surface view holds a current bitmap; a capture tapped
        // earlier would have no frame to save.
        assertTrue("frames shown", Host.waitFor(() -> live.mCameraPanel.getSurfaceViewBig().getmCurBitmap() != null, 20000));
        Host.pass(2100);   // no capture within 2 s of the screen's settings
        // The photo button sits three private fields deep (menu panel, touch board, button), and
        // the click goes to the button's root view.
        Host.click(Host.field(Host.field(Host.field(live.mMenuPanel, "mTouchBoardPanel"), "mPhotoBtn"), "root"));
        // A separate table over the module's local path reads what the capture wrote, without
        // going through any screen.
        RecordTable table = new RecordTable(ModuleConfig.getLocalPath(app));
        // Both parts are needed because a record can exist before its data file is written; the
        // 1000-byte floor waits for a file with content.
        assertTrue("photo saved", Host.waitFor(() -> table.getLastRecord() != null
                && new File(table.getLastRecord().dataPath_ExtData).length() > 1000, 30000));

        // The album must hold exactly one entry, the photo just taken, or the index 0 below could
        // open some other record.
        List<FolderBean> album = RecordHelper_4Out.getFolderData(app);
        assertEquals(1, album.size());
        // handle_onItemClick only starts an Intent; Robolectric records it instead of launching
        // it, so the test checks the target and opens it itself.
        RecordHelper_4Out.handle_onItemClick(live, album.get(0));
        Intent next = shadowOf(live).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        browser = open(FileBrowserActy.class, next);
        // Read after the browser is set up, so this is the record the browser loaded from the
        // Intent.
        record = Host.field(browser, "mRecordBean");
        ImageView photo = browser.findViewById(R.id.imageView);
        // Ready means the photo is drawn as a BitmapDrawable background and an edit panel exists
        // but has no parent; editPhoto relies on that detached panel being the one later replaced.
        assertTrue("photo shown", Host.waitFor(() -> photo.getBackground() instanceof BitmapDrawable
                && Host.field(browser, "fileEditPanel") != null
                && ((FileEditPanel) Host.field(browser, "fileEditPanel")).getRoot().getParent() == null, 20000));
    }

    @After
    public void tearDown() {
        // Newest first, so each screen is torn down before the one that started it.
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                // A screen that already finished itself, as the browser does after delete, throws
                // here; the catch lets the remaining screens and the camera still close.
                screens.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is gone already
            }
        }
        cam.close();
        // Cleared so the next test starts without a host left from this one.
        System.clearProperty("device.host");
    }

    <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept only
        // for tearDown.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    // The tests use the browser's bottom bar ids 1 to 5 as info, remark, edit, PDF report and
    // delete.
    View browserTab(int id) {
        return Host.tab(Host.field(browser, "mBottomBar"), id);
    }

    @Test
    public void viewPhoto_showsInfo_keepsRemarkAndVoiceNote_deletes() throws Exception {
        // Info: the model and the stored resolution.
        Host.click(browserTab(1));
        // The info panel's root must be visible after tab 1, not just created.
        View info = Host.field(Host.field(browser, "mPhotoInfoPanel"), "root");
        assertTrue(info.isShown());
        String shown = Host.texts(info);
        // Passing the shown text as the message prints what the panel actually held when the check
        // fails.
        assertTrue(shown, shown.contains("UTi320V+") && shown.contains("320*240"));

        // Remark: typed, then the close button saves it into the record's data.
        Host.click(browserTab(2));
        // The remark panel is read once and reused for the text box, the voice view and the close
        // button.
        Object remark = Host.field(browser, "mPhotoRemarkPanel");
        EditText text = Host.field(remark, "etx_remark");
        text.setText("valve 3 runs hot");
        // Voice note: the recorder starts on the record's audio file and stops.
        AudioPlayView voice = Host.field(remark, "mAudioPlayView");
        Host.click(Host.field(voice, "img_record_start"));
        assertTrue(voice.isRecording());
        // The recorder writes to the record's own audio path, which ties the note to this record.
        assertEquals(record.dataPath_Audio, Host.field(voice, "filePath"));
        // About a second of recording, so the stop click ends a recording that has run.
        Host.pass(1100);
        Host.click(Host.field(voice, "img_record_stop"));
        assertFalse(voice.isRecording());
        // The close button is what saves; the text is looked for in the data file for up to 5 s
        // rather than in the panel.
        Host.click(Host.field(remark, "btn_right"));
        assertTrue("remark saved", Host.waitFor(() ->
                String.valueOf(FileUtil.readFileContend(record.dataPath_ExtData)).contains("valve 3 runs hot"), 5000));

        // Share (title bar): the report panel opens, and the report it makes goes straight to the share chooser.
        Host.click(((ComTitleBar) Host.field(browser, "mComTitleBar")).getBtn_right());
        // The title-bar share opens the same report panel that tab 4 opens.
        Object pdf = Host.field(browser, "mPdfReportPanelEdit");
        ((EditText) Host.field(pdf, "etx_title")).setText("Valve 3");
        Host.click(((ComTitleBar) Host.field(pdf, "mComTitleBar")).getBtn_right());
        assertTrue("share offered", Host.waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null, 20000));
        // The started activity wraps the actual send Intent in EXTRA_INTENT, so that inner Intent
        // is the one checked.
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is named after the typed title plus .pdf, so a title of Valve 3 gives
        // Valve 3.pdf.
        assertEquals("Valve 3.pdf", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // From the title bar the report goes straight to sharing, so no AlertDialog may be
        // showing, unlike the tab 4 path in pdfReport.
        assertTrue("no question before sharing", Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() == null
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));

        // Delete, confirmed: the record is gone and the browser closes.
        Host.click(browserTab(5));
        // Tab 5 raises a confirmation, and the positive button carries out the delete.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.waitFor(browser::isFinishing, 5000));
        // A fresh table over the same path must list no records, so the delete reached the stored
        // table and not just the screen.
        assertEquals(0, new RecordTable(ModuleConfig.getLocalPath(app)).queryRecordList("").size());
        // The raw image file is removed along with the record.
        assertFalse(new File(record.imgPath_Raw).exists());
    }

    @Test
    public void pdfReport_writesTheReportAndOffersItToShare() throws Exception {
        // Tab 4 opens the report panel directly, without the title-bar share.
        Host.click(browserTab(4));
        Object pdf = Host.field(browser, "mPdfReportPanelEdit");
        ComTitleBar bar = Host.field(pdf, "mComTitleBar");
        View page = Host.field(pdf, "contendView");
        // The report is drawn from this page view, so it must have a width before the create
        // button is tapped.
        assertTrue("report page laid out", Host.waitFor(() -> page.getWidth() > 0, 5000));
        // No title: nothing is made.
        Host.click(bar.getBtn_right());
        Host.pass(500);
        assertFalse(new File(record.dataPath_Pdf).exists());

        EditText title = Host.field(pdf, "etx_title");
        title.setText("Pump room");
        Host.click(bar.getBtn_right());
        // The expected dialog text is looked up through the language helper with the same key, so
        // the check follows whatever text is set for it.
        String created = com.mitezo.uti320v.language.LangHelp.getValueByKey(app, 2,
                com.mitezo.common.language.LangKey_Com.photo_dialog_pdfCreated);
        // All three must hold at once: a non-empty PDF, a showing AlertDialog, and that dialog's
        // message equal to the created text.
        assertTrue("report written", Host.waitFor(() -> new File(record.dataPath_Pdf).length() > 0
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && created.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()), 20000));
        // Only the first five bytes are kept; a PDF file starts with the %PDF- signature.
        byte[] head = Arrays.copyOf(Files.readAllBytes(new File(record.dataPath_Pdf).toPath()), 5);
        assertEquals("%PDF-", new String(head, "US-ASCII"));

        // "Share it?" -> yes: the report goes to the share chooser.
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes on the share question starts the chooser; peek waits without taking it, and get then
        // removes it.
        assertTrue("share offered", Host.waitFor(() -> shadowOf(browser).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser holds the send Intent in EXTRA_INTENT, and the file Uri is in that Intent's
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("shared under the report's title", "Pump room.pdf", stream.getLastPathSegment());
    }

    @Test
    public void pdfReport_openedAgain_showsTheReportsTitleAndRemark() {
        // Makes a report, declines sharing, leaves the panel and opens it again to see what it
        // shows.
        Host.click(browserTab(4));
        Object pdf = Host.field(browser, "mPdfReportPanelEdit");
        ComTitleBar bar = Host.field(pdf, "mComTitleBar");
        EditText title = Host.field(pdf, "etx_title");
        EditText remark = Host.field(pdf, "etx_remark");
        title.setText("Pump room");
        remark.setText("bearing 2 runs hot");
        // The dialog shows only after the PDF is written, so waiting on both confirms the report
        // exists before No is tapped.
        Host.click(bar.getBtn_right());
        assertTrue("report written", Host.waitFor(() -> new File(record.dataPath_Pdf).length() > 0
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 20000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Back closes the report panel; the second tab 4 tap reopens it.
        Host.click(bar.getBtn_back());

        Host.click(browserTab(4));
        // The same EditText objects are read again, so this holds only if the reopened panel fills
        // them with the report's title and remark.
        assertEquals("Pump room", title.getText().toString());
        assertEquals("bearing 2 runs hot", remark.getText().toString());
    }

    @Test
    public void editPhoto_analysesAndSavesTheEditedRecord() {
        // This is the detached panel from the browser's own rendering pass; tab 3 must put a new,
        // shown panel in the field.
        Object shotPanel = Host.field(browser, "fileEditPanel");   // the browser's own rendering pass
        Host.click(browserTab(3));
        assertTrue("edit panel", Host.waitFor(() -> Host.field(browser, "fileEditPanel") != shotPanel
                && ((FileEditPanel) Host.field(browser, "fileEditPanel")).getRoot().isShown(), 10000));
        FileEditPanel edit = Host.field(browser, "fileEditPanel");
        // Menu actions are tried only after the panel reports hasInit, since its data is loaded
        // asynchronously.
        assertTrue(Host.waitFor(() -> edit.hasInit, 10000));
        Object menu = edit.mMenuPanel;
        Object bar = Host.field(Host.field(menu, "mBottomBar"), "mComTabBarLayout");
        // The menu changes this object in place, so each check reads its fields directly.
        Bmp_ExtInf data = edit.mBmp_ExtInf;
        // Pixels taken before any change, so recolouring is seen as a pixel difference.
        int[] before = pixels(edit);

        // Palette: the picture is coloured again from the stored temperatures.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_color));
        Host.click(Host.tab(Host.field(menu, "mToolColorStylePanel"), MenuID.ColorMap.Index_RainBow));
        assertEquals(MenuID.ColorMap.Index_RainBow, data.index_colorPlane);
        // The palette field changes at once, but the picture is redrawn later, so it is waited
        // for.
        assertTrue("recoloured", Host.waitFor(() -> !Arrays.equals(before, pixels(edit)), 5000));

        // Level, marks and image mode change the record's state.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_level));
        Host.click(Host.tab(Host.field(menu, "mTool_LevelPanel"), MenuID.ColorScaleMode.Type_Scale_Ratio));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Ratio, data.mColorScaleState.scaleSelect);
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_mark));
        // The mark tab toggles, so it is compared with the value before the click rather than a
        // fixed value.
        boolean maxShown = data.mTempMarkBean.markAble_Max;
        Host.click(Host.tab(Host.field(menu, "mTool_MarkPanel"), MenuID.MarkMode.Type_markAble_Max));
        assertNotEquals(maxShown, data.mTempMarkBean.markAble_Max);
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_mode));
        Host.click(Host.tab(Host.field(menu, "mTool_ImgModePanel"), MenuID.ImgMode.Type_infrared));
        assertEquals(MenuID.ImgMode.Type_infrared, data.mImageModeState.imageSelect);

        // Analysis shapes: point and rectangle, counted over the stored temperature grid.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_any));
        Object tools = Host.field(menu, "mTool_AnalysePanel");
        // Tools 1 and 3 each add one shape, so the data list must reach 2 entries.
        Host.click(Host.tab(tools, 1));
        Host.click(Host.tab(tools, 3));
        // The second shape covers an area, so its max must be above its min once it is measured.
        assertTrue("shapes measured", Host.waitFor(() -> edit.mDataPanel.getDataList().size() == 2
                && edit.mDataPanel.getDataList().get(1).maxTemp > edit.mDataPanel.getDataList().get(1).minTemp, 5000));
        // Each shape's readings must lie within the record's overall min and max, with a 0.01
        // margin for rounding.
        for (DataObj shape : edit.mDataPanel.getDataList()) {
            assertTrue(shape.maxTemp <= data.MaxTemper + 0.01 && shape.minTemp >= data.MinTemper - 0.01);
        }

        // The pen: a stroke drawn on the picture.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_tuya));
        // The pen view lives in the pen handler, which exists only after the pen tab is chosen.
        View pen = Host.field(Host.field(edit, "handler_Tuya"), "mTouchDrawView");
        assertNotNull(pen);
        // One stroke from (40,40) in five steps of +20 x and +10 y, 20 ms apart, to (140,90),
        // ending at 200 ms.
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 5; i++) {
            pen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 20, 40 + i * 10, 0));
        }
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 140, 90, 0));

        // Done -> save -> cover the record.
        Host.click(edit.mComTitleBar.getBtn_right());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first Yes raises a second dialog; the short pass lets it appear before its positive
        // button is tapped.
        Host.pass(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved JSON must hold the rainbow palette, both shapes and at least one drawn path,
        // so all the edits reached the file.
        assertTrue("saved", Host.waitFor(() -> {
            Bmp_ExtInf saved = Host.savedJson(record.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.index_colorPlane == MenuID.ColorMap.Index_RainBow && saved.dataObjList != null
                    && saved.dataObjList.size() == 2 && saved.drawPathList != null && !saved.drawPathList.isEmpty();
        }, 10000));
    }

    // Reads every pixel of the panel's current shot as one int each.
    private static int[] pixels(FileEditPanel edit) {
        Bitmap b = edit.catchShotBitmap();
        // With no shot yet, an empty array is returned, which differs from the pixels of any real
        // bitmap.
        if (b == null) {
            return new int[0];
        }
        // Width times height entries, read with a row stride equal to the width.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }
}
