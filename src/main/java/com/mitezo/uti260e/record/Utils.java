/*
 * Writes a Bitmap to the given path as a JPEG at full quality and returns whether the compression
 * succeeded.
 */
package com.mitezo.uti260e.record;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils
{
    public static boolean saveBitmap2file(Bitmap bitmap, String path)
    {
        Bitmap.CompressFormat imgFormat = Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try
        {
            File file = new File(path);
            if(file.exists() == false)
            {
                // createNewFile throws IOException when the parent directory does not exist; that
                // case is caught below and returns false.
                file.createNewFile();
            }
            out = new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
            return false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        int quality = 100;
        try
        {
            // The finally block closes the stream whether or not compress succeeds. A failed close
            // is only printed, so compress's result is still returned.
            return bitmap.compress(imgFormat, quality, out);
        }
        finally
        {
            try
            {
                out.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
}
