/*
 * Decodes a fixed-layout binary colour-scale record into a ColorScaleState. parserData runs twelve
 * steps in order. Each step copies one slice of bytes_input into its own public buffer, at an
 * absolute offset summed from the buffer lengths, so the slices sit back to back from offset 0 to
 * 132. The first 4-byte slice becomes an int, the last four become floats on mColorScaleState, and
 * the seven 16-byte slices are handed to DataParser_Rect. Any exception makes its step return
 * false, and parsing stops there, leaving the earlier buffers and fields already filled.
 */
package com.mitezo.uti260t.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * 解析终端或主机发来的 数据
 */
public class DataParser_ColorScaleState {
    private static String TAG = "DataParser_ColorScaleState";

    /**
     * Stored by reference by the constructor and only read by the parsing steps.
     */
    byte[] bytes_input;
    //Parser 次序
    public byte[] bytes_scaleSelect = new byte[4];//0
    /**
     * Each 16-byte block is passed to a DataParser_Rect after copying, and its raw bytes stay
     * readable in this public buffer.
     */
    public byte[] bytes_scaleUp = new byte[16];//4
    public byte[] bytes_scaleUpValue = new byte[16];//20
    public byte[] bytes_ColorStatusLabelUp = new byte[16];//36
    public byte[] bytes_scaleDown = new byte[16];//52
    public byte[] bytes_scaleDownValue = new byte[16];//68
    public byte[] bytes_ColorStatusLabelDown = new byte[16];//84
    public byte[] bytes_ColorStatusLabelMid = new byte[16];//100
    public byte[] bytes_scaleUpValueText = new byte[4];//116
    public byte[] bytes_scaleDownValueText = new byte[4];//120
    public byte[] bytes_ColorMin = new byte[4];//124
    /**
     * The last slice ends at 128 + 4 = 132, so bytes_input must hold at least 132 bytes. With
     * fewer, System.arraycopy throws in a later step and parserData returns false.
     */
    public byte[] bytes_ColorMax = new byte[4];//128

    //store values
    public ColorScaleState mColorScaleState;

