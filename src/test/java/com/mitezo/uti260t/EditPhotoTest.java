/*
 * Opens a captured photo in the browser, switches it to the edit panel and works each editing tool
 * against that panel's `Bmp_ExtInf` state. At the end it saves through two dialogs and polls the
 * stored JSON until the edits appear. The fields `bar` and `menu` are set only after the edit
 * panel exists, and `tab()` relies on them, so the panel must be found before any tool tab is
 * opened. Two small tests check separately that meter entries with a non-numeric type are skipped
 * and that saving a bitmap into a missing folder reports failure.
 */
package com.mitezo.uti260t;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitezo.common.bean.DataObj;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.bean.RecordBean;
import com.mitezo.uti260t.record.BottomBar_Img_Analyse;
import com.mitezo.uti260t.record.FileBrowserActy;
import com.mitezo.uti260t.record.FileEditPanel;
import com.mitezo.uti260t.record.SmartMeterInfo;
import com.mitezo.uti260t.record.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * The edit panel over a captured photo. Shapes read the stored temperatures; palette,
 * level, marks and image mode change the picture; the pen draws; save writes the edited record.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest extends WithCamera {

    /**
     * Tab bar of the edit panel's bottom bar; assigned in the test before the first `tab()` call.
     */
    private Object bar;
    /**
     * Edit panel's menu, from which `tab()` reads tool panels by field name.
     */
    private Object menu;

    /**
     * Clicks the tab with the given id and returns the tool panel held in the named field, or null
     * for a tab with no panel, such as the pen.
     */
    private Object tab(int id, String panelField) {
        Host.click(Host.tab(bar, id));
        return panelField == null ? null : Host.field(menu, panelField);
    }

    @Test
    public void editsAnalysesAndSavesTheRecord() {
        FileBrowserActy browser = openCapturedPhoto();
        RecordBean record = Host.field(browser, "mRecordBean");
        List<?> browserTabs = Host.field(Host.field(browser, "mBottomBar"), "itemList");
        // The browser already holds a panel before the edit tab is pressed; the wait below needs
        // the field to point at a different, shown panel, which proves the edit panel replaced it.
        Object shotPanel = Host.field(browser, "fileEditPanel");   // the browser's own rendering pass
        Host.click(Host.field(browserTabs.get(2), "root"));
        assertTrue("edit panel", Host.waitFor(() -> Host.field(browser, "fileEditPanel") != shotPanel
                && Host.<FileEditPanel>field(browser, "fileEditPanel").getRoot().isShown(), 10000));
        FileEditPanel edit = Host.field(browser, "fileEditPanel");
        // Gives the new panel a second before its menu and data are read.
        Host.pass(1000);
        menu = edit.mMenuPanel;
        bar = Host.field(Host.field(menu, "mBottomBar"), "mComTabBarLayout");
        Bmp_ExtInf data = edit.mBmp_ExtInf;
        // Pixel snapshot taken before any change, compared after the palette switch.
        int[] before = pixels(edit);

        // The camera's smart-meter reading, kept with the capture, is shown over the picture.
        String reading = data.smartMeterInfo.split(",")[1];
        android.widget.LinearLayout meterRows = Host.field(Host.field(edit, "mSmartMeterInfo"), "linearLayout");
        // One meter in the capture, so exactly one row.
        assertTrue(meterRows.isShown() && meterRows.getChildCount() == 1);
        assertTrue(Host.find(meterRows, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().contains(reading)));

        // Palette: the picture is coloured again from the stored temperatures.
        Object palettes = tab(BottomBar_Img_Analyse.ID_color, "mToolColorStylePanel");
        Host.click(Host.tab(palettes, MenuID.ColorMap.Index_RainBow));
        // The palette index updates at once on click, but the picture is redrawn later, hence the
        // polled pixel comparison.
        assertEquals(MenuID.ColorMap.Index_RainBow, data.index_colorPlane);
        assertTrue("recoloured", Host.waitFor(() -> !java.util.Arrays.equals(before, pixels(edit)), 5000));

        // Level mode, marks and image mode change the record's state.
        Object levels = tab(BottomBar_Img_Analyse.ID_level, "mTool_LevelPanel");
        Host.click(Host.tab(levels, MenuID.ColorScaleMode.Type_Scale_Ratio));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Ratio, data.mColorScaleState.scaleSelect);
        Object marks = tab(BottomBar_Img_Analyse.ID_mark, "mTool_MarkPanel");
        // Records the current flag and then asserts only that it flipped, so the check holds
        // whatever the initial mark state.
        boolean maxShown = data.mTempMarkBean.markAble_Max;
        Host.click(Host.tab(marks, MenuID.MarkMode.Type_markAble_Max));
        assertNotEquals(maxShown, data.mTempMarkBean.markAble_Max);
        Object modes = tab(BottomBar_Img_Analyse.ID_mode, "mTool_ImgModePanel");
        Host.click(Host.tab(modes, MenuID.ImgMode.Type_infrared));
        assertEquals(MenuID.ImgMode.Type_infrared, data.mImageModeState.imageSelect);

        // Analysis shapes: point and rectangle, counted over the stored temperature grid.
        Object tools = tab(BottomBar_Img_Analyse.ID_any, "mTool_AnalysePanel");
        // In the analysis panel's `itemList`, index 0 adds a point and index 2 a rectangle.
        List<?> shapeTabs = Host.field(tools, "itemList");
        Host.click(Host.field(shapeTabs.get(0), "root"));
        Host.click(Host.field(shapeTabs.get(2), "root"));
        // Index 1 is the rectangle; a max above its min shows it covers several temperatures.
        assertTrue(Host.waitFor(() -> edit.mDataPanel.getDataList().size() == 2
                && edit.mDataPanel.getDataList().get(1).maxTemp > edit.mDataPanel.getDataList().get(1).minTemp, 5000));
        for (DataObj shape : edit.mDataPanel.getDataList()) {
            // Each shape's readings must lie within the stored grid's range; 0.01 absorbs float
            // rounding.
            assertTrue(shape.maxTemp <= data.MaxTemper + 0.01 && shape.minTemp >= data.MinTemper - 0.01);
        }

        // The pen: a stroke drawn on the picture.
        tab(BottomBar_Img_Analyse.ID_tuya, null);
        // The drawing view lives inside the pen handler, reached by reflection.
        View pen = Host.field(Host.field(edit, "handler_Tuya"), "mTouchDrawView");
        assertNotNull(pen);
        // All events share down time `t`; event times step 20 ms apart.
        long t = SystemClock.uptimeMillis();
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves of +20 x and +10 y go from (40,40) to (140,90), where the stroke ends.
            pen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 40 + i * 20, 40 + i * 10, 0));
        }
        pen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 140, 90, 0));

        // Done -> save -> cover the record.
        Host.click(Host.field(Host.field(edit, "mComTitleBar"), "btn_right"));
        // The first dialog's positive button saves.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the second dialog appear, so `getLatestAlertDialog` returns it and not the
        // first.
        Host.pass(100);
        // The second positive button overwrites the record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saved JSON must carry the rainbow palette, both shapes and at least one pen path.
        assertTrue("saved", Host.waitFor(() -> {
            Bmp_ExtInf saved = Host.savedJson(record.dataPath_ExtData, Bmp_ExtInf.class);
            return saved != null && saved.index_colorPlane == MenuID.ColorMap.Index_RainBow && saved.dataObjList != null
                    && saved.dataObjList.size() == 2 && saved.drawPathList != null && !saved.drawPathList.isEmpty();
        }, 10000));
    }

    @Test
    public void meterRows_anEntryWithoutANumericTypeKeepsTheLaterMeters() {
        android.app.Activity acty = open(android.app.Activity.class);
        SmartMeterInfo info = new SmartMeterInfo(acty, acty);
        // Entries are split by ';'; the first has type "x", which is not numeric. The single row
        // showing 21.5 proves that entry is dropped and the later one still kept.
        info.setInfo("x,1.5,C;3,21.5,C");
        android.widget.LinearLayout meterRows = Host.field(info, "linearLayout");
        assertEquals(1, meterRows.getChildCount());
        assertTrue(Host.find(meterRows, android.widget.TextView.class).stream()
                .anyMatch(t -> t.getText().toString().contains("21.5")));
    }

    @Test
    public void savingThePictureIntoAMissingFolderReportsFailure() {
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // The subfolder is never created, so the write cannot succeed.
        java.io.File target = new java.io.File(app.getCacheDir(), "missing_folder/edit.jpg");
        assertFalse(Utils.saveBitmap2file(bmp, target.getPath()));
        assertFalse(target.exists());
    }

    /**
     * Copies the panel's shot in row-major order with stride equal to its width.
     */
    private static int[] pixels(FileEditPanel edit) {
        android.graphics.Bitmap b = edit.catchShotBitmap();
        // An empty array when there is no shot; `Arrays.equals` against a filled snapshot then
        // reports a change.
        if (b == null) return new int[0];
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }
}
