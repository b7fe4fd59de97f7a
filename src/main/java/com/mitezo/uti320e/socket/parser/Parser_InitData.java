/*
 * Decodes one fixed-layout initialisation frame from a byte array into public fields. parserData
 * resets the read cursor srcPos and calls fourteen section parsers in a fixed order; each copies
 * the next fixed-size slice into its own buffer and advances srcPos by that size. The slices add
 * up to 160 bytes, so a shorter array makes a copy throw, that parser returns false and parserData
 * stops there with false, while bytes past 160 are ignored. Only the mark-menu, image-mode,
 * colour-scale and parameter sections are decoded further, into mTempMarkBean, mImageModeState,
 * mColorScaleState, index_colorPlane and ems; the rest stay as raw bytes in the public buffers.
 * The input and cursor live in fields, so one instance parses one frame at a time, and values from
 * sections read before a failure stay in place.
 */
package com.mitezo.uti320e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti320e.bean.MenuID;

/**
 * 初始化数据帧解析
 */
public class Parser_InitData implements Runnable {

    private static String TAG = "ParserFrame_Live";

    /**
     * Section sizes are static and read only when an instance's buffers are created, so changing
     * them later does not resize the buffers of an existing parser.
     */
    public static int byteSize_reqId = 6;

    public static int byteSize_dataLength = 4;

    public static int byteSize_endTag = 2;

    /**
     * Each buffer holds one frame section and is reused, so every parse overwrites it in place; in
     * frame order the sections start at byte offsets 0, 6, 10, 14, 42, 66, 86, 98, 102, 110, 118,
     * 122, 134 and 158.
     */
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_MarkMenuInfo = new byte[4];
    public byte[] buffer_ImageModelInfo = new byte[28];
    public byte[] buffer_ColorScaleInfo = new byte[24];
    public byte[] buffer_ParamInfo = new byte[20];
    public byte[] buffer_TempAlertInfo = new byte[12];
    public byte[] buffer_UnitInfo = new byte[4];
    public byte[] buffer_CameraInfo = new byte[8];
    public byte[] buffer_OtherInfo = new byte[8];
    public byte[] buffer_LaserInfo = new byte[4];
    public byte[] buffer_FuseXY = new byte[12];//3*4
    public byte[] buffer_VersionInfo = new byte[24];
    public byte[] buffer_End = new byte[byteSize_endTag];

    /**
     * The frame currently being parsed; parserData sets it and every section parser reads from it
     * at srcPos.
     */
    byte[] bytes_input;
    /**
     * Read offset into bytes_input. Each section parser advances it by exactly its buffer length,
     * and only after a successful copy. parserData sets it to 0 before reading
     * each frame.
     */
    int srcPos = 0;

    /**
     * 颜色系统
     */
    public int index_colorPlane = 0;

    /**
     * Taken from the first four bytes of the parameter section as a float; the other 16 bytes of
     * that section are not decoded.
     */
    public float ems ;


