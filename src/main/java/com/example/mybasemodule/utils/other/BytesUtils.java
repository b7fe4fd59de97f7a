/*
 * Byte helpers for the socket messages and for the data appended to saved captures.
 */
package com.example.mybasemodule.utils.other;

import java.nio.charset.StandardCharsets;

public class BytesUtils {
    /** The bytes read as ASCII, trailing zero padding left off ("UTi640H\0\0" gives "UTi640H"). */
    public static String byteArrayToAsciiString(byte[] bytes) {
        int end = bytes.length;
        while (end > 0 && bytes[end - 1] == 0) end--;
        return new String(bytes, 0, end, StandardCharsets.US_ASCII);
    }

    /** Four bytes, high byte first. */
    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The arrays one after another. */
    public static byte[] mergeByteArrays(byte[]... arrays) {
        int length = 0;
        for (byte[] array : arrays) length += array.length;
        byte[] result = new byte[length];
        int pos = 0;
        for (byte[] array : arrays) {
            System.arraycopy(array, 0, result, pos, array.length);
            pos += array.length;
        }
        return result;
    }

    /** Upper-case hex, two digits a byte, e.g. {0x0A, 0xFF} gives "0AFF". */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02X", b & 0xFF));
        return sb.toString();
    }
}
