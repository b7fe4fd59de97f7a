/*
 * Writes a bitmap to a file path as JPEG at quality 100, creating the file when it is missing, and
 * returns whether the encoding reported success.
 */
package com.mitezo.uti260t.record;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {

    /**
     * 保存方法
     */
    public static boolean saveBitmap2file(Bitmap bmp, String filename) {


        Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
        int quality = 100;
        FileOutputStream stream = null;
        try {

            File vis_file = new File(filename);
            if(vis_file.exists() == false ){
                vis_file.createNewFile();
            }

            stream = new FileOutputStream(vis_file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached with a null stream when creating or opening the file failed, e.g. a missing
        // parent folder; the method then returns false without encoding.
        if (stream == null) {
            return false;
        }
        boolean rs = bmp.compress(format, quality, stream);
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rs;
    }
}
