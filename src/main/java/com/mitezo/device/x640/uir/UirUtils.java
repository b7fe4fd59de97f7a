/*
 * Helpers of the recorded (.uir) and saved picture formats.
 */
package com.mitezo.device.x640.uir;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class UirUtils {
    /** Writes the text as ASCII at the start of the fixed-size field, zero-filled, cut to its size. */
    public static void storeStringInByteArray(String text, byte[] field) {
        Arrays.fill(field, (byte) 0);
        byte[] src = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(src, 0, field, 0, Math.min(src.length, field.length));
    }
}
