package com.mitezo.thermal_link;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.thermal_link.home.DeviceAttachGuiderPanel;
import com.mitezo.thermal_link.home.DevicePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the program on the host (Robolectric): the manifest's Application (MyApp) is created, the
 * LAUNCHER activity is started by the Intent Android sends, and the screen is saved as a picture to
 * target/start.png.
 *
 * mvn test -Dtest=StartProgram [-Dstart.model=260t] [-Dstart.screen=live|album|settings|help]
 *
 * start.model starts the camera stand-in of that module (device.host points at it) and chooses the
 * model the way a user does: the device list on the start screen, before the phone is on the
 * camera's Wi-Fi; then the phone joins it. start.screen then opens that screen from the start
 * screen's buttons (live and album need a model).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = shadows.ShadowDrawingSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgram {

    /** The stand-in's modules and the device type the device list shows for each. */
    private static final Map<String, Integer> TYPES = new HashMap<>();

    static {
        TYPES.put("320e", 101);
        TYPES.put("384h", 102);
        TYPES.put("260e", 103);
        TYPES.put("384g", 104);
        TYPES.put("256g", 105);
        TYPES.put("320v", 106);
        TYPES.put("260v", 107);
        TYPES.put("640q", 108);
        TYPES.put("260t", 109);
        TYPES.put("165bj", 111);
        TYPES.put("260bj", 112);
    }

    @Test
    public void start() throws Exception {
        String model = System.getProperty("start.model", "");
        String screen = System.getProperty("start.screen", "");
        camera.CameraStandIn cam = null;
        if (!model.isEmpty()) {
            cam = camera.CameraStandIn.start(model);
            System.setProperty("device.host", cam.host());
        } else {
            // No camera: the device addresses still point at this machine, where none answers.
            System.setProperty("device.host", "127.0.0.1");
        }
        try {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("Application: " + app.getClass().getName());
            phone(app, System.getProperty("device.host"));

            // What the launcher sends: the package's MAIN/LAUNCHER activity.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher =
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            System.out.println("LAUNCHER: " + launcher.getName());
            Activity top = Robolectric.buildActivity(launcher, launch).setup().get();
            // The splash (BootingPanel) runs two seconds, then the start screen shows.
            pass(2600);

            if (cam != null) {
                MainActivity main = (MainActivity) top;
                DeviceAttachGuiderPanel guider = field(main, "mDeviceAttachGuiderPanel");
                click(guider.getRoot().findViewById(R.id.lay_tips));
                DevicePicker picker = guider.getRoot().findViewById(R.id.picker);
                dragTo(picker, TYPES.get(model));
                // The list's own Yes button (the title bar has a button of the same id).
                click(((com.mitezo.thermal_link.home.DeviceListPanel) field(guider, "mDeviceListPanel")).getRoot()
                        .findViewById(R.id.btn_right));
                System.out.println("chosen: " + MyApp.getInstance().getConfigBean().mDeviceBean.name);
                // The phone joins the camera's Wi-Fi; the start screen's IP check then passes.
                online(app, true);
                waitFor(guider::isIpOK, 10000);
                System.out.println("camera reachable: " + guider.isIpOK());
                if (screen.equals("live")) {
                    click(guider.getRoot().findViewById(R.id.img_live));
                    if (shadowOf(top).peekNextStartedActivity() == null) {
                        // A model whose live screen the program does not open: the start screen tells so.
                        System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                    } else {
                        top = next(top);
                        pass(5000);
                    }
                } else if (screen.equals("album")) {
                    click(guider.getRoot().findViewById(R.id.img_photo));
                    top = next(top);
                }
            }
            if (screen.equals("settings") || screen.equals("help")) {
                click(((com.mitezo.common.widget.ComTitleBar) field(
                        field(top, "mDeviceAttachGuiderPanel"), "mComTitleBar")).getBtn_right());
                top = next(top);
                if (screen.equals("help")) {
                    com.mitezo.thermal_link.setting.SettingItem help = field(top, "item_Help");
                    click(help.getRoot());
                    top = next(top);
                    pass(1000);
                }
            }
            File png = screenshot(top, new File("target/start.png"));
            System.out.println("screen: " + top.getClass().getName() + " -> " + png.getAbsolutePath());
        } finally {
            if (cam != null) {
                cam.close();
            }
        }
    }

    /** The user granted the permissions the app asks for; the phone's Wi-Fi address is on the camera's subnet, not yet joined. */
    private static void phone(Application app, String host) throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO);
        String[] p = host.split("\\.");
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName(p[0] + "." + p[1] + "." + p[2] + ".200"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        online(app, false);
    }

    private static void online(Application app, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Drags the device wheel until the entry of that device type is in the middle. */
    private static void dragTo(DevicePicker picker, int type) {
        java.util.List<DeviceBean> list = field(picker, "mDataList");
        int now = field(picker, "mCurrentPosition");
        int want = 0;
        while (list.get(want).type != type) want++;
        int row = field(picker, "mItemHeight");
        long t = SystemClock.uptimeMillis();
        float x = picker.getWidth() / 2f, y = 1000;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - (want - now) * row, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the last one started, created by its Intent as Android would. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen was started from " + from.getClass().getName());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** The activity's window content drawn into a PNG, with what its SurfaceViews last showed. */
    private static File screenshot(Activity activity, File out) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        drawSurfaces(root, canvas);
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }

    private static void drawSurfaces(View v, Canvas canvas) {
        if (v instanceof SurfaceView && v.isShown()) {
            Bitmap shown = ((shadows.ShadowDrawingSurfaceView) Shadow.extract(v)).getPostedPicture();
            if (shown != null) {
                int[] at = new int[2];
                v.getLocationInWindow(at);
                canvas.drawBitmap(shown, at[0], at[1], null);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                drawSurfaces(((ViewGroup) v).getChildAt(i), canvas);
            }
        }
    }

    /** A user's tap; the app's click listeners drop a second tap within 600 ms. */
    private static void click(View v) {
        pass(650);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Real time passes while the main looper runs (the app's threads post to it). */
    private static void pass(long ms) {
        waitFor(() -> false, ms);
    }

    private static void waitFor(java.util.function.BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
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
}
