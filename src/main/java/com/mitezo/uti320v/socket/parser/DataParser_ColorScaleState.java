/*
 * Decodes a fixed-layout binary color-scale record by copying consecutive slices of the input into
 * fixed-size byte arrays. Some of those slices become fields of a ColorScaleState. The constructor
 * only stores the input; parserData() then runs twelve slice steps in order, each copying from a
 * hardcoded offset, and stops at the first step that fails, for example on input shorter than 132
 * bytes. Only the leading 4-byte int and the four trailing 4-byte floats reach mColorScaleState.
 * The seven 16-byte blocks are handed to DataParser_Rect and kept only as raw bytes in the public
 * arrays.
 */
package com.mitezo.uti320v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * 自定义伪彩色命令
 */
public class DataParser_ColorScaleState {

    private static String TAG = "DataParser_ColorScaleState";
    /**
     * Held by reference from the constructor and passed to every step. It is not copied, so later
     * changes by the caller show through on the next parse.
     */
    byte[] bytes_input;
    /**
     * Offset layout: the selector at 0–3, then seven 16-byte blocks at 4, 20, 36, 52, 68, 84 and
     * 100, then four 4-byte values at 116, 120, 124 and 128, for a full record of 132 bytes.
     */
    public byte[] bytes_scaleSelect = new byte[4];//色标选择
    /**
     * Each 16-byte array is refilled on every parse and, after a successful run, holds its raw
     * slice of the input.
     */
    public byte[] bytes_scaleUp = new byte[16];//高温区域
    public byte[] bytes_scaleUpValue = new byte[16];//高温字体
    public byte[] bytes_ColorStatusLabelUp = new byte[16];//高温颜色标签
    public byte[] bytes_scaleDown = new byte[16];//低温区域
    public byte[] bytes_scaleDownValue = new byte[16];//低温字体
    public byte[] bytes_ColorStatusLabelDown = new byte[16];//低温颜色标签
    public byte[] bytes_ColorStatusLabelMid = new byte[16];//中温颜色标签
    public byte[] bytes_scaleUpValueText = new byte[4];//高温阈值
    public byte[] bytes_scaleDownValueText = new byte[4];//低温阈值
    public byte[] bytes_ColorMin = new byte[4];//色标下限
    public byte[] bytes_ColorMax = new byte[4];//色标上限

    /**
     * Created once per parser, so fields set by steps that succeeded stay set even when a later
     * step fails.
     */
    public ColorScaleState mColorScaleState;// 解析的命令内容

