/*
 * Writes bytes to one file through a single static buffered stream shared by every caller:
 * createfile opens it, putFileStream appends to it, and releaseFile flushes and closes it.
 */
package com.mitezo.common.video.common;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class VideoFileUtils {

    /**
     * Null until createfile succeeds, or after it fails; while it is null, writes are silently
     * skipped.
     */
    private static BufferedOutputStream outputStream;

    /**
     * Deletes any existing file first, so output always starts empty. If opening fails, no stream
     * is left open for writing.
     */
    public static void createfile(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
        } catch (Exception e) {
            outputStream = null;
            e.printStackTrace();
        }
    }

    public static void releaseFile() {
        try {
            if (outputStream != null) {
                // Flushes before closing so bytes still held in the buffer reach the file.
                outputStream.flush();
                outputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putFileStream(byte[] ba, int offset, int length) {
        if (outputStream != null) {
            try {
                // Errors are printed, not thrown, so one failed write does not stop later ones.
                outputStream.write(ba, offset, length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public static void putFileStream(byte[] ba){
        if (outputStream != null) {
            try {
                outputStream.write(ba);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
