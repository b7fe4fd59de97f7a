/*
 * Decodes a 16-byte rectangle into a Rect: x, y, w and h as four ints read with ByteUtil.bytes2int
 * at fixed offsets 0, 4, 8 and 12. parserData runs the four readers in that order and returns
 * false at the first copy that runs past the input. DataParser_ImageState uses this class for its
 * picture-in-picture geometry.
 */
package com.mitezo.uti260e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;

/**
 *@desc : field order in the package:
 *		1、x (int)
 * 		2、y (int)
 * 		3、w (int)
 * 		4、h (int)
 *
 */
public class DataParser_Rect {
    private static String TAG = DataParser_Rect.class.getSimpleName();
    /**
     * DataParser_ImageState sizes its pipGeo slice with this value, so changing it moves every
     * image-state field after pipGeo.
     */
    public static int LEN_TOTAL = (4 + 4 + 4 + 4);

    public byte[] bytes_x = new byte[4];
    public byte[] bytes_y = new byte[4];
    public byte[] bytes_w = new byte[4];
    public byte[] bytes_h = new byte[4];

    byte[] bytes_input;
    /**
     * Created in the constructor and filled as each reader succeeds. With 10 input bytes, x and y
     * are set, w fails on bytes 8 to 11, and h is never read.
     */
    public Rect mRect;

    public DataParser_Rect(byte[] bytes_input) {
        this.bytes_input = bytes_input;

        mRect = new Rect();
    }

    /**
     * Each reader uses a fixed offset, so running them in a different order gives the same values.
     * The order only decides which failure is logged.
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

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean parserX(byte[] bytes_package) {
        try {
            // Each reader's offset is written as a number rather than summed from the buffer
            // lengths. Changing a field size means updating every offset after it by hand.
            int pos = 0;
            byte[] bytes = bytes_x;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mRect.x = ByteUtil.bytes2int(bytes);
            Log.d(TAG, ">>>>>>>>>parserX>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes) + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserY(byte[] bytes_package) {
        try {
            // 4 is the length of bytes_x.
            int pos = 4;
            byte[] bytes = bytes_y;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mRect.y = ByteUtil.bytes2int(bytes);
            Log.d(TAG, ">>>>>>>>>parserY>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes) + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserW(byte[] bytes_package) {
        try {
            // 8 is the combined length of x and y.
            int pos = 8;
            byte[] bytes = bytes_w;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mRect.w = ByteUtil.bytes2int(bytes);
            Log.d(TAG, ">>>>>>>>>parserW>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes) + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserH(byte[] bytes_package) {
        try {
            // 12 is the combined length of x, y and w. h ends at LEN_TOTAL.
            int pos = 12;
            byte[] bytes = bytes_h;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mRect.h = ByteUtil.bytes2int(bytes);
            Log.d(TAG, ">>>>>>>>>parserH>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes) + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
