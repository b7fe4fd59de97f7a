/*
 * Decodes a 16-byte rectangle record into a Rect as four 4-byte ints: x at 0, y at 4, w at 8 and h
 * at 12. parserData calls the four readers in that order and stops at the first one that fails.
 * Each reader copies its slice into a public buffer and stores the decoded value into mRect.
 * DataParser_ImageState uses this for its pipGeo slice and copies mRect's values out afterwards.
 */
package com.mitezo.uti260bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

public class DataParser_Rect {
    private static String TAG = DataParser_Rect.class.getSimpleName();
    /**
     * Equals the sum of the four 4-byte fields.
     */
    public static int LEN_TOTAL = 16;

    public byte[] bytes_x = new byte[4];
    public byte[] bytes_y = new byte[4];
    public byte[] bytes_w = new byte[4];
    public byte[] bytes_h = new byte[4];

    /**
     * Created in the constructor and filled in place by the readers; callers read it after
     * parserData.
     */
    public Rect mRect;

    byte[] bytes_input;

    public DataParser_Rect(byte[] data) {
        this.bytes_input = data;
        mRect = new Rect();
    }

    /**
     * Returns true only if all four fields are read. Given a 10-byte array, x and y succeed, but
     * the w copy from offset 8 would need bytes up to 12 and throws. It then returns false, with w
     * and h left as the new Rect had them.
     */
    public boolean parserData() {
        boolean result = false;
        try {
            result = parserX(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return result;
            }

            result = parserY(bytes_input);
            if (!result) {
                Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return result;
            }

            result = parserW(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return result;
            }

            result = parserH(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return result;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserX(byte[] data) {
        boolean result = false;
        int pos = 0;
        try {
            // Null or too-short input throws here and is caught, so the step returns false.
            System.arraycopy(data, pos, bytes_x, 0, bytes_x.length);
            mRect.x = (ByteUtil.bytes2int(bytes_x));
            Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_x) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_x));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserY(byte[] data) {
        boolean result = false;
        // These offsets are literals, unlike DataParser_ImageState, which sums buffer lengths, so
        // resizing a buffer means updating the later offsets by hand.
        int pos = 4;
        try {
            System.arraycopy(data, pos, bytes_y, 0, bytes_y.length);
            mRect.y = (ByteUtil.bytes2int(bytes_y));
            Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_y) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_y));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserW(byte[] data) {
        boolean result = false;
        int pos = 8;
        try {
            System.arraycopy(data, pos, bytes_w, 0, bytes_w.length);
            mRect.w = (ByteUtil.bytes2int(bytes_w));
            Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_w) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_w));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserH(byte[] data) {
        boolean result = false;
        int pos = 12;
        try {
            System.arraycopy(data, pos, bytes_h, 0, bytes_h.length);
            mRect.h = (ByteUtil.bytes2int(bytes_h));
            Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_h) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_h));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
