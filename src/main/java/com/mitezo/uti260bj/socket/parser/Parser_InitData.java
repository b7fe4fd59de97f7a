/*
 * Decodes one fixed-layout binary frame into public fields that callers read after a successful
 * parse: mark toggles, image-mode geometry, colour-scale settings, measurement parameters and the
 * temperature unit. parserData resets a shared read offset, then calls one private section reader
 * per block in a fixed order. Each reader copies its block into a same-sized buffer field and
 * advances the offset by that length, so the buffer lengths together define the frame layout. The
 * section sizes add up to 160 bytes. A short or null input makes a copy throw, which turns into a
 * false return.
 */
package com.mitezo.uti260bj.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260bj.bean.MenuID;

/**
 * Holds the bytes, offset and decoded results of the most recent frame; each parserData call
 * overwrites them in place.
 */
public class Parser_InitData implements Runnable {

    private static String TAG = "ParserFrame_Live";

    /**
     * Byte counts for the request id, length and end-tag sections; the matching buffers below are
     * sized from them.
     */
    public static int byteSize_reqId = 6;
    public static int byteSize_dataLength = 4;
    public static int byteSize_endTag = 2;

    /**
     * Frame passed to the latest parserData call, kept so each section reader can copy from it at
     * srcPos.
     */
    byte[] bytes_input;
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    /**
     * Each buffer's length is both the byte count copied for its section and the amount srcPos
     * advances. Resizing one shifts every later section: the mark byte sits at offset 10, image
     * mode at 14, colour scale at 42, parameters at 66 and the end tag at 158.
     */
    public byte[] buffer_MarkMenuInfo = new byte[4];
    public byte[] buffer_ImageModelInfo = new byte[28];
    public byte[] buffer_ColorScaleInfo = new byte[24];
    public byte[] buffer_ParamInfo = new byte[20];
    public byte[] buffer_TempAlertInfo = new byte[12];
    public byte[] buffer_UnitInfo = new byte[4];
    public byte[] buffer_CameraInfo = new byte[8];
    public byte[] buffer_OtherInfo = new byte[8];
    public byte[] buffer_LaserInfo = new byte[4];

    public byte[] buffer_FuseXY = new byte[12];
    public byte[] buffer_VersionInfo = new byte[24];
    public byte[] buffer_End = new byte[byteSize_endTag];

    /**
     * Read offset into bytes_input. Each section advances it by its own buffer length. parserData
     * sets it to 0 before reading each frame.
     */
    int srcPos = 0;

    /**
     * Palette index read from the colour-scale section; after parsing it is always within 0 to 6.
     */
    public int index_colorPlane = 0;
    /**
     * Decoded-state objects are created once and their fields are overwritten on each frame, so
     * callers holding a reference see the newest values.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();

    /**
     * Unit code and measurement parameters from the unit and parameter sections; the gen_BmpExtInf
     * methods turn some of them into text.
     */
    public int tempType;
    public float ems;
    float envTemp;
    float reflectTemp;
    int humidity;
    int targetDistance;



