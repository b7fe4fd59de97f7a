/*
 * Builds the app's folder paths once, when the class loads, under the app's external files
 * directory, and hands out a temp and a local subfolder, creating the folder on every request.
 * cleanTempPath deletes the temp folder on a background thread.
 */
package com.mitezo.thermal_link.common;

import android.content.Context;

import com.mitezo.common.util.FileUtil;
import com.mitezo.thermal_link.MyApp;

import java.io.File;

public class FileUtil_App {

    /**
     * Evaluated at class load, so MyApp.getInstance() must already be set when this class is first
     * touched.
     */
    public static final String ROOT_PATH = MyApp.getInstance().getExternalFilesDir(null).getAbsolutePath();
    public static final String Project_NAME = "thermal_link";
    //项目文件夹路径
    public static final String ProjectDir = ROOT_PATH + File.separator + Project_NAME;
    //日志目录存放文件夹
    public static final String LogDir = ProjectDir + File.separator + "LOG";
    //崩溃记录文件夹
    public static final String LogDir_cash = LogDir + File.separator + "crash";
    //临时文件夹
    public static final String DIR_TEMP = "Temp";
    //本地文件夹
    public static final String DIR_LOCAL = "Local";


    /**
     * The context argument is not read; the path comes from ProjectDir alone.
     */
    public static String getTempPath(Context context) {
        final String path = ProjectDir + File.separator + DIR_TEMP;
        FileUtil.createDir(path);
        return path;
    }

    public static String getLocalPath(Context context) {
        final String path = ProjectDir + File.separator + DIR_LOCAL;
        FileUtil.createDir(path);
        return path;
    }

    /**
     * Returns at once; getTempPath first recreates the folder, which the new thread then deletes.
     */
    public static void cleanTempPath(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtil.delFile(new File(getTempPath(context)));
            }
        }).start();
    }
}
