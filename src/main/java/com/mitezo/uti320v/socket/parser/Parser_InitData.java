/*
 * Decodes a fixed-layout binary status frame, 160 bytes read from its start, into public byte
 * buffers, three state objects and a few numeric fields. parserData runs the private block readers
 * in a fixed sequence; each copies its slice from the shared cursor srcPos and then advances it.
 * Some blocks are decoded further, into mark flags, image mode geometry, colour scale limits,
 * emissivity and ambient values, and the temperature unit. The same buffers and state objects are
 * reused and overwritten on every call, so callers that hold references see each new frame. The
 * gen_ methods format whatever parserParamInfo last stored, for use as image tag text.
 */
package com.mitezo.uti320v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti320v.bean.MenuID;

public class Parser_InitData implements Runnable {

    /**
     * Tag used for most log output; two branches of parserColorScaleInfo log under a different
     * tag.
     */
    private static String TAG = "ParserFrame_Live";
    /**
     * Holds a reference to the frame last passed to parserData, not a copy, so the caller must not
     * change that array while a parse is running.
     */
    byte[] bytes_input;

    public Parser_InitData(){

    }

    //===========Struct BEGIN===========
    //起始校验码  6 Byte
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    /**
     * Static fields are initialised when the class loads, before any instance exists, so
     * buffer_reqId above gets 6 bytes even though this line comes after it.
     */
    public static int byteSize_reqId = 6;

    //数据总长度  4 Byte
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public static int byteSize_dataLength = 4;

    //重点温度标记与菜单分页信息  4*8=32位
    public byte [] buffer_MarkMenuInfo = new byte[4];

    //图像模式信息  28 Byte
    public byte [] buffer_ImageModelInfo = new byte[28];

    //伪彩分屏信息
    public byte [] buffer_ColorScaleInfo = new byte[24];
    /**
     * Set from the first int of the colour scale block and forced to 0 when it falls outside 0..6.
     */
    public int index_colorPlane = 0;//伪彩样式

    /**
     * These three objects are created once per parser and updated in place by each parse; they are
     * never replaced.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();
    //参数设置信息
    public byte [] buffer_ParamInfo = new byte[20];

    //温度报警
    public byte [] buffer_TempAlertInfo = new byte[12];

    //单位信息
    public byte [] buffer_UnitInfo = new byte[4];
    /**
     * Raw int from the first four bytes of the unit block, stored without any range check.
     */
    public int tempType;

    //相机信息
    public byte [] buffer_CameraInfo = new byte[8];

    //其它设置
    public byte [] buffer_OtherInfo = new byte[8];

    //激光开关
    public byte [] buffer_LaserInfo = new byte[4];

    //融合XY
    public byte[] buffer_FuseXY = new byte[12];

    //版本信息
    public byte[] buffer_VersionInfo = new byte[24];

    //数据尾
    public byte [] buffer_End = new byte[byteSize_endTag];
    /**
     * Sized to 2, so the end tag occupies offsets 158..159 and any valid frame is at least 160
     * bytes long.
     */
    static public int byteSize_endTag = 2;
    //===========Struct END===========

    //当前读取位置
    int srcPos = 0;

