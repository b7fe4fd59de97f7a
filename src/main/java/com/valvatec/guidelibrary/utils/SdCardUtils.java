/*
 * Builds file paths for measurement parameter files under the external storage folder, then the
 * package name, then RtspEfficacy, creating missing folders along the way. getEfficacyFile looks
 * up an existing efficacy_<id>.txt, and createRtspMeasureFile returns the path for one. Both name
 * files the same way, so a file saved under one id can later be found by that id.
 */
package com.valvatec.guidelibrary.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SdCardUtils {

    public static String getEfficacyFile(Context context, int rtspid) {
        // EFFICACY_KEY plus '_' gives the same name that createRtspMeasureFile spells out, e.g. id
        // 7 gives efficacy_7.txt.
        String fileName = Constants.EFFICACY_KEY + "_" + rtspid + ".txt";
        File dir = crateRtspEfficacyDirFile(context);
        // listFiles returns null when the path is not a readable directory, and that case is
        // reported as not found.
        File[] filesss = dir.listFiles();
        if (filesss == null) {
            return null;
        }
        for (File file : filesss) {
            if (file.getName().equals(String.valueOf(fileName))) {
                return file.getAbsolutePath();
            }
        }
        return null;
    }

    private static File crateRtspEfficacyDirFile(Context context) {
        File rootFile = createGuideFileRoot(context);
        File temperateFile = new File(rootFile, Constants.EFFICACY_NAME);
        // mkdir makes only this last level; the package folder above it was already created with
        // mkdirs by createGuideFileRoot.
        if (!temperateFile.isDirectory()) {
            temperateFile.mkdir();
        }
        return temperateFile;
    }

    public static File createGuideFileRoot(Context context) {
        String sdCardPath = getInnerSDCardPath();
        // With no external storage path, the root is null.
        if (isNotEmpty(sdCardPath)) {
            File file = new File(sdCardPath, context.getPackageName());
            createDirectoryIfNoExsit(file);
            return file;
        }
        return null;
    }

    public static String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static void createDirectoryIfNoExsit(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean isNotEmpty(String key) {
        // Only null and the empty string count as empty; whitespace is accepted.
        if (key == null || key.equals("")) {
            return false;
        } else {
            return true;
        }
    }

    public static String createRtspMeasureFile(Context context, int rtspId) {
        String fileName = "efficacy_" + rtspId + ".txt";
        File dir = crateRtspEfficacyDirFile(context);
        // Only a path is built here; no file is created.
        File file = new File(dir, fileName);
        return file.getAbsolutePath();
    }
}
