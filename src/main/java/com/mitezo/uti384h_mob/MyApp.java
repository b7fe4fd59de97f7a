/*
 * Application-level holder for the screens' shared state: a lazily loaded Settings2 config kept as
 * JSON in preferences, a crash handler, palettes, two preloaded sounds and a stack of activities.
 * The static instance is set by onCreate, either when this class is the manifest's Application or
 * when attach builds one over another Application's context. addActivity, finishActivity and
 * getTopActivity maintain the stack, and exitApp finishes every stacked activity before ending the
 * process.
 */
package com.mitezo.uti384h_mob;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import app.util.AppUtils;
import app.main.CrashHandler;
import app.thermal.Settings2;
import app.thermal.files.PaletteLoader;
import app.thermal.files.SoundLoadListener;
import app.thermal.files.SoundManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MyApp extends Application {

    /**
     * Read everywhere for config and context, and stays null until onCreate has run on some MyApp.
     */
    public static MyApp instance;

    static {
        // B's state is set up over the program's Application when B is first read, before any screen's fields
        if (com.mitezo.thermal_link.MyApp.getInstance() != null) attach(com.mitezo.thermal_link.MyApp.getInstance());
    }
    public Stack<Activity> activityStack;

    public Settings2 config;

    /**
     * Loads once and caches. The JSON under k_config in sp_file_config is parsed with Gson, and a
     * missing value (Gson returns null) or a caught parse error both fall back to a default
     * Settings2. Later calls return the same object, so edits to it are shared until saveConfig
     * writes them.
     */
    public Settings2 getConfig() {
        if (config == null) {
            Settings2 ret;
            try {
                // Uses instance rather than this as the context, so onCreate must have run first.
                String json = AppUtils.getPreferenceString("sp_file_config", instance, "k_config", null);
                ret = new Gson().fromJson(json, Settings2.class);
                if (ret == null) {
                    ret = new Settings2();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ret = new Settings2();
            }
            this.config = ret;
        }
        return this.config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before any other setup, so getConfig and attach see this object even if
        // a later step fails.
        instance = this;

        try {
            // The previous default handler is stored on the crash handler before the crash handler
            // replaces it.
            CrashHandler crashHandler = CrashHandler.getInstance();
            crashHandler.context = this;
            crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);

            // 兼容7.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A builder with nothing enabled replaces the VM policy with one that has no
                // checks or penalties.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        PaletteLoader.loadPalettes(this, true);

        // 初始化声音管理器
        SoundManager soundManager = SoundManager.getInstance();
        soundManager.context = this;
        // The map is cleared first, so a second onCreate run through attach keeps no ids from an
        // earlier load.
        soundManager.soundMap.clear();
        // The completion listener is set before either load starts, so it receives both loads'
        // events.
        soundManager.soundPool.setOnLoadCompleteListener(new SoundLoadListener(soundManager));
        try {
            AssetFileDescriptor descriptor = soundManager.context.getAssets().openFd("sound/shutter.mp3");
            // Each fixed key maps to the SoundPool id returned by load, and the asset descriptor
            // is closed right after load is called.
            soundManager.soundMap.put(SoundManager.firstSoundId, soundManager.soundPool.load(descriptor, 1));
            descriptor.close();
            AssetFileDescriptor descriptor1 = soundManager.context.getAssets().openFd("sound/capture.mp3");
            soundManager.soundMap.put(SoundManager.secondSoundId, soundManager.soundPool.load(descriptor1, 1));
            descriptor1.close();
        } catch (Exception e) {
            e.printStackTrace();
            // If the shutter sound fails, the capture sound is never loaded; the error message is
            // shown as a short Toast.
            Toast.makeText(soundManager.context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * B's screens run inside the program's Application (the manifest's one). On first use B's
     * state (config, palettes, sounds, screen stack) is set up over that Application's context, as
     * onCreate does when this class is the Application itself.
     */
    public static MyApp attach(Application host) {
        // A host that is already a MyApp is returned as is, without running setup again.
        if (host instanceof MyApp) {
            return (MyApp) host;
        }
        // A new MyApp is built only when none exists or the existing one wraps a different
        // context. Its onCreate then sets instance, which is what is returned, so passing the same
        // host twice returns the first instance.
        if (instance == null || instance.getBaseContext() != host) {
            MyApp app = new MyApp();
            app.attachBaseContext(host);
            app.onCreate();
        }
        return instance;
    }

    public static void setStatusBarColor(Activity activity, int colorBg) {
        // The colour is changed only from Lollipop on; older versions are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(colorBg);
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            // Activities are finished before System.exit(0); an exception skips the exit and is
            // ignored.
            finishAllActivities();
            System.exit(0);

        } catch (Exception e) {
        }
    }

    /**
     * Synchronized, and creates the stack on first add; the same activity added twice appears
     * twice.
     */
    public synchronized void addActivity(Activity activity) {
        try {
            if (null == activityStack) {
                activityStack = new Stack<Activity>();
            }
            activityStack.add(activity);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the same preference file and key that getConfig reads, without replacing the
     * cached object, and returns false only when serialising or writing throws.
     */
    public boolean saveConfig(Settings2 config) {
        boolean ret = true;
        try {
            String json = new Gson().toJson(config);
            AppUtils.putPreferenceString("sp_file_config", instance, "k_config", json);
        } catch (Exception ex) {
            ex.printStackTrace();
            ret = false;
        }
        return ret;
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        // If no activity was ever added, the stack is null, the copy throws, and the error is only
        // printed.
        try {
            // 遍历副本，finishActivity 会从栈中移除元素
            List<Activity> activities = new ArrayList<Activity>(activityStack);
            for (int i = 0, size = activities.size(); i < size; i++) {
                Activity activity = activities.get(i);
                if (null != activity) {
                    finishActivity(activity);
                }
            }
            // 栈清空
            activityStack.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void finishActivity(Activity activity) {

        if (null != activity) {
            try {
                // Stack.remove drops the first matching entry; the activity is then finished
                // unless it is already finishing.
                activityStack.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取栈顶Activity
     */
    public Activity getTopActivity() {
        Activity activity = null;
        try {
            // An empty or never-created stack throws here, so the method returns null in that
            // case.
            activity = activityStack.lastElement();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return activity;
    }

}