    /**
     * Each block starts where the previous one ended, so the call order fixes every offset;
     * reordering or resizing one block shifts all later ones. parserData sets srcPos to 0, so
     * every frame is read from offset 0. On failure this
     * returns false, but blocks decoded before the failing one have already overwritten their
     * fields.
     */
    public boolean parserData(byte[] bytes_input) {
        // Block start offsets in order: reqId 0, dataLength 6, mark/menu 10, image mode 14, colour
        // scale 42, params 66, alert 86, unit 98, camera 102, other 110, laser 118, fuseXY 122,
        // version 134, end 158.
        this.bytes_input = bytes_input;
        srcPos = 0;
        boolean Res_parserReqId = false;
        boolean Res_parserDataLength = false;
        boolean Res_parserMarkMenuInfo = false;
        boolean Res_parserImageModelInfo = false;
        boolean Res_parserColorScaleInfo = false;
        boolean Res_parserParamInfo = false;
        boolean Res_parserTempAlertInfo = false;
        boolean Res_parserUnitInfo = false;
        boolean Res_parserCameraInfo = false;
        boolean Res_parserOtherInfo = false;
        boolean Res_parserLaserInfo = false;
        boolean Res_parserFuseXY = false;
        boolean Res_parserVersionInfo = false;
        boolean Res_parserEnd = false;

        // Each block reader catches its own exceptions and returns false; this outer catch also
        // turns any other exception into a false result.
        try {
            //解析头文件
            Res_parserReqId = parserReqId();
            // The first failing block stops the parse, so blocks after it keep the values from the
            // previous frame.
            if (!Res_parserReqId) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            Res_parserDataLength = parserDataLength();
            if (!Res_parserDataLength) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }
            Res_parserMarkMenuInfo = parserMarkMenuInfo();
            if (!Res_parserMarkMenuInfo) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return false;
            }
            Res_parserImageModelInfo = parserImageModelInfo();
            if (!Res_parserImageModelInfo) {
                Log.e(TAG, ">>>>>>>>> parserImageModelInfo Error >>>>>>>>");
                return false;
            }
            Res_parserColorScaleInfo = parserColorScaleInfo();
            if (!Res_parserColorScaleInfo) {
                Log.e(TAG, ">>>>>>>>> parserColorScaleInfo Error >>>>>>>>");
                return false;
            }
            Res_parserParamInfo = parserParamInfo();
            if (!Res_parserParamInfo) {
                Log.e(TAG, ">>>>>>>>> parserParamInfo Error >>>>>>>>");
                return false;
            }
            Res_parserTempAlertInfo = parserTempAlertInfo();
            if (!Res_parserTempAlertInfo) {
                Log.e(TAG, ">>>>>>>>> parserTempAlertInfo Error >>>>>>>>");
                return false;
            }
            Res_parserUnitInfo = parserUnitInfo();
            if (!Res_parserUnitInfo) {
                Log.e(TAG, ">>>>>>>>> parserUnitInfo Error >>>>>>>>");
                return false;
            }
            Res_parserCameraInfo = parserCameraInfo();
            if (!Res_parserCameraInfo) {
                Log.e(TAG, ">>>>>>>>> parserCameraInfo Error >>>>>>>>");
                return false;
            }
            Res_parserOtherInfo = parserOtherInfo();
            if (!Res_parserOtherInfo) {
                Log.e(TAG, ">>>>>>>>> parserOtherInfo Error >>>>>>>>");
                return false;
            }
            Res_parserLaserInfo = parserLaserInfo();
            if (!Res_parserLaserInfo) {
                Log.e(TAG, ">>>>>>>>> parserLaserInfo Error >>>>>>>>");
                return false;
            }
            Res_parserFuseXY = parserFuseXY();
            if (!Res_parserFuseXY) {
                Log.e(TAG, ">>>>>>>>> parserFuseXY Error >>>>>>>>");
                return false;
            }
            Res_parserVersionInfo = parserVersionInfo();
            if (!Res_parserVersionInfo) {
                Log.e(TAG, ">>>>>>>>> parserVersionInfo Error >>>>>>>>");
                return false;
            }
            Res_parserEnd = parserEnd();
            if (!Res_parserEnd) {
                Log.e(TAG, ">>>>>>>>> parserEnd Error >>>>>>>>");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Bytes after offset 160 are not read. The stored reqId, dataLength and end bytes are only
        // copied into their buffers; this method does not interpret them.
        return true;
    }

