package com.mitezo.uti260t;

import android.app.Application;
import android.app.Activity;

import camera.CameraStandIn;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test: the camera stand-in running on a loopback address that device.host names, the phone
 * on Wi-Fi with the permissions granted, and the module configured as thermal_link configures it.
 */
public abstract class WithCamera {

    protected CameraStandIn cam;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startCamera() throws Exception {
        cam = Host.camera();
        app = RuntimeEnvironment.getApplication();
        Host.clearFileProviderRoots();
        Host.phoneReady(app);
        Host.configureModule(app);
    }

    @After
    public void stopCamera() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        cam.close();
        System.clearProperty("device.host");
    }

    /** Opens a screen by the Intent the program uses (MainHelper's, with the "DeviceBean" extra). */
    protected <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen, Host.intent(app, screen)).setup();
        opened.add(c);
        return c.get();
    }

    /** Opens the screen an activity started last (startActivity), as Android would. */
    protected <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        ActivityController<T> c = Host.openStarted(from, screen);
        opened.add(c);
        return c.get();
    }

    /**
     * A photo taken on the live screen, opened the way thermal_link's local album opens it
     * (RecordHelper_4Out.getFolderData, handle_onItemClick): the photo browser.
     */
    protected com.mitezo.uti260t.record.FileBrowserActy openCapturedPhoto() {
        MainActivity live = openLive();
        CaptureTest.capture(live, app);
        java.util.List<com.mitezo.common.bean.folder.FolderBean> album =
                com.mitezo.uti260t.record.RecordHelper_4Out.getFolderData(app);
        org.junit.Assert.assertEquals(1, album.size());
        com.mitezo.uti260t.record.RecordHelper_4Out.handle_onItemClick(live, album.get(0));
        com.mitezo.uti260t.record.FileBrowserActy browser =
                openStarted(live, com.mitezo.uti260t.record.FileBrowserActy.class);
        // The browser renders the photo through a hidden edit panel first, then removes it.
        org.junit.Assert.assertTrue("photo rendered", Host.waitFor(() -> {
            com.mitezo.uti260t.record.FileEditPanel pass = Host.field(browser, "fileEditPanel");
            return pass != null && pass.getRoot().getParent() == null;
        }, 15000));
        return browser;
    }

    /** The live screen, once the camera's frames come in. */
    protected MainActivity openLive() {
        MainActivity screen = open(MainActivity.class);
        org.junit.Assert.assertTrue("frames coming", Host.waitFor(() -> screen.viewModel != null
                && screen.viewModel.mBmp_ExtInf.MaxTemper > 0, 20000));
        return screen;
    }
}
