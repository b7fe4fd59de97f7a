/*
 * Static helpers that turn bytes into hex, integers, characters and Base64 text and back, with no
 * shared state besides the constant hexDigits table. The hex helpers come in pairs: the
 * two-argument bytesToHexString and hexStringToByte work in uppercase, the one-argument
 * bytesToHexString writes lowercase, and Bytes2HexString and HexString2Bytes use the table and a
 * case-tolerant parser. The integer helpers differ in byte order. Several of them catch
 * out-of-range access and return a fallback such as -1, 0 or an empty array instead of throwing.
 */
package com.mitezo.common.util;

import android.os.Build;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Base64;

public class ByteUtil {

    /**
     * Uppercase digit table indexed by a nibble value 0..15; Bytes2HexString reads it.
     */
    private static final byte[] hexDigits = "0123456789ABCDEF".getBytes();

    /**
     * 将字节数组转换为16进制字符串
     *
     * @param total 字节数组中有效字节的长度
     */
    public static String bytesToHexString(byte[] array, int total) {

        // Only the first total bytes are encoded, giving 2*total uppercase characters; a total
        // larger than array.length throws. The capacity is only a starting size and the buffer
        // grows as needed.
        StringBuffer sb = new StringBuffer(total);

        for (int i = 0; i < total; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so (byte)-6 gives "fa" rather
            // than a sign-extended value.
            String tmp = Integer.toHexString(array[i] & 0XFF);

            // toHexString drops the leading zero, so 0x0A yields "a"; a '0' is put before it to
            // keep two characters per byte.
            if (tmp.length() < 2)
                sb.append(0);

            sb.append(tmp.toUpperCase());
        }

        return sb.toString();
    }

    /**
     * 将字节数组转换为16进制字符串
     */
    public static String bytesToHexString(byte[] array) {
        StringBuilder sb = new StringBuilder("");
        // Null or empty input returns null, not an empty string. Unlike the two-argument overload,
        // the digits stay lowercase, e.g. {0x1F, 0x02} gives "1f02".
        if (array == null || array.length <= 0)
            return null;
        for (int i = 0; i < array.length; i++) {
            String tmp = Integer.toHexString(array[i] & 0XFF);
            if (tmp.length() < 2)
                sb.append(0);
            sb.append(tmp);
        }
        return sb.toString();
    }

