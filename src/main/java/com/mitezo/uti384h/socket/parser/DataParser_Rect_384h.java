/*
 * Decodes a 16-byte rectangle record into a Rect. parserData calls four readers in order. Each
 * copies 4 bytes from a fixed offset (x at 0, y at 4, w at 8, h at 12) into its own public buffer
 * and decodes them with ByteUtil.bytes2int_Big into mRect. The first reader that fails ends the
 * parse with false.
 */
package com.mitezo.uti384h.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

public class DataParser_Rect_384h {
    /**
     * Equals the four 4-byte fields, but the readers use literal offsets rather than this
     * constant, so both must be kept in step if the layout changes.
     */
    public static int LEN_TOTAL = 16;

    private static String TAG = DataParser_Rect_384h.class.getSimpleName();

    public Rect mRect;

    public byte[] bytes_x = new byte[4];
    public byte[] bytes_y = new byte[4];
    public byte[] bytes_w = new byte[4];
    public byte[] bytes_h = new byte[4];

    /**
     * Held by reference; a longer array is accepted and only its first 16 bytes are read.
     */
    byte[] bytes_input;

    public DataParser_Rect_384h(byte[] input) {
        bytes_input = input;
        mRect = new Rect();
    }

    /**
     * Returns false when the input is null or shorter than 16 bytes. With 10 bytes, for example, x
     * and y are decoded, w fails because it needs bytes 8 to 11, and h is never attempted, which
     * leaves mRect partly filled.
     */
    public boolean parserData() {
        boolean isSuccess = true;
        try {

            if (!parserX(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserY(bytes_input)) {
                isSuccess = false;
                Log.d(TAG, ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserW(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserH(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return isSuccess;
            }

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }


    /**
     * Each reader catches its own copy error and turns it into false, so the caller's outer catch
     * only sees errors raised outside the readers.
     */
    private boolean parserX(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = 0;

            byte[] bs = bytes_x;
            System.arraycopy(bytes, pos, bs, 0, bs.length);
            // Whatever bytes2int_Big returns is stored as is; negative or oversized width and
            // height are not rejected here.
            mRect.x = ByteUtil.bytes2int_Big(bs);

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserY(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = 4;

            byte[] bs = bytes_y;
            System.arraycopy(bytes, pos, bs, 0, bs.length);
            mRect.y = ByteUtil.bytes2int_Big(bs);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserW(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = 8;

            byte[] bs = bytes_w;
            System.arraycopy(bytes, pos, bs, 0, bs.length);

            mRect.w = ByteUtil.bytes2int_Big(bs);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserH(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = 12;

            byte[] bs = bytes_h;
            System.arraycopy(bytes, pos, bs, 0, bs.length);

            mRect.h = ByteUtil.bytes2int_Big(bs);
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


}
