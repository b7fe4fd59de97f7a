/*
 * File helpers of the picture and album code. A saved picture is a JPEG with the picture's record
 * appended after it; splitAtFFD9 cuts such a file at the JPEG's own end marker (FF D9), found by
 * walking the JPEG's segments so that an end marker inside an embedded thumbnail or inside the
 * appended bytes does not count.
 */
package com.mitezo.device.x640.utils.file;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

public class myFileUtils {
    /** The whole file, or null when it cannot be read. */
    public static byte[] readFileToByteArray(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Copies src into dstDir under name; false when it fails. */
    public static boolean copyFile(String src, String dstDir, String name) {
        try {
            File dir = new File(dstDir);
            if (!dir.exists()) dir.mkdirs();
            Files.copy(new File(src).toPath(), new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** {JPEG up to and including its end marker, the bytes after it}; one part when nothing follows or no end is found. */
    public static byte[][] splitAtFFD9(byte[] data) {
        int end = jpegEnd(data);
        if (end < 0 || end >= data.length) return new byte[][]{data};
        return new byte[][]{Arrays.copyOfRange(data, 0, end), Arrays.copyOfRange(data, end, data.length)};
    }

    /** Index just past the JPEG's EOI marker, or -1. */
    private static int jpegEnd(byte[] b) {
        if (b.length < 4 || (b[0] & 0xFF) != 0xFF || (b[1] & 0xFF) != 0xD8) return -1;
        int i = 2;
        while (i + 1 < b.length) {
            if ((b[i] & 0xFF) != 0xFF) return -1;
            int m = b[i + 1] & 0xFF;
            if (m == 0xFF) { i++; continue; }
            if (m == 0xD9) return i + 2;
            if (m == 0x01 || (m >= 0xD0 && m <= 0xD7)) { i += 2; continue; }
            if (i + 3 >= b.length) return -1;
            int len = ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
            i += 2 + len;
            if (m == 0xDA) {
                // entropy-coded data runs to the next marker that is not a stuffed 00 or a restart
                while (i + 1 < b.length) {
                    if ((b[i] & 0xFF) == 0xFF) {
                        int n = b[i + 1] & 0xFF;
                        if (n != 0x00 && !(n >= 0xD0 && n <= 0xD7)) break;
                    }
                    i++;
                }
            }
        }
        return -1;
    }
}
