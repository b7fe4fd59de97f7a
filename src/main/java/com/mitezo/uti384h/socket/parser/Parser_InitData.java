/*
 * Decodes a fixed-layout device reply made of a 6-byte request id, a 4-byte length, eleven
 * settings blocks and a 2-byte end tag. parserData is the entry point: it resets the shared cursor
 * srcPos and then calls one private step per block in packet order. Each step copies its block
 * into a public buffer and moves the cursor past it. Only the mark-menu, image-mode, colour-scale
 * and parameter blocks are decoded further, into mTempMarkBean, mImageModeState, mColorScaleState,
 * index_colorPlane and ems; the other blocks stay as raw bytes. If a step throws, it returns false
 * and stops the chain, so values written by earlier steps remain.
 */
package com.mitezo.uti384h.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti384h.bean.MenuID;

/**
 * The cursor, input reference, buffers and result objects are all instance fields, so one instance
 * should run one parserData call at a time; each call overwrites the previous results in place.
 */
public class Parser_InitData implements Runnable {
    private static String TAG = "ParserFrame_Live";

    /**
     * These sizes are static but not final, and the buffers below read them only when an instance
     * is built. Changing them later affects only parsers created afterwards, because each step
     * advances srcPos by its own buffer's length.
     */
    public static int byteSize_reqId = 6;// 前6位为帧头
    public static int byteSize_dataLength = 4;// 标示数据总长度
    public static int byteSize_endTag = 2;


    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];

    /**
     * The lengths of these buffers define the packet layout. Resizing one block shifts the offset
     * of every block after it. The public buffers keep the raw bytes of the last packet read.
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
     * Filled from the first float of the parameter block on each successful pass through
     * parserParamInfo.
     */
    public float ems;

    /**
     * Holds the caller's array itself, not a copy, so the caller must leave it unchanged while
     * parserData runs.
     */
    byte[] bytes_input;
    /**
     * Shared read cursor. Each step reads its block at srcPos and then advances it by the block
     * size, so the steps must run in packet order. parserData sets it to 0, so the header is read
     * from offset 0 and the end tag ends at offset 160.
     */
    int srcPos = 0;


    /**
     * 解析数据
     */
    public boolean parserData(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        srcPos = 0;

        // Each step catches its own exceptions and returns false. This outer catch handles
        // anything thrown outside those steps. A null input, or one shorter than the layout, makes
        // a step's arraycopy throw, and that step then reports false.
        try {

            // 读取解析 ReqId
            if (!parserReqId()) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }

            // 读取解析 数据长度
            if (!parserDataLength()) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }

            // 读取解析 标注/菜单
            if (!parserMarkMenuInfo()) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return false;
            }

            if (!parserImageModelInfo()) {
                Log.e(TAG, ">>>>>>>>> parserImageModelInfo Error >>>>>>>>");
                return false;
            }

            if (!parserColorScaleInfo()) {
                Log.e(TAG, ">>>>>>>>> parserColorScaleInfo Error >>>>>>>>");
                return false;
            }

            if (!parserParamInfo()) {
                Log.e(TAG, ">>>>>>>>> parserParamInfo Error >>>>>>>>");
                return false;
            }

            if (!parserTempAlertInfo()) {
                Log.e(TAG, ">>>>>>>>> parserTempAlertInfo Error >>>>>>>>");
                return false;
            }

            if (!parserUnitInfo()) {
                Log.e(TAG, ">>>>>>>>> parserUnitInfo Error >>>>>>>>");
                return false;
            }

            if (!parserCameraInfo()) {
                Log.e(TAG, ">>>>>>>>> parserCameraInfo Error >>>>>>>>");
                return false;
            }

            if (!parserOtherInfo()) {
                Log.e(TAG, ">>>>>>>>> parserOtherInfo Error >>>>>>>>");
                return false;
            }

            if (!parserLaserInfo()) {
                Log.e(TAG, ">>>>>>>>> parserLaserInfo Error >>>>>>>>");
                return false;
            }

            if (!parserFuseXY()) {
                Log.e(TAG, ">>>>>>>>> parserFuseXY Error >>>>>>>>");
                return false;
            }

            if (!parserVersionInfo()) {
                Log.e(TAG, ">>>>>>>>> parserVersionInfo Error >>>>>>>>");
                return false;
            }

            if (!parserEnd()) {
                Log.e(TAG, ">>>>>>>>> parserEnd Error >>>>>>>>");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        // True means every block through the end tag could be read. The reqId, length and end-tag
        // values are never checked.
        return true;
    }


    /**
     * 解析 ReqId
     */
    private boolean parserReqId() {
        try {
            // The request id is copied but not matched against any expected value, so any six
            // leading bytes are accepted.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 DataLength
     */
    private boolean parserDataLength() {
        try {
            // The declared length is copied but never compared with bytes_input.length or with the
            // block sizes. The real array length alone decides whether later steps succeed.
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 标注/菜单 设置结构体
     */
    private boolean parserMarkMenuInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, buffer_MarkMenuInfo.length);
            srcPos += buffer_MarkMenuInfo.length;
            // Only byte 0 of this 4-byte block is decoded. BitUtil.byteToBit turns it into a
            // string of bit characters, and the characters at indexes 7, 6, 5 and 4 set the Cent,
            // Max, Min and Data flags.
            String binaryStr = BitUtil.byteToBit(buffer_MarkMenuInfo[0]);
            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + binaryStr);
            char[] chars = binaryStr.toCharArray();
            // With fewer than eight characters, the four flags keep their values from the previous
            // packet, yet the step still returns true.
            if (chars.length >= 8) {
                if (BitUtil.charToInt(chars[7]) == 1)
                    mTempMarkBean.markAble_Cent = true;
                else
                    mTempMarkBean.markAble_Cent = false;

                if (BitUtil.charToInt(chars[6]) == 1)
                    mTempMarkBean.markAble_Max = true;
                else
                    mTempMarkBean.markAble_Max = false;

                if (BitUtil.charToInt(chars[5]) == 1)
                    mTempMarkBean.markAble_Min = true;
                else
                    mTempMarkBean.markAble_Min = false;

                if (BitUtil.charToInt(chars[4]) == 1)
                    mTempMarkBean.markAble_Data = true;
                else
                    mTempMarkBean.markAble_Data = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析 成像方式设置结构体
     */
    private boolean parserImageModelInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, buffer_ImageModelInfo.length);
            srcPos += buffer_ImageModelInfo.length;

            // The 28 bytes are seven 4-byte fields: imageSelect at 0, PIP x, y, w and h at 4, 8,
            // 12 and 16, the distance float at 20 and the fuse float at 24.
            byte[] imageSelect = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 0, imageSelect, 0, 4);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(imageSelect);

            byte[] pipGeo_x = new byte[4];
            byte[] pipGeo_y = new byte[4];
            byte[] pipGeo_w = new byte[4];
            byte[] pipGeo_h = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 4, pipGeo_x, 0, 4);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(pipGeo_x);
            System.arraycopy(buffer_ImageModelInfo, 8, pipGeo_y, 0, 4);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(pipGeo_y);
            System.arraycopy(buffer_ImageModelInfo, 12, pipGeo_w, 0, 4);
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(pipGeo_w);
            System.arraycopy(buffer_ImageModelInfo, 16, pipGeo_h, 0, 4);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(pipGeo_h);

            byte[] distanceVal = new byte[4];
            byte[] fuseVal = new byte[4];

            System.arraycopy(buffer_ImageModelInfo, 20, distanceVal, 0, 4);
            // Both floats go through ByteUtil_Float.bytesToFloat with the flag true, the same call
            // used for every float in this file.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(distanceVal, true);//单精度，float，4个字节
            System.arraycopy(buffer_ImageModelInfo, 24, fuseVal, 0, 4);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(fuseVal, true);//单精度，float，4个字节

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" +
                    mImageModeState.pipGeo.x + "_" + mImageModeState.pipGeo.y + "_" +
                    mImageModeState.pipGeo.w + "_" + mImageModeState.pipGeo.h);
            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" +
                    mImageModeState.distanceValue + "_" + mImageModeState.fuseValue);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Colour plane index from the colour-scale block. It is kept here rather than in
     * mColorScaleState and is forced into 0..6 after each parse.
     */
    public int index_colorPlane = 0;
    /**
     * 解析 色阶设置结构体
     */
    private boolean parserColorScaleInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, buffer_ColorScaleInfo.length);
            srcPos += buffer_ColorScaleInfo.length;

            // The 24 bytes are the plane index at 0, scaleSelect at 4, the set upper and lower
            // values at 8 and 12, and the displayed upper and lower values at 16 and 20.
            byte[] index_colorPlane_byte = new byte[4];
            byte[] scaleSelect = new byte[4];
            byte[] scaleUpValueSet = new byte[4];
            byte[] scaleDownValueSet = new byte[4];
            byte[] scaleUpValueText = new byte[4];
            byte[] scaleDownValueText = new byte[4];

            System.arraycopy(buffer_ColorScaleInfo, 0, index_colorPlane_byte, 0, 4);
            System.arraycopy(buffer_ColorScaleInfo, 4, scaleSelect, 0, 4);
            // Both ints are range-checked before any float is read, so the mode test further down
            // only sees 0 to 5 or Type_Scale_Auto.
            index_colorPlane = ByteUtil.bytes2int_Big(index_colorPlane_byte);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(scaleSelect);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + mColorScaleState.scaleSelect + "_" + index_colorPlane);

            // 应答包出错时, 数值越界, 帮填充
            if (mColorScaleState.scaleSelect > 5 ||
                    mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填充1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                // An out-of-range mode falls back to automatic scaling. For example, a read value
                // of 9 or -1 becomes Type_Scale_Auto, which then also triggers the replacement of
                // both displayed values below.
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
            }

            // 应答包出错时, 数值越界, 帮填充
            if (index_colorPlane > 6 || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填充2>>>>>>>>index_colorPlane:" + index_colorPlane);
                // A plane index outside 0..6, for example 7 or -2, becomes 0.
                index_colorPlane = 0;
            }

            System.arraycopy(buffer_ColorScaleInfo, 8, scaleUpValueSet, 0, 4);
            float scaleUpValueSet_f = ByteUtil_Float.bytesToFloat(scaleUpValueSet, true);
            System.arraycopy(buffer_ColorScaleInfo, 12, scaleDownValueSet, 0, 4);
            float scaleDownValueSet_f = ByteUtil_Float.bytesToFloat(scaleDownValueSet, true);


            System.arraycopy(buffer_ColorScaleInfo, 16, scaleUpValueText, 0, 4);
            float scaleUpValueText_f = ByteUtil_Float.bytesToFloat(scaleUpValueText, true);
            System.arraycopy(buffer_ColorScaleInfo, 20, scaleDownValueText, 0, 4);
            float scaleDownValueText_f = ByteUtil_Float.bytesToFloat(scaleDownValueText, true);
            // The received displayed bounds are stored first and may then be overwritten. Auto and
            // Ratio take both set values, UP takes only the upper one, Down takes only the lower
            // one, and any other mode keeps the received text values.
            mColorScaleState.scaleUpValueText = scaleUpValueText_f;
            mColorScaleState.scaleDownValueText = scaleDownValueText_f;
            // 应答包出错时, scaleUpValueText 或 scaleDownValueText 的值是空, 用设定值填充
            if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto ||
                    mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填充3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + scaleUpValueSet_f + "_" + scaleDownValueSet_f
                        + "_" + scaleUpValueText_f + "_" + scaleDownValueText_f);
                mColorScaleState.scaleUpValueText = scaleUpValueSet_f;
                mColorScaleState.scaleDownValueText = scaleDownValueSet_f;
            }else if(mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填充3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + scaleUpValueSet_f + "_" + scaleDownValueSet_f
                        + "_" + scaleUpValueText_f + "_" + scaleDownValueText_f);
                // In UP mode the lower displayed value stays as received; only the upper one is
                // taken from the set value.
                mColorScaleState.scaleUpValueText = scaleUpValueSet_f;
            }else if(mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down){
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填充3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + scaleUpValueSet_f + "_" + scaleDownValueSet_f
                        + "_" + scaleUpValueText_f + "_" + scaleDownValueText_f);
                // In Down mode the upper displayed value stays as received; only the lower one is
                // taken from the set value.
                mColorScaleState.scaleDownValueText = scaleDownValueSet_f;
            }

            // 应答包出错时, scaleUpValueText 或 scaleDownValueText 的值是 NaN, 用设定值填充
            if (Float.isNaN(scaleUpValueText_f) || Float.isNaN(scaleDownValueText_f)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填充4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + scaleUpValueSet_f + "_" + scaleDownValueSet_f
                        + "_" + scaleUpValueText_f + "_" + scaleDownValueText_f);
                // NaN in either displayed value replaces both, whatever the mode. A Down-mode
                // packet with a NaN upper text therefore ends with both set values stored.
                mColorScaleState.scaleUpValueText = scaleUpValueSet_f;
                mColorScaleState.scaleDownValueText = scaleDownValueSet_f;
            }
            if (scaleUpValueText_f == Double.NaN || scaleDownValueText_f == Double.NaN) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填充5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + scaleUpValueSet_f + "_" + scaleDownValueSet_f
                        + "_" + scaleUpValueText_f + "_" + scaleDownValueText_f);
                mColorScaleState.scaleUpValueText = scaleUpValueSet_f;
                mColorScaleState.scaleDownValueText = scaleDownValueSet_f;
            }

            // Logs the raw received text values, not the possibly replaced values now held in
            // mColorScaleState.
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + scaleUpValueSet_f + "_" + scaleDownValueSet_f
                    + "_" + scaleUpValueText_f + "_" + scaleDownValueText_f);


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 参数设置结构体
     */
    private boolean parserParamInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, buffer_ParamInfo.length);
            srcPos += buffer_ParamInfo.length;

            // Only the first float of the 20-byte block is decoded into ems. The remaining 16
            // bytes stay raw in buffer_ParamInfo.
            byte[] ems_byte = new byte[4];
            System.arraycopy(buffer_ParamInfo, 0, ems_byte, 0, 4);
            ems = ByteUtil_Float.bytesToFloat(ems_byte, true);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 温度报警设置结构体
     */
    private boolean parserTempAlertInfo() {
        try {
            // The alert block is not decoded here, but its 12 bytes must still be consumed so that
            // srcPos lines up with the unit block.
            System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, buffer_TempAlertInfo.length);
            srcPos += buffer_TempAlertInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 基础单位设置结构体
     */
    private boolean parserUnitInfo() {
        try {
            // The unit block is only copied. Skipping this step would make the camera block start
            // 4 bytes early.
            System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, buffer_UnitInfo.length);
            srcPos += buffer_UnitInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 相机设置结构体
     */
    private boolean parserCameraInfo() {
        try {
            // The camera bytes are kept raw in buffer_CameraInfo for any caller that reads the
            // public buffer.
            System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, buffer_CameraInfo.length);
            srcPos += buffer_CameraInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 其它信息结构体
     */
    private boolean parserOtherInfo() {
        try {
            // This step consumes 8 bytes without decoding them, keeping the offsets of the laser,
            // fuse and version blocks correct.
            System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, buffer_OtherInfo.length);
            srcPos += buffer_OtherInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 激光信息
     */
    private boolean parserLaserInfo() {
        try {
            // The laser block is copied as is; no field of it is decoded by this class.
            System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, buffer_LaserInfo.length);
            srcPos += buffer_LaserInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 融合XY信息
     */
    private boolean parserFuseXY() {
        try {
            // The 12 fuse-XY bytes are only copied. Their contents reach no state object here.
            System.arraycopy(bytes_input, srcPos, buffer_FuseXY, 0, buffer_FuseXY.length);
            srcPos += buffer_FuseXY.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * 解析 版本信息
     */
    private boolean parserVersionInfo() {
        try {
            // The version block is kept as 24 raw bytes. The step fails only if the input ends
            // before the block does.
            System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, buffer_VersionInfo.length);
            srcPos += buffer_VersionInfo.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }




    /**
     * 解析 EndTag尾部
     */
    private boolean parserEnd() {
        try {
            // The end-tag bytes are copied but not compared, so any two bytes pass. This step
            // fails only when the input is too short to hold them.
            System.arraycopy(bytes_input, srcPos, buffer_End, 0, buffer_End.length);
            srcPos += buffer_End.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }


    @Override
    public void run() {

    }


    /**
     * Created once per parser and filled in place by each packet, so callers that hold these
     * references see the latest values. Fields a failed parse did not reach keep their older
     * values.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();



}
