/*
 * Decodes a fixed-layout colour-scale record from a byte array into a ColorScaleState. The
 * constructor only keeps the input array, and parserData() must then be called before
 * mColorScaleState holds anything parsed. parserData() runs twelve private steps in a fixed order.
 * Each step works out its own start offset by adding up the lengths of the buffer fields, copies
 * its slot into that field, and logs it. Only the 4-byte slots are turned into values on
 * mColorScaleState; each 16-byte block is copied into its buffer and handed to a local
 * DataParser_Rect.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 *  ColorScaleState
 **/
public class DataParser_ColorScaleState {

    private static String TAG = "DataParser_ColorScaleState";

    /**
     * Each buffer's length is also the width of its slot in the input record. Every parser step
     * sums these lengths to find its start, so resizing any buffer moves every later slot.
     */
    public byte[] bytes_scaleSelect = new byte[4];

    public byte[] bytes_scaleUp = new byte[16];
    public byte[] bytes_scaleUpValue = new byte[16];
    public byte[] bytes_ColorStatusLabelUp = new byte[16];

    public byte[] bytes_scaleDown = new byte[16];
    public byte[] bytes_scaleDownValue = new byte[16];
    public byte[] bytes_ColorStatusLabelDown = new byte[16];

    public byte[] bytes_ColorStatusLabelMid = new byte[16];

    public byte[] bytes_scaleUpValueText = new byte[4];
    public byte[] bytes_scaleDownValueText = new byte[4];

    public byte[] bytes_ColorMin = new byte[4];
    public byte[] bytes_ColorMax = new byte[4];


    /**
     * Created empty in the constructor and written in place by the steps. Only scaleSelect,
     * scaleUpValueText, scaleDownValueText, temp_range_min and temp_range_max are assigned here.
     */
    public ColorScaleState mColorScaleState;

    //////////////////////
    byte[] bytes_input;



    /**
     * Keeps a reference to the caller's array without copying or checking it. A null or short
     * array only shows up later, as a false result from parserData().
     */
    public DataParser_ColorScaleState(byte[] bytes_in ) {
        bytes_input = bytes_in;

        mColorScaleState = new ColorScaleState();
    }


