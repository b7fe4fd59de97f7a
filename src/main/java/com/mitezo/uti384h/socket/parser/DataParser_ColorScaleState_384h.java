/*
 * Decodes a fixed-layout binary color-scale block into a ColorScaleState: a 4-byte selector, seven
 * 16-byte blocks and four 4-byte floats, 132 bytes in all. parserData runs one private step per
 * field in wire order, and the chain stops at the first step that returns false. Each step copies
 * its slice out of the shared input into the matching public buffer, then decodes it. The 16-byte
 * blocks go to DataParser_Rect_384h, and the selector and floats go into mColorScaleState. Offsets
 * are sums of buffer lengths rather than constants, so a buffer size change moves each offset
 * computed from it.
 */
package com.mitezo.uti384h.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ColorScaleState_384h {
    private static String TAG = DataParser_ColorScaleState_384h.class.getSimpleName();


    /**
     * Bytes 0-3 of the input, decoded as an int into scaleSelect.
     */
    public byte[] bytes_scaleSelect = new byte[4];
    /**
     * Bytes 4-19, the first of the seven 16-byte blocks.
     */
    public byte[] bytes_scaleUp = new byte[16];
    /**
     * Bytes 20-35.
     */
    public byte[] bytes_scaleUpValue = new byte[16];

    /**
     * Bytes 36-51.
     */
    public byte[] bytes_ColorStatusLabelUp = new byte[16];

    /**
     * Bytes 52-67.
     */
    public byte[] bytes_scaleDown = new byte[16];
    /**
     * Bytes 68-83.
     */
    public byte[] bytes_scaleDownValue = new byte[16];
    /**
     * Bytes 84-99.
     */
    public byte[] bytes_ColorStatusLabelDown = new byte[16];

    /**
     * Bytes 100-115, the last 16-byte block before the floats.
     */
    public byte[] bytes_ColorStatusLabelMid = new byte[16];

    /**
     * Bytes 116-119, read as a float into scaleUpValueText.
     */
    public byte[] bytes_scaleUpValueText = new byte[4];
    /**
     * Bytes 120-123, read as a float into scaleDownValueText.
     */
    public byte[] bytes_scaleDownValueText = new byte[4];
    /**
     * Bytes 124-127, read as a float into temp_range_min.
     */
    public byte[] bytes_ColorMin = new byte[4];
    /**
     * Bytes 128-131, the last field, so the input must hold at least 132 bytes.
     */
    public byte[] bytes_ColorMax = new byte[4];


    /**
     * Created by the constructor and filled in place by parserData; after a false return it may
     * hold only the fields decoded before the failing step.
     */
    public ColorScaleState mColorScaleState;

    /**
     * The caller's array, kept by reference; every step reads its own slice from it.
     */
    byte[] bytes_input=null;
    /**
     * Only stores the input and creates the result object; nothing is decoded until parserData
     * runs, so a short or null array shows up there as a false return.
     */
    public DataParser_ColorScaleState_384h(byte[] bytesInput) {
        bytes_input=bytesInput;
        mColorScaleState=new ColorScaleState();
    }
    /**
     * Runs the twelve steps in wire order and returns false at the first failure, without
     * resetting fields already written. Each step catches its own exceptions, so with a 100-byte
     * input the first seven steps pass and parser_ColorStatusLabelMid fails, because its slice
     * needs bytes 100-115.
     */
    public boolean parserData() {
        try {
            boolean bRet=false;
            bRet=parserscaleSelect(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parserscaleSelect Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_scaleUp(bytes_input);
            if(!bRet)
            {
                Log.d(TAG, ">>>>>>>>>parser_scaleUp Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_scaleUpValue(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValue Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_ColorStatusLabelUp(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelUp Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_scaleDown(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_scaleDown Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_scaleDownValue(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValue Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_ColorStatusLabelDown(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelDown Error "
                        + ">>>>>>>>");
                return false;
            }
            bRet=parser_ColorStatusLabelMid(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelMid Error "
                        + ">>>>>>>>");
                return false;
            }


            bRet=parser_scaleUpValueText(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValueText Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_scaleDownValueText(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValueText Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_ColorMin(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_ColorMin Error "
                        + ">>>>>>>>");
                return false;
            }

            bRet=parser_ColorMax(bytes_input);
            if(!bRet)
            {
                Log.e(TAG, ">>>>>>>>>parser_ColorMax Error "
                        + ">>>>>>>>");
                return false;
            }
            // the displayed scale values are taken from the temperature range
            mColorScaleState.scaleDownValueText=mColorScaleState.temp_range_min;
            mColorScaleState.scaleUpValueText=mColorScaleState.temp_range_max;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads bytes 0-3 through ByteUtil.bytes2int_Big and folds a decoded 1 into 0, so 0 and 1 end
     * up the same in scaleSelect; any other value is kept as read.
     */
    private boolean parserscaleSelect(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut, 0, bytes_scaleSelect, 0,bytes_scaleSelect.length);
            mColorScaleState.scaleSelect= ByteUtil.bytes2int_Big(bytes_scaleSelect);

            Log.d(TAG, ">>>>>>>>>parserscaleSelect"
                    + ">>>>>>>>" + "&pos:" + 0 + "&-Str:" + mColorScaleState.scaleSelect
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleSelect));
            // Applied after the log line, so the log still shows the raw 1 while scaleSelect holds
            // 0.
            if(mColorScaleState.scaleSelect==1)
            {
                mColorScaleState.scaleSelect=0;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Copies bytes 4-19 and passes them to DataParser_Rect_384h; returns false only if the copy or
     * the rectangle parse throws.
     */
    private boolean parser_scaleUp(byte[] bytesInPut)
    {
        try {
            // The offset is the selector length, 4; an input shorter than 20 bytes makes
            // System.arraycopy throw an IndexOutOfBoundsException, caught below.
            System.arraycopy(bytesInPut, bytes_scaleSelect.length, bytes_scaleUp, 0, bytes_scaleUp.length);
            Log.e(TAG, ">>>>>>>>>parser_scaleUp"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUp));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_scaleUp);
            rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Copies bytes 20-35, at offset 4 + 16, and runs them through DataParser_Rect_384h; false
     * means the copy or the parse threw.
     */
    private boolean parser_scaleUpValue(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut, bytes_scaleSelect.length+ bytes_scaleUp.length, bytes_scaleUpValue, 0, bytes_scaleUpValue.length);

            Log.e(TAG, ">>>>>>>>>parser_scaleUpValue"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValue));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_scaleUpValue);
            rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Copies bytes 36-51, at offset 4 + 16 + 16, and runs them through DataParser_Rect_384h.
     */
    private boolean parser_ColorStatusLabelUp(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut, bytes_scaleSelect.length + bytes_scaleUp.length +bytes_scaleUpValue.length,
                    bytes_ColorStatusLabelUp, 0, bytes_ColorStatusLabelUp.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelUp"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelUp));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_ColorStatusLabelUp);
            rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies bytes 52-67, at offset 4 + 3 × 16, and runs them through DataParser_Rect_384h.
     */
    private boolean parser_scaleDown(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut, bytes_scaleSelect.length+ bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length,
                    bytes_scaleDown, 0, bytes_scaleDown.length);

            Log.e(TAG, ">>>>>>>>>parserscaleDown"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDown));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_scaleDown);
            rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Copies bytes 68-83, at offset 4 + 4 × 16, and runs them through DataParser_Rect_384h.
     */
    private boolean parser_scaleDownValue(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut,
                    bytes_scaleSelect.length+bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length
                    , bytes_scaleDownValue, 0, bytes_scaleDownValue.length);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValue"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValue));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_scaleDownValue);
            rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The summed offset is 4 + 5 × 16 = 84, so this block sits directly after the 68-83 slice.
     */
    private boolean parser_ColorStatusLabelDown(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut, bytes_scaleSelect.length+ bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length+bytes_ColorStatusLabelDown.length,
                    bytes_ColorStatusLabelDown, 0, bytes_ColorStatusLabelDown.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelDown"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelDown));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_ColorStatusLabelDown);
            rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The offset sums to 4 + 6 × 16 = 100, so this is the seventh and last rectangle block.
     */
    private boolean parser_ColorStatusLabelMid(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut, bytes_scaleSelect.length+ bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length+bytes_ColorStatusLabelDown.length+
                            bytes_ColorStatusLabelMid.length, bytes_ColorStatusLabelMid, 0, bytes_ColorStatusLabelMid.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelMid"+ ">>>>>>>>" + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelMid));

            DataParser_Rect_384h rect = new DataParser_Rect_384h(bytes_ColorStatusLabelMid);
            rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the 4 bytes at offset 4 + 7 × 16 = 116, just past the mid block, as a float.
     */
    private boolean parser_scaleUpValueText(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut,
                    bytes_scaleSelect.length+bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length
                            +bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length
                            , bytes_scaleUpValueText, 0, bytes_scaleUpValueText.length);
            // Decoded by ByteUtil_Float.bytesToFloat with its flag set to true; parserData later
            // replaces this field with temp_range_max.
            mColorScaleState.scaleUpValueText=ByteUtil_Float.bytesToFloat(bytes_scaleUpValueText,true);

            Log.e(TAG, ">>>>>>>>>parserscaleUpValueText"
                    + ">>>>>>>>" +  mColorScaleState.scaleUpValueText +"&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValueText));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Reads the 4 bytes at offset 116 + 4 = 120 as a float.
     */
    private boolean parser_scaleDownValueText(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut,
                    bytes_scaleSelect.length+ bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length
                            + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length+bytes_scaleUpValueText.length
                    , bytes_scaleDownValueText, 0, bytes_scaleDownValueText.length);

            // Replaced at the end of parserData by temp_range_min.
            mColorScaleState.scaleDownValueText=ByteUtil_Float.bytesToFloat(bytes_scaleDownValueText,true);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValueText"
                    + ">>>>>>>>" +  mColorScaleState.scaleDownValueText +"&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValueText));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Reads the 4 bytes at offset 124 as the lower end of the temperature range.
     */
    private boolean parser_ColorMin(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut,
                    bytes_scaleSelect.length+ bytes_scaleUp.length  + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length
                            + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length+bytes_scaleUpValueText.length+bytes_scaleDownValueText.length
                    , bytes_ColorMin, 0, bytes_ColorMin.length);
            // Also copied into scaleDownValueText once every step has passed.
            mColorScaleState.temp_range_min=ByteUtil_Float.bytesToFloat(bytes_ColorMin,true);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMin"
            + ">>>>>>>>" +  mColorScaleState.temp_range_min +"&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMin));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the 4 bytes at offset 128 as the upper end of the range; this copy ends at byte 131,
     * which sets the 132-byte minimum input.
     */
    private boolean parser_ColorMax(byte[] bytesInPut)
    {
        try {
            System.arraycopy(bytesInPut,
                    bytes_scaleSelect.length+bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length
                            + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length
                            +bytes_scaleUpValueText.length+bytes_scaleDownValueText.length+bytes_ColorMin.length
                    , bytes_ColorMax, 0, bytes_ColorMax.length);

            // Also becomes scaleUpValueText once parserData reaches its end.
            mColorScaleState.temp_range_max=ByteUtil_Float.bytesToFloat(bytes_ColorMax,true);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMax"
                    + ">>>>>>>>" +  mColorScaleState.temp_range_max +"&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMax));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
