/*
 * Decodes a fixed 40-byte image-state record into an ImageModeState. parserData calls seven field
 * readers in a set order. Each reader copies its slice into its own public buffer and stores the
 * decoded value on mImageState. Offsets are never stored; each reader sums the lengths of the
 * buffers before its own, which puts imageSelect at 0, the 16-byte PiP rectangle at 4 (handed to
 * DataParser_Rect_384h), distance at 20, fuse value at 24, fuse X at 28, fuse Y at 32 and IR zoom
 * at 36. Construct with the input, call parserData, then read mImageState.
 */
package com.mitezo.uti384h.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState_384h {

    private static String TAG = DataParser_ImageState_384h.class.getSimpleName();

    /**
     * The readers fill this in place, so a failed parse leaves the fields decoded before the
     * failure set and the rest as a new ImageModeState starts.
     */
    public ImageModeState mImageState;


    /**
     * The lengths of these buffers define the record layout, because every later reader adds them
     * up to find its offset. Resizing one or inserting a field means updating the sums in all
     * following readers. The buffers are reused as scratch space, so after parsing they hold the
     * raw bytes that were decoded.
     */
    public byte[] bytes_imageSelect = new byte[4];
    public byte[] bytes_pipGeo = new byte[16];
    public byte[] bytes_distanceValue = new byte[4];
    public byte[] bytes_fuseValue = new byte[4];
    public byte[] bytes_fuseX = new byte[4];
    public byte[] bytes_fuseY = new byte[4];
    public byte[] bytes_irZoom = new byte[4];

    byte[] bytes_input;

    /**
     * Keeps a reference to input rather than copying it; nothing is read until parserData runs.
     */
    public DataParser_ImageState_384h(byte[] input) {
        bytes_input = input;
        mImageState = new ImageModeState();
    }

    /**
     * Runs the readers in record order and returns false at the first one that fails, skipping the
     * rest. A null input, or one shorter than 40 bytes, makes System.arraycopy throw inside a
     * reader, which catches it and reports false. For example, a 30-byte input decodes image
     * select, the rectangle, distance and fuse value, then fails at fuse X, because offset 28
     * needs bytes up to index 31.
     */
    public boolean parserData() {
        boolean isSuccess = true;
        try {

            if (!parserImageSelect(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return isSuccess;
            }
            if (!parserPipGeo(bytes_input)) {
                isSuccess = false;
                Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return isSuccess;
            }
            if (!parserDistanceValue(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserFuseValue(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserFuseX(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return isSuccess;
            }
            if (!parserFuseY(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return isSuccess;
            }
            if (!parserIrZoom(bytes_input)) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return isSuccess;

            }

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }


    private boolean parserImageSelect(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = 0;

            byte[] bs = bytes_imageSelect;

            System.arraycopy(bytes, pos, bs, 0, bs.length);

            // Decoded with ByteUtil.bytes2int_Big. The value is logged before the swap below, so
            // the log shows the device's numbering, and values other than 0 and 1 pass through
            // unchanged.
            mImageState.imageSelect = ByteUtil.bytes2int_Big(bs);

            Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>&pos:" + pos + "&-Str:" + mImageState.imageSelect + "&-HStr:" + ByteUtil.bytesToHexString(bs));

            // The device reports 0 and 1 the other way round
            if (mImageState.imageSelect == 0) {
                mImageState.imageSelect = 0x01;
            } else if (mImageState.imageSelect == 1) {
                mImageState.imageSelect = 0;
            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserPipGeo(byte[] bytes) {
        boolean isSuccess = true;
        try {
            // Starts right after the 4-byte image select, at offset 4.
            int pos = bytes_imageSelect.length;

            byte[] bs = bytes_pipGeo;
            System.arraycopy(bytes, pos, bs, 0, bs.length);


            // The rectangle parser reads x, y, w and h from this 16-byte slice at its own offsets
            // 0, 4, 8 and 12.
            DataParser_Rect_384h rect = new DataParser_Rect_384h(bs);
            rect.parserData();

            // A fresh Rect receives the four values, so mImageState does not share the
            // sub-parser's Rect object.
            mImageState.pipGeo = new Rect();
            mImageState.pipGeo.x = rect.mRect.x;
            mImageState.pipGeo.y = rect.mRect.y;
            mImageState.pipGeo.w = rect.mRect.w;
            mImageState.pipGeo.h = rect.mRect.h;


            Log.d(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>:" + mImageState.pipGeo.x + "-" + mImageState.pipGeo.y + "-" + mImageState.pipGeo.w + "-" + mImageState.pipGeo.h);

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


    private boolean parserDistanceValue(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = bytes_imageSelect.length + bytes_pipGeo.length;

            byte[] bs = bytes_distanceValue;
            System.arraycopy(bytes, pos, bs, 0, bs.length);

            // Offset 20. Distance, fuse value and IR zoom all go through
            // ByteUtil_Float.bytesToFloat with the same true flag.
            mImageState.distanceValue = ByteUtil_Float.bytesToFloat(bs, true);
            Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>value:" + mImageState.distanceValue + "&-HStr:" + ByteUtil.bytesToHexString(bs));
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


    private boolean parserFuseValue(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length;

            byte[] bs = bytes_fuseValue;
            System.arraycopy(bytes, pos, bs, 0, bs.length);

            // Offset 24. The decoded float is divided by 100, so a device value of 50.0 is stored
            // as 0.5.
            mImageState.fuseValue = ByteUtil_Float.bytesToFloat(bs, true) / 100.0F;
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>value:" + mImageState.fuseValue + "&-HStr:" + ByteUtil.bytesToHexString(bs));
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserFuseX(byte[] bytes) {
        boolean isSuccess = true;
        try {
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length;
            byte[] bs = bytes_fuseX;
            System.arraycopy(bytes, pos, bs, 0, bs.length);
            // Offset 28. Fuse X and fuse Y are decoded as ints, unlike the float fields around
            // them.
            mImageState.fuseX = ByteUtil.bytes2int_Big(bs);

            Log.d(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>&pos:" + pos + "&-Str:" + mImageState.fuseX + "&-HStr:" + ByteUtil.bytesToHexString(bs));
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserFuseY(byte[] bytes) {
        boolean isSuccess = true;
        try {
            // Offset 32, directly after the 4-byte fuse X.
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length;

            byte[] bs = bytes_fuseY;
            System.arraycopy(bytes, pos, bs, 0, bs.length);
            mImageState.fuseY = ByteUtil.bytes2int_Big(bs);

            Log.d(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>&pos:" + pos + "&-Str:" + mImageState.fuseY + "&-HStr:" + ByteUtil.bytesToHexString(bs));
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserIrZoom(byte[] bytes) {
        boolean isSuccess = true;
        try {
            // Offset 36, the last field; it ends at byte 40, the minimum input length for a full
            // parse.
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length + bytes_fuseY.length;

            byte[] bs = bytes_irZoom;
            System.arraycopy(bytes, pos, bs, 0, bs.length);
            mImageState.irZoom = ByteUtil_Float.bytesToFloat(bs, true);

            Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>value:" + mImageState.irZoom + "&-HStr:" + ByteUtil.bytesToHexString(bs));

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

}
