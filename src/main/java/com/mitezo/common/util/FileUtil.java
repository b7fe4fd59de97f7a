package com.mitezo.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers shared by the device modules (folders, copies, text and byte files, assets).
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Creates the folder and its parents; does nothing when the path already exists.
     */
    public static void createDir(String dir) {
        try {
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * False for a null or empty path, a missing path, or a directory.
     */
    public static boolean checkFileExit(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            if (!file.exists()) {
                Log.d("checkFileExit", "文件不存在：" + path);
                return false;
            }
            return !file.isDirectory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean copy(String srcFile, String dstFile, int bufferSize) {
        return copy(srcFile, dstFile, bufferSize, 0, 0);
    }

    /**
     * Copies the source without its first skipHead and last skipTail bytes (a received file
     * keeps its reply header and end tag around the data). False when the source is missing or
     * shorter than skipHead + skipTail, or on an I/O error.
     */
    public static boolean copy(String srcFile, String dstFile, int bufferSize, int skipHead, int skipTail) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File src = new File(srcFile);
            if (!src.isFile()) {
                return false;
            }
            long remaining = src.length() - skipHead - skipTail;
            if (remaining < 0) {
                return false;
            }
            in = new FileInputStream(src);
            long skipped = 0;
            while (skipped < skipHead) {
                long n = in.skip(skipHead - skipped);
                if (n <= 0) {
                    return false;
                }
                skipped += n;
            }
            out = new FileOutputStream(dstFile);
            byte[] buffer = new byte[bufferSize];
            while (remaining > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (n < 0) {
                    return false;
                }
                out.write(buffer, 0, n);
                remaining -= n;
            }
            out.flush();
            return true;
        } catch (Exception e) {
            Log.w(TAG, "error occur while copy", e);
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return false;
    }

    /**
     * Copies the folder's files and sub-folders into toDir (created when missing).
     */
    public static boolean copyDir(String fromDir, String toDir, int bufferSize) {
        File from = new File(fromDir);
        File[] files = from.listFiles();
        if (files == null) {
            return false;
        }
        createDir(toDir);
        boolean ok = true;
        for (File f : files) {
            String dst = toDir + File.separator + f.getName();
            if (f.isDirectory()) {
                ok &= copyDir(f.getPath(), dst, bufferSize);
            } else {
                ok &= copy(f.getPath(), dst, bufferSize);
            }
        }
        return ok;
    }

    /**
     * Deletes a file, or a folder with everything in it. False when the path does not exist.
     */
    public static boolean delFile(File fileOrDirectory) {
        try {
            if (!fileOrDirectory.exists())
                return false;
            if (fileOrDirectory.isDirectory()) {
                File[] children = fileOrDirectory.listFiles();
                if (children != null) {
                    for (File child : children)
                        delFile(child);
                }
            }
            fileOrDirectory.delete();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An asset's text with its lines joined by commas, so a table with one value per line reads
     * like a single comma-separated line; "" when the asset cannot be read.
     */
    public static String getAssetsContent(Context context, String fileName) {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            StringBuilder buf = new StringBuilder();
            String line;
            int count = 0;
            while ((line = br.readLine()) != null) {
                if (count > 0) {
                    buf.append(",");
                }
                buf.append(line);
                count++;
            }
            return buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(br);
        }
        return "";
    }

    /**
     * Replaces the file with a quality-90 JPEG of the bitmap.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        File image = new File(path);
        if (image.exists()) {
            image.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return false;
    }

    /**
     * The whole file; an empty array when it is missing or cannot be read.
     */
    public static byte[] readFileToBytes(String path) {
        byte[] contents = new byte[0];
        if (!checkFileExit(path)) {
            return contents;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            contents = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return contents;
    }

    /**
     * Writes the text (UTF-8) in place of the file. The folder must exist.
     */
    public static boolean SaveFile(String path, String content) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        return writeBytesToFileClassic(content.getBytes(StandardCharsets.UTF_8), path);
    }

    /**
     * Writes the bytes in place of the file. False when the folder is missing.
     */
    public static boolean writeBytesToFileClassic(byte[] bytes, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return false;
    }

    /**
     * The file's text (UTF-8), or null when it is missing or cannot be read.
     */
    public static String readFileContend(String path) {
        if (!checkFileExit(path)) {
            return null;
        }
        return new String(readFileToBytes(path), StandardCharsets.UTF_8);
    }

    /**
     * Size in bytes, 0 when the file is missing.
     */
    public static float getFileSize(String path) {
        if (!checkFileExit(path)) {
            return 0;
        }
        return new File(path).length();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
