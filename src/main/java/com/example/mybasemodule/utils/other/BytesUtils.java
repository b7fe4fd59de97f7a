/*
 * Byte helpers for the socket messages and for the data appended to saved captures, under the
 * names the module's callers use; common's ByteUtil does the work.
 */
package com.example.mybasemodule.utils.other;

import com.mitezo.common.util.ByteUtil;

public class BytesUtils {
    /** The bytes read as ASCII, zero bytes left out ("UTi640H\0\0" gives "UTi640H"). */
    public static String byteArrayToAsciiString(byte[] bytes) {
        return ByteUtil.bytes2String(bytes);
    }

    /** Four bytes, high byte first. */
    public static byte[] intToByteArray(int value) {
        return ByteUtil.int2bytes_Big(value);
    }

    /** The arrays one after another. */
    public static byte[] mergeByteArrays(byte[]... arrays) {
        return ByteUtil.byteMergerAll(arrays);
    }

    /** Lower-case hex, two digits a byte, e.g. {0x0A, 0xFF} gives "0aff". */
    public static String bytesToHexString(byte[] bytes) {
        return ByteUtil.bytesToHexString(bytes);
    }
}