    /**
     * These state objects are created once and updated field by field on each parse, so any field
     * a section does not set keeps what an earlier frame wrote.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();



    /**
     * 解析所有数据
     * */
    public boolean parserData(byte[] bytes_input) {

        // The cursor must be reset because every section parser reads at srcPos; without it a
        // second frame would be read from where the previous one ended.
        this.bytes_input = bytes_input;
        srcPos = 0;

        try {

            // Order matters: each parser reads at the offset the previous one left, so the calls
            // follow the frame layout. The first false ends the chain with srcPos at the start of
            // the failing section.
            if(!parserReqId()){
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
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

            // Reached only after every section copied successfully, which needs at least 160 bytes
            // of input.
            return true;

        } catch (Exception e) {
            // Section parsers catch their own exceptions, so this handler only sees errors thrown
            // outside them, after which the method returns false.
            e.printStackTrace();
        }

        return false;
    }


    // 解析  ReqId
    private boolean parserReqId() {
        try {
            // arraycopy throws IndexOutOfBoundsException when fewer than 6 bytes remain and
            // NullPointerException for a null input; the catch turns either into false before
            // srcPos moves.
            System.arraycopy(bytes_input,srcPos,buffer_reqId,0,buffer_reqId.length);
            srcPos += buffer_reqId.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 解析  DataLength
    private boolean parserDataLength() {
        try {
            // The four bytes are kept raw and not turned into a length, so the declared size does
            // not change how many bytes are read.
            System.arraycopy(bytes_input,srcPos,buffer_dataLength,0,buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /** 标记功能的菜单栏 */
    private boolean parserMarkMenuInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_MarkMenuInfo,0,buffer_MarkMenuInfo.length);
            srcPos += buffer_MarkMenuInfo.length;
            String bitStr;
            // Only the first of the four section bytes is examined; its 8-character bit string
            // supplies one flag per character position.
            bitStr = BitUtil.byteToBit(buffer_MarkMenuInfo[0]);// 返回一个8位长度的二进制字符串  1 0 0 0 0 0 0 0
            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>"+bitStr);
            char[] chars = bitStr.toCharArray();
            // If the string is shorter than 8 characters, all four flags keep their previous
            // values.
            if(chars.length >= 8){
                // Positions 7, 6, 5 and 4 of the string set markAble_Cent, markAble_Max,
                // markAble_Min and markAble_Data; a character that BitUtil.charToInt reads as 1
                // turns the flag on, anything else turns it off, and positions 0 to 3 are ignored.
                if(BitUtil.charToInt(chars[7])==1){
                    mTempMarkBean.markAble_Cent=true;
                }else{
                    mTempMarkBean.markAble_Cent=false;
                }
                if(BitUtil.charToInt(chars[6])==1){
                    mTempMarkBean.markAble_Max=true;
                }else{
                    mTempMarkBean.markAble_Max=false;
                }
                if(BitUtil.charToInt(chars[5])==1){
                    mTempMarkBean.markAble_Min=true;
                }else{
                    mTempMarkBean.markAble_Min=false;
                }
                if(BitUtil.charToInt(chars[4])==1){
                    mTempMarkBean.markAble_Data=true;
                }else{
                    mTempMarkBean.markAble_Data=false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //图像
    private boolean parserImageModelInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_ImageModelInfo,0,buffer_ImageModelInfo.length);
            srcPos += buffer_ImageModelInfo.length;

            // The 28-byte section is split into seven 4-byte fields: an int at offset 0 for
            // imageSelect, ints at 4, 8, 12 and 16 for pipGeo x, y, w and h, then floats at 20 and
            // 24.
            byte[] buffer_GeoMode =new byte[4];
            byte[] pipX = new byte[4];
            byte[] pipY = new byte[4];
            byte[] pipW = new byte[4];
            byte[] pipH = new byte[4];
            byte[] distanceValue = new byte[4];
            byte[] fuseValue = new byte[4];

            System.arraycopy(buffer_ImageModelInfo,0,buffer_GeoMode,0,buffer_GeoMode.length);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(buffer_GeoMode);

            //画中画位置
            System.arraycopy(buffer_ImageModelInfo,4,pipX,0,pipX.length);
            mImageModeState.pipGeo.x=ByteUtil.bytes2int_Big(pipX);

            System.arraycopy(buffer_ImageModelInfo,8,pipY,0,pipY.length);
            mImageModeState.pipGeo.y=ByteUtil.bytes2int_Big(pipY);

            System.arraycopy(buffer_ImageModelInfo,12,pipW,0,pipW.length);
            mImageModeState.pipGeo.w=ByteUtil.bytes2int_Big(pipW);

            System.arraycopy(buffer_ImageModelInfo,16,pipH,0,pipH.length);
            mImageModeState.pipGeo.h=ByteUtil.bytes2int_Big(pipH);


            System.arraycopy(buffer_ImageModelInfo,20,distanceValue,0,distanceValue.length);
            // bytesToFloat is called with true for every float in this frame, so all float fields
            // share one byte-order setting.
            mImageModeState.distanceValue=ByteUtil_Float.bytesToFloat(distanceValue,true);

            System.arraycopy(buffer_ImageModelInfo,24,fuseValue,0,fuseValue.length);
            mImageModeState.fuseValue=ByteUtil_Float.bytesToFloat(fuseValue,true);


            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>"+mImageModeState.imageSelect+"_"+mImageModeState.pipGeo.x+"_"+mImageModeState.pipGeo.y+"_"+mImageModeState.pipGeo.w+"_"+mImageModeState.pipGeo.h);
            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>"+mImageModeState.imageSelect+"_"+mImageModeState.distanceValue+"_"+mImageModeState.fuseValue);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserColorScaleInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_ColorScaleInfo,0,buffer_ColorScaleInfo.length);
            srcPos += buffer_ColorScaleInfo.length;


            byte[] byte_index_colorPlane = new byte[4];
            byte[] byte_scaleSelect = new byte[4];
            byte[] scaleUpValue = new byte[4];
            byte[] scaleDownValue = new byte[4];
            byte[] scaleUpValueText = new byte[4];
            byte[] scaleDownValueText= new byte[4];

            // The section holds two ints at offsets 0 and 4 (index_colorPlane and scaleSelect),
            // then four floats at 8, 12, 16 and 20.
            System.arraycopy(buffer_ColorScaleInfo,0,byte_index_colorPlane,0,byte_index_colorPlane.length);
            System.arraycopy(buffer_ColorScaleInfo,4,byte_scaleSelect,0,byte_scaleSelect.length);
            index_colorPlane = ByteUtil.bytes2int_Big(byte_index_colorPlane);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(byte_scaleSelect);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>"+mColorScaleState.scaleSelect+"_"+index_colorPlane);


            //规范化 数值 ，防止 app端 崩溃
            if(mColorScaleState.scaleSelect> 5 || mColorScaleState.scaleSelect<0) {
                // Any scaleSelect outside 0 to 5 becomes Type_Scale_Auto before the mode checks
                // below, so a received 9 or -1 is handled as the automatic mode.
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
            }
            //规范化 数值，防止 奔溃
            if(index_colorPlane>6|| index_colorPlane<0  ) {
                // index_colorPlane is kept within 0 to 6, so a received 7 becomes 0; unlike
                // scaleSelect it is stored on this parser, not in mColorScaleState.
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:" + index_colorPlane);
                index_colorPlane = 0 ;
            }


            // The floats at 8 and 12 are the plain upper and lower scale values; those at 16 and
            // 20 are their text counterparts.
            System.arraycopy(buffer_ColorScaleInfo,8,scaleUpValue,0,scaleUpValue.length);
            System.arraycopy(buffer_ColorScaleInfo,12,scaleDownValue,0,scaleDownValue.length);
            System.arraycopy(buffer_ColorScaleInfo,16,scaleUpValueText,0,scaleUpValueText.length);
            System.arraycopy(buffer_ColorScaleInfo,20,scaleDownValueText,0,scaleDownValueText.length);

            float scaleUpValue_FLOAT = ByteUtil_Float.bytesToFloat(scaleUpValue,true);
            float scaleDownValue_FLOAT = ByteUtil_Float.bytesToFloat(scaleDownValue,true);
            float scaleUpValueText_FLOAT= ByteUtil_Float.bytesToFloat(scaleUpValueText,true);
            float scaleDownValueText_FLOAT= ByteUtil_Float.bytesToFloat(scaleDownValueText,true);

            // The text values start as received and may be overwritten by the mode rules and the
            // NaN check below, so the last matching rule decides what is stored.
            mColorScaleState.scaleUpValueText=scaleUpValueText_FLOAT;
            mColorScaleState.scaleDownValueText=scaleDownValueText_FLOAT;

            // The mode decides which text values are replaced by the plain values: Auto and Ratio
            // replace both, UP only the upper, Down only the lower, and any other mode keeps the
            // received text values.
            if(mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Auto || mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Ratio  ) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue_FLOAT + "_" + scaleDownValue_FLOAT + "_" + scaleUpValueText_FLOAT + "_" + scaleDownValueText_FLOAT);
                mColorScaleState.scaleUpValueText = scaleUpValue_FLOAT;
                mColorScaleState.scaleDownValueText = scaleDownValue_FLOAT;
            }else if(mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_UP ) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:" + scaleUpValue_FLOAT + "_" + scaleDownValue_FLOAT + "_" + scaleUpValueText_FLOAT + "_" + scaleDownValueText_FLOAT);
                mColorScaleState.scaleUpValueText = scaleUpValue_FLOAT;
            }else if(mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Down ) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:" + scaleUpValue_FLOAT + "_" + scaleDownValue_FLOAT + "_" + scaleUpValueText_FLOAT + "_" + scaleDownValueText_FLOAT);
                mColorScaleState.scaleDownValueText = scaleDownValue_FLOAT;
            }

            // Tests the received text floats rather than the possibly replaced state, so a NaN in
            // either one replaces both text values with the plain values whatever the mode; the
            // plain values themselves are not tested for NaN.
            if(Float.isNaN(scaleUpValueText_FLOAT)  || Float.isNaN(scaleDownValueText_FLOAT) ){
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue_FLOAT+"_"+scaleDownValue_FLOAT+"_"+scaleUpValueText_FLOAT+"_"+scaleDownValueText_FLOAT);
                mColorScaleState.scaleUpValueText=scaleUpValue_FLOAT;
                mColorScaleState.scaleDownValueText=scaleDownValue_FLOAT;
            }

            if(Double.isNaN(scaleUpValueText_FLOAT)  || Double.isNaN(scaleDownValueText_FLOAT) ){
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue_FLOAT+"_"+scaleDownValue_FLOAT+"_"+scaleUpValueText_FLOAT+"_"+scaleDownValueText_FLOAT);
                mColorScaleState.scaleUpValueText=scaleUpValue_FLOAT;
                mColorScaleState.scaleDownValueText=scaleDownValue_FLOAT;
            }


            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>"+scaleUpValue_FLOAT+"_"+scaleDownValue_FLOAT+"_"+scaleUpValueText_FLOAT+"_"+scaleDownValueText_FLOAT);


            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserParamInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_ParamInfo,0,buffer_ParamInfo.length);
            srcPos += buffer_ParamInfo.length;

            byte[] byte_Ems = new byte[4];
            System.arraycopy(buffer_ParamInfo,0,byte_Ems,0,byte_Ems.length);
            ems = ByteUtil_Float.bytesToFloat(byte_Ems,true);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserTempAlertInfo() {
        try {
            // Twelve bytes are copied and kept raw; nothing in this class decodes them.
            System.arraycopy(bytes_input,srcPos,buffer_TempAlertInfo,0,buffer_TempAlertInfo.length);
            srcPos += buffer_TempAlertInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserUnitInfo() {
        try {
            // This and the following copy-only sections work like parserReqId: too little input
            // returns false and leaves srcPos unmoved.
            System.arraycopy(bytes_input,srcPos,buffer_UnitInfo,0,buffer_UnitInfo.length);
            srcPos += buffer_UnitInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserCameraInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_CameraInfo,0,buffer_CameraInfo.length);
            srcPos += buffer_CameraInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    private boolean parserOtherInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_OtherInfo,0,buffer_OtherInfo.length);
            srcPos += buffer_OtherInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean parserLaserInfo() {
        try {
            System.arraycopy(bytes_input,srcPos,buffer_LaserInfo,0,buffer_LaserInfo.length);
            srcPos += buffer_LaserInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean parserFuseXY() {
        try {
            // The 12-byte section, sized 3*4 by its field comment, is copied whole and left
            // undecoded.
            System.arraycopy(bytes_input,srcPos,buffer_FuseXY,0,buffer_FuseXY.length);
            srcPos += buffer_FuseXY.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    private boolean parserVersionInfo() {
        try {
            // The 24 bytes stay raw in buffer_VersionInfo for callers to read.
            System.arraycopy(bytes_input,srcPos,buffer_VersionInfo,0,buffer_VersionInfo.length);
            srcPos += buffer_VersionInfo.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserEnd() {
        try {
            // The last section ends at byte 160, so after a full parse srcPos is 160 and any input
            // beyond it is never read.
            System.arraycopy(bytes_input,srcPos,buffer_End,0,buffer_End.length);
            srcPos += buffer_End.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void run() {}

}