    /**
     * 起始校验码
     */
    private boolean parserReqId() {
        try {
            // If fewer than 6 bytes remain, or the input is null, arraycopy throws and the catch
            // returns false with srcPos unchanged.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 数据总长度
     */
    private boolean parserDataLength() {
        try {

            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 重点温度标记：第一个字节的低四位分别表示中心、最高、最低、数据标记
     */
    private boolean parserMarkMenuInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, buffer_MarkMenuInfo.length);
            srcPos += buffer_MarkMenuInfo.length;
            // Only byte 0 of this copy is examined below; the other three bytes of the block are
            // kept only in buffer_MarkMenuInfo.
            byte[] buffer_MarkMenuInfoTemp = new byte[4];

            System.arraycopy(buffer_MarkMenuInfo, 0, buffer_MarkMenuInfoTemp, 0, buffer_MarkMenuInfoTemp.length);
            // BitUtil.byteToBit turns byte 0 into a character string; the four flags are read from
            // its characters at index 7 down to 4.
            String str_MarkMenuInfo = BitUtil.byteToBit(buffer_MarkMenuInfoTemp[0]);
            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + str_MarkMenuInfo);
            char[] dst = str_MarkMenuInfo.toCharArray();
            // If the string is shorter than 8 characters, all four flags keep their previous
            // values and the block still counts as parsed.
            if (dst.length >= 8) {
                // Characters 7, 6, 5 and 4 map to the centre, max, min and data flags
                // respectively; only a value of 1 from BitUtil.charToInt sets a flag.
                if (BitUtil.charToInt(dst[7]) == 1) {
                    mTempMarkBean.markAble_Cent = true;
                } else {
                    mTempMarkBean.markAble_Cent = false;
                }
                if (BitUtil.charToInt(dst[6]) == 1) {
                    mTempMarkBean.markAble_Max = true;
                } else {
                    mTempMarkBean.markAble_Max = false;
                }
                if (BitUtil.charToInt(dst[5]) == 1) {
                    mTempMarkBean.markAble_Min = true;
                } else {
                    mTempMarkBean.markAble_Min = false;
                }
                if (BitUtil.charToInt(dst[4]) == 1) {
                    mTempMarkBean.markAble_Data = true;
                } else {
                    mTempMarkBean.markAble_Data = false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 图像模式：int 图像选择, int 画中画 x, y, w, h, float 距离值, float 融合值
     */
    private boolean parserImageModelInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, buffer_ImageModelInfo.length);
            srcPos += buffer_ImageModelInfo.length;

            byte[] bufffer_ImageModel_imageSelect = new byte[4];
            byte[] bufffer_ImageModel_pipGeo_x = new byte[4];
            byte[] bufffer_ImageModel_pipGeo_y = new byte[4];
            byte[] bufffer_ImageModel_pipGeo_w = new byte[4];
            byte[] bufffer_ImageModel_pipGeo_h = new byte[4];

            byte[] bufffer_ImageModel_distanceValue = new byte[4];
            byte[] bufffer_ImageModel_fuseValue = new byte[4];

            // Layout inside the 28-byte block: imageSelect at 0, pip x 4, y 8, w 12, h 16 as ints,
            // then distance at 20 and fuse at 24 as floats, each 4 bytes.
            System.arraycopy(buffer_ImageModelInfo, 0, bufffer_ImageModel_imageSelect, 0, bufffer_ImageModel_imageSelect.length);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(bufffer_ImageModel_imageSelect);
            System.arraycopy(buffer_ImageModelInfo, 4, bufffer_ImageModel_pipGeo_x, 0, bufffer_ImageModel_pipGeo_x.length);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(bufffer_ImageModel_pipGeo_x);
            System.arraycopy(buffer_ImageModelInfo, 8, bufffer_ImageModel_pipGeo_y, 0, bufffer_ImageModel_pipGeo_y.length);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(bufffer_ImageModel_pipGeo_y);
            System.arraycopy(buffer_ImageModelInfo, 12, bufffer_ImageModel_pipGeo_w, 0, bufffer_ImageModel_pipGeo_w.length);
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(bufffer_ImageModel_pipGeo_w);
            System.arraycopy(buffer_ImageModelInfo, 16, bufffer_ImageModel_pipGeo_h, 0, bufffer_ImageModel_pipGeo_h.length);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(bufffer_ImageModel_pipGeo_h);

            System.arraycopy(buffer_ImageModelInfo, 20, bufffer_ImageModel_distanceValue, 0, bufffer_ImageModel_distanceValue.length);
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bufffer_ImageModel_distanceValue, true);

            System.arraycopy(buffer_ImageModelInfo, 24, bufffer_ImageModel_fuseValue, 0, bufffer_ImageModel_fuseValue.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bufffer_ImageModel_fuseValue, true);

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.pipGeo.x + "_" + mImageModeState.pipGeo.y + "_" + mImageModeState.pipGeo.w + "_" + mImageModeState.pipGeo.h);
            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.distanceValue + "_" + mImageModeState.fuseValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 伪彩分屏：int 伪彩样式, int 等温模式, float 上限, float 下限, float 上限值, float 下限值
     */
    private boolean parserColorScaleInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, buffer_ColorScaleInfo.length);
            srcPos += buffer_ColorScaleInfo.length;

            // Layout inside the 24-byte block: palette int at 0, scale mode int at 4, then four
            // floats at 8, 12, 16 and 20.
            byte[] buffer_ColorScale_plattelMode = new byte[4];
            byte[] buffer_ColorScale_scaleMode = new byte[4];
            byte[] buffer_ColorScale_ups = new byte[4];
            byte[] buffer_ColorScale_downs = new byte[4];

            byte[] buffer_ColorScale_upValue = new byte[4];
            byte[] buffer_ColorScale_downValue = new byte[4];

