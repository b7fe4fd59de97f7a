package com.mitezo.common.util.share2;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Uri of a file for a share Intent.
 */
public class FileUtil {

    /**
     * A content Uri through the app's FileProvider (authority "<package>.fileProvider2", as the
     * other share code in this tree uses), readable by the receiving app; null on failure.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        if (context == null || file == null || !file.exists()) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider2", file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
