/*
 * FileUtil_App builds the app's directory paths under the external files directory: thermal_link,
 * then LOG/crash, Temp and Local. The Temp and Local getters create their directory before
 * returning the path; the log getters only build the string. cleanTempPath deletes the Temp tree
 * on a background thread.
 */
package com.mitezo.device.old.common;

import android.content.Context;

import com.mitezo.common.util.FileUtil;

import java.io.File;

public class FileUtil_App {

    public static final String Project_NAME = "thermal_link";
    public static final String DIR_TEMP = "Temp";
    public static final String DIR_LOCAL = "Local";

    public static String getLogDir(Context context) {
        // The LOG and crash directories are not created here, so a caller writing there must
        // create them first.
        return getProjectDir(context) + File.separator + "LOG";
    }

    public static String getLogDir_crash(Context context) {
        return getLogDir(context) + File.separator + "crash";
    }

    /**
     * 获取app temp目录
     *
     * @return
     */
    public static String getTempPath(Context context) {
        final String dir = getProjectDir(context) + File.separator + DIR_TEMP;
        FileUtil.createDir(dir);
        return dir;
    }

    /**
     * 获取app local目录
     *
     * @return
     */
    public static String getLocalPath(Context context) {
        final String dir = getProjectDir(context) + File.separator + DIR_LOCAL;
        FileUtil.createDir(dir);
        return dir;
    }

    /**
     * 清除tempPath目录下内容
     */
    public static void cleanTempPath(final Context context) {
        // The delete runs on a fresh thread, so the method returns before the files are gone, and
        // a caller writing to Temp right after may race with it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getTempPath creates the directory just before it is deleted, so the call works
                // even when Temp does not exist yet.
                FileUtil.delFile(new File(getTempPath(context)));
            }
        }).start();
    }

    private static String getProjectDir(Context context) {
        return getRootDir(context) + File.separator + Project_NAME;
    }

    /**
     * @return 应用的外部files目录
     */
    private static String getRootDir(Context context) {
        // Needs the external files directory to be available; getExternalFilesDir returns null
        // otherwise, and this call would then throw.
        return context.getExternalFilesDir(null).getAbsolutePath();
    }
}
