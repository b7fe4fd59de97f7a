/*
 * Copies a file bundled in the app's assets out to a path on disk, streaming it through a 4 KB
 * buffer and reporting success as a boolean.
 */
package com.mitezo.common.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsUtil {

    /**
     * Copies the asset to destPath, replacing what is there; the parent folder is created.
     */
    public static boolean copyAssertFile(Context context, String assetName, String destPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            in = context.getAssets().open(assetName);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[4096];
            int n;
            // The loop ends when read returns -1 at the end of the asset.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached only when opening, reading or writing threw; a partly written destination file
        // may be left behind.
        return false;
    }
}