    /**
     * @param bytes_input
     */
    public boolean parserData(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        // Resetting the offset lets the same instance parse one frame after another; without it
        // the second frame would be read from byte 160 onward.
        srcPos = 0;
        try {
            if (!parserReqId()) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            // The length field is copied but not compared with the input size, so bytes beyond
            // offset 160 are ignored.
            if(!parserDataLength()){
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }
            if(!parserMarkMenuInfo()){
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return false;
            }


            if(!parserImageModelInfo()){
                Log.e(TAG, ">>>>>>>>> parserImageModelInfo Error >>>>>>>>");
                return false;
            }


            if(!parserColorScaleInfo()){
                Log.e(TAG, ">>>>>>>>> parserColorScaleInfo Error >>>>>>>>");
                return false;
            }


            if(!parserParamInfo()){
                Log.e(TAG, ">>>>>>>>> parserParamInfo Error >>>>>>>>");
                return false;
            }
            if(!parserTempAlertInfo()){
                Log.e(TAG, ">>>>>>>>> parserTempAlertInfo Error >>>>>>>>");
                return false;
            }
            if(!parserUnitInfo()){
                Log.e(TAG, ">>>>>>>>> parserUnitInfo Error >>>>>>>>");
                return false;
            }


            if(!parserCameraInfo()){
                Log.e(TAG, ">>>>>>>>> parserCameraInfo Error >>>>>>>>");
                return false;
            }
            if(!parserOtherInfo()){
                Log.e(TAG, ">>>>>>>>> parserOtherInfo Error >>>>>>>>");
                return false;
            }
            if(!parserLaserInfo()){
                Log.e(TAG, ">>>>>>>>> parserLaserInfo Error >>>>>>>>");
                return false;
            }
            if(!parserFuseXY()){
                Log.e(TAG, ">>>>>>>>> parserFuseXY Error >>>>>>>>");
                return false;
            }


            if(!parserVersionInfo()){
                Log.e(TAG, ">>>>>>>>> parserVersionInfo Error >>>>>>>>");
                return false;
            }
            if(!parserEnd()){
                Log.e(TAG, ">>>>>>>>> parserEnd Error >>>>>>>>");
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Section readers share one pattern. System.arraycopy throws when bytes_input is null or too
     * short, the catch prints the trace and returns false, and parserData then stops.
     */
    private boolean parserReqId() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos = srcPos + buffer_reqId.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    private boolean parserDataLength() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos = srcPos + buffer_dataLength.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    private boolean parserMarkMenuInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, buffer_MarkMenuInfo.length);
            srcPos = srcPos + buffer_MarkMenuInfo.length;

            // Only the first of the four mark bytes is decoded; the other three are copied and
            // skipped.
            String temp = BitUtil.byteToBit(buffer_MarkMenuInfo[0]);
            char[] bits_char = temp.toCharArray();

            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + temp);

            // Characters 7 down to 4 of BitUtil.byteToBit's string set the centre, max, min and
            // data flags. If the string is shorter than 8 characters, all four flags keep their
            // previous values.
            if (bits_char.length >= 8) {
                if (BitUtil.charToInt(bits_char[7]) == 1) {
                    mTempMarkBean.markAble_Cent = true;
                } else {
                    mTempMarkBean.markAble_Cent = false;
                }
                if (BitUtil.charToInt(bits_char[6]) == 1) {
                    mTempMarkBean.markAble_Max = true;
                } else {
                    mTempMarkBean.markAble_Max = false;
                }
                if (BitUtil.charToInt(bits_char[5]) == 1) {
                    mTempMarkBean.markAble_Min = true;
                } else {
                    mTempMarkBean.markAble_Min = false;
                }
                if (BitUtil.charToInt(bits_char[4]) == 1) {
                    mTempMarkBean.markAble_Data = true;
                } else {
                    mTempMarkBean.markAble_Data = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    /**
     * Splits the 28-byte block into seven 4-byte fields. Offsets 0 to 16 hold the image selection
     * and the x, y, w and h of pipGeo, each through ByteUtil.bytes2int_Big. Offsets 20 and 24 hold
     * the distance and fuse values as floats.
     */
    private boolean parserImageModelInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, buffer_ImageModelInfo.length);
            srcPos = srcPos + buffer_ImageModelInfo.length;

            // Each field is first copied into its own 4-byte array because the ByteUtil converters
            // take the whole array rather than an offset.
            byte[] temp_bytes_imageSelectt = new byte[4];
            System.arraycopy(buffer_ImageModelInfo,0,temp_bytes_imageSelectt,0, 4);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(temp_bytes_imageSelectt);



            byte[] temp_bytes_x = new byte[4];
            byte[] temp_bytes_y = new byte[4];
            byte[] temp_bytes_w = new byte[4];
            byte[] temp_bytes_h = new byte[4];

            System.arraycopy(buffer_ImageModelInfo,4,temp_bytes_x,0, 4);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(temp_bytes_x);

            System.arraycopy(buffer_ImageModelInfo,8,temp_bytes_y,0, 4);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(temp_bytes_y);

            System.arraycopy(buffer_ImageModelInfo,12,temp_bytes_w,0, 4);
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(temp_bytes_w);

            System.arraycopy(buffer_ImageModelInfo,16,temp_bytes_h,0, 4);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(temp_bytes_h);

            byte[] temp_bytes_distanceValue = new byte[4];
            byte[] temp_bytes_fuseValue = new byte[4];

            System.arraycopy(buffer_ImageModelInfo,20,temp_bytes_distanceValue,0, 4);
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(temp_bytes_distanceValue,true);
            System.arraycopy(buffer_ImageModelInfo,24,temp_bytes_fuseValue,0, 4);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(temp_bytes_fuseValue,true);


            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>"
                    + mImageModeState.imageSelect + "_"
                    + mImageModeState.pipGeo.x + "_"
                    + mImageModeState.pipGeo.y + "_"
                    + mImageModeState.pipGeo.w + "_"
                    + mImageModeState.pipGeo.h);

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>"
                    + mImageModeState.imageSelect + "_"
                    + mImageModeState.distanceValue + "_"
                    + mImageModeState.fuseValue);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Auto and ratio scales take both slider values from the up/down fields;
     * up and down scales only replace their own slider value.
     */
    private boolean parserColorScaleInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, buffer_ColorScaleInfo.length);
            srcPos = srcPos + buffer_ColorScaleInfo.length;

            // Block layout: palette index at 0, scale selection at 4, slider up/down values at 8
            // and 12, and up/down text values at 16 and 20. Offsets 8 to 20 are read as floats.
            byte[] temp_bytes_pelette = new byte[4];
            byte[] temp_bytes_scaleSelect = new byte[4];
            byte[] temp_bytes_upvalue = new byte[4];
            byte[] temp_bytes_downvalue = new byte[4];

            byte[] temp_bytes_upValueText = new byte[4];
            byte[] temp_bytes_downValueText = new byte[4];


            System.arraycopy(buffer_ColorScaleInfo,0,temp_bytes_pelette,0, 4);
            System.arraycopy(buffer_ColorScaleInfo,4,temp_bytes_scaleSelect,0, 4);

            index_colorPlane = ByteUtil.bytes2int_Big(temp_bytes_pelette);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(temp_bytes_scaleSelect);

            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>"
                    + mColorScaleState.scaleSelect + "_"
                    + index_colorPlane);


            // The range checks run before the mode branch, so an out-of-range selection such as 9
            // becomes Type_Scale_Auto and then takes the auto branch below.
            if (mColorScaleState.scaleSelect > 5 || mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
            }
            // A palette index outside 0 to 6, for example -1, is replaced by 0.
            if (index_colorPlane > 6 || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:" + index_colorPlane);
                index_colorPlane = 0;
            }

            System.arraycopy(buffer_ColorScaleInfo,8,temp_bytes_upvalue,0, 4);
            System.arraycopy(buffer_ColorScaleInfo,12,temp_bytes_downvalue,0, 4);

            System.arraycopy(buffer_ColorScaleInfo,16,temp_bytes_upValueText,0, 4);
            System.arraycopy(buffer_ColorScaleInfo,20,temp_bytes_downValueText,0, 4);


            float upvalue = ByteUtil_Float.bytesToFloat(temp_bytes_upvalue,true);
            float downvalue = ByteUtil_Float.bytesToFloat(temp_bytes_downvalue,true);
            float upValueText = ByteUtil_Float.bytesToFloat(temp_bytes_upValueText,true);
            float downValueText = ByteUtil_Float.bytesToFloat(temp_bytes_downValueText,true);

            // The text values are stored first; the branch below may then overwrite one or both of
            // them with the slider values.
            mColorScaleState.scaleUpValueText = upValueText;
            mColorScaleState.scaleDownValueText = downValueText;


            if(mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio){
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + upvalue + "_"
                        + downvalue + "_"
                        + upValueText + "_"
                        + downValueText);

                mColorScaleState.scaleUpValueText = upvalue;
                mColorScaleState.scaleDownValueText = downvalue;
            }else{
                // Selections other than auto, ratio, up or down keep the text values read at
                // offsets 16 and 20.
                if(mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP){
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                            + upvalue + "_"
                            + downvalue + "_"
                            + upValueText + "_"
                            + downValueText);
                    mColorScaleState.scaleUpValueText = upvalue;
                } else if(mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down){
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
                            + upvalue + "_"
                            + downvalue + "_"
                            + upValueText + "_"
                            + downValueText);
                    mColorScaleState.scaleDownValueText = downvalue;
                }
            }



            // Runs after the mode branch and overrides it. If either text value is NaN, both are
            // taken from the slider values. For example, in up mode with downValueText NaN, the
            // branch sets only the up value, then this check also replaces the NaN down value with
            // downvalue.
            if(Float.isNaN(upValueText) || Float.isNaN(downValueText)){
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + upvalue + "_"
                        + downvalue + "_"
                        + upValueText + "_"
                        + downValueText);

                mColorScaleState.scaleUpValueText = upvalue;
                mColorScaleState.scaleDownValueText = downvalue;
            }
            if(upValueText == Double.NaN || downValueText == Double.NaN){
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + upvalue + "_"
                        + downvalue + "_"
                        + upValueText + "_"
                        + downValueText);
                mColorScaleState.scaleUpValueText = upvalue;
                mColorScaleState.scaleDownValueText = downvalue;
            }


            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>"
                    + upvalue + "_"
                    + downvalue + "_"
                    + upValueText + "_"
                    + downValueText);


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    private boolean parserParamInfo() {
        try {

            // Five 4-byte fields: emissivity, ambient temperature and reflected temperature as
            // floats at 0, 4 and 8, then humidity and target distance as integers at 12 and 16.
            System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, buffer_ParamInfo.length);
            srcPos = srcPos + buffer_ParamInfo.length;

            byte[] temp_bytes_ems = new byte[4];
            byte[] temp_bytes_envtemp = new byte[4];
            byte[] temp_bytes_refltmp = new byte[4];
            byte[] temp_bytes_humidity = new byte[4];
            byte[] temp_bytes_distance = new byte[4];


            System.arraycopy(buffer_ParamInfo,0,temp_bytes_ems,0, 4);
            System.arraycopy(buffer_ParamInfo,4,temp_bytes_envtemp,0, 4);
            System.arraycopy(buffer_ParamInfo,8,temp_bytes_refltmp,0, 4);
            System.arraycopy(buffer_ParamInfo,12,temp_bytes_humidity,0, 4);
            System.arraycopy(buffer_ParamInfo,16,temp_bytes_distance,0, 4);

            ems = ByteUtil_Float.bytesToFloat(temp_bytes_ems,true);
            envTemp = ByteUtil_Float.bytesToFloat(temp_bytes_envtemp,true);
            reflectTemp = ByteUtil_Float.bytesToFloat(temp_bytes_refltmp,true);
            humidity = ByteUtil.bytes2int_Big(temp_bytes_humidity);
            targetDistance = ByteUtil.bytes2int_Big(temp_bytes_distance);

            Log.d(TAG, ">>>>>>>>>parserParamInfo>>>>>>>>"
                    + ems + "-" + envTemp + "-" + reflectTemp + "-" + humidity+"--" + targetDistance);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * Copies the 12-byte alert block into buffer_TempAlertInfo and advances srcPos, so the unit
     * section starts at offset 98; the block is not decoded.
     */
    private boolean parserTempAlertInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, buffer_TempAlertInfo.length);
            srcPos = srcPos + buffer_TempAlertInfo.length;


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Only the first 4 bytes form the section, decoded into tempType with ByteUtil.bytes2int_Big.
     */
    private boolean parserUnitInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, buffer_UnitInfo.length);
            srcPos = srcPos + buffer_UnitInfo.length;

            byte[] temp_tempType = new byte[4];
            System.arraycopy(buffer_UnitInfo,0,temp_tempType,0, 4);
            tempType = ByteUtil.bytes2int_Big(temp_tempType);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



    /**
     * Camera, other and laser blocks are copied whole into their public buffers and not decoded.
     * Their lengths of 8, 8 and 4 bytes still have to match the wire so that the later sections
     * line up.
     */
    private boolean parserCameraInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, buffer_CameraInfo.length);
            srcPos = srcPos + buffer_CameraInfo.length;


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }



    private boolean parserOtherInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, buffer_OtherInfo.length);
            srcPos = srcPos + buffer_OtherInfo.length;


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    private boolean parserLaserInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, buffer_LaserInfo.length);
            srcPos = srcPos + buffer_LaserInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }




    /**
     * Copies the 12-byte block into buffer_FuseXY without decoding it; the version block follows
     * at offset 134.
     */
    private boolean parserFuseXY() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_FuseXY, 0, buffer_FuseXY.length);
            srcPos = srcPos + buffer_FuseXY.length;


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }




    /**
     * The 24 version bytes are kept only as raw bytes in buffer_VersionInfo.
     */
    private boolean parserVersionInfo() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, buffer_VersionInfo.length);
            srcPos = srcPos + buffer_VersionInfo.length;


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Reads the last 2 bytes at offset 158, so input shorter than 160 bytes fails here at the
     * latest. The tag's content is not checked.
     */
    private boolean parserEnd() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_End, 0, buffer_End.length);
            srcPos = srcPos + buffer_End.length;


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    /**
     * Appends two fixed zero fields to the ambient temperature, so an envTemp of 25.5 gives
     * "25.5_0_0". Before any frame is parsed the field default of 0.0 gives "0.0_0_0".
     */
    public String gen_BmpExtInf_uTemperature(){
        String text = "";

        text = "" + envTemp+"_"+"0"+"_"+"0";

        return text;
    }

    /**
     * Emissivity as Java's default float text, for example 0.95 gives "0.95".
     */
    public String gen_BmpExtInf_Emissivity(){

        String text = "" + ems;

        return text;
    }

    /**
     * Humidity integer with a unit suffix, for example 45 gives "45%RH".
     */
    public String gen_BmpExtInf_uHumidity(){
        String text = "" + humidity+"%RH";

        return text;
    }


    /**
     * Reflected temperature as Java's default float text, for example 20.0 gives "20.0".
     */
    public String gen_BmpExtInf_reflectTemp(){
        String text = "" + reflectTemp;

        return text;
    }



    @Override
    public void run() {


    }
}
