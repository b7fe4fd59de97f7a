/*
 * Decodes a fixed-layout binary block into a ColorScaleState by copying consecutive slices of the
 * input into the public byte-array fields. parserData runs twelve private helpers in layout order.
 * Each helper sums the lengths of the earlier slices to get its start offset, copies its slice
 * with System.arraycopy, and then either stores a converted value on mColorScaleState or hands the
 * 16-byte slice to a new DataParser_Rect. The first helper that returns false stops the chain, so
 * the state object can end up only partly filled. The slices cover bytes 0 to 131, so a full parse
 * needs an input of at least 132 bytes.
 */
package com.mitezo.uti260bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * <pre>
 *     @desc : ColorScaleState数据解析器
 *      int long_scaleSelect;
 *     RectState_Layer scaleUp;
 *       TempState_Layer scaleUpValue;
 *     ColorStatusLabelState ColorStatusLabelUp;
 *     RectState_Layer scaleDown;
 *       TempState_Layer scaleDownValue;
 *     ColorStatusLabelState ColorStatusLabelDown;
 *     ColorStatusLabelState ColorStatusLabelMid;
 *     float scaleUpValueText;
 *     float scaleDownValueText;
 *     float temp_range_min;
 *     float temp_range_max;
 * </pre>
 */
public class DataParser_ColorScaleState {
    private static String TAG = "DataParser_ColorScaleState";
    /**
     * Created in the constructor. In this class only five of its members are written: scaleSelect,
     * scaleUpValueText, scaleDownValueText, temp_range_min and temp_range_max. All other members
     * keep whatever ColorScaleState's own constructor gave them.
     */
    public ColorScaleState mColorScaleState;
    /**
     * The buffer lengths define the layout and every offset below: one 4-byte int, then seven
     * 16-byte blocks, then four 4-byte floats, 132 bytes in all. Each buffer is allocated once and
     * overwritten in place, so a second parserData call replaces the bytes from the first.
     */
    public byte[] bytes_scaleSelect = new byte[4];
    public byte[] bytes_scaleUp = new byte[16];
    public byte[] bytes_scaleUpValue = new byte[16];
    public byte[] bytes_ColorStatusLabelUp = new byte[16];
    public byte[] bytes_scaleDown = new byte[16];
    public byte[] bytes_scaleDownValue = new byte[16];
    public byte[] bytes_ColorStatusLabelDown = new byte[16];
    public byte[] bytes_ColorStatusLabelMid = new byte[16];
    /**
     * The four trailing 4-byte slices start at offsets 116, 120, 124 and 128, right after the
     * seven 16-byte blocks that end at byte 115.
     */
    public byte[] bytes_scaleUpValueText = new byte[4];
    public byte[] bytes_scaleDownValueText = new byte[4];
    public byte[] bytes_ColorMin = new byte[4];
    public byte[] bytes_ColorMax = new byte[4];

    /**
     * Holds the caller's array by reference, with no copy, so changes the caller makes to it
     * before parserData runs show up in what gets decoded.
     */
    byte[] bytes_input;

    /**
     * Only stores the input and creates an empty ColorScaleState; no bytes are read until
     * parserData is called.
     */
    public DataParser_ColorScaleState(byte[] data) {
        this.bytes_input = data;
        this.mColorScaleState = new ColorScaleState();
    }

