/*
 * Where the camera data logs of the connection go: the app's own external files folder (its
 * internal files folder when there is no external storage).
 */
package com.mitezo.device.x640.utils;

import android.content.Context;

import java.io.File;

public class FileUtil_Log {
    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        return dir.getAbsolutePath();
    }
}
