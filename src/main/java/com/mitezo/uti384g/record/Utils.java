/*
 * Encodes a bitmap as a quality-100 JPEG into a file, creating the file first when it is absent.
 */
package com.mitezo.uti384g.record;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * Returns false early if the file can't be opened for writing, and otherwise returns
     * compress's own result; a failure closing the stream is only logged.
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String filepath) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        FileOutputStream stream = null;
        try {
            File file = new File(filepath);
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (stream == null) {
            return false;
        }
        boolean result = bitmap.compress(format, quality, stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
