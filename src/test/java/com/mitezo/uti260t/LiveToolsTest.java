package com.mitezo.uti260t;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mitezo.common.bean.CompareBean;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.HotUnitBean;
import com.mitezo.common.widget.DragView;
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.home.BottomBar_Home;
import com.mitezo.uti260t.home.DataPanel_Compare;
import com.mitezo.uti260t.widget.SlideView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Method;
import java.util.List;

/**
 * The live tools. Palette, level (scale) mode, image mode and marks change what is shown
 * and send their commands; the analysis shapes read their values from the raw temperatures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveToolsTest extends WithCamera {

    /**
     * Set by `live()` and read by `tab()`; null in any test that does not open the live screen.
     */
    private Object menu;

    private MainActivity live() {
        MainActivity screen = openLive();
        menu = screen.mMenuPanel;
        return screen;
    }

    /** Opens a tab of the live screen's tool bar; returns the tool panel it shows. */
    private Object tab(int id, String panelField) {
        // Looked up anew on each call, through the home bottom bar.
        Object bar = Host.field(Host.field(menu, "mBottomBar_home"), "mComTabBarLayout");
        Host.click(Host.tab(bar, id));
        Object panel = Host.field(menu, panelField);
        // Fails here if the id and field name do not belong together, because the wrong panel
        // would not be shown.
        assertTrue(panel + " shown", Host.<View>field(panel, "root").isShown());
        return panel;
    }

    @Test
    public void paletteLevelImageModeAndMarksReachTheCamera() {
        MainActivity screen = live();
        // The same state object stays in use, so later assertions see each change.
        Bmp_ExtInf state = screen.viewModel.mBmp_ExtInf;

        Object palettes = tab(BottomBar_Home.ID_color, "mToolColorStylePanel");
        Host.click(Host.tab(palettes, MenuID.ColorMap.Index_Lava));
        // The command is "UTi_cmdsys:colorChange+" followed by the palette index, expected within
        // 3 s.
        assertTrue(Host.sent(cam, "UTi_cmdsys:colorChange+" + MenuID.ColorMap.Index_Lava, 3000));
        assertEquals(MenuID.ColorMap.Index_Lava, cam.state.palette);
        assertEquals(MenuID.ColorMap.Index_Lava, state.index_colorPlane);

        Object levels = tab(BottomBar_Home.ID_level, "mTool_LevelPanel");
        Host.click(Host.tab(levels, MenuID.ColorScaleMode.Type_Scale_Section));
        assertTrue(Host.sent(cam, "UTi_cmdsys:scaleChange+" + MenuID.ColorScaleMode.Type_Scale_Section, 3000));
        assertEquals(MenuID.ColorScaleMode.Type_Scale_Section, cam.state.scaleMode);
        // A section scale sends its bounds as well (scaleUpdata, binary).
        assertTrue(Host.sent(cam, "UTi_cmdsys:scaleUpdata", 3000));

        Object modes = tab(BottomBar_Home.ID_mode, "mTool_ImgModePanel");
        Host.click(Host.tab(modes, MenuID.ImgMode.Type_ronghe));
        assertTrue(Host.sent(cam, "UTi_cmdsys:imgModel+" + MenuID.ImgMode.Type_ronghe, 3000));
        assertEquals(MenuID.ImgMode.Type_ronghe, cam.state.imageMode);

        Object marks = tab(BottomBar_Home.ID_mark, "mTool_MarkPanel");
        int before = cam.state.markFlags;
        Host.click(Host.tab(marks, MenuID.MarkMode.Type_markAble_Max));
        assertTrue(Host.sent(cam, "UTi_cmdsys:markTool+" + MenuID.MarkMode.Type_markAble_Max, 3000));
        assertEquals(before ^ (1 << MenuID.MarkMode.Type_markAble_Max), cam.state.markFlags);

        // The frames keep coming with the camera's new settings.
        int frames = (int) cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count();
        // The frame count is taken first, so the wait needs more than three new `vFrame` requests
        // after all the changes.
        assertTrue(Host.waitFor(() -> cam.commands().stream().filter(c -> c.equals("UTi_cmdsys:vFrame")).count() > frames + 3, 10000));
    }

    @Test
    public void analysisShapesReadTheRawTemperatures() {
        MainActivity screen = live();
        Object tools = tab(BottomBar_Home.ID_any, "mTool_AnalysePanel");
        List<?> tabs = Host.field(tools, "itemList");
        Host.click(Host.field(tabs.get(0), "root"));   // point
        Host.click(Host.field(tabs.get(1), "root"));   // line
        Host.click(Host.field(tabs.get(2), "root"));   // rectangle

        // The three clicks add their shapes to the list at once, without waiting.
        assertEquals(3, screen.mCameraPanel.getDataList().size());
        DragView drag = Host.field(Host.field(screen.mCameraPanel, "mInHandler_DragView"), "mDragView");
        // The drag view may hold more children than shapes, hence at least three.
        assertTrue(drag.getChildCount() >= 3);

        // Each frame's raw grid is counted under the shapes: the area holds a spread of temperatures
        // inside the scene's range, the line and the point their readings.
        assertTrue(Host.waitFor(() -> {
            List<DataObj> now = screen.mCameraPanel.getDataList();
            // Index 2 is the area, index 1 the line, index 0 the point, in click order.
            return now.get(2).maxTemp > now.get(2).minTemp && now.get(1).minTemp > 0 && now.get(0).maxTemp > 0;
        }, 10000));
        List<DataObj> shapes = screen.mCameraPanel.getDataList();
        assertEquals(DataObj.TYPE_line, shapes.get(1).type);
        float max = screen.viewModel.mBmp_ExtInf.MaxTemper, min = screen.viewModel.mBmp_ExtInf.MinTemper;
        for (DataObj shape : shapes) {
            // The bound is 3 degrees because frames, and so the extremes, change between the
            // reads.
            assertTrue(shape.maxTemp + " in " + min + ".." + max, shape.maxTemp <= max + 3 && shape.minTemp >= min - 3);
            // The average must sit between its own min and max, within 0.01 for rounding.
            assertTrue(shape.averageTemp >= shape.minTemp - 0.01 && shape.averageTemp <= shape.maxTemp + 0.01);
        }
        // The data panel lists the readings (the scene's hot spot moves, so within a degree).
        assertTrue(Host.waitFor(() -> {
            // Truncates, e.g. 64.7 becomes 64, and accepts "63", "64" or "65" in any text view.
            int areaMax = (int) screen.mCameraPanel.getDataList().get(2).maxTemp;
            return Host.find(screen.mCameraPanel.getRoot(), TextView.class).stream().map(t -> t.getText().toString())
                    .anyMatch(t -> t.contains(String.valueOf(areaMax)) || t.contains(String.valueOf(areaMax - 1))
                            || t.contains(String.valueOf(areaMax + 1)));
        }, 5000));

        // Delete removes the focused shape (the last one added).
        Host.click(Host.field(tabs.get(5), "root"));
        // Tab index 5 is delete; it removes the focused, last-added rectangle.
        assertTrue(Host.waitFor(() -> screen.mCameraPanel.getDataList().size() == 2, 3000));
    }

    @Test
    public void comparedDifferencesShowInTheDisplayUnit() {
        // Data in Celsius shown in Fahrenheit: a difference of 5 C is 9 F (not 41 F).
        DataPanel_Compare panel = new DataPanel_Compare(app);
        // Data unit Celsius, display unit Fahrenheit.
        HotUnitBean celsius = new HotUnitBean(), fahrenheit = new HotUnitBean();
        fahrenheit.type = HotUnitBean.Type_F;
        fahrenheit.name = HotUnitBean.Name_Type_F;
        // A difference scales by 9/5 with no +32 offset: max 5 gives 9.0, min 2 gives 3.6, average
        // 3.5 gives 6.3.
        panel.setmHotUnitBean(celsius, fahrenheit);
        CompareBean pair = new CompareBean();
        pair.type = 3;
        pair.name = "A&B";
        pair.objIds.add("a");
        pair.objIds.add("b");
        pair.maxTemp = 5;
        pair.minTemp = 2;
        pair.averageTemp = 3.5;
        panel.addData(pair);

        GridView grid = Host.find(panel.getRoot(), GridView.class).get(0);
        // A null `convertView` makes the adapter build a row, so the row can be read without
        // laying out the grid.
        View row = grid.getAdapter().getView(0, null, grid);
        assertTrue(((TextView) row.findViewById(R.id.txt_max)).getText().toString().endsWith("9.0"));
        assertTrue(((TextView) row.findViewById(R.id.txt_min)).getText().toString().endsWith("3.6"));
        assertTrue(((TextView) row.findViewById(R.id.txt_average)).getText().toString().endsWith("6.3"));
    }

    @Test
    public void colourBarStateComesBackFromItsParcel() throws Exception {
        MainActivity screen = live();
        Object levels = tab(BottomBar_Home.ID_level, "mTool_LevelPanel");
        Host.click(Host.tab(levels, MenuID.ColorScaleMode.Type_Scale_Section));
        SlideView bar = Host.find(screen.getWindow().getDecorView(), SlideView.class).get(0);
        // Waits until the bar is laid out before its colours are read.
        assertTrue(Host.waitFor(() -> bar.getHeight() > 0, 5000));
        int[] colors = Host.field(bar, "colors");
        assertNotNull(colors);

        // The state the view saves when the process is put away is written to a parcel and read
        // back into a new bar, as Android does when it restores the screen.
        Method save = View.class.getDeclaredMethod("onSaveInstanceState");
        Method restore = View.class.getDeclaredMethod("onRestoreInstanceState", Parcelable.class);
        save.setAccessible(true);
        restore.setAccessible(true);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable((Parcelable) save.invoke(bar), 0);
        // Rewinds before reading, or the read would start past the written data.
        parcel.setDataPosition(0);
        // `SlideView`'s class loader lets the parcel find the bar's own saved-state class.
        Parcelable back = parcel.readParcelable(SlideView.class.getClassLoader());
        parcel.recycle();
        // A fresh bar has no colours from layout; matching colours can only come from the restored
        // state.
        SlideView restored = new SlideView(screen);
        restore.invoke(restored, back);
        assertArrayEquals(colors, Host.field(restored, "colors"));
    }
}
