/*
 * Drives one photo record through the viewer from start to end. setUp starts the camera and
 * prepares the app. It then uses Screens to download every camera file into the local album and
 * open the first image record in FileBrowserActy. The tests work through the viewer's bottom tabs
 * (1 information, 2 remark, 3 edit, 4 PDF report, 5 delete) and its title bar, and reach private
 * panels by field name through Host. Results are checked where they land: the ext-data JSON
 * re-read from RecordTable, the PDF on disk, and the share Intent the viewer starts.
 */
package com.mitezo.uti260v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.mitezo.common.util.FileUtil;
import com.mitezo.common.widget.AudioPlayView;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.bean.RecordBean;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.record.BottomBar_Img_Analyse;
import com.mitezo.uti260v.record.FileBrowserActy;
import com.mitezo.uti260v.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import camera.CameraStandIn;

/**
 * A photo from the local album in the photo viewer (FileBrowserActy): its information, the
 * remark and voice note, the edit panel with its tools and save, the PDF report, share, delete.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class, shadows = {shadows.ShadowPdfDocument.class}, qualifiers = "w360dp-h780dp-xxhdpi")
public class PhotoTest {

    CameraStandIn cam;
    Application app;
    Screens screens;
    // The viewer opened for the record below; setUp casts it because an image record starts
    // FileBrowserActy.
    FileBrowserActy viewer;
    // The record the viewer was started with, taken from its Intent. Later checks only use its uId
    // and paths, and re-query RecordTable for current values.
    RecordBean record;

    @Before
    public void setUp() throws Exception {
        // The camera starts first, because the module setup, the download and the viewer all talk
        // to it.
        cam = Host.startCamera("260v", 1);
        app = RuntimeEnvironment.getApplication();
        Host.configureModule(app);
        Host.wifiConnected(app);
        Host.grantPermissions(app);
        screens = new Screens(app, cam);
        // openFromLocalAlbum lists the camera album, downloads every file, waits until each local
        // record has its files, and then taps the first image record. A video record would start a
        // different screen.
        viewer = (FileBrowserActy) screens.openFromLocalAlbum(r -> r.fileType == RecordBean.TYPE_IMG);
        // The record is read back from the "RecordBean" extra of the Intent that started the
        // viewer, so it is the same record the viewer shows.
        record = (RecordBean) viewer.getIntent().getSerializableExtra("RecordBean");
    }

    @After
    public void tearDown() {
        // Screens are destroyed before the camera closes, so no open screen is left talking to a
        // closed camera.
        screens.close();
        cam.close();
        // Clears the device.host system property so it does not carry over into the next test in
        // the same JVM.
        System.clearProperty("device.host");
    }

    // Looks up a tab of the viewer's private mBottomBar by id. The tests use 1 for information, 2
    // for remark, 3 for edit, 4 for the PDF report and 5 for delete.
    View bottomTab(int id) {
        return Host.tab(Host.field(viewer, "mBottomBar"), id);
    }

    String extData() {
        // Re-queries the record by uId on every call and reads its ext-data file. Polling this
        // picks up what a save wrote, where the record captured in setUp would not.
        return FileUtil.readFileContend(new RecordTable(ModuleConfig.getLocalPath(app)).queryRecord(record.uId).dataPath_ExtData);
    }

    @Test
    public void viewPhoto_showsItsInformation_keepsARemark_andDeletes() {
        ImageView image = viewer.findViewById(R.id.imageView);
        // The picture is set as the ImageView's background, not its source, so the check waits for
        // a BitmapDrawable background that holds a bitmap.
        assertTrue("photo shown", Host.waitFor(() -> image.getBackground() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getBackground()).getBitmap() != null, 10000));

        // Information: read from the capture file's tail block.
        Host.click(bottomTab(1));
        BaseWidget info = Host.field(viewer, "mPhotoInfoPanel");
        // A parent shows the information panel was attached to the view tree by the tab click.
        assertNotNull(info.getRoot().getParent());
        String shown = Host.texts(info.getRoot());
        // 256*192 is the raw sensor size that the capture file carries. The model must match the
        // one the camera reports.
        assertTrue(shown, shown.contains("256*192"));
        assertTrue(shown, shown.contains(cam.module.model));

        // Remark and voice note.
        Host.click(bottomTab(2));
        BaseWidget remark = Host.field(viewer, "mPhotoRemarkPanel");
        EditText text = remark.getRoot().findViewById(R.id.etx_remark);
        text.setText("hot joint at the left");
        // Voice note: the recorder starts on the record's audio file and stops.
        AudioPlayView voice = Host.field(remark, "mAudioPlayView");
        Host.click(Host.field(voice, "img_record_start"));
        assertTrue(voice.isRecording());
        // The recorder writes into the record's own audio path, so the voice note belongs to this
        // record.
        assertEquals(record.dataPath_Audio, Host.field(voice, "filePath"));
        // Lets time pass between start and stop so the recording has some length before it is
        // stopped.
        Host.pass(1100);
        Host.click(Host.field(voice, "img_record_stop"));
        assertFalse(voice.isRecording());
        Host.click(remark.getRoot().findViewById(R.id.btn_right));
        // String.valueOf turns a null read into "null", so polling before the file exists does not
        // throw.
        assertTrue("remark saved", Host.waitFor(() -> String.valueOf(extData()).contains("hot joint at the left"), 10000));

        // Share (title bar): the report panel opens, and the report it makes goes straight to the share chooser.
        Host.click(((ComTitleBar) Host.field(viewer, "mComTitleBar")).getBtn_right());
        BaseWidget pdf = Host.field(viewer, "mPdfReportPanelEdit");
        ((EditText) pdf.getRoot().findViewById(R.id.etx_title)).setText("Joint");
        Host.click(((ComTitleBar) Host.field(pdf, "mComTitleBar")).getBtn_right());
        assertTrue("share offered", Host.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 20000));
        // The started activity is a chooser, and the SEND intent sits inside it under
        // EXTRA_INTENT.
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared file is named after the title typed above, with .pdf added ("Joint" becomes
        // "Joint.pdf").
        assertEquals("Joint.pdf", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        // On this path the report goes straight to sharing. The pdfReport test reaches the report
        // through tab 4 and is asked first.
        assertTrue("no question before sharing", Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() == null
                || !ShadowAlertDialog.getLatestAlertDialog().isShowing(), 5000));

        // Delete.
        Host.click(bottomTab(5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirms the delete question; without this click the record stays.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // The record is gone from the local table once queryRecord returns null for its uId.
        assertTrue("deleted", Host.waitFor(() -> local.queryRecord(record.uId) == null, 10000));
        // After deleting, the viewer finishes itself because it has no record left to show.
        assertTrue(Host.waitFor(viewer::isFinishing, 5000));
    }

    @Test
    public void editPhoto_toolsChangeTheRecord_andSaveWritesIt() {
        // The viewer renders its picture through a read-only edit panel first, then removes it.
        assertTrue(Host.waitFor(() -> Host.field(viewer, "fileEditPanel") != null
                && ((BaseWidget) Host.field(viewer, "fileEditPanel")).getRoot().getParent() == null, 15000));
        Object shotPanel = Host.field(viewer, "fileEditPanel");
        Host.click(bottomTab(3));
        // Tab 3 replaces the field with a new panel. Comparing with the old instance tells when
        // the editable one is in place.
        assertTrue("edit panel", Host.waitFor(() -> Host.field(viewer, "fileEditPanel") != shotPanel, 15000));
        com.mitezo.uti260v.record.FileEditPanel edit = Host.field(viewer, "fileEditPanel");
        // Tools are only usable once hasInit is set; clicking earlier could act on a panel that is
        // not ready.
        assertTrue(Host.waitFor(() -> edit.hasInit, 10000));
        Object menu = edit.mMenuPanel;
        // The tool tabs sit two levels deep: the menu panel's mBottomBar holds the
        // mComTabBarLayout the tab ids refer to.
        Object bar = Host.field(Host.field(menu, "mBottomBar"), "mComTabBarLayout");

        // Palette: lava.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_color));
        Host.click(Host.tab(Host.field(menu, "mToolColorStylePanel"), MenuID.ColorMap.Index_Lava));
        assertEquals(MenuID.ColorMap.Index_Lava, edit.mBmp_ExtInf.index_colorPlane);

        // Levels: sections; marks: max switched; image mode: visible light.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_level));
        Host.click(Host.tab(Host.field(menu, "mTool_LevelPanel"), MenuID.ColorScaleMode.Type_Scale_Section));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Section, edit.mBmp_ExtInf.mColorScaleState.scaleSelect);
        // The max mark is a toggle, so its value is read first and the check expects the opposite
        // (true becomes false).
        boolean maxMark = edit.mBmp_ExtInf.mTempMarkBean.markAble_Max;
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_mark));
        Host.click(Host.tab(Host.field(menu, "mTool_MarkPanel"), MenuID.MarkMode.Type_markAble_Max));
        assertEquals(!maxMark, edit.mBmp_ExtInf.mTempMarkBean.markAble_Max);
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_mode));
        Host.click(Host.tab(Host.field(menu, "mTool_ImgModePanel"), MenuID.ImgMode.Type_visible));
        assertEquals(MenuID.ImgMode.Type_visible, edit.mBmp_ExtInf.mImageModeState.imageSelect);

        // A rectangle: its values come from the photo's temperatures.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_any));
        // Tab index 3 of the analysis panel adds the rectangle, per the comment above.
        Host.click(Host.tab(Host.field(menu, "mTool_AnalysePanel"), 3));
        // The rectangle counts as measured when the data list has one entry whose maximum is above
        // its minimum, which holds only if real temperatures were read.
        assertTrue("area measured", Host.waitFor(() -> edit.mDataPanel.getDataList().size() == 1
                && edit.mDataPanel.getDataList().get(0).maxTemp > edit.mDataPanel.getDataList().get(0).minTemp, 10000));

        // Pen: a stroke drawn on the photo.
        Host.click(Host.tab(bar, BottomBar_Img_Analyse.ID_tuya));
        // The pen view belongs to the doodle handler and is reached through handler_Tuya.
        View pen = Host.field(Host.field(edit, "handler_Tuya"), "mTouchDrawView");
        assertNotNull(pen);
        long t = android.os.SystemClock.uptimeMillis();
        // Down at (100,100), move to (200,150) and up at (300,200), all with one downTime, form
        // one gesture. That is why one saved path is expected.
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 200, 150, 0));
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 300, 200, 0));
        assertEquals(1, ((com.mitezo.common.widget.TouchDrawView) pen).getSavePath().size());

        // Save over the record.
        ComTitleBar title = edit.mComTitleBar;
        // Saving asks two questions in turn. Each is confirmed with its positive button, with a
        // pause so the second dialog can appear.
        Host.click(title.getBtn_right());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.pass(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A detached edit panel means the save finished and the panel was closed.
        assertTrue("saved", Host.waitFor(() -> edit.getRoot().getParent() == null, 15000));
        String ext = extData();
        // Each edit should now be in the record's ext-data JSON. Non-empty dataObjList and
        // drawPathList arrays show the rectangle and the stroke were written.
        assertTrue(ext, ext.contains("\"index_colorPlane\":" + MenuID.ColorMap.Index_Lava));
        assertTrue(ext.contains("\"dataObjList\":[{"));
        assertTrue(ext.contains("\"drawPathList\":[{"));
        assertTrue(ext.contains("\"scaleSelect\":" + MenuID.ColorScaleMode.Type_Scale_Section));
        assertTrue(ext.contains("\"imageSelect\":" + MenuID.ImgMode.Type_visible));
    }

    @Test
    public void pdfReport_isWrittenAndOfferedToShare() {
        // The report panel takes the picture and data of the viewer's rendering pass.
        assertTrue(Host.waitFor(() -> Host.field(viewer, "fileEditPanel") != null
                && ((BaseWidget) Host.field(viewer, "fileEditPanel")).getRoot().getParent() == null, 15000));
        Host.click(bottomTab(4));
        BaseWidget pdf = Host.field(viewer, "mPdfReportPanelEdit");
        // The report's ambient row: the capture file's ambient field (the camera's 25 C).
        String shown = Host.texts(pdf.getRoot());
        assertTrue(shown, shown.contains("25.0℃"));
        EditText title = pdf.getRoot().findViewById(R.id.etx_title);
        title.setText("Cabinet 3");
        ComTitleBar bar = Host.field(pdf, "mComTitleBar");
        // The right button of the report panel's own title bar writes the PDF.
        Host.click(bar.getBtn_right());
        RecordTable local = new RecordTable(ModuleConfig.getLocalPath(app));
        // The record's PDF path is re-queried each time and counts only once the file has bytes; a
        // new empty file would not pass.
        assertTrue("pdf written", Host.waitFor(() -> {
            File f = new File(local.queryRecord(record.uId).dataPath_Pdf);
            return f.length() > 0;
        }, 20000));
        byte[] head = new byte[5];
        try (java.io.FileInputStream in = new java.io.FileInputStream(local.queryRecord(record.uId).dataPath_Pdf)) {
            // The read must fill all five header bytes, or the file is too short to be a PDF.
            assertEquals(5, in.read(head));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // Every PDF file begins with the signature "%PDF-".
        assertEquals("%PDF-", new String(head));
        // Looks up the language text the app uses for its "PDF created" message, so the dialog can
        // be matched by content rather than by position.
        String created = com.mitezo.uti260v.language.LangHelp.getValueByKey(app, 2,
                com.mitezo.common.language.LangKey_Com.photo_dialog_pdfCreated);
        // The dialog must be showing and carry exactly that message. An older or closed dialog
        // does not count.
        assertTrue("offer to share", Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && created.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()), 10000));
        // Accepting the dialog's offer is what starts the share chooser.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("share offered", Host.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The last path segment is the typed title plus .pdf, so "Cabinet 3" becomes "Cabinet
        // 3.pdf", space included.
        assertEquals("the report is shared under its title", "Cabinet 3.pdf", stream.getLastPathSegment());
    }
}
