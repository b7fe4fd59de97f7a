/*
 * Serves as the process-wide Application, exposing itself through a static getter set in onCreate,
 * a lazily loaded ConfigBean and a stack of activities. Callers push activities with addActivity
 * and later finish them by instance, by class, from the top or all at once. Each stack operation
 * catches and prints its own exceptions, so a call before the first addActivity, while the stack
 * is still null, prints a NullPointerException and changes nothing. AppExit finishes everything on
 * the stack and then ends the process.
 */
package com.mitezo.thermal_link;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;

import com.mitezo.thermal_link.beans.ConfigBean;
import com.mitezo.thermal_link.config.ConfigHelper;

import app.main.CrashHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MyApp extends Application{

    /**
     * Set in onCreate, so getInstance returns null until the Application has been created.
     */
    private static MyApp mContext;
    private Stack<Activity> activityStack;
    private ConfigBean mConfigBean;

    public static MyApp getInstance(){
        return mContext;
    }

    /**
     * Loads the config through ConfigHelper on the first call and returns the same cached object
     * afterwards; the load is passed the static instance, which is null before onCreate.
     */
    public ConfigBean getConfigBean() {

        if(mConfigBean == null){
            mConfigBean = ConfigHelper.getConfig(mContext);
        }

        return mConfigBean;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;

        try {
            // The crash handler is set up before the StrictMode change, and a failure in either is
            // printed without stopping app start.
            CrashHandler.getInstance().init(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and above, installs a VM policy built with no detections, replacing
                // the one in place.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 添加Activity到堆栈
     */
    public synchronized void addActivity(Activity aty) {
        try {
            // The stack is created on the first add, which is why the other methods may find it
            // null.
            if (activityStack == null) {
                activityStack = new Stack<Activity>();
            }
            activityStack.add(aty);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 获取当前Activity（堆栈中最后一个压入的）*/
    public Activity getCurrentActivity() {
        try {
            // lastElement throws on an empty stack, so an empty or never-created stack yields null
            // after the stack trace is printed.
            Activity activity = activityStack.lastElement();
            return activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**结束当前Activity（堆栈中最后一个压入的）*/
    public void finishActivity() {
        try {
            Activity activity = activityStack.lastElement();
            finishActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        try {
            if (activity != null) {
                // The instance is removed even when it is already finishing, while finish is
                // called only when it is not.
                activityStack.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束从顶层开始连续的相同的Activity
     */
    public void finishSeriesActivity(Class<?> cls) {
        try {
            // Walks down from the top and stops at the first activity of another class; e.g. with
            // A, B, B pushed in that order and cls B, both B entries are finished and A stays.
            for (int i = activityStack.size() - 1; i >= 0; i--) {
                Activity ac = activityStack.get(i);
                if (ac.getClass().equals(cls)) {
                    finishActivity(ac);
                }else{
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束指定类名的所有Activity
     */
    public void finishActivity(Class<?> cls) {
        try {
            // iterate over a copy, finishActivity removes from the stack
            for (Activity activity : new ArrayList<Activity>(activityStack)) {
                if (activity.getClass().equals(cls)) {
                    finishActivity(activity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        try {
            // Finishing works on a copy because finishActivity removes entries from the stack; the
            // clear afterwards also drops null entries that the loop skips.
            List<Activity> activities = new ArrayList<Activity>(activityStack);
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity aty = activities.get(i);
                if (aty != null) {
                    finishActivity(aty);
                }
            }
            activityStack.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出应用程序
     */
    public void AppExit() {
        try {
            finishAllActivity();
            // The process ends only after every activity on the stack has been asked to finish;
            // any exception in this method is ignored without a trace.
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with translucent status off and system bar
        // background drawing on, hence the two flag changes first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
