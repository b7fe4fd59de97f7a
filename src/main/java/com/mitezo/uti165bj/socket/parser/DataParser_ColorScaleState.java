/*
 * Decodes a fixed 132-byte colour scale block into a ColorScaleState. The constructor keeps the
 * input and creates the result object; parserData then runs twelve private steps in order, each
 * copying a fixed slice into its own public byte array. The first step and the last four also
 * write a decoded int or float into mColorScaleState, while the seven 16-byte slices are handed to
 * DataParser_Rect. A failing step ends parsing with false and leaves the values set by earlier
 * steps in place.
 */
package com.mitezo.uti165bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * Parses the colour scale state block: scale selection, label rects and float range values.
 */
public class DataParser_ColorScaleState {
    private static   String TAG =DataParser_ColorScaleState.class.getSimpleName();

    /**
     * Held by reference, not copied, and read only when parserData runs, so writes the caller
     * makes to this array before then are what gets parsed.
     */
    byte[]bytes_input;

    public DataParser_ColorScaleState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        // Each parser owns a fresh result object; parserData writes decoded fields into it in
        // place, so a caller can hold it before parsing.
        mColorScaleState = new ColorScaleState();

    }

    public ColorScaleState mColorScaleState;

    /**
     * These arrays fix the block layout. Each step's read offset is a sum of some of these
     * lengths, so resizing one shifts every read whose sum includes it. With the current sizes the
     * slices start at 0, 4, 20, 36, 52, 68, 84, 100, 116, 120, 124 and 128, and the input must be
     * at least 132 bytes. Each parse overwrites the arrays in place.
     */
    public byte[] bytes_scaleSelect = new byte[4];
    public byte[] bytes_scaleUp = new byte[16];
    public byte[] bytes_scaleUpValue = new byte[16];
    public byte[] bytes_ColorStatusLabelUp = new byte[16 ];
    public byte[] bytes_scaleDown = new byte[16 + 0 ];
    public byte[] bytes_scaleDownValue = new byte[16 + 0];
    public byte[] bytes_ColorStatusLabelDown = new byte[16  ];
    public byte[] bytes_ColorStatusLabelMid = new byte[16 ];
    public byte[] bytes_scaleUpValueText = new byte[4];
    public byte[] bytes_scaleDownValueText = new byte[4];
    public byte[] bytes_ColorMin = new byte[4];
    public byte[] bytes_ColorMax = new byte[4];

    /**
     * Runs the steps strictly in layout order and returns true only if all twelve succeed. Each
     * step catches its own exceptions, so a short or null input shows up as a false step, not as a
     * throw. Example: a 100-byte input passes the first seven steps (the seventh ends exactly at
     * byte 100), then the mid-label copy at offset 100 fails; scaleSelect is already set in
     * mColorScaleState, but the four float fields keep their previous values.
     */
    public boolean parserData(){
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


            e.printStackTrace();
        }
        // Reached only when something outside the step calls throws, such as logging; the result
        // is then false as well.
        return false;
    }
    /**
     * Copies bytes 0 to 3 and converts them with ByteUtil.bytes2int into scaleSelect; a null input
     * fails here, so nothing else runs.
     */
    private boolean parserscaleSelect(byte[] bytes) {
        try {
            int pos = 0;
            byte[] subBuf = bytes_scaleSelect;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);

            mColorScaleState.scaleSelect = ByteUtil.bytes2int(subBuf);

            String hexStr = ByteUtil.bytesToHexString(subBuf);

            Log.e(TAG, ">>>>>>>>>parserscaleSelect>>>>>>>>&pos:" +  pos + "&-Str:" + mColorScaleState.scaleSelect + "&-HStr:" + hexStr);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 16 bytes starting at offset 4. The slice array itself, not a copy, goes to
     * DataParser_Rect, and this step writes nothing into mColorScaleState.
     */
    private boolean parser_scaleUp(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length;
            byte[] subBuf = bytes_scaleUp;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parser_scaleUp>>>>>>>>" + "&-HStr:" + hexStr);

            // The return value of parserData is not checked, so this step still reports success
            // whatever the rect parser returns.
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 16 bytes from offset 20 and hands them to DataParser_Rect, as the step above does.
     */
    private boolean parser_scaleUpValue(byte[] bytes) {

        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length;
            byte[] subBuf = bytes_scaleUpValue;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parser_scaleUpValue>>>>>>>>" + "&-HStr:" + hexStr);
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 16 bytes from offset 36 and hands them to DataParser_Rect.
     */
    private boolean parser_ColorStatusLabelUp(byte[] bytes) {

        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length;
            byte[] subBuf = bytes_ColorStatusLabelUp;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelUp>>>>>>>>" + "&-HStr:" + hexStr);
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 16 bytes from offset 52 and hands them to DataParser_Rect.
     */
    private boolean parser_scaleDown(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length;
            byte[] subBuf = bytes_scaleDown;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parserscaleDown>>>>>>>>" + "&-HStr:" + hexStr);
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Copies 16 bytes from offset 68 and hands them to DataParser_Rect.
     */
    private boolean parser_scaleDownValue(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length;
            byte[] subBuf = bytes_scaleDownValue;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parserscaleDownValue>>>>>>>>" + "&-HStr:" + hexStr);
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 16 bytes from offset 84 (4 plus five 16-byte lengths) and hands them to
     * DataParser_Rect.
     */
    private boolean parser_ColorStatusLabelDown(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length;
            byte[] subBuf = bytes_ColorStatusLabelDown;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelDown>>>>>>>>" + "&-HStr:" + hexStr);
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 16 bytes from offset 100 and hands them to DataParser_Rect. This is the last 16-byte
     * slice; the remaining four are 4-byte floats.
     */
    private boolean parser_ColorStatusLabelMid(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length;
            byte[] subBuf = bytes_ColorStatusLabelMid;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelMid>>>>>>>>" + "&-HStr:" + hexStr);
            DataParser_Rect mDataParser_Rect=new DataParser_Rect(subBuf) ;
            mDataParser_Rect.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 4 bytes from offset 116 and decodes them with ByteUtil_Float.bytesToFloat into
     * scaleUpValueText. The other three float steps pass the same false flag, so all four floats
     * are decoded the same way.
     */
    private boolean parser_scaleUpValueText(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length;
            byte[] subBuf = bytes_scaleUpValueText;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(subBuf,false);

            String hexStr = ByteUtil.bytesToHexString(subBuf);

            Log.e(TAG, ">>>>>>>>>parserscaleUpValueText>>>>>>>>" + mColorScaleState.scaleUpValueText + "&-HStr:" + hexStr);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Copies 4 bytes from offset 120 and decodes them into scaleDownValueText.
     */
    private boolean parser_scaleDownValueText(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length+ bytes_scaleUpValueText.length;
            byte[] subBuf = bytes_scaleDownValueText;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(subBuf,false);

            String hexStr = ByteUtil.bytesToHexString(subBuf);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValueText>>>>>>>>" + mColorScaleState.scaleDownValueText + "&-HStr:" + hexStr);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies 4 bytes from offset 124 and decodes them into temp_range_min.
     */
    private boolean parser_ColorMin(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length+ bytes_scaleUpValueText.length+ bytes_scaleDownValueText.length;
            byte[] subBuf = bytes_ColorMin;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(subBuf,false);

            String hexStr = ByteUtil.bytesToHexString(subBuf);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMin>>>>>>>>" + mColorScaleState.temp_range_min + "&-HStr:" + hexStr);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the final 4 bytes, offset 128 to 131, into temp_range_max. This read sets the
     * 132-byte minimum input length.
     */
    private boolean parser_ColorMax(byte[] bytes) {
        try {
            int pos = 0 + bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length+ bytes_scaleUpValueText.length+ bytes_scaleDownValueText.length+ bytes_ColorMin.length;
            byte[] subBuf = bytes_ColorMax;
            System.arraycopy(bytes, pos, subBuf, 0, subBuf.length);
            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(subBuf,false);

            String hexStr = ByteUtil.bytesToHexString(subBuf);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMax>>>>>>>>" + mColorScaleState.temp_range_max + "&-HStr:" + hexStr);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
