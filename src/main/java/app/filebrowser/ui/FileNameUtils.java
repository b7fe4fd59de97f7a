package app.filebrowser.ui;

import android.content.Context;

import app.thermal.FileObj;

/**
 * File names of saved photos: the base name, a name made safe for the file system, and the
 * stored record a name belongs to (ReportPrefs, keyed as SaveImageTask stores them).
 */
public class FileNameUtils {

    public static String getBaseName(String fileName) {
        if (fileName == null) {
            return null;
        }
        String name = new java.io.File(fileName).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Characters a file name may not hold become '_'.
     */
    public static String sanitizeFileName(String fileName) {
        return fileName.trim().replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    public static FileObj findByName(Context context, String name) {
        return ReportPrefs.loadReport(context, ReportPrefs.encrypt(name));
    }

    public static FileObj findFile(Context context, String name) {
        return findByName(context, name);
    }
}
