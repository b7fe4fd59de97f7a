package com.mitezo.uti320e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.mitezo.uti320e.record.FileListActy_Remote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import camera.CameraStandIn;

/**
 * The rules the camera jobs rest on, through the module's screens: the camera album pages in 25
 * at a time as the list is scrolled to its end; the live screen starts no connection while the
 * phone has no network and connects when it is shown again with the network up; it reconnects and
 * runs init again when the camera comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConnectionRulesTest {

    private CameraStandIn cam;
    private Application app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = Uti320eRun.phone();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        if (cam != null) cam.close();
        System.clearProperty("device.host");
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        screens.add(c);
        return c.get();
    }

    private long count(String prefix) {
        return cam.commands().stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Test
    public void cameraAlbumPagesInAsTheListReachesItsEnd() throws Exception {
        cam = CameraStandIn.start("320e", 30);
        System.setProperty("device.host", cam.host());
        FileListActy_Remote act = open(FileListActy_Remote.class, Uti320eRun.intent(app, FileListActy_Remote.class));
        assertTrue("first page", Uti320eRun.await(
                () -> AlbumTest.grid(act).getAdapter() != null && AlbumTest.grid(act).getAdapter().getCount() == 25, 20000));
        assertEquals("#getPhotoDir(112,0,0,25)", cam.commands().get(0).trim());

        // Scrolled to the end: the next page, the last (6 of 31 files), fills the list.
        GridView grid = AlbumTest.grid(act);
        grid.setSelection(24);
        assertTrue("second page", Uti320eRun.await(() -> grid.getAdapter().getCount() == 31, 20000));
        assertNotNull(cam.awaitCommand("#getPhotoDir(112,0,1,25)", 1000));

        // At the end again: a short page was the last, so no further request.
        grid.setSelection(0);
        Uti320eRun.pass(300);
        grid.setSelection(30);
        Uti320eRun.pass(1500);
        assertEquals(2, count("#getPhotoDir"));
        assertEquals(31, grid.getAdapter().getCount());
    }

    @Test
    public void liveScreenStartsNoConnectionWithoutNetworkAndConnectsWhenShownAgain() throws Exception {
        cam = Uti320eRun.startCamera();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        ActivityController<MainActivity> screen = Uti320eRun.start(MainActivity.class);
        screens.add(screen);
        MainActivity acty = screen.get();
        Uti320eRun.pass(4000);
        assertEquals("no network: nothing sent", 0, cam.commands().size());
        assertTrue(!acty.viewModel.checkConnected());

        Uti320eRun.phone();   // Wi-Fi up
        // back to the screen (it starts its connection in onStart)
        screen.pause().stop();
        screen.restart().start().resume();
        assertTrue("init once the network is up", Uti320eRun.await(() -> count("UTi_cmdsys:init") > 0, 15000));
        assertTrue(Uti320eRun.await(() -> acty.viewModel.checkConnected() && count("UTi_cmdsys:vFrame") > 0, 15000));
    }

    @Test
    public void liveScreenReconnectsAndRunsInitAgainWhenTheCameraComesBack() throws Exception {
        // A camera on an address away from the low ones that other test runs take first, so that
        // none of them takes the address over while this camera is gone.
        IOException taken = null;
        int first = new Random().nextInt(100);
        for (int i = 0; i < 100 && cam == null; i++) {
            try {
                cam = new CameraStandIn(CameraStandIn.Module.of("320e"), "127.0.0." + (150 + (first + i) % 100), 4);
            } catch (IOException e) {
                taken = e;
            }
        }
        if (cam == null) throw taken;
        String host = cam.host();
        System.setProperty("device.host", host);
        ActivityController<MainActivity> screen = Uti320eRun.start(MainActivity.class);
        screens.add(screen);
        MainActivity acty = screen.get();
        assertTrue(Uti320eRun.await(() -> count("UTi_cmdsys:vFrame") > 2, 20000));

        // The camera goes away and comes back on the same address.
        cam.close();
        cam = new CameraStandIn(CameraStandIn.Module.of("320e"), host, 4);
        assertTrue("init again after reconnecting", Uti320eRun.await(() -> count("UTi_cmdsys:init") > 0, 40000));
        assertTrue("frames again", Uti320eRun.await(() -> count("UTi_cmdsys:vFrame") > 2
                && acty.viewModel.checkConnected(), 20000));
    }
}
