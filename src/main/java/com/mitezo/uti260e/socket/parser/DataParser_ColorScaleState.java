/*
 * Decodes a 132-byte color-scale status block into a ColorScaleState. The constructor keeps the
 * input and creates an empty state; parserData then runs twelve private steps in fixed order. Each
 * step copies one slice at a fixed offset into its public byte array. For the five 4-byte slices,
 * the step also stores the decoded int or float in mColorScaleState. The seven 16-byte slices are
 * passed to DataParser_Rect instead. A step that throws, for example on input shorter than its
 * slice end, returns false and stops the chain.
 */
package com.mitezo.uti260e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class DataParser_ColorScaleState {
    private static String TAG = "DataParser_ColorScaleState";

    /**
     * Each buffer receives one slice of the input. Later offsets are sums of these lengths, so the
     * sizes declared here fix where every slice is read.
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
     * Four-byte slices decoded as floats by ByteUtil_Float and stored in mColorScaleState.
     */
    public byte[] bytes_scaleUpValueText = new byte[4];
    public byte[] bytes_scaleDownValueText = new byte[4];
    public byte[] bytes_ColorMin = new byte[4];
    public byte[] bytes_ColorMax = new byte[4];

    /**
     * Created empty in the constructor and filled field by field. After a false return it keeps
     * whatever the steps before the failure stored.
     */
    public ColorScaleState mColorScaleState;

    /**
     * Holds the caller's array by reference, not a copy. It is read only when parserData runs, so
     * changes the caller makes before that call are what get parsed.
     */
    byte[] bytes_input;

    public DataParser_ColorScaleState(byte[] inputs){
        bytes_input = inputs;
        mColorScaleState = new ColorScaleState();
    }

    /**
     * Returns true only when all twelve steps succeed. On the first false it logs which step
     * failed and returns, leaving later buffers and state fields untouched. Example: a 131-byte
     * input passes every step through parser_ColorMin, then parser_ColorMax throws on its slice
     * 128 to 131, so false comes back with everything but temp_range_max filled. Each step catches
     * its own exceptions, so the outer catch is reached only if something outside those steps
     * throws.
     */
    public boolean parserData(){
        try{

            if(!parserscaleSelect(bytes_input))     {Log.e(TAG,">>>>>>>>>parserscaleSelect Error >>>>>>>>"); return  false;}
            if(!parser_scaleUp(bytes_input))        {Log.d(TAG,">>>>>>>>>parser_scaleUp Error >>>>>>>>"); return  false;}
            if(!parser_scaleUpValue(bytes_input))   {Log.e(TAG,">>>>>>>>>parser_scaleUpValue Error >>>>>>>>"); return  false;}
            if(!parser_ColorStatusLabelUp(bytes_input)) {Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>"); return  false;}

            if(!parser_scaleDown(bytes_input))      {Log.e(TAG,">>>>>>>>>parser_scaleDown Error >>>>>>>>"); return  false;}
            if(!parser_scaleDownValue(bytes_input)) {Log.e(TAG,">>>>>>>>>parser_scaleDownValue Error >>>>>>>>"); return  false;}
            if(!parser_ColorStatusLabelDown(bytes_input)) {Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>"); return  false;}

            if(!parser_ColorStatusLabelMid(bytes_input)) {Log.e(TAG,">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>"); return  false;}

            if(!parser_scaleUpValueText(bytes_input)){Log.e(TAG,">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>"); return  false;}
            if(!parser_scaleDownValueText(bytes_input)){Log.e(TAG,">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>"); return  false;}
            if(!parser_ColorMin(bytes_input)){Log.e(TAG,">>>>>>>>>parser_ColorMin Error >>>>>>>>"); return  false;}
            if(!parser_ColorMax(bytes_input)){Log.e(TAG,">>>>>>>>>parser_ColorMax Error >>>>>>>>"); return  false;}

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }


    /**
     * Reads bytes 0 to 3 and decodes them with ByteUtil.bytes2int into scaleSelect. With null or
     * shorter input arraycopy throws, the trace is printed and false is returned.
     */
    private boolean parserscaleSelect(byte[] inputs)
    {
        try{
            System.arraycopy(inputs, 0,
                    bytes_scaleSelect, 0, bytes_scaleSelect.length);

            mColorScaleState.scaleSelect = ByteUtil.bytes2int(bytes_scaleSelect);

            Log.e(TAG,">>>>>>>>>parserscaleSelect>>>>>>>>&pos:"+ 0 + "&-Str:"+mColorScaleState.scaleSelect+"&-HStr:"+ByteUtil.bytesToHexString(bytes_scaleSelect));

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Copies bytes 4 to 19. The DataParser_Rect built here is a local object and this step does
     * not change mColorScaleState, so the block is kept only in bytes_scaleUp.
     */
    private boolean parser_scaleUp(byte[] inputs){
        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length,
                    this.bytes_scaleUp, 0, this.bytes_scaleUp.length);



            Log.e(TAG,">>>>>>>>>parser_scaleUp>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_scaleUp));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_scaleUp);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Offset 20 is 4 + 16, so this slice covers bytes 20 to 35.
     */
    private boolean parser_scaleUpValue(byte[] inputs){

        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length  + this.bytes_scaleUp.length,
                    this.bytes_scaleUpValue, 0, this.bytes_scaleUpValue.length);

            Log.e(TAG,">>>>>>>>>parser_scaleUpValue>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_scaleUpValue));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_scaleUpValue);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Offset 36 is 4 + 16 + 16, covering bytes 36 to 51.
     */
    private boolean parser_ColorStatusLabelUp(byte[] inputs){

        try{
            System.arraycopy(inputs ,  this.bytes_scaleSelect.length + this.bytes_scaleUp.length + this.bytes_scaleUpValue.length,
                    this.bytes_ColorStatusLabelUp, 0, this.bytes_ColorStatusLabelUp.length);

            Log.e(TAG,">>>>>>>>>parserColorStatusLabelUp>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_ColorStatusLabelUp));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_ColorStatusLabelUp);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Offset 52 adds the three 16-byte slices before it to the 4-byte select, covering bytes 52 to
     * 67.
     */
    private boolean parser_scaleDown(byte[] inputs){

        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length,
                    this.bytes_scaleDown, 0, this.bytes_scaleDown.length);


            Log.e(TAG,">>>>>>>>>parserscaleDown>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_scaleDown));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_scaleDown);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Offset 68, covering bytes 68 to 83.
     */
    private boolean parser_scaleDownValue(byte[] inputs){

        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length,
                    this.bytes_scaleDownValue, 0, this.bytes_scaleDownValue.length);

            Log.e(TAG,">>>>>>>>>parserscaleDownValue>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_scaleDownValue));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_scaleDownValue);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The sum adds this slice's own length rather than bytes_scaleDownValue's. With both at 16 it
     * comes to 4 + 5 × 16 = 84, covering bytes 84 to 99.
     */
    private boolean parser_ColorStatusLabelDown(byte[] inputs){

        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length + this.bytes_ColorStatusLabelDown.length,
                    this.bytes_ColorStatusLabelDown, 0, this.bytes_ColorStatusLabelDown.length);

            Log.e(TAG,">>>>>>>>>parserColorStatusLabelDown>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_ColorStatusLabelDown));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_ColorStatusLabelDown);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The sum includes this slice's own length and the label-down length but not
     * bytes_scaleDownValue's. With every block at 16 it gives 4 + 6 × 16 = 100, covering bytes 100
     * to 115.
     */
    private boolean parser_ColorStatusLabelMid(byte[] inputs){

        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length + this.bytes_ColorStatusLabelDown.length  + this.bytes_ColorStatusLabelMid.length ,
                    this.bytes_ColorStatusLabelMid, 0, this.bytes_ColorStatusLabelMid.length);

            Log.e(TAG,">>>>>>>>>parserColorStatusLabelMid>>>>>>>>&-HStr:"+ByteUtil.bytesToHexString(this.bytes_ColorStatusLabelMid));
            DataParser_Rect rect = new DataParser_Rect(this.bytes_ColorStatusLabelMid);
            rect.parserData();
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return false;
    }



    /**
     * The mid-label length is added twice in this sum, giving 4 + 7 × 16 = 116. That places this
     * float at bytes 116 to 119, directly after the mid block.
     */
    private boolean parser_scaleUpValueText(byte[] inputs)
    {
        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length + this.bytes_ColorStatusLabelDown.length  + this.bytes_ColorStatusLabelMid.length + this.bytes_ColorStatusLabelMid.length,
                    this.bytes_scaleUpValueText, 0, this.bytes_scaleUpValueText.length);


            mColorScaleState.scaleUpValueText = ByteUtil_Float.bytesToFloat(this.bytes_scaleUpValueText,false);
            Log.e(TAG,">>>>>>>>>parserscaleUpValueText>>>>>>>>"+mColorScaleState.scaleUpValueText+"&-HStr:"+ByteUtil.bytesToHexString(this.bytes_scaleUpValueText));

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  false;
    }
    /**
     * Offset 120, bytes 120 to 123, decoded into scaleDownValueText.
     */
    private boolean parser_scaleDownValueText(byte[] inputs)
    {
        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length + this.bytes_ColorStatusLabelDown.length  + this.bytes_ColorStatusLabelMid.length + this.bytes_ColorStatusLabelMid.length + this.bytes_scaleUpValueText.length,
                    this.bytes_scaleDownValueText, 0, this.bytes_scaleDownValueText.length);


            mColorScaleState.scaleDownValueText = ByteUtil_Float.bytesToFloat(this.bytes_scaleDownValueText,false);
            Log.e(TAG,">>>>>>>>>parserscaleDownValueText>>>>>>>>"+mColorScaleState.scaleDownValueText+"&-HStr:"+ByteUtil.bytesToHexString(this.bytes_scaleDownValueText));

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  false;
    }

    /**
     * Offset 124, bytes 124 to 127, decoded into temp_range_min.
     */
    private boolean parser_ColorMin(byte[] inputs)
    {
        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length + this.bytes_ColorStatusLabelDown.length  + this.bytes_ColorStatusLabelMid.length + this.bytes_ColorStatusLabelMid.length + this.bytes_scaleUpValueText.length + this.bytes_scaleDownValueText.length,
                    this.bytes_ColorMin, 0, this.bytes_ColorMin.length);


            mColorScaleState.temp_range_min = ByteUtil_Float.bytesToFloat(this.bytes_ColorMin,false);
            Log.e(TAG,">>>>>>>>>parserscaleColorMin>>>>>>>>"+mColorScaleState.temp_range_min+"&-HStr:"+ByteUtil.bytesToHexString(this.bytes_ColorMin));

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  false;
    }
    /**
     * Offset 128, bytes 128 to 131. This is the last slice, so parserData needs at least 132 bytes
     * to return true, and any bytes beyond that are ignored.
     */
    private boolean parser_ColorMax(byte[] inputs)
    {
        try{
            System.arraycopy(inputs, this.bytes_scaleSelect.length +
                            this.bytes_scaleUp.length + this.bytes_scaleUpValue.length + this.bytes_ColorStatusLabelUp.length  + this.bytes_scaleDown.length + this.bytes_ColorStatusLabelDown.length  + this.bytes_ColorStatusLabelMid.length + this.bytes_ColorStatusLabelMid.length + this.bytes_scaleUpValueText.length + this.bytes_scaleDownValueText.length + this.bytes_ColorMin.length,
                    this.bytes_ColorMax, 0, this.bytes_ColorMax.length);


            mColorScaleState.temp_range_max = ByteUtil_Float.bytesToFloat(this.bytes_ColorMax,false);
            Log.e(TAG,">>>>>>>>>parserscaleColorMax>>>>>>>>"+mColorScaleState.temp_range_max+"&-HStr:"+ByteUtil.bytesToHexString(this.bytes_ColorMax));

            return true;
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return  false;
    }


}
