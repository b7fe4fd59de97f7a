/*
 * Decodes a fixed 40-byte image-state block into the fields of an ImageModeState. parserData calls
 * seven field helpers, and each copies its slice into its own public byte array and stores the
 * decoded value in mImageModeState. The picture-in-picture slice is handed to DataParser_Rect, and
 * its x, y, w and h are copied out. Each helper works out its offset by adding up the lengths of
 * the arrays before it, so the field arrays define the layout. Parsing stops at the first failing
 * field, and fields decoded before it stay written.
 */
package com.mitezo.uti165bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * 提取：解析图片的状态参数
 */

public class DataParser_ImageState {
    /**
     * Log tag for every message in this class.
     */
    private static String TAG = DataParser_ImageState.class.getSimpleName();

    /**
     * The block is read starting at index 0 and must hold at least 40 bytes for all seven fields
     * to decode.
     */
    byte[] bytes_input;

    /**
     * These arrays keep the raw bytes of each field from the last parse, and their lengths fix the
     * layout: resizing one shifts the offset of every later field.
     */
    public byte[] bytes_imageSelect = new byte[4];
    public byte[] bytes_pipGeo = new byte[4 * 4];
    public byte[] bytes_distanceValue = new byte[4];
    public byte[] bytes_fuseValue = new byte[4];
    public byte[] bytes_fuseX = new byte[4];
    public byte[] bytes_fuseY = new byte[4];
    public byte[] bytes_irZoom = new byte[4];


    /**
     * Created once per parser, so each later call to parserData overwrites the same object.
     */
    ImageModeState mImageModeState;

    public DataParser_ImageState(byte[] bytes) {
        bytes_input = bytes;
        mImageModeState = new ImageModeState();
    }


    /**
     * Returns true only when all seven helpers succeed; on false, every field before the failing
     * one has already been stored. Each helper catches its own exceptions, so the outer catch only
     * guards the calls and logging here.
     */
    public boolean parserData() {
        boolean result = false;
        try {

            // The call order does not change any offset, because each helper computes its absolute
            // position from the array lengths. It only decides which fields are already set when a
            // later one fails.
            result = parserImageSelect(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return false;
            }

            result = parserPipGeo(bytes_input);
            if (!result) {
                Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return false;
            }

            result = parserDistanceValue(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return false;
            }

            result = parserFuseValue(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return false;
            }

            result = parserFuseX(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return false;
            }

            result = parserFuseY(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return false;
            }

            result = parserIrZoom(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        // Reaching here with true means the last helper, and so every one before it, succeeded.
        return result;
    }


    /**
     * 画面显示模式
     */
    private boolean parserImageSelect(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_imageSelect;
            // Display mode occupies bytes 0-3.
            int srcPos = 0, dstPos = 0, srcLenth = bytes_Sel.length;
            // Input shorter than 4 bytes makes arraycopy throw; the catch below turns that into
            // false.
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_Sel)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;
            // Stored with the same ByteUtil.bytes2int conversion that the log line shows.
            mImageModeState.imageSelect = ByteUtil.bytes2int(bytes_Sel);

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * 画中画的位置
     */
    private boolean parserPipGeo(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_pipGeo;
            // Offset 4: the picture-in-picture rectangle takes bytes 4-19, four 4-byte values.
            int srcPos = 0 + bytes_imageSelect.length, dstPos = 0, srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            // DataParser_Rect reads x, y, w and h from offsets 0, 4, 8 and 12 of this 16-byte
            // slice.
            DataParser_Rect mPipGeo = new DataParser_Rect(bytes_Sel);
            mPipGeo.parserData();

            // A new Rect gets the four values, so the state does not keep a reference to the Rect
            // owned by the DataParser_Rect instance.
            mImageModeState.pipGeo = new Rect();
            mImageModeState.pipGeo.x = mPipGeo.mRect.x;
            mImageModeState.pipGeo.y = mPipGeo.mRect.y;
            mImageModeState.pipGeo.w = mPipGeo.mRect.w;
            mImageModeState.pipGeo.h = mPipGeo.mRect.h;

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    /**
     * Distance value, a 4-byte float.
     */
    private boolean parserDistanceValue(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_distanceValue;
            // Offset 4 + 16 = 20, bytes 20-23.
            int srcPos = 0 + bytes_imageSelect.length + bytes_pipGeo.length, dstPos = 0, srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            // Decoded by ByteUtil_Float with the flag false, the same flag used for fuseValue and
            // irZoom.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes_Sel, false);

            Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>"
                    + "value:" + mImageModeState.distanceValue
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 融合的程度，4字节float
     */
    private boolean parserFuseValue(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_fuseValue;
            // Offset 4 + 16 + 4 = 24, bytes 24-27.
            int srcPos = 0
                    + bytes_imageSelect.length
                    + bytes_pipGeo.length
                    + bytes_distanceValue.length, dstPos = 0, srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes_Sel, false);

            Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>"
                    + "value:" + mImageModeState.fuseValue
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));


            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Fuse x position, a 4-byte int.
     */
    private boolean parserFuseX(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_fuseX;
            // Offset 28, bytes 28-31, read as an int.
            int srcPos = 0
                    + bytes_imageSelect.length
                    + bytes_pipGeo.length
                    + bytes_distanceValue.length
                    + bytes_fuseValue.length,
                    dstPos = 0,
                    srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_Sel)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            mImageModeState.fuseX = ByteUtil.bytes2int(bytes_Sel);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Fuse y position, a 4-byte int.
     */
    private boolean parserFuseY(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_fuseY;
            // Offset 32, bytes 32-35, read as an int.
            int srcPos = 0
                    + bytes_imageSelect.length
                    + bytes_pipGeo.length
                    + bytes_distanceValue.length
                    + bytes_fuseValue.length
                    + bytes_fuseX.length,
                    dstPos = 0,
                    srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            mImageModeState.fuseY = ByteUtil.bytes2int(bytes_Sel);

            Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>"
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


    /**
     * Infrared zoom, a 4-byte float.
     */
    private boolean parserIrZoom(byte[] srcBytes) {
        boolean result = false;
        try {
            byte[] bytes_Sel = bytes_irZoom;
            // Offset 36, bytes 36-39; this last field ending at 40 sets the minimum input length
            // for a fully successful parse.
            int srcPos = 0
                    + bytes_imageSelect.length
                    + bytes_pipGeo.length
                    + bytes_distanceValue.length
                    + bytes_fuseValue.length
                    + bytes_fuseX.length
                    + bytes_fuseY.length,
                    dstPos = 0,
                    srcLenth = bytes_Sel.length;
            System.arraycopy(srcBytes, srcPos, bytes_Sel, dstPos, srcLenth);

            mImageModeState.irZoom = ByteUtil_Float.bytesToFloat(bytes_Sel, false);

            Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>"
                    + "value:" + mImageModeState.irZoom
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_Sel));

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }


}
