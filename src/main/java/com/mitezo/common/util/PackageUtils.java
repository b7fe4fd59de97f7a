/*
 * Reads this app's own version name from the package manager.
 */
package com.mitezo.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * versionName of this app.
     */
    public static String getVersionName(Context activity) {
        // Any Context works here; only its package manager and package name are read.
        PackageManager pm = activity.getPackageManager();
        try {
            // Flag 0 asks for no extra details; versionName is part of the basic info.
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the package lookup fails.
        return null;
    }
}
