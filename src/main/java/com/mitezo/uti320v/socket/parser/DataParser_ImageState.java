/*
 * Decodes a fixed 40-byte image-mode record into an ImageModeState. parserData runs seven steps in
 * order, and each step copies one fixed slice of the input into its own public byte array and
 * stores the decoded value in mImageModeState. Each step finds its start offset by summing the
 * lengths of the arrays before it, which gives this layout: imageSelect at 0, pipGeo at 4 to 19,
 * distanceValue at 20, fuseValue at 24, fuseX at 28, fuseY at 32 and irZoom at 36. The 16 pipGeo
 * bytes are handed to DataParser_Rect to decode.
 */
package com.mitezo.uti320v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ImageState {
    /**
     * These array lengths set both the slice sizes and, through their sums, every later offset, so
     * resizing one shifts all the fields after it.
     */
    public  byte[] bytes_imageSelect = new byte[4];
    public  byte[] bytes_pipGeo = new byte[16];
    public  byte[] bytes_distanceValue = new byte[4];
    public  byte[] bytes_fuseValue = new byte[4];
    public  byte[] bytes_fuseX = new byte[4];
    public  byte[] bytes_fuseY = new byte[4];
    public  byte[] bytes_irZoom = new byte[4];

    /**
     * Created once per parser and filled in place. If a step fails, that field and every field
     * after it keep the values the ImageModeState constructor gave them.
     */
    ImageModeState mImageModeState;

    private static String TAG = "DataParser_ImageState";
    byte[] bytes_input;

    /**
     * The caller's buffer is kept by reference and not copied, so its contents must stay unchanged
     * until parserData has run.
     */
    public DataParser_ImageState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        this.mImageModeState = new ImageModeState();
    }

    /**
     * Returns true only if all seven steps succeed. If the input is null or shorter than 40 bytes,
     * the first step whose slice it cannot cover throws inside its own try block and returns
     * false, and the later steps are skipped.
     */
    public boolean parserData() {
        boolean rb = false;
        try {
            rb = parserImageSelect(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return rb;
            }
            rb = parserPipGeo(bytes_input);
            if (!rb) {
                Log.d(TAG, ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return rb;
            }
            rb = parserDistanceValue(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return rb;
            }
            rb = parserFuseValue(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return rb;
            }
            rb = parserFuseX(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return rb;
            }
            rb = parserFuseY(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return rb;
            }
            rb = parserIrZoom(bytes_input);
            if (!rb) {
                Log.e(TAG, ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return rb;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserImageSelect(byte[] bytes) {
        boolean rb = false;
        try {
            int srcPos = 0;

            System.arraycopy(bytes, srcPos, bytes_imageSelect, 0, bytes_imageSelect.length);
            Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>&pos:" + 0 + "&-Str:" + ByteUtil.bytes2int(bytes_imageSelect) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_imageSelect));
            mImageModeState.imageSelect = ByteUtil.bytes2int(bytes_imageSelect);

            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserPipGeo(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 4, directly after the 4-byte imageSelect slice.
            int srcPos = 0 + bytes_imageSelect.length;

            System.arraycopy(bytes, srcPos, bytes_pipGeo, 0, bytes_pipGeo.length);
            Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_pipGeo));

            // bytes_pipGeo is exactly the 16 bytes DataParser_Rect reads. Its four values are then
            // copied into a new Rect held by mImageModeState, not shared with the helper's mRect.
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_pipGeo);
            mDataParser_Rect.parserData();
            mImageModeState.pipGeo = new Rect();
            mImageModeState.pipGeo.x = mDataParser_Rect.mRect.x;
            mImageModeState.pipGeo.y = mDataParser_Rect.mRect.y;
            mImageModeState.pipGeo.w = mDataParser_Rect.mRect.w;
            mImageModeState.pipGeo.h = mDataParser_Rect.mRect.h;
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserDistanceValue(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 20 = 4 + 16.
            int srcPos = 0 + bytes_imageSelect.length + bytes_pipGeo.length;

            System.arraycopy(bytes, srcPos, bytes_distanceValue, 0, bytes_distanceValue.length);
            // Decoded with ByteUtil_Float's flag set to false, the same flag used for fuseValue
            // and irZoom.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes_distanceValue, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>value:"  + mImageModeState.distanceValue + "&-HStr:" + ByteUtil.bytesToHexString(bytes_distanceValue));
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserFuseValue(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 24 = 4 + 16 + 4.
            int srcPos = 0 + bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length;

            System.arraycopy(bytes, srcPos, bytes_fuseValue, 0, bytes_fuseValue.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes_fuseValue, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>value:" + mImageModeState.fuseValue +  "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseValue));
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserFuseX(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 28. fuseX and fuseY are read as ints, unlike the float fields around them.
            int srcPos = 0 + bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length;

            System.arraycopy(bytes, srcPos, bytes_fuseX, 0, bytes_fuseX.length);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>&pos:" + srcPos + "&-Str:" + ByteUtil.bytes2int(bytes_fuseX) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseX));
            mImageModeState.fuseX = ByteUtil.bytes2int(bytes_fuseX);
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserFuseY(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 32 = 28 + 4.
            int srcPos = 0 + bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length;

            System.arraycopy(bytes, srcPos, bytes_fuseY, 0, bytes_fuseY.length);
            mImageModeState.fuseY = ByteUtil.bytes2int(bytes_fuseY);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>&pos:" + srcPos + "&-Str:" + ByteUtil.bytes2int(bytes_fuseY) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_fuseY));
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserIrZoom(byte[] bytes) {
        boolean rb = false;
        try {
            // Offset 36, the last slice. This step needs bytes 36 to 39, so the input must be at
            // least 40 bytes long for parserData to succeed.
            int srcPos = 0 + bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length + bytes_fuseY.length;

            System.arraycopy(bytes, srcPos, bytes_irZoom, 0, bytes_irZoom.length);
            mImageModeState.irZoom = ByteUtil_Float.bytesToFloat(bytes_irZoom, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>value:" + mImageModeState.irZoom + "&-HStr:" + ByteUtil.bytesToHexString(bytes_irZoom));
            rb = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

}
