/*
 * Decodes a fixed 40-byte image-state block into an ImageModeState by running seven field readers
 * in sequence from parserData. Each reader finds its offset by summing the lengths of the buffers
 * before it. It copies its bytes into its own public buffer and converts them to an int, a float
 * or, for the embedded 16-byte rectangle, a Rect via DataParser_Rect. Parsing stops at the first
 * reader that fails, and the fields already decoded stay set in the state object.
 */
package com.mitezo.uti320e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState {

    private static String TAG = DataParser_ImageState.class
            .getSimpleName();
    /**
     * Raw block kept from the constructor; every reader indexes into it from offset 0, so it has
     * to begin at the image-select field.
     */
    byte[] bytes_input;
    /**
     * The per-field buffers are public and keep the last copied bytes after parsing. Their lengths
     * double as the layout, so resizing one shifts the offset of every field after it.
     */
    public byte[] bytes_imageSelect = new byte[4];
    /**
     * 16 bytes, handed whole to DataParser_Rect for decoding.
     */
    public byte[] bytes_pipGeo = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_distanceValue = new byte[4];
    public byte[] bytes_fuseValue = new byte[4];
    public byte[] bytes_fuseX = new byte[4];
    public byte[] bytes_fuseY = new byte[4];
    public byte[] bytes_irZoom = new byte[4];
    ImageModeState mImageModeState;

    public DataParser_ImageState(byte[] input) {
        this.bytes_input = input;
        mImageModeState = new ImageModeState();
    }

    /**
     * Reader order matches the byte order of the block. Input shorter than 40 bytes, or null,
     * makes System.arraycopy throw inside a reader, which then returns false and ends the parse
     * with false.
     */
    public boolean parserData() {
        try {
            if (!parserImageSelect(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return false;
            }
            if (!parserPipGeo(bytes_input)) {
                Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return false;
            }
            if (!parserDistanceValue(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return false;
            }
            if (!parserFuseValue(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return false;
            }

            if (!parserFuseX(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return false;
            }

            if (!parserFuseY(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return false;
            }
            if (!parserIrZoom(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserImageSelect(byte[] input) {
        try {
            int srcPos = 0;
            // Offset 0, 4 bytes, decoded as an int.
            System.arraycopy(input, srcPos, bytes_imageSelect, 0, bytes_imageSelect.length);
            Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>" + "&pos:0"
                    + "&-Str:" + ByteUtil.bytes2int(bytes_imageSelect) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_imageSelect));
            mImageModeState.imageSelect = ByteUtil.bytes2int(bytes_imageSelect);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserPipGeo(byte[] input) {
        try {
            // Starts at 4, right after the image-select field, and spans bytes 4 to 19.
            int srcPos = bytes_imageSelect.length;
            System.arraycopy(input, srcPos, bytes_pipGeo, 0, bytes_pipGeo.length);
            Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_pipGeo));
            // The rectangle's x, y, w and h are copied field by field into a fresh Rect held by
            // the state object rather than pointing at the parser's own Rect.
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_pipGeo);
            mDataParser_Rect.parserData();
            mImageModeState.pipGeo = new Rect();
            mImageModeState.pipGeo.x = mDataParser_Rect.mRect.x;
            mImageModeState.pipGeo.y = mDataParser_Rect.mRect.y;
            mImageModeState.pipGeo.w = mDataParser_Rect.mRect.w;
            mImageModeState.pipGeo.h = mDataParser_Rect.mRect.h;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDistanceValue(byte[] input) {
        try {
            // Offset 4 + 16 = 20.
            int srcPos = bytes_imageSelect.length + bytes_pipGeo.length;
            System.arraycopy(input, srcPos, bytes_distanceValue, 0, bytes_distanceValue.length);
            // Float fields in this block pass false as the flag to bytesToFloat, unlike
            // genTempArray in ParserFrame_Live, which passes true.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes_distanceValue, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>"
                    + "value:" + mImageModeState.distanceValue + "&-HStr:"
                    + ByteUtil.bytesToHexString(bytes_distanceValue));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserFuseValue(byte[] input) {
        try {
            // Offset 20 + 4 = 24.
            int srcPos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length;
            System.arraycopy(input, srcPos, bytes_fuseValue, 0, bytes_fuseValue.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes_fuseValue, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>"
                    + "value:" + mImageModeState.fuseValue + "&-HStr:"
                    + ByteUtil.bytesToHexString(bytes_fuseValue));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserFuseX(byte[] input) {
        try {
            // Offset 28, decoded as an int and logged with the computed position.
            int srcPos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length;
            System.arraycopy(input, srcPos, bytes_fuseX, 0, bytes_fuseX.length);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_fuseX)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseX));
            mImageModeState.fuseX = ByteUtil.bytes2int(bytes_fuseX);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserFuseY(byte[] input) {
        try {
            // Offset 32.
            int srcPos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length;
            System.arraycopy(input, srcPos, bytes_fuseY, 0, bytes_fuseY.length);

            mImageModeState.fuseY = ByteUtil.bytes2int(bytes_fuseY);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>"
                    + "&pos:" + srcPos
                    + "&-Str:" + ByteUtil.bytes2int(bytes_fuseY)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseY));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserIrZoom(byte[] input) {
        try {
            // Offset 36 is the last field, so the block needs at least 40 bytes; any bytes beyond
            // that are not read.
            int srcPos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length + bytes_fuseY.length;
            System.arraycopy(input, srcPos, bytes_irZoom, 0, bytes_irZoom.length);
            mImageModeState.irZoom = ByteUtil_Float.bytesToFloat(bytes_irZoom, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>"
                    + "value:" + mImageModeState.irZoom + "&-HStr:"
                    + ByteUtil.bytesToHexString(bytes_irZoom));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
