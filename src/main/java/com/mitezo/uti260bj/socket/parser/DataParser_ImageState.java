/*
 * Decodes a fixed 40-byte image-mode record into an ImageModeState. The constructor keeps the
 * input array, and parserData runs seven field readers in a fixed order. Each reader copies its
 * slice into a public byte buffer and stores the decoded value in mImageModeState. Each reader
 * gets its offset by summing the lengths of the buffers before it, so the buffer sizes define the
 * layout: imageSelect at 0, the 16-byte rectangle at 4, then distance, fuse value, fuse X, fuse Y
 * and IR zoom at 20, 24, 28, 32 and 36. The rectangle itself is decoded by DataParser_Rect.
 */
package com.mitezo.uti260bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState {
    private static String TAG = DataParser_ImageState.class.getSimpleName();
    /**
     * Raw record handed to the constructor and held by reference; every field reader reads from it
     * and none writes to it.
     */
    byte[] bytes_input;
    /**
     * Per-field scratch buffers. Their lengths are the field widths, and the readers add them up
     * to get offsets, so resizing one shifts every later field.
     */
    public byte[] bytes_imageSelect = new byte[4];
    public byte[] bytes_pipGeo = new byte[16];
    public byte[] bytes_distanceValue = new byte[4];
    public byte[] bytes_fuseValue = new byte[4];
    public byte[] bytes_fuseX = new byte[4];
    public byte[] bytes_fuseY = new byte[4];
    public byte[] bytes_irZoom = new byte[4];
    /**
     * Accumulates decoded values; when a step fails, fields set by earlier steps stay as they are
     * and later ones are left untouched.
     */
    ImageModeState mImageModeState;

    public DataParser_ImageState(byte[] data) {
        this.bytes_input = data;
        mImageModeState = new ImageModeState();
    }

    /**
     * Returns true only when all seven readers succeed. Each reader catches its own exceptions and
     * returns false, and the first false stops the chain. A 30-byte input sets imageSelect,
     * pipGeo, distanceValue and fuseValue, then fails at fuseX, whose 4 bytes would end at 32.
     */
    public boolean parserData() {
        boolean success = false;
        try {
            success = parserImageSelect(bytes_input);
            if (!success) {
                Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return success;
            }

            success = parserPipGeo(bytes_input);
            if (!success) {
                Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return success;
            }

            success = parserDistanceValue(bytes_input);
            if (!success) {
                Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return success;
            }

            success = parserFuseValue(bytes_input);
            if (!success) {
                Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return success;
            }

            success = parserFuseX(bytes_input);
            if (!success) {
                Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return success;
            }

            success = parserFuseY(bytes_input);
            if (!success) {
                Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return success;
            }
            success = parserIrZoom(bytes_input);
            if (!success) {
                Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return success;
            }
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }

    private boolean parserImageSelect(byte[] data) {
        boolean result = false;
        int pos = 0;
        try {
            // Null input or input shorter than 4 bytes throws here, is caught, and the step
            // returns false.
            System.arraycopy(data, pos, bytes_imageSelect, 0, bytes_imageSelect.length);
            Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_imageSelect) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_imageSelect));
            mImageModeState.imageSelect = ByteUtil.bytes2int(bytes_imageSelect);
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserPipGeo(byte[] data) {
        boolean result = false;
        // Offset 4, right after imageSelect.
        int pos = bytes_imageSelect.length;
        try {
            System.arraycopy(data, pos, bytes_pipGeo, 0, bytes_pipGeo.length);
            Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_pipGeo));
            // The slice is always exactly 16 bytes, which is what DataParser_Rect's four readers
            // need at offsets 0, 4, 8 and 12.
            DataParser_Rect parser = new DataParser_Rect(bytes_pipGeo);
            parser.parserData();
            // Values are copied into a new Rect, so pipGeo does not share the parser's mRect
            // object.
            mImageModeState.pipGeo = new Rect();
            mImageModeState.pipGeo.x = parser.mRect.x;
            mImageModeState.pipGeo.y = parser.mRect.y;
            mImageModeState.pipGeo.w = parser.mRect.w;
            mImageModeState.pipGeo.h = parser.mRect.h;
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserDistanceValue(byte[] data) {
        boolean result = false;
        // Offset 4 + 16 = 20.
        int pos = bytes_imageSelect.length + bytes_pipGeo.length;
        try {
            System.arraycopy(data, pos, bytes_distanceValue, 0, bytes_distanceValue.length);
            // Decoded as a float with bytesToFloat's flag false, the same setting used for
            // fuseValue and irZoom; fuseX and fuseY are decoded as ints instead.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes_distanceValue, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>" + "value:" + mImageModeState.distanceValue + "&-HStr:" + ByteUtil.bytesToHexString(bytes_distanceValue));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserFuseValue(byte[] data) {
        boolean result = false;
        // Offset 20 + 4 = 24.
        int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length;
        try {
            System.arraycopy(data, pos, bytes_fuseValue, 0, bytes_fuseValue.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes_fuseValue, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>" + "value:" + mImageModeState.fuseValue + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseValue));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserFuseX(byte[] data) {
        boolean result = false;
        // Offset 24 + 4 = 28.
        int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length;
        try {
            System.arraycopy(data, pos, bytes_fuseX, 0, bytes_fuseX.length);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_fuseX) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseX));
            mImageModeState.fuseX = ByteUtil.bytes2int(bytes_fuseX);
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserFuseY(byte[] data) {
        boolean result = false;
        // Offset 28 + 4 = 32.
        int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length;
        try {
            System.arraycopy(data, pos, bytes_fuseY, 0, bytes_fuseY.length);
            mImageModeState.fuseY = ByteUtil.bytes2int(bytes_fuseY);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2int(bytes_fuseY) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseY));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserIrZoom(byte[] data) {
        boolean result = false;
        // Offset 32 + 4 = 36, so the record needs at least 40 bytes for parserData to return true;
        // bytes beyond 40 are ignored.
        int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length + bytes_fuseY.length;
        try {
            System.arraycopy(data, pos, bytes_irZoom, 0, bytes_irZoom.length);
            mImageModeState.irZoom = ByteUtil_Float.bytesToFloat(bytes_irZoom, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>" + "value:" + mImageModeState.irZoom + "&-HStr:" + ByteUtil.bytesToHexString(bytes_irZoom));
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }
}
