/*
 * Writes a Bitmap to the given path as a JPEG at quality 100, creating the file first if it is
 * missing, and reports whether encoding succeeded.
 */
package com.mitezo.uti320v.record;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * 将bitmap存成文件，返回是否成功
     */
    public static boolean saveBitmap2file(Bitmap bitmap, String filePath) {
        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;
        try {
            File f = new File(filePath);
            //如果文件不存在，创建一个文件
            if (!f.exists()) {
                f.createNewFile();
            }
            stream = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Creating or opening the file failed, so nothing was written.
        if (stream == null) {
            return false;
        }
        boolean b = false;
        try {
            // compress returns whether the encoder wrote the image, and that value is returned
            // as-is.
            b = bitmap.compress(format, 100, stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return b;
    }

}