    /**
     * Only keeps the input and creates an empty ColorScaleState. Nothing is decoded until
     * parserData runs, so mColorScaleState holds only what a new ColorScaleState holds before
     * then.
     */
    public DataParser_ColorScaleState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        mColorScaleState = new ColorScaleState();
    }
    /**
     * 赋值
     */
    public boolean parserData() {
        // Each step computes its own absolute offset, so the order matters only for stopping: the
        // first false return ends parsing, and later slices are never copied. A null bytes_input
        // already fails the first step.
        try {

            //Parser 单项指令后移，注意pos位置的偏移量
            if(!parserscaleSelect(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserscaleSelect Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleUp(this.bytes_input)) {
                Log.d(TAG, ">>>>>>>>>parser_scaleUp Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleUpValue(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorStatusLabelUp(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleDown(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDown Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleDownValue(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorStatusLabelDown(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorStatusLabelMid(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleUpValueText(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleDownValueText(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorMin(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorMin Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorMax(this.bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parser_ColorMax Error >>>>>>>>");
                return false;
            }



        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }



    /**
     *  int
     */
    private boolean parserscaleSelect(byte[] bytes_input){
        try {

            int pos = 0;
            System.arraycopy(bytes_input, pos, bytes_scaleSelect, 0,
                    bytes_scaleSelect.length);

            mColorScaleState.scaleSelect = ByteUtil.bytes2int(bytes_scaleSelect);
            Log.e(TAG, ">>>>>>>>>parserscaleSelect>>>>>>>>"+"&pos:"+pos+"&-Str:"+mColorScaleState.scaleSelect+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleSelect));

        }catch (Exception e){
            // Reached when bytes_input is null or shorter than 4 bytes. parserData then logs and
            // returns false before any other slice is read.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleUp(byte[] bytes_input){
        try {

            // Offsets are sums of the buffer lengths rather than fixed numbers. Resizing any
            // buffer therefore shifts every later slice.
            int pos = bytes_scaleSelect.length;
            System.arraycopy(bytes_input, pos, bytes_scaleUp, 0,
                    bytes_scaleUp.length);

            Log.e(TAG, ">>>>>>>>>parser_scaleUp>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleUp));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_scaleUp);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            // This step needs bytes_input to reach offset 20. Only an exception thrown here makes
            // the step fail.
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleUpValue(byte[] bytes_input){
        try {

            // 4 + 16 = 20. Each later step adds one more 16-byte length to the chain.
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length;
            System.arraycopy(bytes_input, pos, bytes_scaleUpValue, 0,
                    bytes_scaleUpValue.length);

            Log.e(TAG, ">>>>>>>>>parser_scaleUpValue>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleUpValue));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_scaleUpValue);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorStatusLabelUp(byte[] bytes_input){
        try {

            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length;
            System.arraycopy(bytes_input, pos, bytes_ColorStatusLabelUp, 0,
                    bytes_ColorStatusLabelUp.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelUp>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_ColorStatusLabelUp));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_ColorStatusLabelUp);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleDown(byte[] bytes_input){
        try {

            // 4 + 16 + 16 + 16 = 52, the first byte after the upper label block.
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length;
            System.arraycopy(bytes_input, pos, bytes_scaleDown, 0,
                    bytes_scaleDown.length);

            Log.e(TAG, ">>>>>>>>>parserscaleDown>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleDown));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_scaleDown);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleDownValue(byte[] bytes_input){
        try {

            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length;

            System.arraycopy(bytes_input, pos, bytes_scaleDownValue, 0,
                    bytes_scaleDownValue.length);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValue>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleDownValue));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_scaleDownValue);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorStatusLabelDown(byte[] bytes_input){
        try {
            // The sum 4 + 5 × 16 = 84 counts bytes_ColorStatusLabelDown's own length as the fifth
            // 16-byte term, where bytes_scaleDownValue would also fit. Both arrays are 16 bytes,
            // so the start lands right after the scaleDownValue slice. The offset stays correct
            // only while those two arrays keep equal lengths.
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    ;

            System.arraycopy(bytes_input, pos, bytes_ColorStatusLabelDown, 0,
                    bytes_ColorStatusLabelDown.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelDown>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_ColorStatusLabelDown));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_ColorStatusLabelDown);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorStatusLabelMid(byte[] bytes_input){
        try {
            // The sum again includes the slice's own length in place of the block before it. 4 + 6
            // × 16 = 100, which is where the lower label ends, because all the 16-byte arrays are
            // the same size.
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length;

            System.arraycopy(bytes_input, pos, bytes_ColorStatusLabelMid, 0,
                    bytes_ColorStatusLabelMid.length);

            Log.e(TAG, ">>>>>>>>>parserColorStatusLabelMid>>>>>>>>"+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_ColorStatusLabelMid));
            DataParser_Rect mDataParser_Rect = new DataParser_Rect(bytes_ColorStatusLabelMid);
            mDataParser_Rect.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *  float	4
     */
    private boolean parser_scaleUpValueText(byte[] bytes_input){
        try {

            // bytes_ColorStatusLabelMid.length appears twice and covers two 16-byte blocks. The
            // sum is 4 + 7 × 16 = 116, the first byte after the mid label.
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length;

            System.arraycopy(bytes_input, pos, bytes_scaleUpValueText, 0,
                    bytes_scaleUpValueText.length);

            // The second argument to bytesToFloat is false here and in the other float steps. The
            // decoded value is stored with no range check, so NaN or an infinite value passes
            // straight into scaleUpValueText.
            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(bytes_scaleUpValueText, false);

            Log.e(TAG, ">>>>>>>>>parserscaleUpValueText>>>>>>>>"+mColorScaleState.scaleUpValueText+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleUpValueText));

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     *  float	4
     */
    private boolean parser_scaleDownValueText(byte[] bytes_input){
        try {

            // The same chain plus the 4-byte bytes_scaleUpValueText gives 116 + 4 = 120. The
            // ColorMin and ColorMax steps extend it by 4 each, to 124 and 128.
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_scaleUpValueText.length;

            System.arraycopy(bytes_input, pos, bytes_scaleDownValueText, 0,
                    bytes_scaleDownValueText.length);

            // Written only after the up-value text has succeeded. A failure here leaves
            // scaleUpValueText set and scaleDownValueText untouched.
            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(bytes_scaleDownValueText, false);

            Log.e(TAG, ">>>>>>>>>parserscaleDownValueText>>>>>>>>"+mColorScaleState.scaleDownValueText+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_scaleDownValueText));

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *  float	4
     */
    private boolean parser_ColorMin(byte[] bytes_input){
        try {

            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_scaleUpValueText.length
                    + bytes_scaleDownValueText.length;

            System.arraycopy(bytes_input, pos, bytes_ColorMin, 0,
                    bytes_ColorMin.length);

            // The float from the ColorMin slice is stored as temp_range_min. parser_ColorMax fills
            // temp_range_max in the same way.
            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(bytes_ColorMin, false);

            Log.e(TAG, ">>>>>>>>>parserscaleColorMin>>>>>>>>"+mColorScaleState.temp_range_min+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_ColorMin));

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     *  float	4
     */
    private boolean parser_ColorMax(byte[] bytes_input){
        try {
            int pos = bytes_scaleSelect.length+bytes_scaleUp.length+bytes_scaleUpValue.length
                    +bytes_ColorStatusLabelUp.length
                    + bytes_scaleDown.length
                    + bytes_ColorStatusLabelDown.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_ColorStatusLabelMid.length
                    + bytes_scaleUpValueText.length
                    + bytes_scaleDownValueText.length
                    + bytes_ColorMin.length
                    ;

            System.arraycopy(bytes_input, pos, bytes_ColorMax, 0,
                    bytes_ColorMax.length);

            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(bytes_ColorMax, false);
            Log.e(TAG, ">>>>>>>>>parserscaleColorMax>>>>>>>>"+mColorScaleState.temp_range_max+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_ColorMax));

        }catch (Exception e){
            // Reached when bytes_input is shorter than 132 bytes. By then every earlier field,
            // including temp_range_min, has already been set.
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
