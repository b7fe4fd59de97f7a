/*
 * Decodes a 16-byte rectangle as four consecutive 4-byte ints (x at 0, y at 4, w at 8 and h at 12)
 * into the public mRect. parserData runs the four readers in that order and stops at the first
 * failure. Each reader derives its offset from the lengths of the buffers before it.
 */
package com.mitezo.uti320e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

public class DataParser_Rect {
    /**
     * Total of the four fields, 4 * 4. DataParser_ImageState sizes its embedded rectangle buffer
     * from it.
     */
    public static int LEN_TOTAL = 16;
    private static String TAG = DataParser_Rect.class
            .getSimpleName();
    /**
     * Needs at least 16 bytes; any extra bytes are not read.
     */
    byte[] bytes_input;
    public byte[] bytes_x = new byte[4];
    public byte[] bytes_y = new byte[4];
    public byte[] bytes_w = new byte[4];
    public byte[] bytes_h = new byte[4];
    /**
     * Filled field by field, so after a failed parse it can hold values from the fields decoded
     * before the failure.
     */
    public Rect mRect;

    public DataParser_Rect(byte[] input) {
        this.bytes_input = input;
        mRect = new Rect();
    }

    /**
     * Returns false when any field cannot be copied, for example when the input is null or shorter
     * than 16 bytes.
     */
    public boolean parserData() {
        try {
            if (!parserX(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return false;
            }

            if (!parserY(bytes_input)) {
                Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return false;
            }
            if (!parserW(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return false;
            }
            if (!parserH(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserX(byte[] input) {
        try {
            int srcPos = 0;
            System.arraycopy(input, srcPos, bytes_x, 0, bytes_x.length);
            mRect.x = ByteUtil.bytes2int(bytes_x);
            // The logged position is a literal matching the computed offset; both need changing
            // together if the layout moves.
            Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>" + "&pos:0"
                    + "&-Str:" + ByteUtil.bytes2int(bytes_x) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_x));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private boolean parserY(byte[] input) {
        try {
            int srcPos = bytes_x.length;
            System.arraycopy(input, srcPos, bytes_y, 0, bytes_y.length);
            mRect.y = ByteUtil.bytes2int(bytes_y);
            Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>" + "&pos:4"
                    + "&-Str:" + ByteUtil.bytes2int(bytes_y) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_y));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserW(byte[] input) {
        try {
            int srcPos = bytes_x.length + bytes_y.length;
            System.arraycopy(input, srcPos, bytes_w, 0, bytes_w.length);
            mRect.w = ByteUtil.bytes2int(bytes_w);
            Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>" + "&pos:8"
                    + "&-Str:" + ByteUtil.bytes2int(bytes_w) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_w));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserH(byte[] input) {
        try {
            int srcPos = bytes_x.length + bytes_y.length + bytes_w.length;
            System.arraycopy(input, srcPos, bytes_h, 0, bytes_h.length);
            mRect.h = ByteUtil.bytes2int(bytes_h);
            Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>" + "&pos:12"
                    + "&-Str:" + ByteUtil.bytes2int(bytes_h) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_h));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
