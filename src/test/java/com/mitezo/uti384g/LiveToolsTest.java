/*
 * Runs MainActivity_384g against the camera with the GL surface shadows and checks the live tool
 * bar. setUp waits until three mark readings show, so each test starts from a running stream. One
 * test goes through four of the five tool tabs; each time it clicks an entry in the shared sub-bar
 * panel and waits for the matching HTTP command, camera state or view change. The other test
 * switches to Fahrenheit, picks a reflected temperature on the TemperaturePicker, confirms it, and
 * reopens the row to check that the picker lands on the same entry. picker and objects search the
 * decor view for the picker and for DataObj items.
 */
package com.mitezo.uti384g;

import static com.mitezo.uti384g.Uti384gRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mitezo.common.bean.DataObj;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.uti384g.bean.TemperatureBean;
import com.mitezo.uti384g.common.ModuleConfig_384G;
import com.mitezo.uti384g.language.LangHelp;
import com.mitezo.uti384g.setting.TemperaturePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import camera.CameraStandIn;
import shadows.ShadowGLProgram;
import shadows.ShadowHostGLSurfaceView;

/** The live tools: marks, palette, scale and the analysis shapes, each sent to the camera over HTTP or measured on the frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h780dp",
        shadows = {ShadowHostGLSurfaceView.class, ShadowGLProgram.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveToolsTest {

    private CameraStandIn cam;
    private ActivityController<MainActivity_384g> screen;
    private MainActivity_384g acty;

    @Before
    public void setUp() throws Exception {
        cam = Uti384gRun.startCamera();
        Uti384gRun.phone(cam.host());
        screen = Uti384gRun.start(MainActivity_384g.class);
        acty = screen.get();
        // Three visible numeric labels under lay_mark mean the max, min and centre readings are
        // all showing; the wait gives up after 20 s.
        assertTrue(Uti384gRun.await(() -> LiveViewTest.readings(acty.findViewById(R.id.lay_mark), new ArrayList<>()) == 3, 20000));
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
        if (cam != null) cam.close();
    }

    @Test
    public void toolsReachTheCameraAndTheView() throws Exception {
        ViewGroup toolBar = acty.findViewById(R.id.lay_toolBar);
        ViewGroup panels = acty.findViewById(R.id.lay_subBoolBar);
        ViewGroup marks = acty.findViewById(R.id.lay_mark);
        List<View> tabs = Uti384gRun.tabs(toolBar);  // parameters, mark, analyse, palette, level
        assertEquals(5, tabs.size());

        // marks: the max mark off; the camera keeps it and the view drops its reading
        Uti384gRun.click(tabs.get(1));
        // The mark tab fills the shared lay_subBoolBar panel; its entry 1 toggles the max mark, so
        // the expected body has maxType=0 while min and centre stay at 1.
        Uti384gRun.click(Uti384gRun.tabs(panels).get(1));
        assertNotNull(cam.awaitCommand("POST /api/v1/measure/setTempTagType maxType=0&minType=1&centerType=1", 15000));
        // Dropping to 2 readings shows the view applied the change, not only the camera.
        assertTrue(Uti384gRun.await(() -> LiveViewTest.readings(marks, new ArrayList<>()) == 2, 5000));

        // palette: white hot (index 6)
        Uti384gRun.click(tabs.get(3));
        // lay_container holds the palette entries in order, so child 6 must send palette_id=6, and
        // the camera's state confirms it was applied.
        Uti384gRun.click(((ViewGroup) panels.findViewById(R.id.lay_container)).getChildAt(6));
        assertNotNull(cam.awaitCommand("POST /api/v1/measure/setPaletteId palette_id=6", 15000));
        assertEquals(6, cam.state.palette);

        // scale: manual locks the camera's mapping to the frame's own range, in tenths
        Uti384gRun.click(tabs.get(4));
        // Entry 5 of the level panel is the manual scale.
        Uti384gRun.click(Uti384gRun.tabs(panels).get(5));
        String dim = cam.awaitCommand("POST /api/v1/measure/dimWithLock", 15000);
        assertNotNull(dim);
        // Temperatures are in tenths: high_temp 6xx means 60.0 to 69.9, and low_temp 21x or 22x
        // means 21.0 to 22.9, e.g. 654 and 221 for a 65.4 max and a 22.1 min.
        assertTrue(dim, dim.matches(".*lock_flag=2&high_temp=6\\d\\d&low_temp=2[12]\\d"));

        // analysis: a point and a rectangle read their values from the frame's temperatures
        Uti384gRun.click(tabs.get(2));
        List<View> shapes = Uti384gRun.tabs(panels);
        // Analysis entries 0 and 2 add a point and a rectangle in that order, which objects
        // returns as positions 0 and 1 with types 1 and 3.
        Uti384gRun.click(shapes.get(0));
        Uti384gRun.click(shapes.get(2));
        // Objects can be listed before they are measured, so the wait also needs the rectangle's
        // max and the point's average above zero.
        assertTrue(Uti384gRun.await(() -> objects(acty).size() == 2 && objects(acty).get(1).maxTemp > 0
                && objects(acty).get(0).averageTemp > 0, 5000));
        DataObj point = objects(acty).get(0), rect = objects(acty).get(1);
        assertEquals(1, point.type);
        assertTrue("point " + point.averageTemp, point.averageTemp > 21 && point.averageTemp < 70);
        assertEquals(3, rect.type);
        // The rectangle's statistics must be ordered max ≥ average ≥ min, with min above the
        // wall's 21.
        assertTrue(rect.maxTemp >= rect.averageTemp && rect.averageTemp >= rect.minTemp && rect.minTemp > 21);
    }

    @Test
    public void aPickedReflectTemperatureReopensOnItsEntry() throws Exception {
        // in Fahrenheit, 33 F and 34 F are both 1 C: the wheel keeps the one picked
        ModuleConfig_384G.setHotUnitType(acty, 1);
        // Tab 0 opens the parameter panel after unit 1 is set, so the panel lists Fahrenheit
        // values.
        Uti384gRun.click(Uti384gRun.tabs(acty.findViewById(R.id.lay_toolBar)).get(0));
        // The row is found by its localized title from LangHelp, language 1 as passed, and not by
        // an id.
        String title = LangHelp.getValueByKey(acty, 1, LangKey_Com.set_tempParam_reflectTemp);
        // The matching TextView is found first, then the loop climbs its parents to the first one
        // with a click listener, which is the row.
        View row = null;
        for (TextView t : find(acty.getWindow().getDecorView(), TextView.class))
            if (title.equals(t.getText().toString())) row = t;
        while (!row.hasOnClickListeners()) row = (View) row.getParent();

        Uti384gRun.click(row);
        TemperaturePicker picker = picker(acty);
        // Positions count from -40 F, so 74 is 34 F and 73 is 33 F; both convert to 1 C, so only
        // the stored entry, not its Celsius value, can bring back 34.
        picker.setCurrentPosition(74, false);  // -40 F + 74
        // The confirm button belongs to an ancestor of the picker, found by climbing until a view
        // holds btn_right.
        View panel = picker;
        while (panel.findViewById(com.mitezo.common.R.id.btn_right) == null) panel = (View) panel.getParent();
        Uti384gRun.click(panel.findViewById(com.mitezo.common.R.id.btn_right));
        // The picker leaving the view tree shows that the panel closed.
        assertTrue(Uti384gRun.await(() -> find(acty.getWindow().getDecorView(), TemperaturePicker.class).isEmpty(), 5000));

        Uti384gRun.click(row);
        // mSelectedItem is the reopened picker's current entry, read by reflection; its name joins
        // the number with the unit name.
        TemperatureBean shown = testsupport.HostSupport.field(picker(acty), "mSelectedItem");
        assertEquals("34 " + ModuleConfig_384G.getHotUnitName(acty), shown.name);
    }

    private static TemperaturePicker picker(MainActivity_384g acty) {
        // Takes the first TemperaturePicker in the tree; while no picker is open the list is empty
        // and get(0) throws.
        return find(acty.getWindow().getDecorView(), TemperaturePicker.class).get(0);
    }

    /** The measuring objects listed in the live screen's data panel. */
    private static List<DataObj> objects(MainActivity_384g acty) {
        // Every adapter-backed list in the window is searched, so the result follows list order,
        // then position, and skips items that are not DataObj.
        List<DataObj> out = new ArrayList<>();
        for (AbsListView list : find(acty.getWindow().getDecorView(), AbsListView.class))
            if (list.getAdapter() != null)
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                    if (list.getAdapter().getItem(i) instanceof DataObj) out.add((DataObj) list.getAdapter().getItem(i));
        return out;
    }
}
