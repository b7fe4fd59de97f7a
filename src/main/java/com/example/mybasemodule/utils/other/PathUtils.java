/*
 * Where the module keeps its files. Media, audio notes and remarks live in the app's external files
 * folders (getExternalFilesDir), thumbnails in their own folders there, and captures and PDF reports
 * in the shared Pictures and Documents folders. Each getter creates its folder, so callers can
 * write into the path at once.
 */
package com.example.mybasemodule.utils.other;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class PathUtils {
    public static final String THUMBNAIL_FOLDER = "Thumbnail";
    public static final String THUMBNAIL_FOLDER_FTP = "Thumbnail_FTP";
    public static final String VIDEO_BITMAP_FOLDER = "VideoBitmap";
    public static final String PDF_FOLDER = "xLink_PDF";

    private static File made(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir;
    }

    /** The app's external files folder of that name, e.g. .../files/xLink_audio. */
    public static String getExternalFilesDir(Context context, String name) {
        return made(context.getExternalFilesDir(name)).getAbsolutePath();
    }

    /** Thumbnails of the local media, named like the files they show. */
    public static File getThumbnailFolder(Context context) {
        return made(context.getExternalFilesDir(THUMBNAIL_FOLDER));
    }

    /** Thumbnails fetched from the camera's FTP folder. */
    public static String getThumbnailFolder_FTP(Context context) {
        return getExternalFilesDir(context, THUMBNAIL_FOLDER_FTP);
    }

    /** First frames of the videos, shown in the lists. */
    public static String getVideoBitmapFolder(Context context) {
        return getExternalFilesDir(context, VIDEO_BITMAP_FOLDER);
    }

    /** Shared Pictures/name, where captures and recordings are saved. */
    public static String getPicturesPathWith(String name) {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return made(new File(pictures, name)).getAbsolutePath();
    }

    /** Shared Documents/name followed by "/", so "" gives the Documents folder itself. */
    public static String getDocumentsPathWith(String name) {
        File documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        return made(new File(documents, name)).getAbsolutePath() + "/";
    }

    /** The PDF reports: Documents/xLink_PDF. */
    public static String getPdfFolder(Context context) {
        return made(new File(getDocumentsPathWith(PDF_FOLDER))).getAbsolutePath();
    }

    /** "IMG_1.jpg" gives "IMG_1"; a name without a dot stays whole. */
    public static String getFileNameWithoutExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
