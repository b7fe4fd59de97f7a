/*
 * Decodes one color-scale state block from a raw byte array by copying fixed-length slices at
 * cumulative offsets into the public byte-array fields. Some of those slices are then converted
 * into values on the ColorScaleState it owns. The constructor only keeps the array reference;
 * parserData runs the twelve slice readers in layout order and stops at the first that fails, so
 * values set before a failure stay in place. The layout spans 132 bytes: a 4-byte selector, seven
 * 16-byte blocks starting at offsets 4 through 100, then four 4-byte values at 116, 120, 124 and
 * 128. Each 16-byte slice is also handed to a DataParser_Rect.
 */
package com.mitezo.uti260v.socket.parser;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ColorScaleState {
    private static String TAG = "DataParser_ColorScaleState";

    /**
     * Each buffer is filled in place by its reader and stays public, so callers can read the raw
     * slice after parserData. Its length is also the width counted in every later offset sum, so
     * resizing one shifts all fields after it.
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
     * Four-byte fields decoded with ByteUtil_Float into the two scale value texts and the
     * temperature range bounds.
     */
    public byte[] bytes_scaleUpValueText = new byte[4];
    public byte[] bytes_scaleDownValueText = new byte[4];
    public byte[] bytes_ColorMin = new byte[4];
    public byte[] bytes_ColorMax = new byte[4];

    /**
     * The caller's array itself, not a copy, so changes made to it before parserData show up in
     * the result.
     */
    byte[] bytes_input;
    /**
     * Receives scaleSelect, scaleUpValueText, scaleDownValueText, temp_range_min and
     * temp_range_max as the readers succeed. A second parserData call overwrites them.
     */
    public ColorScaleState mColorScaleState;

    public DataParser_ColorScaleState(byte[] data) {
        bytes_input = data;
        mColorScaleState = new ColorScaleState();
    }

    /**
     * Every reader computes its own fixed offset, so the order here only decides which failure is
     * logged first. Any reader returning false ends parsing with false. The outer catch covers
     * anything thrown outside the readers' own try blocks.
     */
    public boolean parserData() {
        try {

            {
                if (!parserscaleSelect(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parserscaleSelect Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_scaleUp(bytes_input)) {
                    android.util.Log.d(TAG, ">>>>>>>>>parser_scaleUp Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_scaleUpValue(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
                    return false;
                }


            }
            {
                if (!parser_ColorStatusLabelUp(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_scaleDown(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_scaleDown Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_scaleDownValue(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_ColorStatusLabelDown(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_ColorStatusLabelMid(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_scaleUpValueText(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_scaleDownValueText(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_ColorMin(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_ColorMin Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parser_ColorMax(bytes_input)) {
                    android.util.Log.e(TAG, ">>>>>>>>>parser_ColorMax Error >>>>>>>>");
                    return false;
                }

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Reads bytes 0 to 3. res is the bytes_scaleSelect array itself, so arraycopy fills that field
     * directly. A null input or one shorter than 4 bytes makes arraycopy throw, and the step
     * returns false.
     */
    private boolean parserscaleSelect(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_scaleSelect);
            System.arraycopy(data, startIndex, res, 0, res.length);


            // ByteUtil.bytes2int turns the four copied bytes into the int stored as scaleSelect.
            mColorScaleState.scaleSelect = ByteUtil.bytes2int(res);
            android.util.Log.e(TAG, ">>>>>>>>>parserscaleSelect>>>>>>>>"
                    + "&pos:" + startIndex
                    + "&-Str:" + mColorScaleState.scaleSelect
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));


            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Copies bytes 4 to 19, just past the selector, and passes that 16-byte slice to
     * DataParser_Rect.
     */
    private boolean parser_scaleUp(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;

            res = (bytes_scaleUp);

            startIndex = startIndex + bytes_scaleSelect.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parser_scaleUp>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            // Only an exception thrown here makes the step fail; the boolean this call returns
            // does not change the result.
            dataParser_rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 4 + 16 = 20, so this slice is bytes 20 to 35.
     */
    private boolean parser_scaleUpValue(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_scaleUpValue);
            startIndex = startIndex + bytes_scaleSelect.length + bytes_scaleUp.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parser_scaleUpValue>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 4 + 16 + 16 = 36, so this slice is bytes 36 to 51.
     */
    private boolean parser_ColorStatusLabelUp(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_ColorStatusLabelUp);
            startIndex = startIndex + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parserColorStatusLabelUp>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 4 + 3 × 16 = 52, so this slice is bytes 52 to 67.
     */
    private boolean parser_scaleDown(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_scaleDown);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parserscaleDown>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 4 + 4 × 16 = 68, bytes 68 to 83, so the input must hold at least 84 bytes for this
     * step to succeed.
     */
    private boolean parser_scaleDownValue(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_scaleDownValue);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parserscaleDownValue>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }


    /**
     * The sum counts bytes_ColorStatusLabelDown.length but not bytes_scaleDownValue.length. It
     * still reaches 84, the end of the scaleDownValue slice, because both arrays are 16 bytes, so
     * resizing either one changes where this slice starts. The slice is bytes 84 to 99.
     */
    private boolean parser_ColorStatusLabelDown(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_ColorStatusLabelDown);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parserColorStatusLabelDown>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 4 + 6 × 16 = 100, bytes 100 to 115. The sum lists bytes_ColorStatusLabelMid where the
     * layout before it has bytes_scaleDownValue, and equal 16-byte widths keep the result at 100.
     */
    private boolean parser_ColorStatusLabelMid(byte[] data) {
        try {
            byte[] res;

            int startIndex = 0;
            res = (bytes_ColorStatusLabelMid);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            android.util.Log.e(TAG, ">>>>>>>>>parserColorStatusLabelMid>>>>>>>>"
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }


    /**
     * Offset 4 + 7 × 16 = 116, with bytes_ColorStatusLabelMid counted twice to make up the seven
     * 16-byte blocks. Bytes 116 to 119 are decoded as a float.
     */
    private boolean parser_scaleUpValueText(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_scaleUpValueText);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(res, false);
            android.util.Log.e(TAG, ">>>>>>>>>parserscaleUpValueText>>>>>>>>" + mColorScaleState.scaleUpValueText
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 120, bytes 120 to 123, directly after scaleUpValueText.
     */
    private boolean parser_scaleDownValueText(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_scaleDownValueText);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_scaleUpValueText.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(res, false);
            android.util.Log.e(TAG, ">>>>>>>>>parserscaleDownValueText>>>>>>>>" + mColorScaleState.scaleDownValueText
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 124, bytes 124 to 127, stored as temp_range_min.
     */
    private boolean parser_ColorMin(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_ColorMin);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_scaleUpValueText.length
                    + bytes_scaleDownValueText.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(res, false);
            android.util.Log.e(TAG, ">>>>>>>>>parserscaleColorMin>>>>>>>>" + mColorScaleState.temp_range_min
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Offset 128, bytes 128 to 131, the last field. An input of, say, 130 bytes fails only at this
     * step, after every earlier field has already been written.
     */
    private boolean parser_ColorMax(byte[] data) {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_ColorMax);
            startIndex = startIndex + bytes_scaleSelect.length
                    + bytes_scaleUp.length
                    + bytes_scaleUpValue.length
                    + bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_scaleUpValueText.length
                    + bytes_scaleDownValueText.length
                    + bytes_ColorMin.length;
            System.arraycopy(data, startIndex, res, 0, res.length);


            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(res, false);
            android.util.Log.e(TAG, ">>>>>>>>>parserscaleColorMax>>>>>>>>" + mColorScaleState.temp_range_max
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }


}
