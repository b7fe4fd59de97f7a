/*
 * Tells the media store about a file just written, so galleries show it.
 */
package com.example.mybasemodule.utils.other;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

public class scanMediaFile {
    public static void scanImageFile(Context context, File file) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }
}
