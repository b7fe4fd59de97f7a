/*
 * Reads and writes a small text file whole (the remarks kept beside the media); common's FileUtil
 * does the work.
 */
package com.example.mybasemodule.utils.other;

import com.mitezo.common.util.FileUtil;

public class FileIOUtils {
    /** The file's text, or null when it is missing or unreadable. */
    public static String readFromFile(String path) {
        return FileUtil.readFileContend(path);
    }

    /** Replaces the file's content with text; its folder must exist. */
    public static void writeToFile(String path, String text) {
        FileUtil.SaveFile(path, text);
    }
}
