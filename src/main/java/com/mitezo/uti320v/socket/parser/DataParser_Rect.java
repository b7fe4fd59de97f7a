/*
 * Decodes a 16-byte block into the four int fields of mRect. parserData calls four steps in a
 * fixed order. Each step copies its 4-byte slice into a public byte array, at an offset equal to
 * the sum of the earlier arrays' lengths (x at 0, y at 4, w at 8, h at 12), and converts it with
 * ByteUtil.bytes2int. The first step that fails stops the run.
 */
package com.mitezo.uti320v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

/*
 * Parses a 16-byte rectangle: x, y, w, h as 4-byte ints.
 * */
public class DataParser_Rect {
    /**
     * Equals the sum of the four slice lengths. The parse steps work out their offsets from the
     * array lengths, not from this value.
     */
    public static int LEN_TOTAL = 16;

    public byte[] bytes_x = new byte[4];
    public byte[] bytes_y = new byte[4];
    public byte[] bytes_w = new byte[4];
    public byte[] bytes_h = new byte[4];

    /**
     * Allocated in the constructor and filled in place. DataParser_ImageState copies its fields
     * out after calling parserData.
     */
    public Rect mRect;

    private static String TAG = "DataParser_Rect";
    byte[] bytes_input;

    /**
     * Holds the caller's array by reference. The array must be at least 16 bytes long, or the step
     * whose slice runs past its end fails.
     */
    public DataParser_Rect(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        this.mRect = new Rect();
    }

    /**
     * Returns true only when all four fields were set, and a false result can leave mRect partly
     * filled. For example, a 10-byte input sets x and y, then parserW needs bytes 8 to 11 and
     * fails, so w and h keep their initial values.
     */
    public boolean parserData() {
        boolean rb = false;
        try {
            rb = parserX(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return rb;
            }
            rb = parserY(bytes_input);
            if (!rb) {
                Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return rb;
            }
            rb = parserW(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return rb;
            }
            rb = parserH(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return rb;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserX(byte[] bytes) {
        boolean rb = false;
        try {
            int srcPos = 0;
            System.arraycopy(bytes, srcPos, bytes_x, 0, bytes_x.length);
            mRect.x = ByteUtil.bytes2int(bytes_x);
            Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>&pos:" + 0 + "&-Str:" + ByteUtil.bytes2int(bytes_x) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_x));

            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserY(byte[] bytes) {
        boolean rb = false;
        try {
            int srcPos = 0 + bytes_x.length;

            System.arraycopy(bytes, srcPos, bytes_y, 0, bytes_y.length);
            mRect.y = ByteUtil.bytes2int(bytes_y);
            Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>&pos:" + 4 + "&-Str:" + ByteUtil.bytes2int(bytes_y) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_y));
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserW(byte[] bytes) {
        boolean rb = false;
        try {
            int srcPos = 0 + bytes_x.length + bytes_y.length;

            System.arraycopy(bytes, srcPos, bytes_w, 0, bytes_w.length);
            mRect.w = ByteUtil.bytes2int(bytes_w);
            Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>&pos:" + 8 + "&-Str:" + ByteUtil.bytes2int(bytes_w) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_w));

            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserH(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 12 = 4 + 4 + 4, the last slice, ending at byte 15.
            int srcPos = 0 + bytes_x.length + bytes_y.length + bytes_w.length;

            System.arraycopy(bytes, srcPos, bytes_h, 0, bytes_h.length);
            mRect.h = ByteUtil.bytes2int(bytes_h);
            Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>&pos:" + 12 + "&-Str:" + ByteUtil.bytes2int(bytes_h) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_h));
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

}