    /**
     * Stores the input and creates an empty ColorScaleState; no parsing happens until parserData()
     * is called.
     */
    public DataParser_ColorScaleState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        mColorScaleState = new ColorScaleState();
    }

    /**
     * Runs the steps in layout order and returns true only when all twelve copy their slice; each
     * step catches its own exception and reports it here as false. For example, a 120-byte input
     * passes scaleUpValueText (116 + 4 = 120) but fails at scaleDownValueText, leaving only
     * scaleSelect and scaleUpValueText filled in mColorScaleState.
     */
    public boolean parserData() {
        try {
            if (!parserscaleSelect(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserscaleSelect Error >>>>>>>>");
                return false;
            }
            if (!parser_scaleUp(bytes_input)) {
                Log.d(TAG, ">>>>>>>>>parser_scaleUp Error >>>>>>>>");
                return false;
            }
            if (!parser_scaleUpValue(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
                return false;
            }
            if (!parser_ColorStatusLabelUp(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
                return false;
            }
            if (!parser_scaleDown(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDown Error >>>>>>>>");
                return false;
            }
            if (!parser_scaleDownValue(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
                return false;
            }
            if (!parser_ColorStatusLabelDown(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
                return false;
            }
            if (!parser_ColorStatusLabelMid(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
                return false;
            }
            if (!parser_scaleUpValueText(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
                return false;
            }
            if (!parser_scaleDownValueText(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
                return false;
            }
            if (!parser_ColorMin(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorMin Error >>>>>>>>");
                return false;
            }
            if (!parser_ColorMax(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorMax Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            // Reached only by exceptions thrown outside the steps, since each step catches its
            // own.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 色标选择
     */
    private boolean parserscaleSelect(byte[] colorStr) {
        try {
            // The selector is the first 4 bytes; with a null input or one shorter than 4 bytes,
            // arraycopy throws and this step returns false.
            int pos = 0;
            System.arraycopy(colorStr, pos,
                    bytes_scaleSelect, 0, bytes_scaleSelect.length);

            // This is the only integer field; every later value in mColorScaleState is a float.
            mColorScaleState.scaleSelect = ByteUtil.bytes2int(bytes_scaleSelect);

            // Logs at error level even on success, with the offset, the decoded int and the hex of
            // the 4 bytes.
            Log.e(TAG, ">>>>>>>>>parserscaleSelect>>>>>>>>" +
                    "&pos:" + pos + "&" + "-Str:" + mColorScaleState.scaleSelect + "&" + "-HStr:" + ByteUtil.bytesToHexString(bytes_scaleSelect));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 高温区域
     */
    private boolean parser_scaleUp(byte[] colorStr) {
        try {
            // Starts right after the 4-byte selector, at offset 4.
            int pos = bytes_scaleSelect.length;
            System.arraycopy(colorStr, pos,
                    bytes_scaleUp, 0, bytes_scaleUp.length);

            Log.e(TAG, ">>>>>>>>>parser_scaleUp>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUp));

            // Neither the DataParser_Rect instance nor its boolean result is kept, so this block
            // adds nothing to mColorScaleState. The step fails only if the copy or that call
            // throws.
            new DataParser_Rect(bytes_scaleUp).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 高温字体
     */
    private boolean parser_scaleUpValue(byte[] colorStr) {
        try {
            // Offset 4 + 16 = 20.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length;
            System.arraycopy(colorStr, pos,
                    bytes_scaleUpValue, 0, bytes_scaleUpValue.length);

            Log.e(TAG, ">>>>>>>>>parser_scaleUpValue>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValue));

            // Same pattern as the high region: copy the slice, log its hex, run DataParser_Rect
            // and drop the result.
            new DataParser_Rect(bytes_scaleUpValue).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 高温颜色标签
     */
    private boolean parser_ColorStatusLabelUp(byte[] colorStr) {
        try {
            // Offset 4 + 16 + 16 = 36.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length;
            System.arraycopy(colorStr, pos,
                    bytes_ColorStatusLabelUp, 0, bytes_ColorStatusLabelUp.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelUp>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelUp));

            new DataParser_Rect(bytes_ColorStatusLabelUp).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 低温区域
     */
    private boolean parser_scaleDown(byte[] colorStr) {
        try {
            // Offset 36 + 16 = 52.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length;
            System.arraycopy(colorStr, pos,
                    bytes_scaleDown, 0, bytes_scaleDown.length);

            Log.e(TAG, ">>>>>>>>>parserscaleDown>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDown));

            new DataParser_Rect(bytes_scaleDown).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 低温字体
     */
    private boolean parser_scaleDownValue(byte[] colorStr) {
        try {
            // Offset 52 + 16 = 68.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length;
            System.arraycopy(colorStr, pos,
                    bytes_scaleDownValue, 0, bytes_scaleDownValue.length);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValue>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValue));

            new DataParser_Rect(bytes_scaleDownValue).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 低温颜色标签
     */
    private boolean parser_ColorStatusLabelDown(byte[] colorStr) {
        try {
            // Offset 84 = 4 + 5 × 16. The terms are summed by length only and all 16-byte blocks
            // are equal, so resizing any one array shifts every later offset.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length;
            System.arraycopy(colorStr, pos,
                    bytes_ColorStatusLabelDown, 0, bytes_ColorStatusLabelDown.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelDown>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelDown));

            new DataParser_Rect(bytes_ColorStatusLabelDown).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 中温颜色标签
     */
    private boolean parser_ColorStatusLabelMid(byte[] colorStr) {
        try {
            // Offset 100 = 4 + 6 × 16.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length;
            System.arraycopy(colorStr, pos,
                    bytes_ColorStatusLabelMid, 0, bytes_ColorStatusLabelMid.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelMid>>>>>>>>" +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelMid));

            new DataParser_Rect(bytes_ColorStatusLabelMid).parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 高温阈值
     */
    private boolean parser_scaleUpValueText(byte[] colorStr) {
        try {
            // Offset 116 = 4 + 7 × 16; the middle-label length appears twice in this sum.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length;
            System.arraycopy(colorStr, pos,
                    bytes_scaleUpValueText, 0, bytes_scaleUpValueText.length);

            // Four bytes are decoded as a float by ByteUtil_Float.bytesToFloat with its flag set
            // to false; the other three floats use the same call.
            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(bytes_scaleUpValueText, false);

            Log.e(TAG, ">>>>>>>>>parserscaleUpValueText>>>>>>>>" +
                    mColorScaleState.scaleUpValueText +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValueText));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 低温阈值
     */
    private boolean parser_scaleDownValueText(byte[] colorStr) {
        try {
            // Offset 120, right after the 4-byte high threshold.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length + bytes_scaleUpValueText.length;
            System.arraycopy(colorStr, pos,
                    bytes_scaleDownValueText, 0, bytes_scaleDownValueText.length);

            // Decoded the same way as the high threshold.
            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(bytes_scaleDownValueText, false);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValueText>>>>>>>>" +
                    mColorScaleState.scaleDownValueText +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValueText));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 色标下限
     */
    private boolean parser_ColorMin(byte[] colorStr) {
        try {
            // Offset 124.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length + bytes_scaleUpValueText.length + bytes_scaleDownValueText.length;
            System.arraycopy(colorStr, pos,
                    bytes_ColorMin, 0, bytes_ColorMin.length);

            // Stored as the lower bound of the temperature range.
            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(bytes_ColorMin, false);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMin>>>>>>>>" +
                    mColorScaleState.temp_range_min +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMin));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 色标上限
     */
    private boolean parser_ColorMax(byte[] colorStr) {
        try {
            // Offset 128; with this last 4-byte field the input must hold at least 132 bytes, and
            // any bytes beyond that are ignored.
            int pos = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length + bytes_scaleUpValueText.length + bytes_scaleDownValueText.length + bytes_ColorMin.length;
            System.arraycopy(colorStr, pos,
                    bytes_ColorMax, 0, bytes_ColorMax.length);

            // Reached only when the previous eleven steps have returned true.
            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(bytes_ColorMax, false);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMax>>>>>>>>" +
                    mColorScaleState.temp_range_max +
                    "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMax));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }
}
