package com.mitezo.thermal_link;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.thermal_link.home.DeviceAttachGuiderPanel;
import com.mitezo.thermal_link.home.DevicePicker;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import testsupport.HostSupport;

/**
 * The program as a user meets it: the manifest's Application, MainActivity started by the
 * launcher's Intent, the phone's Wi-Fi and the permissions the user grants, device.host pointing at
 * this machine (the camera stand-in's address when a test starts one).
 */
public abstract class FromStart {

    protected Application app;
    protected camera.CameraStandIn cam;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void host() {
        app = RuntimeEnvironment.getApplication();
        System.setProperty("device.host", "127.0.0.1");
    }

    @After
    public void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // a screen that finished itself is already gone
            }
        }
        if (cam != null) {
            cam.close();
        }
        System.clearProperty("device.host");
    }

    /** The camera stand-in of that module; device.host names its address. */
    protected void camera(String module) throws Exception {
        cam = camera.CameraStandIn.start(module);
        System.setProperty("device.host", cam.host());
    }

    /** The user granted what the app asks for. */
    protected void grant() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
    }

    /** The phone's Wi-Fi address. */
    protected void phoneAddress(String ip) throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Whether the phone is on a network. */
    protected void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** The launcher's Intent for the package. */
    protected Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** MainActivity started by that Intent, left running until the test ends. */
    protected ActivityController<MainActivity> launch(Intent intent) {
        HostSupport.hostUncaughtHandler();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(c);
        return c;
    }

    /** The start screen's controller (startScreen), to take it through its lifecycle. */
    protected ActivityController<MainActivity> startController;

    /** The start screen once the splash has gone (two seconds). */
    protected MainActivity startScreen() {
        startController = launch(launcherIntent());
        MainActivity main = startController.get();
        assertTrue("start screen", waitFor(() -> guider(main) != null && guider(main).getRoot().getParent() != null, 15000));
        return main;
    }

    protected static DeviceAttachGuiderPanel guider(MainActivity main) {
        return field(main, "mDeviceAttachGuiderPanel");
    }

    /** The device list: tap the device tips, drag the wheel to the model, tap Yes. */
    protected void choose(MainActivity main, int type) {
        DeviceAttachGuiderPanel guider = guider(main);
        click(guider.getRoot().findViewById(R.id.lay_tips));
        DevicePicker picker = guider.getRoot().findViewById(R.id.picker);
        assertNotNull("device list shown", picker);
        List<DeviceBean> list = field(picker, "mDataList");
        int now = field(picker, "mCurrentPosition");
        int want = 0;
        while (list.get(want).type != type) {
            want++;
        }
        drag(picker, now - want);
        // The list's own Yes button (the title bar has a button of the same id).
        click(((com.mitezo.thermal_link.home.DeviceListPanel) field(guider, "mDeviceListPanel")).getRoot()
                .findViewById(R.id.btn_right));
    }

    /** A drag on a wheel by that many rows (down: the earlier entries). */
    protected static void drag(View wheel, int rows) {
        int row = field(wheel, "mItemHeight");
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 1000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 1000 + rows * row, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen an activity started last, created by its Intent as Android would. */
    protected <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        org.junit.Assert.assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** A user's tap: the app's click listeners drop a second tap within 600 ms. */
    protected static void click(View v) {
        pass(650);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void pass(long ms) {
        waitFor(() -> false, ms);
    }

    /** Runs the main looper while real time passes (the app's threads post to it). */
    protected static boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // the superclass may hold it
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + name + " in " + owner.getClass());
    }

    protected static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }
}
