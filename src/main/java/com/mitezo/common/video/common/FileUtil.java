/*
 * Small file helpers that append text, create directories, recursively delete files, and write a
 * Bitmap or a YUY2 buffer out as JPEG. Most failures are printed and reported through a false
 * return instead of being thrown.
 */
package com.mitezo.common.video.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtil {
    public final static String DIRECTORY_NAME = "UTi120Mob";


    public static void AppendFile(String file, String conent) {
        BufferedWriter out = null;
        try {
            // The true flag opens the file in append mode, so text accumulates across calls; write
            // errors are only printed.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            out.write(conent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void createDir(String dirPath) {
        try {
            File file = new File(dirPath);
            if (!file.exists()) {
                // mkdirs also creates any missing parent directories; its result is not checked.
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param file 文件或目录.
     * @return boolean.
     */
    public static boolean delFile(File file) {
        if (!file.exists()) {
            return false;
        }
        // Directories are recursed into and emptied, but only regular files are deleted, so the
        // directory tree itself remains.
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                delFile(f);
            }
        } else {
            file.delete();
        }
        // True means the path existed, not that every delete succeeded.
        return true;
    }

    public static boolean saveBitmap(Bitmap bm, String filename) {
        FileOutputStream out = null;
        try {
            File file = new File(filename);
            // Any existing file is removed first so the new JPEG replaces it.
            if (file.exists()) {
                file.delete();
            }

            out = new FileOutputStream(new File(filename));
            // Writes the bitmap as JPEG at quality 90.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);

            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        return false;

    }

    public static boolean saveYuv2Jpeg(String strFile, byte[] data, int w, int h) {

        // data must hold a YUY2 frame of w by h pixels, two bytes per pixel.
        YuvImage image = new YuvImage(data, ImageFormat.YUY2, w, h, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        // Compresses the full frame at quality 100 in memory, then writes the bytes in one go;
        // false is returned if either compression or the write fails.
        if (image.compressToJpeg(new Rect(0, 0, w, h), 100, baos)) {
            byte[] rawImage = baos.toByteArray();
            File file = new File(strFile);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                fos.write(rawImage);
                fos.close();
                return true;
            } catch (Exception ioe) {
                ioe.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        try {
            baos.close();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }


}