    /**
     * 将16进制字符串转换为字节数组
     *
     * @param hex 16进制的字符串
     */
    public static byte[] hexStringToByte(String hex) {
        // Two characters form one byte, and an odd trailing character is ignored, so "ABC" gives
        // one byte.
        int len = (hex.length() / 2);
        byte[] result = new byte[len];
        char[] chars = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // The high nibble is shifted left 4 and ORed with the low nibble: "7F" gives 7<<4 | 15
            // = 127.
            result[i] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));
        }
        return result;
    }

    private static byte charToByte(char c) {
        // Looks the character up among the uppercase digits, matching what the two-argument
        // bytesToHexString produces.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * Convert byte[] to unsigned short.
     */
    public static int byte2ToUnsignedShort_Big(byte[] data) {
        try {
            // data[0] is the high byte, and the masks stop sign extension, so {0x12, 0xAB} gives
            // 0x12AB = 4779. Fewer than two bytes, or null, makes the catch return -1.
            return data[0] << 8 & 0xFF00 | data[1] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static int byte2ToUnsignedShort(byte[] data) {
        try {
            // Same as above with the bytes swapped: data[1] is high, so {0xAB, 0x12} gives 0x12AB.
            return data[1] << 8 & 0xFF00 | data[0] & 0xFF;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Convert integers into 2 bytes array
     */
    private static byte[] unsignedShortToByte2(int s) {
        // Big-endian: 0x1234 becomes {0x12, 0x34}, and bits above the low 16 are dropped.
        byte[] targets = new byte[2];
        targets[0] = (byte) (s >> 8 & 0xFF); // 先放高字节
        targets[1] = (byte) (s & 0xFF);
        try {
            return targets;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 合并多个array
     */
    public static byte[] byteMergerAll(byte[]... values) {
        // Null arrays are skipped in both passes, so they add no bytes. The first pass sizes the
        // result and the second copies each array right after the previous one.
        int length_byte = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] item = values[i];
            if (item != null)
                length_byte += item.length;
        }
        byte[] all_byte = new byte[length_byte];
        int countLength = 0;
        for (int i = 0; i < values.length; i++) {
            byte[] item = values[i];
            if (item != null) {
                System.arraycopy(item, 0, all_byte, countLength, item.length);
                countLength += item.length;
            }
        }
        return all_byte;
    }

    //==============================================================================================

    //字节转换为长整型
    public static long longFrom8Bytes(byte input[], int offset, boolean littleEndian){
        long value = 0;
        for (int count = 0; count < 8; ++count) {
            // Byte number count lands at bit count*8 in little-endian order, or at (7-count)*8 in
            // big-endian order.
            int shift = (littleEndian ? count : (7 - count)) << 3;
            // The cast sign-extends a negative byte; ANDing with 0xff<<shift keeps only its eight
            // bits at that position.
            value |= ((long) 0xff << shift) & (((long) input[offset + count]) << shift);
        }
        return value;
    }

    //字节转换为长整型
    public static long bytesToLong(byte[] bytes,int offset,boolean isLittleEndian) {
        // ByteBuffer reads big-endian unless switched. If fewer than 8 bytes remain from offset,
        // wrap throws.
        ByteBuffer buffer = ByteBuffer.wrap(bytes,offset,8);
        if (isLittleEndian)
            buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getLong();
    }

    public static byte[] int2bytes(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            // offset runs 24, 16, 8, 0 while the index runs 3 down to 0, so the lowest byte lands
            // at index 0: 0x01020304 gives {4,3,2,1}.
            int offset = 32 - (ix + 1) * 8;
            byteNum[3 - ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    public static byte[] int2bytes_Big(int num) {
        byte[] byteNum = new byte[4];
        for (int ix = 0; ix < 4; ++ix) {
            int offset = 32 - (ix + 1) * 8;
            // Same shifts but stored at index ix, so the highest byte comes first: 0x01020304
            // gives {1,2,3,4}.
            byteNum[ix] = (byte) ((num >> offset) & 0xff);
        }
        return byteNum;
    }

    public static int bytes2int(byte[] byteNum) {
        try {
            int num = 0;
            // byteNum[0] is taken as the most significant byte, so this reverses int2bytes_Big. A
            // short or null array returns 0 through the catch.
            for (int ix = 0; ix < 4; ++ix) {
                num <<= 8;
                num |= (byteNum[ix] & 0xff);
            }
            return num;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static int bytes2int_Big(byte[] byteNum) {
        int num = 0;
        for (int ix = 0; ix < 4; ++ix) {
            num <<= 8;
            // byteNum[3] is read first as the most significant byte, so this reverses int2bytes:
            // {4,3,2,1} gives 0x01020304.
            num |= (byteNum[3 - ix] & 0xff);
        }
        return num;
    }

    //byte数组转char数组
    public static char[] bytes2chars(byte[] buf)
    {
        char[] chars = new char[buf.length];

        for (int i = 0; i < buf.length; i++) {
            // A negative byte sign-extends into the char, so (byte)0xE9 becomes U+FFE9.
            chars[i] = (char)buf[i];
        }
        return chars;
    }

    //byte数组转字符串，跳过值为0的字节
    public static String bytes2String(byte[] buf) {
        StringBuffer stringBuffer = new StringBuffer();
        char[] chars = new char[buf.length];
        for (int i = 0; i < buf.length; i++) {
            byte ch = buf[i];
            // Zero bytes are dropped wherever they occur, not only at the end; the chars array
            // only stages each character.
            if (ch == 0)
                continue;
            chars[i] = (char) ch;
            stringBuffer.append(chars[i]);
        }
        return stringBuffer.toString();
    }

    //base64编码
    public static String bytes2String_base64(byte[] bt){
        // java.util.Base64 exists only from API 26, so older devices get null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getEncoder().encodeToString(bt);
        }else
            return null;
    }

    //byte数组转字符串 ==============================================================================

    public static String Bytes2HexString(byte[] b) {

        byte[] buff = new byte[2 * b.length];

        for (int i = 0; i < b.length; i++) {
            // Shifting and then masking with 0x0f keeps the high nibble of a negative byte in
            // 0..15, e.g. 0xA5 gives 'A' then '5'.
            buff[2*i] = hexDigits[(b[i] >> 4) & 0x0f];
            buff[2*i+1] = hexDigits[b[i] & 0x0f];
        }
        return new String(buff);
    }

    //16进制字符串转byte数组，为byte数组转字符串的逆过程
    public static byte[] HexString2Bytes(String hexstr) {

        // Reverses Bytes2HexString; an odd trailing character is ignored.
        byte[] b = new byte[hexstr.length() / 2];
        int j = 0;
        for (int i = 0; i < b.length; i++) {
            char c0 = hexstr.charAt(j++);
            char c1 = hexstr.charAt(j++);
            b[i] = (byte) ((parse(c0) << 4) | parse(c1));
        }
        return b;
    }

    private static int parse(char c) {
        // Case-tolerant: 'f' gives 15, 'B' gives 11 and '7' gives 7. The final mask holds each
        // result to 0..15.
        if (c >= 'a')
            return (c - 'a' + 10) & 0x0f;
        if (c >= 'A')
            return (c - 'A' + 10) & 0x0f;
        return (c - '0') & 0x0f;
    }

    //byte数组 进行反转
    public static byte[] byteReverse(byte[] origin){
        try {
            // A null origin throws inside the try, and the method falls through to an empty array.
            int length = origin.length;
            byte[] byteArr = new byte[length];
            for (int ix = 0; ix < length; ++ix) {
                byteArr[(length-ix-1)] = origin[ix];
            }
            return byteArr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};
    }

    //byte转char
    public static char byte2char(byte b){
        return (char)b;
    }
}
