// Stand-in for the sures image library's UNIT_Utils (vendor, native): copies an asset out to a file the library can open.
package com.sures;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UNIT_Utils {

    /** Copies the asset into the app's files folder and returns the copy's path; null when the asset cannot be read. */
    public static String getFilePathFromAssets(Context context, String assetName) {
        File file = new File(context.getFilesDir(), new File(assetName).getName());
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("UNIT_Utils", "Cannot copy asset " + assetName, e);
            return null;
        }
    }
}