    /**
     * Returns true only when all twelve helpers succeed in layout order. Each helper catches its
     * own exceptions and returns false, for example when a null or too-short input makes
     * System.arraycopy throw. Values written before the failing step stay written, while later
     * buffers keep their previous contents.
     */
    public boolean parserData() {
        try {
            boolean result;
            //1.解析--scaleSelect
            result = parserscaleSelect(bytes_input);
            // Failing here means not even the first 4 bytes could be read, for example with a null
            // input or one of 3 bytes; mColorScaleState has not been changed yet.
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserscaleSelect Error >>>>>>>>");
                return false;
            }

            //2.解析--scaleUp
            result = parser_scaleUp(bytes_input);
            if (!result) {
                // This failure is logged at debug level, while every other step logs its failure
                // at error level, so an error-level log filter will not show it.
                Log.d(TAG, ">>>>>>>>>parser_scaleUp Error >>>>>>>>");
                return false;
            }

            //3.解析--scaleUpValue
            result = parser_scaleUpValue(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
                return false;
            }

            //4.解析--ColorStatusLabelUp
            result = parser_ColorStatusLabelUp(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
                return false;
            }

            //5.解析--scaleDown
            result = parser_scaleDown(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDown Error >>>>>>>>");
                return false;
            }

            //6.解析--scaleDownValue
            result = parser_scaleDownValue(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
                return false;
            }

            //7.解析--ColorStatusLabelDown
            result = parser_ColorStatusLabelDown(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
                return false;
            }

            //8.解析--ColorStatusLabelMid
            result = parser_ColorStatusLabelMid(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
                return false;
            }

            //9.解析--scaleUpValueText
            result = parser_scaleUpValueText(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
                return false;
            }

            //10.解析--scaleDownValueText
            result = parser_scaleDownValueText(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
                return false;
            }

            //11.解析--ColorMin
            result = parser_ColorMin(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_ColorMin Error >>>>>>>>");
                return false;
            }

            //12.解析--ColorMax
            result = parser_ColorMax(bytes_input);
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parser_ColorMax Error >>>>>>>>");
                return false;
            }
            // Reaching this point means all 132 bytes were read and all five decoded values on
            // mColorScaleState were set by this call.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /*
     * 解析scaleSelect
     * pos=0 len=bytes_scaleSelect.length=4
     */
    private boolean parserscaleSelect(byte[] contents) {
        try {
            int pos = 0;
            // System.arraycopy throws if contents is null or shorter than pos plus the buffer
            // length. The catch below turns that into a false result, which stops parserData.
            System.arraycopy(contents, pos, bytes_scaleSelect, 0, bytes_scaleSelect.length);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int(bytes_scaleSelect);
            Log.e(TAG, ">>>>>>>>>parserscaleSelect>>>>>>>>&pos:" + pos + "&-Str:" + mColorScaleState.scaleSelect + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleSelect));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_scaleUp
     * pos=0+bytes_scaleSelect.length len=bytes_scaleUp.length
     */
    private boolean parser_scaleUp(byte[] contents) {
        try {
            int pos = 0 + bytes_scaleSelect.length;
            System.arraycopy(contents, pos, bytes_scaleUp, 0, bytes_scaleUp.length);
            Log.e(TAG, ">>>>>>>>>parser_scaleUp>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUp));
            // A fresh DataParser_Rect is built for each slice and each call, so no parser object
            // is shared between slices or between parses.
            DataParser_Rect mParser = new DataParser_Rect(bytes_scaleUp);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_scaleUpValue
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length
     * len=bytes_scaleUpValue.length
     */
    private boolean parser_scaleUpValue(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length;
            System.arraycopy(contents, pos, bytes_scaleUpValue, 0, bytes_scaleUpValue.length);
            Log.e(TAG, ">>>>>>>>>parser_scaleUpValue>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValue));
            DataParser_Rect mParser = new DataParser_Rect(bytes_scaleUpValue);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_ColorStatusLabelUp
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
     * len=bytes_ColorStatusLabelUp.length
     */
    private boolean parser_ColorStatusLabelUp(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length;
            System.arraycopy(contents, pos, bytes_ColorStatusLabelUp, 0, bytes_ColorStatusLabelUp.length);
            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelUp>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelUp));
            DataParser_Rect mParser = new DataParser_Rect(bytes_ColorStatusLabelUp);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_scaleDown
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length
     * len=bytes_scaleDown.length
     */
    private boolean parser_scaleDown(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length;
            System.arraycopy(contents, pos, bytes_scaleDown, 0, bytes_scaleDown.length);
            Log.e(TAG, ">>>>>>>>>parserscaleDown>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDown));
            DataParser_Rect mParser = new DataParser_Rect(bytes_scaleDown);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_scaleDownValue
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+bytes_scaleDown.length
     * len=bytes_scaleDownValue.length
     */
    private boolean parser_scaleDownValue(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length;
            System.arraycopy(contents, pos, bytes_scaleDownValue, 0, bytes_scaleDownValue.length);
            Log.e(TAG, ">>>>>>>>>parserscaleDownValue>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValue));
            DataParser_Rect mParser = new DataParser_Rect(bytes_scaleDownValue);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_ColorStatusLabelDown
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+bytes_scaleDown.length+bytes_scaleDownValue.length
     * len=bytes_ColorStatusLabelDown.length
     */
    private boolean parser_ColorStatusLabelDown(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length;
            System.arraycopy(contents, pos, bytes_ColorStatusLabelDown, 0, bytes_ColorStatusLabelDown.length);
            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelDown>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelDown));
            DataParser_Rect mParser = new DataParser_Rect(bytes_ColorStatusLabelDown);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_ColorStatusLabelMid
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+bytes_scaleDown.length+bytes_ColorStatusLabelDown.length+bytes_ColorStatusLabelMid.length
     * len=bytes_ColorStatusLabelMid.length
     */
    private boolean parser_ColorStatusLabelMid(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length;
            System.arraycopy(contents, pos, bytes_ColorStatusLabelMid, 0, bytes_ColorStatusLabelMid.length);
            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelMid>>>>>>>>&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelMid));
            DataParser_Rect mParser = new DataParser_Rect(bytes_ColorStatusLabelMid);
            mParser.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析scaleUpValueText
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+
     * bytes_scaleDown.length+bytes_ColorStatusLabelDown.length+bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length
     * len=bytes_scaleUpValueText.length
     */
    private boolean parser_scaleUpValueText(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length +
                    bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length;
            System.arraycopy(contents, pos, bytes_scaleUpValueText, 0, bytes_scaleUpValueText.length);
            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(bytes_scaleUpValueText, false);
            Log.e(TAG, ">>>>>>>>>parserscaleUpValueText>>>>>>>>" + mColorScaleState.scaleUpValueText + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValueText));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_scaleDownValueText
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+
     * bytes_scaleDown.length+bytes_ColorStatusLabelDown.length+bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length+bytes_scaleUpValueText.length
     * len=bytes_scaleDownValueText.length
     */
    private boolean parser_scaleDownValueText(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length +
                    bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length +
                    bytes_scaleUpValueText.length;
            System.arraycopy(contents, pos, bytes_scaleDownValueText, 0, bytes_scaleDownValueText.length);
            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(bytes_scaleDownValueText, false);
            Log.e(TAG, ">>>>>>>>>parserscaleDownValueText>>>>>>>>" + mColorScaleState.scaleDownValueText + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValueText));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_ColorMin
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+
     * bytes_scaleDown.length+bytes_ColorStatusLabelDown.length+bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length+
     * bytes_scaleUpValueText.length+bytes_scaleDownValueText.length
     * len=bytes_ColorMin.length
     */
    private boolean parser_ColorMin(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length +
                    bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length +
                    bytes_scaleUpValueText.length + bytes_scaleDownValueText.length;
            System.arraycopy(contents, pos, bytes_ColorMin, 0, bytes_ColorMin.length);
            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(bytes_ColorMin, false);
            Log.e(TAG, ">>>>>>>>>parserscaleColorMin>>>>>>>>" + mColorScaleState.temp_range_min + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMin));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析bytes_ColorMax
     * pos=bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length+bytes_ColorStatusLabelUp.length+
     * bytes_scaleDown.length+bytes_ColorStatusLabelDown.length+bytes_ColorStatusLabelMid.length+bytes_ColorStatusLabelMid.length+
     * bytes_scaleUpValueText.length+bytes_scaleDownValueText.length+bytes_ColorMin.length
     * len=bytes_ColorMax.length
     */
    private boolean parser_ColorMax(byte[] contents) {
        try {
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length +
                    bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length +
                    bytes_scaleUpValueText.length + bytes_scaleDownValueText.length + bytes_ColorMin.length;
            System.arraycopy(contents, pos, bytes_ColorMax, 0, bytes_ColorMax.length);
            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(bytes_ColorMax, false);
            Log.e(TAG, ">>>>>>>>>parserscaleColorMax>>>>>>>>" + mColorScaleState.temp_range_max + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMax));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