    /**
     * Stops at the first step that returns false, and each step catches its own exceptions. Values
     * that earlier steps already stored in mColorScaleState stay there after a failure. The last
     * slot (ColorMax) ends at byte 148, so any shorter input makes System.arraycopy throw in some
     * step and the method returns false.
     */
    public boolean parserData() {
        try{

            if(!parserscaleSelect(bytes_input)){
                Log.e(TAG,">>>>>>>>>parserscaleSelect Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleUp(bytes_input)){
                Log.d(TAG,">>>>>>>>>parser_scaleUp Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleUpValue(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorStatusLabelUp(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleDown(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_scaleDown Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleDownValue(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorStatusLabelDown(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorStatusLabelMid(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleUpValueText(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
                return false;
            }
            if(!parser_scaleDownValueText(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorMin(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_ColorMin Error >>>>>>>>");
                return false;
            }
            if(!parser_ColorMax(bytes_input)){
                Log.e(TAG,">>>>>>>>>parser_ColorMax Error >>>>>>>>");
                return false;
            }

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Copies bytes 0 to 3 and converts them with ByteUtil.bytes2int. A null input or one under 4
     * bytes throws inside the try, which gives false.
     */
    private boolean parserscaleSelect(byte[] bytes_in ) {
        try{

            System.arraycopy(bytes_in, 0, bytes_scaleSelect, 0, bytes_scaleSelect.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            mColorScaleState.scaleSelect = ByteUtil.bytes2int(bytes_scaleSelect);

            Log.e(TAG,">>>>>>>>>parserscaleSelect>>>>>>>>"
                    + "&pos:0"
                    + "&-Str:" + mColorScaleState.scaleSelect
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleSelect)
                    );

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleUp(byte[] bytes_in ) {
        try{

            // Start offset 4, directly after the 4-byte selector.
            int int_offset = bytes_scaleSelect.length;
            System.arraycopy(bytes_in, int_offset, bytes_scaleUp, 0, bytes_scaleUp.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            Log.e(TAG,">>>>>>>>>parser_scaleUp>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUp)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_scaleUp);
            dp_Rect.parserData();

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleUpValue(byte[] bytes_in ) {
        try{

            // Start offset 4 + 16 = 20.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length;
            System.arraycopy(bytes_in, int_offset, bytes_scaleUpValue, 0, bytes_scaleUpValue.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度
            Log.e(TAG,">>>>>>>>>parser_scaleUpValue>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValue)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_scaleUpValue);
            dp_Rect.parserData();


        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorStatusLabelUp(byte[] bytes_in ) {
        try{

            // Start offset 4 + 16 + 16 = 36.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length;
            System.arraycopy(bytes_in, int_offset, bytes_ColorStatusLabelUp, 0, bytes_ColorStatusLabelUp.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度
            Log.e(TAG,">>>>>>>>>parserColorStatusLabelUp>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelUp)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_ColorStatusLabelUp);
            dp_Rect.parserData();

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleDown(byte[] bytes_in ) {
        try{

            // Start offset 4 + 3 × 16 = 52.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length;
            System.arraycopy(bytes_in, int_offset, bytes_scaleDown, 0, bytes_scaleDown.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            Log.e(TAG,">>>>>>>>>parserscaleDown>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDown)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_scaleDown);
            dp_Rect.parserData();

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleDownValue(byte[] bytes_in ) {
        try{

            // Start offset 4 + 4 × 16 = 68, so the slot covers bytes 68 to 83.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length;
            System.arraycopy(bytes_in, int_offset, bytes_scaleDownValue, 0, bytes_scaleDownValue.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            Log.e(TAG,">>>>>>>>>parserscaleDownValue>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValue)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_scaleDownValue);
            dp_Rect.parserData();

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorStatusLabelDown(byte[] bytes_in ) {
        try{

            // The sum adds this buffer's own length in place of bytes_scaleDownValue. Both are 16,
            // so the start is 4 + 5 × 16 = 84, right where the previous slot ends.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length;
            System.arraycopy(bytes_in, int_offset, bytes_ColorStatusLabelDown, 0, bytes_ColorStatusLabelDown.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度
            Log.e(TAG,">>>>>>>>>parserColorStatusLabelDown>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelDown)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_ColorStatusLabelDown);
            dp_Rect.parserData();

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorStatusLabelMid(byte[] bytes_in ) {
        try{

            // Seven 16-byte lengths are added, bytes_ColorStatusLabelMid included, which gives 4 +
            // 7 × 16 = 116. The copy covers bytes 116 to 131.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length;
            System.arraycopy(bytes_in, int_offset, bytes_ColorStatusLabelMid, 0, bytes_ColorStatusLabelMid.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            Log.e(TAG,">>>>>>>>>parserColorStatusLabelMid>>>>>>>>"
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorStatusLabelMid)
            );

            DataParser_Rect dp_Rect = new DataParser_Rect(bytes_ColorStatusLabelMid);
            dp_Rect.parserData();

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleUpValueText(byte[] bytes_in ) {
        try{

            // bytes_ColorStatusLabelMid.length is counted twice, which gives 4 + 8 × 16 = 132,
            // where the 116 to 131 slot ends.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length;
            System.arraycopy(bytes_in, int_offset, bytes_scaleUpValueText, 0, bytes_scaleUpValueText.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            // The 4 bytes are decoded as a float by ByteUtil_Float.bytesToFloat with the flag
            // false, the same call the other three float slots use.
            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(bytes_scaleUpValueText,false);
            Log.e(TAG,">>>>>>>>>parserscaleUpValueText>>>>>>>>"
                            + mColorScaleState.scaleUpValueText
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleUpValueText)
            );

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_scaleDownValueText(byte[] bytes_in ) {
        try{

            // Start offset 132 + 4 = 136.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length + bytes_scaleUpValueText.length;
            System.arraycopy(bytes_in, int_offset, bytes_scaleDownValueText, 0, bytes_scaleDownValueText.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            // Stored on mColorScaleState, so it is visible to callers even if a later step fails.
            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(bytes_scaleDownValueText,false);
            Log.e(TAG,">>>>>>>>>parserscaleDownValueText>>>>>>>>"
                            + mColorScaleState.scaleDownValueText
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_scaleDownValueText)
            );


        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorMin(byte[] bytes_in ) {
        try{

            // Start offset 136 + 4 = 140.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length + bytes_scaleUpValueText.length + bytes_scaleDownValueText.length;
            System.arraycopy(bytes_in, int_offset, bytes_ColorMin, 0, bytes_ColorMin.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            // Becomes the lower end of the temperature range in the shared ColorScaleState.
            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(bytes_ColorMin,false);
            Log.e(TAG,">>>>>>>>>parserscaleColorMin>>>>>>>>"
                            + mColorScaleState.temp_range_min
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMin)
            );


        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parser_ColorMax(byte[] bytes_in ) {
        try{

            // Start offset 140 + 4 = 144. This slot ends at 148, the shortest input the whole
            // parse accepts.
            int int_offset = bytes_scaleSelect.length + bytes_scaleUp.length + bytes_scaleUpValue.length + bytes_ColorStatusLabelUp.length + bytes_scaleDown.length + bytes_ColorStatusLabelDown.length + bytes_ColorStatusLabelMid.length + bytes_ColorStatusLabelMid.length + bytes_scaleUpValueText.length + bytes_scaleDownValueText.length + bytes_ColorMin.length;
            System.arraycopy(bytes_in, int_offset, bytes_ColorMax, 0, bytes_ColorMax.length);//源数组，源数组要复制的起始位置，目的数组，目的数组放置的起始位置，复制的长度

            // Becomes the upper end of the temperature range. Once this is set, parserData()
            // returns true.
            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(bytes_ColorMax,false);
            Log.e(TAG,">>>>>>>>>parserscaleColorMax>>>>>>>>"
                            + mColorScaleState.temp_range_max
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_ColorMax)
            );


        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


}
