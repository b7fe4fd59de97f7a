/*
 * Decodes a fixed 40-byte image-state record into an ImageModeState, laid out as imageSelect int,
 * pipGeo rectangle, distanceValue, fuseValue, fuseX, fuseY and irZoom. parserData calls one reader
 * per field in record order. Each reader finds its offset by adding up the lengths of the field
 * buffers before it, copies that slice into its own public buffer, converts it and stores the
 * result on mImageModeState. The first reader that throws makes parserData return false, and
 * fields read before it stay set. The rectangle is decoded by DataParser_Rect.
 */
package com.mitezo.uti260e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.bean.imgdata.Rect;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 *@desc : field order in the package:
 *      1、imageSelect    int
 *      2、pipGeo         Rect(16 bytes)
 *      3、distanceValue  float
 *      4、fuseValue      float
 *      5、fuseX          int
 *      6、fuseY          int
 *      7、irZoom         float
 *
 */
public class DataParser_ImageState {
    private static String TAG=DataParser_ImageState.class.getSimpleName();
    /**
     * Result object, created in the constructor and filled one field at a time by the readers.
     * After a failed parse it still holds the fields that were decoded before the failure.
     */
    ImageModeState mImageModeState;

    /**
     * The lengths of these buffers are the record layout. Every later reader adds them up to find
     * its offset, so resizing one shifts all the fields after it. Each buffer holds the raw bytes
     * of the most recent parse.
     */
    public byte[] bytes_imageSelect = new byte[4];
    public byte[] bytes_pipGeo = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_distanceValue = new byte[4];
    public byte[] bytes_fuseValue = new byte[4];
    public byte[] bytes_fuseX = new byte[4];
    public byte[] bytes_fuseY = new byte[4];
    public byte[] bytes_irZoom = new byte[4];

    /**
     * Only the reference is stored. Changing the array before parserData changes what gets
     * decoded.
     */
    byte[] bytes_input;

    public DataParser_ImageState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        mImageModeState = new ImageModeState();
    }

    /**
     * The readers run in a fixed order, but each one computes its own absolute offset, so the
     * order affects only which failure is reported first. Input shorter than 40 bytes fails at the
     * first field whose slice runs past the end. For example, 22 bytes decodes imageSelect and
     * pipGeo, then fails at distanceValue, which needs bytes 20 to 23.
     */
    public boolean parserData(){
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

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * imageSelect occupies bytes 0 to 3 and is read as an int.
     */
    private boolean parserImageSelect(byte[] bytes_package) {
        try {
            int pos = 0;
            byte[] bytes = bytes_imageSelect;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            int imageSelect= ByteUtil.bytes2int(bytes);
            Log.e(TAG, ">>>>>>>>>parserImageSelect>>>>>>>>&pos:" + pos+"&-Str:"+imageSelect + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
            mImageModeState.imageSelect =imageSelect;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * pipGeo occupies bytes 4 to 19. Its length comes from DataParser_Rect.LEN_TOTAL, so the two
     * classes must agree on the rectangle size.
     */
    private boolean parserPipGeo(byte[] bytes_package) {
        try {
            int pos = bytes_imageSelect.length;

            byte[] bytes = bytes_pipGeo;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);

            Log.e(TAG, ">>>>>>>>>parserPipGeo>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes);
            mDataParser_Rect.parserData();

            // A new Rect is built and the four values are copied into it, so pipGeo is a separate
            // object from the temporary parser's mRect.
            mImageModeState.pipGeo = new Rect();
            mImageModeState.pipGeo.x = mDataParser_Rect.mRect.x;
            mImageModeState.pipGeo.y = mDataParser_Rect.mRect.y;
            mImageModeState.pipGeo.w = mDataParser_Rect.mRect.w;
            mImageModeState.pipGeo.h = mDataParser_Rect.mRect.h;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Offset is 4 + 16 = 20.
     */
    private boolean parserDistanceValue(byte[] bytes_package) {
        try {
            int pos = bytes_imageSelect.length + bytes_pipGeo.length;

            byte[] bytes = bytes_distanceValue;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            // Read with the same flag value, false, as fuseValue and irZoom. The live temperature
            // decoder in ParserFrame_Live passes true instead.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserDistanceValue>>>>>>>>" + "value:" + mImageModeState.distanceValue+"&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserFuseValue(byte[] bytes_package) {
        try {
            // Offset is 4 + 16 + 4 = 24.
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length;

            byte[] bytes = bytes_fuseValue;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseValue>>>>>>>>" + "value:" + mImageModeState.fuseValue+"&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserFuseX(byte[] bytes_package) {
        try {
            // Offset is 28, and the value is read as an int like imageSelect rather than as a
            // float.
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length;

            byte[] bytes = bytes_fuseX;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseX>>>>>>>>&pos:"+(pos)+"&-Str:"+ByteUtil.bytes2int(bytes) + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
            mImageModeState.fuseX = ByteUtil.bytes2int(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserFuseY(byte[] bytes_package) {
        try {
            // Offset is 32.
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length;

            byte[] bytes = bytes_fuseY;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mImageModeState.fuseY = ByteUtil.bytes2int(bytes);
            Log.e(TAG, ">>>>>>>>>ImageState parserfuseY>>>>>>>>&pos:"+(pos)+"&-Str:"+ByteUtil.bytes2int(bytes) + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserIrZoom(byte[] bytes_package) {
        try {
            // Offset is 36, and this last field ends at byte 40. Bytes after that are not read.
            int pos = bytes_imageSelect.length + bytes_pipGeo.length + bytes_distanceValue.length + bytes_fuseValue.length + bytes_fuseX.length + bytes_fuseY.length;

            byte[] bytes = bytes_irZoom;
            System.arraycopy(bytes_package, pos, bytes, 0, bytes.length);
            mImageModeState.irZoom = ByteUtil_Float.bytesToFloat(bytes, false);
            Log.e(TAG, ">>>>>>>>>ImageState parserirZoom>>>>>>>>" + "value:" + mImageModeState.irZoom + "&-HStr:" + ByteUtil.bytesToHexString(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
