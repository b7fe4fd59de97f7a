/*
 * Runs the photo viewer from start to finish under Robolectric. setUp has the camera album
 * downloaded into the local album and opens the first image record of the local grid in
 * FileBrowserActy. It then waits until the viewer has loaded that photo's ext data. Each test
 * works on that one viewer and record: bottom bar tabs 1 to 5 lead to the info, remark, edit, PDF
 * and delete steps, and results are checked through RecordTable and the files its rows point at.
 * Private fields of the app's screens and panels are reached by their field names through
 * Uti320eRun.field. Every screen opened through open is kept in screens so tearDown can shut it
 * down before the camera closes.
 */
package com.mitezo.uti320e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.bean.RecordBean;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.record.BottomBar_Img_Analyse;
import com.mitezo.uti320e.record.FileBrowserActy;
import com.mitezo.uti320e.record.FileListActy;
import com.mitezo.uti320e.record.FileListActy_Remote;
import com.mitezo.uti320e.record.RecordTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowMicRecorder;
import shadows.ShadowPdfDocument;

/**
 * A photo downloaded from the camera, opened from the local album in the photo viewer: its info,
 * remark, voice note, share and delete; the edit panel's tools and save; the PDF report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp", shadows = {ShadowPdfDocument.class, ShadowMicRecorder.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    // The camera for the current test, started first in setUp and closed in tearDown.
    private CameraStandIn cam;
    private Application app;
    // Controllers of the screens opened through open, in opening order; tearDown pauses, stops and
    // destroys each one.
    private final List<ActivityController<?>> screens = new ArrayList<>();
    // Record table of the local album, rooted at the module's local path; the tests look rows up
    // by uId to see what the viewer saved or deleted.
    private RecordTable local;
    // The record the viewer was started with, taken from its "RecordBean" extra; its uId and raw
    // path find the saved row and files after each action.
    private RecordBean photo;
    // The photo viewer under test, opened with the intent the local grid queued for the tapped
    // photo.
    private FileBrowserActy viewer;

    @Before
    public void setUp() throws Exception {
        // The camera is started before the phone is configured, and tearDown clears device.host
        // after closing it.
        cam = Uti320eRun.startCamera();
        app = Uti320eRun.phone();
        local = new RecordTable(ModuleConfig.getLocalPath(app));

        // Download the camera's files, then tap a photo in the local album.
        FileListActy_Remote remote = open(FileListActy_Remote.class, Uti320eRun.intent(app, FileListActy_Remote.class));
        // The camera album must first list as many entries as the camera has files, or the
        // download taps below would act on an empty list.
        assertTrue(AlbumTest.shows(remote, cam.fileNames().size()));
        // Both title bar buttons and then tab 2 of mBottomBar_Folder are tapped in this order to
        // start the download. The wait below allows 30 s for the local table to hold every file.
        Uti320eRun.click(AlbumTest.titleBar(remote).getBtn_right());
        Uti320eRun.click(AlbumTest.titleBar(remote).getBtn_right_2());
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(remote, "mBottomBar_Folder"), 2));
        assertTrue(Uti320eRun.waitFor(() -> AlbumTest.downloaded(local, cam.fileNames().size()), 30000));

        // A fresh local album screen, opened without the device extra, lists what was just
        // downloaded.
        FileListActy list = open(FileListActy.class, new Intent(app, FileListActy.class));
        assertTrue(AlbumTest.shows(list, cam.fileNames().size()));
        GridView grid = AlbumTest.grid(list);
        // index stays -1 until an image record is found, and the loop condition stops at the first
        // one. For example, with a video at 0 and an image at 1, index becomes 1.
        int index = -1;
        for (int i = 0; i < grid.getAdapter().getCount() && index < 0; i++) {
            if (((RecordBean) grid.getAdapter().getItem(i)).fileType == RecordBean.TYPE_IMG) index = i;
        }
        Uti320eRun.click(grid.getChildAt(index));
        // Under Robolectric the tap only queues the intent. It is taken here and started by hand
        // through open, so the viewer gets the same extras the grid set.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(FileBrowserActy.class.getName(), next.getComponent().getClassName());
        photo = (RecordBean) next.getSerializableExtra("RecordBean");
        viewer = open(FileBrowserActy.class, next);
        // the viewer loads the photo's ext data and shows the analysed picture
        // (through a read-only edit panel, removed once its picture is taken)
        assertTrue("ext data loaded", Uti320eRun.waitFor(() -> Uti320eRun.field(viewer, "mBmp_ExtInf") != null
                && Uti320eRun.field(viewer, "fileEditPanel") != null
                && Uti320eRun.<com.mitezo.uti320e.record.FileEditPanel>field(viewer, "fileEditPanel").getRoot().getParent() == null, 20000));
    }

    @After
    public void tearDown() {
        // Screens are shut down before the camera closes. Clearing device.host keeps this test's
        // address from carrying over to the next test in the same JVM.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        cam.close();
        System.clearProperty("device.host");
    }

    // Runs the screen through its full setup lifecycle (create, start, resume, visible) and keeps
    // its controller for tearDown.
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    // Reads the edit panel's current shot as ARGB ints, row by row. A 320x240 shot gives 76,800
    // values. A null bitmap gives an empty array, so two reads can still be compared.
    private static int[] pixels(Object editPanel) {
        android.graphics.Bitmap b = ((com.mitezo.uti320e.record.FileEditPanel) editPanel).catchShotBitmap();
        if (b == null) return new int[0];
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    /** The record's ext data file (JSON) as the viewer and the edit panel save it. */
    private String extData(RecordBean r) {
        // The path comes from the row read again by uId, not from photo. A missing file or a read
        // error both give "", which makes later contains checks false instead of throwing.
        File f = new File(local.queryRecord(r.uId).dataPath_ExtData);
        try {
            return f.isFile() ? new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8") : "";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    // Read from the viewer on every call instead of being kept in a field.
    private Object bottomBar() {
        return Uti320eRun.field(viewer, "mBottomBar");
    }

    @Test
    public void viewPhotoShowsInfoRemarkSharesAndDeletes() throws Exception {
        ImageView image = viewer.findViewById(R.id.imageView);
        // The photo counts as shown once the image view's background is a BitmapDrawable.
        assertTrue("photo shown", Uti320eRun.waitFor(() -> image.getBackground() instanceof BitmapDrawable, 10000));

        // Info: the panel shows the photo's model and resolution.
        Uti320eRun.click(Uti320eRun.tab(bottomBar(), 1));
        // The ext data the viewer loaded supplies the expected resolution string. All texts under
        // R.id.root are joined, and the joined text doubles as the failure message.
        Bmp_ExtInf ext = Uti320eRun.field(viewer, "mBmp_ExtInf");
        String info = Uti320eRun.texts(viewer.findViewById(R.id.root));
        assertTrue(info, info.contains(ext.uResolution));

        // Remark: typed text is saved into the record's ext data.
        Uti320eRun.click(Uti320eRun.tab(bottomBar(), 2));
        // Tab 2 opens the remark panel; its right button saves the typed text.
        Object remarkPanel = Uti320eRun.field(viewer, "mPhotoRemarkPanel");
        EditText remark = Uti320eRun.field(remarkPanel, "etx_remark");
        remark.setText("north wall, 3rd floor");
        Uti320eRun.click(Uti320eRun.field(remarkPanel, "btn_right"));
        // Polls the ext data file itself, so the text has to reach disk, not just the panel.
        assertTrue("remark saved", Uti320eRun.waitFor(() -> {
            return extData(photo).contains("north wall, 3rd floor");
        }, 10000));

        // Share: the title bar's button has the report made, then hands it to the share chooser.
        Uti320eRun.click(Uti320eRun.<ComTitleBar>field(viewer, "mComTitleBar").getBtn_right());
        Object pdfPanel = Uti320eRun.field(viewer, "mPdfReportPanelEdit");
        Uti320eRun.<EditText>field(pdfPanel, "etx_title").setText("North wall");
        Uti320eRun.click(Uti320eRun.<ComTitleBar>field(pdfPanel, "mComTitleBar").getBtn_right());
        // peekNextStartedActivity only looks, so the chooser is still there for
        // getNextStartedActivity to take.
        assertTrue("share offered", Uti320eRun.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 20000));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM holds
        // the report's uri.
        android.net.Uri stream = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("North wall.pdf", stream.getLastPathSegment());

        // Delete after confirming: the record goes and the viewer closes.
        Uti320eRun.click(Uti320eRun.tab(bottomBar(), 5));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the removed row and the finishing viewer must be seen within 10 s.
        assertTrue("deleted", Uti320eRun.waitFor(() -> local.queryRecord(photo.uId) == null && viewer.isFinishing(), 10000));
        // The raw image file is removed together with the row.
        assertTrue(!new File(photo.imgPath_Raw).exists());
    }

    @Test
    public void editPanelToolsChangeThePhotoAndSaveWritesTheRecord() throws Exception {
        // Raw file time before editing. The final check only needs it not to go back, so an
        // overwrite within the same timestamp tick still passes.
        long before = new File(photo.imgPath_Raw).lastModified();
        // Kept so the wait below can tell the edit panel apart from the viewer's earlier rendering
        // panel.
        Object shotPanel = Uti320eRun.field(viewer, "fileEditPanel");   // the viewer's own rendering pass
        Uti320eRun.click(Uti320eRun.tab(bottomBar(), 3));
        // Passes only for a new panel instance that is on screen and has built its menu panel.
        assertTrue("edit panel", Uti320eRun.waitFor(() -> {
            Object p = Uti320eRun.field(viewer, "fileEditPanel");
            return p != null && p != shotPanel && ((com.mitezo.uti320e.record.FileEditPanel) p).getRoot().isShown()
                    && Uti320eRun.<Object>field(p, "mMenuPanel") != null;
        }, 10000));
        Object panel = Uti320eRun.field(viewer, "fileEditPanel");
        Object menu = Uti320eRun.field(panel, "mMenuPanel");
        // The tool tabs of the edit menu; BottomBar_Img_Analyse ids pick a tool and MenuID values
        // pick an option inside its panel.
        Object tabs = Uti320eRun.field(Uti320eRun.field(menu, "mBottomBar"), "mComTabBarLayout");

        // Palette: white hot; the picture is coloured again from the stored temperatures.
        int[] shown = pixels(panel);
        Uti320eRun.click(Uti320eRun.tab(tabs, BottomBar_Img_Analyse.ID_color));
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(menu, "mToolColorStylePanel"), MenuID.ColorMap.Index_WhiteHot));
        // Read once. Later assertions on edited only see the level, mark and mode changes because
        // the panel changes this same object in place.
        Bmp_ExtInf edited = Uti320eRun.field(panel, "mBmp_ExtInf");
        assertEquals(MenuID.ColorMap.Index_WhiteHot, edited.index_colorPlane);
        assertTrue("recoloured", Uti320eRun.waitFor(() -> !java.util.Arrays.equals(shown, pixels(panel)), 5000));

        // Level mode and marks change the record's state.
        Uti320eRun.click(Uti320eRun.tab(tabs, BottomBar_Img_Analyse.ID_level));
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(menu, "mTool_LevelPanel"), MenuID.ColorScaleMode.Type_Scale_Ratio));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Ratio, edited.mColorScaleState.scaleSelect);
        // The mark option toggles, so the test only checks that the value flipped from whatever it
        // was.
        boolean maxShown = edited.mTempMarkBean.markAble_Max;
        Uti320eRun.click(Uti320eRun.tab(tabs, BottomBar_Img_Analyse.ID_mark));
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(menu, "mTool_MarkPanel"), MenuID.MarkMode.Type_markAble_Max));
        assertNotEquals(maxShown, edited.mTempMarkBean.markAble_Max);
        // Image mode: the photo's visible picture.
        Uti320eRun.click(Uti320eRun.tab(tabs, BottomBar_Img_Analyse.ID_mode));
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(menu, "mTool_ImgModePanel"), MenuID.ImgMode.Type_visible));
        assertEquals(MenuID.ImgMode.Type_visible, edited.mImageModeState.imageSelect);
        // Infrared is selected again after visible, so the area and pen steps run on the infrared
        // picture.
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(menu, "mTool_ImgModePanel"), MenuID.ImgMode.Type_infrared));
        assertEquals(MenuID.ImgMode.Type_infrared, edited.mImageModeState.imageSelect);

        // An area shape on the photo reads its values from the photo's raw temperatures.
        Uti320eRun.click(Uti320eRun.tab(tabs, BottomBar_Img_Analyse.ID_any));
        // Option 3 of the analyse panel adds the area shape; the saved shape is expected to carry
        // type 3 as well.
        Uti320eRun.click(Uti320eRun.tab(Uti320eRun.field(menu, "mTool_AnalysePanel"), 3));
        Object dataPanel = Uti320eRun.field(panel, "mDataPanel");
        // mDataList is the panel's live list, so the wait below sees the shape once it is added
        // and measured.
        List<com.mitezo.common.bean.DataObj> shapes = Uti320eRun.field(dataPanel, "mDataList");
        // A maximum above the minimum shows the shape read real temperatures rather than a flat
        // default.
        assertTrue("area measured", Uti320eRun.waitFor(() -> shapes.size() == 1 && shapes.get(0).maxTemp > shapes.get(0).minTemp, 10000));

        // The pen: a stroke drawn on the picture.
        Uti320eRun.click(Uti320eRun.tab(tabs, BottomBar_Img_Analyse.ID_tuya));
        View pen = Uti320eRun.field(Uti320eRun.field(panel, "handler_Tuya"), "mTouchDrawView");
        // One stroke: down at (40,40), five moves 20 ms apart, each 20 px right and 10 px down,
        // reaching (140,90), then up there at 200 ms.
        long t = android.os.SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 5; i++) {
            pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 20, android.view.MotionEvent.ACTION_MOVE, 40 + i * 20, 40 + i * 10, 0));
        }
        pen.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, 140, 90, 0));

        // Done -> save -> overwrite: the record keeps its id with the shape, pen stroke and palette in its ext data.
        ComTitleBar title = Uti320eRun.field(panel, "mComTitleBar");
        // Done shows a dialog, and its positive button leads to a second one. After a 100 ms
        // pause, the positive button of the second dialog confirms the overwrite.
        Uti320eRun.click(title.getBtn_right());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Uti320eRun.pass(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("record rewritten", Uti320eRun.waitFor(() -> {
            // The saved JSON is read from the row's current ext data path. It must carry all edits
            // made above: the palette, the scale mode, one type 3 shape and at least one pen path.
            Bmp_ExtInf saved = Uti320eRun.savedJson(local.queryRecord(photo.uId).dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.index_colorPlane == MenuID.ColorMap.Index_WhiteHot
                    && saved.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio
                    && saved.dataObjList != null && saved.dataObjList.size() == 1 && saved.dataObjList.get(0).type == 3
                    && saved.drawPathList != null && !saved.drawPathList.isEmpty();
        }, 15000));
        // The raw image is looked up through the row, which must still exist under the same uId
        // after the overwrite, and must not be empty.
        assertNotEquals(0, new File(local.queryRecord(photo.uId).imgPath_Raw).length());
        assertTrue(new File(photo.imgPath_Raw).lastModified() >= before);
    }

    @Test
    public void pdfReportIsWrittenAndOfferedToShare() throws Exception {
        // Tab 4 opens the PDF report panel directly, without the share step.
        Uti320eRun.click(Uti320eRun.tab(bottomBar(), 4));
        Object pdfPanel = Uti320eRun.field(viewer, "mPdfReportPanelEdit");
        ComTitleBar title = Uti320eRun.field(pdfPanel, "mComTitleBar");
        Uti320eRun.<EditText>field(pdfPanel, "etx_title").setText("Roof survey");
        Uti320eRun.click(title.getBtn_right());
        // Waits for the row to gain a PDF path and for that file to hold bytes.
        assertTrue("pdf written", Uti320eRun.waitFor(() -> {
            RecordBean r = local.queryRecord(photo.uId);
            return r.dataPath_Pdf != null && new File(r.dataPath_Pdf).length() > 0;
        }, 20000));
        String pdf = local.queryRecord(photo.uId).dataPath_Pdf;
        // Every PDF file starts with the five ASCII bytes "%PDF-"; reading just those shows a real
        // PDF was written.
        byte[] head = new byte[5];
        try (java.io.FileInputStream in = new java.io.FileInputStream(pdf)) {
            assertEquals(5, in.read(head));
        }
        assertEquals("%PDF-", new String(head, "US-ASCII"));

        // Offered to share: yes opens the share chooser with the report.
        String created = com.mitezo.uti320e.language.LangHelp.getValueByKey(app, 2,
                com.mitezo.common.language.LangKey_Com.photo_dialog_pdfCreated);
        // The latest dialog must be an AlertDialog that is showing and has exactly this message
        // before yes is pressed.
        assertTrue(Uti320eRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && created.contentEquals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage()), 10000));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue("share offered", Uti320eRun.waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null, 5000));
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits in the chooser's EXTRA_INTENT, with the report's uri in
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // shared under the report's title
        assertEquals("Roof survey.pdf", stream.getLastPathSegment());
    }

    @Test
    public void voiceNoteIsRecordedWithThePhotoAndPlaysBack() throws Exception {
        // Tab 2 opens the remark panel that holds the voice note controls.
        Uti320eRun.click(Uti320eRun.tab(bottomBar(), 2));
        Object remarkPanel = Uti320eRun.field(viewer, "mPhotoRemarkPanel");
        Object audio = Uti320eRun.field(remarkPanel, "mAudioPlayView");
        View layRecord = Uti320eRun.field(audio, "lay_record");
        View layPlay = Uti320eRun.field(audio, "lay_play");
        // Before any recording, the record layout is the one shown.
        assertEquals("no voice note yet", View.VISIBLE, layRecord.getVisibility());
        // The host's media player knows a recording's length from its file.
        String voice = local.queryRecord(photo.uId).dataPath_Audio;
        // Only the voice file gets media info. Its duration is asked from ShadowMicRecorder when
        // the player prepares, so it reflects the finished recording; any other source gets null.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> ds.equals(DataSource.toDataSource(voice))
                ? new ShadowMediaPlayer.MediaInfo(ShadowMicRecorder.durationMs(voice), 0) : null);

        // Record for about three seconds; the recording time counts on the panel.
        Uti320eRun.click(Uti320eRun.field(audio, "img_record_start"));
        // After 2.7 s the counter must show 1 to 9 seconds: it starts with "00:00:0" and is not
        // "00:00:00".
        Uti320eRun.pass(2700);
        TextView recordTime = Uti320eRun.field(audio, "txt_time_record");
        assertTrue(recordTime.getText().toString(), recordTime.getText().toString().startsWith("00:00:0")
                && !recordTime.getText().toString().equals("00:00:00"));
        Uti320eRun.click(Uti320eRun.field(audio, "img_record_stop"));
        // The length of the stored recording must reach 3000 ms.
        int ms = ShadowMicRecorder.durationMs(voice);
        assertTrue("recorded " + ms + " ms", ms >= 3000);
        assertEquals(View.VISIBLE, layPlay.getVisibility());
        // The play label shows whole seconds formatted by FormatMiss; for example, 3400 ms becomes
        // 3.
        assertEquals(com.mitezo.common.widget.AudioPlayView.FormatMiss(ms / 1000),
                ((TextView) Uti320eRun.field(audio, "txt_time_play")).getText().toString());

        // Play it back: the player runs for the note's length.
        TextView playTime = Uti320eRun.field(audio, "txt_time_play");
        Uti320eRun.pass(1000);   // the panel takes one tap a second
        Uti320eRun.click(Uti320eRun.field(audio, "img_play_start"));
        // Accepts an elapsed time of 1 to 3 seconds against a total of 3 or 4 seconds, polled for
        // up to 5 s.
        assertTrue(playTime.getText().toString(), Uti320eRun.waitFor(
                () -> playTime.getText().toString().matches("00:00:0[1-3]/00:00:0[3-4]"), 5000));
    }
}
