/*
 * Decodes a 16-byte rectangle made of four 4-byte ints, x, y, w and h, into mRect. parserData
 * calls the four helpers in that order; each copies its slice into its public array and sets one
 * field of mRect. Each offset is the sum of the lengths of the arrays before it, giving 0, 4, 8
 * and 12. Parsing stops at the first failure, leaving the fields before it set.
 * DataParser_ImageState uses this class for the picture-in-picture geometry.
 */
package com.mitezo.uti165bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

/**
 * 提取：坐标解析
 */

public class DataParser_Rect {
    private static String TAG = DataParser_Rect.class.getSimpleName();

    /**
     * Read from index 0; the array is the caller's, not a copy.
     */
    byte[] bytes_input;

    /**
     * These four lengths set the field offsets, and LEN_TOTAL matches their 16-byte sum.
     */
    public byte[] bytes_x = new byte[4];
    public byte[] bytes_y = new byte[4];
    public byte[] bytes_w = new byte[4];
    public byte[] bytes_h = new byte[4];
    /**
     * Filled in by parserData; callers read x, y, w and h from here afterwards.
     */
    public Rect mRect;

    public static int LEN_TOTAL = 16;

    public DataParser_Rect(byte[] bytes) {
        bytes_input = bytes;
        mRect = new Rect();
    }

    /**
     * True only when all four fields decode; a 12-15 byte input, for example, sets x, y and w and
     * then returns false at h.
     */
    public boolean parserData() {
        boolean result = false;
        try {
            result = parserX(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return false;
            }

            result = parserY(bytes_input);
            if (!result) {
                Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return false;
            }

            result = parserW(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return false;
            }

            result = parserH(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private boolean parserX(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_x;
            int srcPos = 0, dstPos = 0, srcLenth = bytes_Sel.length;
            // Input shorter than 4 bytes makes arraycopy throw, which the catch below reports as
            // false.
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            // Stored with the same ByteUtil.bytes2int conversion printed in the log.
            mRect.x = ByteUtil.bytes2int(bytes_Sel);
            Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_Sel)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private boolean parserY(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_y;
            // Offset 4, after the x field.
            int srcPos = 0 + bytes_x.length, dstPos = 0, srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            mRect.y = ByteUtil.bytes2int(bytes_Sel);
            Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_Sel)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    private boolean parserW(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_w;
            // Offset 4 + 4 = 8.
            int srcPos = 0 + bytes_x.length + bytes_y.length, dstPos = 0, srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            mRect.w = ByteUtil.bytes2int(bytes_Sel);
            Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_Sel)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private boolean parserH(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_h;
            // Offset 12, so this field needs bytes 12-15.
            int srcPos = 0 + bytes_x.length + bytes_y.length + bytes_w.length, dstPos = 0, srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            mRect.h = ByteUtil.bytes2int(bytes_Sel);
            Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_Sel)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


}
