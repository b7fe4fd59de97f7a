package com.mitezo.device.ut384eplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.AnalysisBean;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.ut384eplus.connect.HomeConnectMgr;
import com.mitezo.device.ut384eplus.page.home.HomeView;
import com.mitezo.device.x640.utils.MKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


/**
 * The live screen's tools, clicked as a user does: marks sent at the start, the alarm icon,
 * the palette, fusion and visible light, super-resolution, screen projection and freeze.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolsTest extends LiveHost {
    private ActivityController<MainActy_ut384e> controller;

    @After
    public void leave() {
        closeLive(controller);
    }

    private static Bitmap shown(HomeView view) {
        return ((BitmapDrawable) view.getIv_main_View().getDrawable()).getBitmap();
    }

    /** Mean colour distance of two same-sized pictures. */
    private static double difference(Bitmap a, Bitmap b) {
        long sum = 0;
        int n = 0;
        for (int y = 0; y < a.getHeight(); y += 4) {
            for (int x = 0; x < a.getWidth(); x += 4) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs(((p >> 16) & 0xFF) - ((q >> 16) & 0xFF)) + Math.abs(((p >> 8) & 0xFF) - ((q >> 8) & 0xFF))
                        + Math.abs((p & 0xFF) - (q & 0xFF));
                n++;
            }
        }
        return sum / (double) n;
    }

    @Test
    public void toolsReachTheCameraAndThePicture() {
        Application app = RuntimeEnvironment.getApplication();
        MKV.initialize(app);
        MKV.putBoolean("alarm_height", true);
        MKV.putFloat("alarm_height_value", 0f);   // the scene is always warmer
        connectAsActConnect();
        controller = openLive(app);
        MainActy_ut384e screen = controller.get();
        HomeView view = screen.getHomeView();
        HomeConnectMgr mgr = HomeConnectMgr.getInstance();
        assertTrue(live(screen, 30000));

        // marks: centre, highest, lowest and values on, sent once the first temperatures came
        assertTrue(waitFor(() -> "1".equals(cam.state.markup.get("Centre")) && "1".equals(cam.state.markup.get("High"))
                && "1".equals(cam.state.markup.get("Lowe")) && "1".equals(cam.state.markup.get("DisValue")), 3000));
        // alarm: the high-temperature icon comes up
        assertTrue(waitFor(() -> view.iv_alarmView_main.getVisibility() == View.VISIBLE, 4000));

        // palette 2 from the palette panel: the camera gets palette 1 and the picture is coloured with it
        click(view.mViewList_toolBar.get(4));
        assertEquals(View.VISIBLE, view.getRoot().findViewById(R.id.hs_palette).getVisibility());
        click(view.mViewList_Palette.get(1));
        assertTrue(waitFor(() -> cam.state.palette == 1, 3000));
        assertEquals(2, view.FocusIndex_PaletteItem);

        // light modes: fusion blends the visible picture in; visible light shows the visible stream
        click(view.mViewList_toolBar.get(1));
        assertTrue(waitFor(() -> difference(shown(view), mgr.getIrStream().getImgPS().getBitmap()) < 20, 3000));
        click(view.mViewList_LightMode.get(2));   // MIX
        assertTrue(waitFor(() -> difference(shown(view), mgr.getIrStream().getImgPS().getBitmap()) > 30, 5000));
        click(view.mViewList_LightMode.get(1));   // VI
        assertTrue(waitFor(() -> shown(view).getWidth() == 640 && shown(view).getHeight() == 480, 5000));
        assertEquals(View.INVISIBLE, view.getmAnalysisView_RT().getVisibility());
        click(view.mViewList_LightMode.get(1));   // back to IR
        assertTrue(waitFor(() -> shown(view).getWidth() == 384, 5000));

        // super-resolution doubles the IR picture
        click(view.ib_ActRT_SR);
        assertTrue(waitFor(() -> shown(view).getWidth() == 768 && shown(view).getHeight() == 576, 5000));
        click(view.ib_ActRT_SR);
        assertTrue(waitFor(() -> shown(view).getWidth() == 384, 5000));

        // screen projection: mode 1 to the camera, visible light only, the tools greyed out
        click(view.ib_changeMode);
        assertTrue(waitFor(() -> cam.state.projectionMode == 1, 3000));
        assertTrue(waitFor(() -> !view.ib_capture.isEnabled() && !view.mViewList_toolBar.get(0).isEnabled(), 2000));
        assertTrue(waitFor(() -> shown(view).getWidth() == 640, 5000));
        pass(1600);
        click(view.ib_changeMode);
        assertTrue(waitFor(() -> cam.state.projectionMode == 0, 3000));
        assertTrue(waitFor(() -> view.ib_capture.isEnabled() && shown(view).getWidth() == 384, 5000));

        // freeze from the capture-mode row: both streams hold their picture, the tool bar goes
        click(((ViewGroup) view.captureModeView).getChildAt(0));
        click(view.ib_capture);
        assertTrue(mgr.getIrStream().isFreeze());
        assertTrue(mgr.getViStream().isFreeze());
        assertEquals(View.INVISIBLE, view.getRoot().findViewById(R.id.ly_toolBar).getVisibility());
        click(view.ib_capture);
        assertFalse(mgr.getIrStream().isFreeze());
        click(((ViewGroup) view.captureModeView).getChildAt(1));
    }

    @Test
    public void aNewShapeFollowsTheViewWhenOnlyItsWidthChanges() {
        AnalysisBeanSet set = new AnalysisBeanSet();
        set.View_W = 400;
        set.View_H = 300;
        // a rectangle just drawn: no highest or lowest point measured yet
        set.addBean(new AnalysisBean("R1", AnalysisBean.AnalysisType.Rect, new Point(100, 60), new Point(200, 120)));

        set.ChangToNewSize(800, 300);

        AnalysisBean rect = set.BeanList.get(0);
        assertEquals(new Point(200, 60), rect.startPoint);
        assertEquals(new Point(400, 120), rect.endPoint);
        assertEquals(800, set.View_W);
    }
}