            float scaleUpValue = 0;
            float scaleDownValue = 0;
            float scaleUpValue80 = 0;
            float scaleDownValue80 = 0;


            //获取伪彩样式
            System.arraycopy(buffer_ColorScaleInfo, 0, buffer_ColorScale_plattelMode, 0, buffer_ColorScale_plattelMode.length);

            //获取工作模式选项
            System.arraycopy(buffer_ColorScaleInfo, 4, buffer_ColorScale_scaleMode, 0, buffer_ColorScale_scaleMode.length);
            // Both ints are decoded before either range check, so the log line below shows the raw
            // values.
            index_colorPlane = ByteUtil.bytes2int_Big(buffer_ColorScale_plattelMode);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(buffer_ColorScale_scaleMode);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + mColorScaleState.scaleSelect + "_" + index_colorPlane);

            //纠正数值越界的情况
            if (mColorScaleState.scaleSelect > 5 || mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
            }
            // For example, a raw palette value of 7 or of -1 is replaced by 0.
            if (index_colorPlane > 6 || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:" + index_colorPlane);
                index_colorPlane = 0;
            }

            System.arraycopy(buffer_ColorScaleInfo, 8, buffer_ColorScale_ups, 0, buffer_ColorScale_ups.length);
            scaleUpValue = ByteUtil_Float.bytesToFloat(buffer_ColorScale_ups, true);

            System.arraycopy(buffer_ColorScaleInfo, 12, buffer_ColorScale_downs, 0, buffer_ColorScale_downs.length);
            scaleDownValue = ByteUtil_Float.bytesToFloat(buffer_ColorScale_downs, true);

            System.arraycopy(buffer_ColorScaleInfo, 16, buffer_ColorScale_upValue, 0, buffer_ColorScale_upValue.length);
            scaleUpValue80 = ByteUtil_Float.bytesToFloat(buffer_ColorScale_upValue, true);

            System.arraycopy(buffer_ColorScaleInfo, 20, buffer_ColorScale_downValue, 0, buffer_ColorScale_downValue.length);
            scaleDownValue80 = ByteUtil_Float.bytesToFloat(buffer_ColorScale_downValue, true);

            //默认使用后两个值
            mColorScaleState.scaleUpValueText = scaleUpValue80;
            mColorScaleState.scaleDownValueText = scaleDownValue80;


            // For Auto and Ratio modes, both displayed limits come from the floats at offsets 8
            // and 12.
            if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValue80 + "_" + scaleDownValue80);
                mColorScaleState.scaleUpValueText = scaleUpValue;
                mColorScaleState.scaleDownValueText = scaleDownValue;
            } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValue80 + "_" + scaleDownValue80);
                mColorScaleState.scaleUpValueText = scaleUpValue;
            } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValue80 + "_" + scaleDownValue80);
                mColorScaleState.scaleDownValueText = scaleDownValue;
            }
            //值为空时换成前两个值
            if (Float.isNaN(scaleUpValue80) || Float.isNaN(scaleDownValue80)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValue80 + "_" + scaleDownValue80);
                mColorScaleState.scaleUpValueText = scaleUpValue;
                mColorScaleState.scaleDownValueText = scaleDownValue;
            }
            //值为空时换成前两个值
            if (Double.isNaN(scaleUpValue80) || Double.isNaN(scaleDownValue80)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValue80 + "_" + scaleDownValue80);
                mColorScaleState.scaleUpValueText = scaleUpValue;
                mColorScaleState.scaleDownValueText = scaleDownValue;
            }


            Log.d(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValue80 + "_" + scaleDownValue80);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * float 发射率
     * float 环境温度
     * float 反射温度
     * int 湿度
     * int 目标距离
     */
    public float ems;
    float envTemp;
    float reflectTemp;
    int humidity;
    int targetDistance;


    /**
     * Splits the 20-byte parameter block into five 4-byte fields at offsets 0, 4, 8, 12 and 16:
     * three floats, then humidity and target distance as ints.
     */
    private boolean parserParamInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, buffer_ParamInfo.length);
            srcPos += buffer_ParamInfo.length;

            byte[] buffer_Param_ems = new byte[4];
            byte[] buffer_Param_envTemp = new byte[4];
            byte[] buffer_Param_reflectTemp = new byte[4];
            byte[] buffer_Param_humidity = new byte[4];
            byte[] buffer_Param_targetDistance = new byte[4];


            System.arraycopy(buffer_ParamInfo, 0, buffer_Param_ems, 0, buffer_Param_ems.length);
            ems = ByteUtil_Float.bytesToFloat(buffer_Param_ems, true);

            System.arraycopy(buffer_ParamInfo, 4, buffer_Param_envTemp, 0, buffer_Param_envTemp.length);
            envTemp = ByteUtil_Float.bytesToFloat(buffer_Param_envTemp, true);

            System.arraycopy(buffer_ParamInfo, 8, buffer_Param_reflectTemp, 0, buffer_Param_reflectTemp.length);
            reflectTemp = ByteUtil_Float.bytesToFloat(buffer_Param_reflectTemp, true);

            System.arraycopy(buffer_ParamInfo, 12, buffer_Param_humidity, 0, buffer_Param_humidity.length);
            // Humidity and distance are decoded with ByteUtil.bytes2int_Big, and the three floats
            // before them with ByteUtil_Float.bytesToFloat.
            humidity = ByteUtil.bytes2int_Big(buffer_Param_humidity);

            System.arraycopy(buffer_ParamInfo, 16, buffer_Param_targetDistance, 0, buffer_Param_targetDistance.length);
            targetDistance = ByteUtil.bytes2int_Big(buffer_Param_targetDistance);

            Log.d(TAG, ">>>>>>>>>parserParamInfo>>>>>>>>" + ems + "-" + envTemp + "-" + reflectTemp + "-" + humidity + "--" + targetDistance);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 温度报警
     */
    private boolean parserTempAlertInfo() {
        try {
            // The 12 alert bytes are only stored raw in buffer_TempAlertInfo; no fields are
            // decoded from them here.
            System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, buffer_TempAlertInfo.length);
            srcPos += buffer_TempAlertInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 单位信息
     */
    private boolean parserUnitInfo() {
        // Reads the 4-byte unit block; its only content is the int stored in tempType.
        try {
            System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, buffer_UnitInfo.length);
            srcPos += buffer_UnitInfo.length;
            byte[] buffer_Unit_tempType = new byte[4];

            //获取温度单位
            System.arraycopy(buffer_UnitInfo, 0, buffer_Unit_tempType, 0, buffer_Unit_tempType.length);
            tempType = ByteUtil.bytes2int_Big(buffer_Unit_tempType);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 相机信息
     */
    private boolean parserCameraInfo() {
        try {
            // Camera (8 bytes), other (8), laser (4), fuseXY (12) and version (24) blocks are
            // copied raw only; their sizes still matter, because they set every later offset.
            System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, buffer_CameraInfo.length);
            srcPos += buffer_CameraInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 其它设置
     */
    private boolean parserOtherInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, buffer_OtherInfo.length);
            srcPos += buffer_OtherInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 激光开关
     */
    private boolean parserLaserInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, buffer_LaserInfo.length);
            srcPos += buffer_LaserInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 融合XY
     */
    private boolean parserFuseXY() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_FuseXY, 0, buffer_FuseXY.length);
            srcPos += buffer_FuseXY.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 版本信息
     */
    private boolean parserVersionInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, buffer_VersionInfo.length);
            srcPos += buffer_VersionInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 数据尾
     */
    private boolean parserEnd() {
        try {
            // The end tag is the last block read; once it is read, srcPos is 160 for any
            // successful parse.
            System.arraycopy(bytes_input, srcPos, buffer_End, 0, buffer_End.length);
            srcPos += buffer_End.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    //============生成图像tag
    public String gen_BmpExtInf_uTemperature(){
        // Builds envTemp followed by two literal zeros joined by underscores; for example, envTemp
        // 25.5 gives "25.5_0_0".
        String str = envTemp+"_"+0+"_"+0;
        return str;
    }

    /**
     * Float.toString of ems; for example, 0.95f gives "0.95", and before any params have been
     * parsed the result is "0.0".
     */
    public String gen_BmpExtInf_Emissivity(){
        String str = ems+"";
        return str;
    }

    /**
     * Appends the unit text to the integer humidity; for example, 45 gives "45%RH".
     */
    public String gen_BmpExtInf_uHumidity(){
        String str = humidity+"%RH";
        return str;
    }

    /**
     * Returns reflectTemp as float text; for example, 20.0f gives "20.0".
     */
    public String gen_BmpExtInf_reflectTemp(){
        String str = reflectTemp+"";
        return str;
    }



    //=====================
    @Override
    public void run() {

    }

}
