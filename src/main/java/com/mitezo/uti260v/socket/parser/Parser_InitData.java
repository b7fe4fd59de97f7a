/*
 * Decodes one fixed-layout initialization frame, received as a byte array, into camera state: mark
 * flags, image mode and picture-in-picture geometry, color scale mode and limits, measurement
 * parameters and the temperature unit. parserData resets srcPos to 0 and calls one private section
 * parser per field in wire order. Each parser copies its section from bytes_input at srcPos into a
 * reusable buffer, advances srcPos by that buffer's length, and returns false if the copy or
 * decoding throws. The section sizes add up to 160 bytes, so a shorter input fails at the first
 * section that runs past the end. Decoded values land in the public state objects and fields, and
 * the gen_ methods format some of them as strings afterwards.
 */
package com.mitezo.uti260v.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260v.bean.MenuID;

public class Parser_InitData implements Runnable {

    private static String TAG = "ParserFrame_Live";

    /*
     初始数据包数据格式：

     请求id	数据长度       标记	 	图像模式	彩条方式	         参数设置		  温度报警	单位设置	相机信息	其它设置	                  镭射		融合XY    版本信息	结束位

     */
    public static int byteSize_reqId = 6;
    /**
     * The section buffers below are sized from these values when the object is constructed, and
     * the parsers advance srcPos by buffer.length, so the frame layout is fixed per instance;
     * changing these statics later does not resize buffers already built.
     */
    public static int byteSize_dataLength = 4;
    public static int byteSize_endTag = 2;

    /**
     * These public buffers are allocated once and overwritten in place on every parse, so a caller
     * holding one sees the bytes of the latest frame; after a failed parse, sections before the
     * failure hold the new frame and later ones keep the previous frame.
     */
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    /**
     * Holds the frame's length field; parsing never reads it back and relies on the fixed section
     * sizes instead.
     */
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];

    /**
     * Only byte 0 is decoded, into the four mark flags; the other three bytes are just stepped
     * over.
     */
    public byte[] buffer_MarkMenuInfo = new byte[4]; //标记菜单包信息
    public byte[] buffer_ImageModelInfo = new byte[28]; //图像模式包信息
    public byte[] buffer_ColorScaleInfo = new byte[24]; //彩条方式包信息
    public byte[] buffer_ParamInfo = new byte[20];//发射率、温度补偿...设置参数包信息
    /**
     * Copied and skipped; the alert settings stay undecoded in this buffer.
     */
    public byte[] buffer_TempAlertInfo = new byte[12]; //温度报警标记包信息
    public byte[] buffer_UnitInfo = new byte[4]; ////单位 摄氏度或华氏度
    /**
     * The camera, other, laser, fuse XY and version sections are copied and skipped without
     * decoding, so these buffers are the only place their raw bytes are kept.
     */
    public byte[] buffer_CameraInfo = new byte[8]; //相机信息 红外、可见光 温度
    public byte[] buffer_OtherInfo = new byte[8]; //其它信息
    public byte[] buffer_LaserInfo = new byte[4]; //镭射开关
    public byte[] buffer_FuseXY = new byte[12]; //融合对位XY
    public byte[] buffer_VersionInfo = new byte[24]; //版本信息和UTI型号款式 等。
    /**
     * Last two bytes of the 160-byte frame, at offsets 158 and 159; their contents are not
     * compared with anything, only their presence is required.
     */
    public byte[] buffer_End = new byte[byteSize_endTag];

    /**
     * Read offset into bytes_input. parserData sets it to 0 before reading each frame.
     */
    int srcPos = 0;
    byte[] bytes_input; //解析的源数据
    /**
     * Set from the color scale section and forced into 0 to 6, with any value outside that range
     * falling back to 0.
     */
    public int index_colorPlane;//当前显示颜色版
    /**
     * The three state objects are created once in the constructor and mutated field by field on
     * each parse, so references handed out stay valid across frames.
     */
    public TempMarkBean mTempMarkBean;
    public ImageModeState mImageModeState;
    public ColorScaleState mColorScaleState;

    public Parser_InitData() {
        mTempMarkBean = new TempMarkBean();
        mImageModeState = new ImageModeState();
        mColorScaleState = new ColorScaleState();

    }

    /**
     * Returns true only if all thirteen sections parse in order; a false return leaves the earlier
     * sections' values already written into the state. A null input makes the first arraycopy
     * throw, which parserReqId catches, so it also yields false.
     */
    public boolean parserData(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        // Resetting is what lets one instance parse frame after frame; without it the second call
        // would start reading past the first frame's end.
        srcPos = 0;
        // The order of calls below is the wire order, because each parser reads from wherever the
        // previous one left srcPos.
        try {
            boolean success;

            success = parserReqId();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }

            success = parserDataLength();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }

            success = parserMarkMenuInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return false;
            }

            success = parserImageModelInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserImageModelInfo Error >>>>>>>>");
                return false;
            }

            success = parserColorScaleInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserColorScaleInfo Error >>>>>>>>");
                return false;
            }

            success = parserParamInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserParamInfo Error >>>>>>>>");
                return false;
            }

            success = parserTempAlertInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserTempAlertInfo Error >>>>>>>>");
                return false;
            }

            success = parserUnitInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserUnitInfo Error >>>>>>>>");
                return false;
            }

            success = parserCameraInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserCameraInfo Error >>>>>>>>");
                return false;
            }

            success = parserOtherInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserOtherInfo Error >>>>>>>>");
                return false;
            }

            success = parserLaserInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserLaserInfo Error >>>>>>>>");
                return false;
            }

            success = parserFuseXY();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserFuseXY Error >>>>>>>>");
                return false;
            }

            success = parserVersionInfo();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserVersionInfo Error >>>>>>>>");
                return false;
            }

            success = parserEnd();
            if (!success) {
                Log.e(TAG, ">>>>>>>>> parserEnd Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies bytes 0 to 5; the request id is stored raw and not checked against any expected
     * value.
     */
    private boolean parserReqId() {
        try {
            byte[] buffer = buffer_reqId;
            System.arraycopy(bytes_input, srcPos, buffer, 0, buffer.length);
            srcPos += buffer.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies bytes 6 to 9.
     */
    private boolean parserDataLength() {
        try {
            byte[] buffer = buffer_dataLength;
            System.arraycopy(bytes_input, srcPos, buffer, 0, buffer.length);
            srcPos += buffer.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 标记菜单包信息
     * String[]{"是否显示中心温度", "是否显示最高温度", "是否显示最低温度", "是否显示智能测温"};
     */
    private boolean parserMarkMenuInfo() {
        try {
            byte[] buffer = buffer_MarkMenuInfo;
            System.arraycopy(bytes_input, srcPos, buffer, 0, buffer.length);
            srcPos += buffer.length;
            // BitUtil.byteToBit yields the byte as a string of bit characters, and the flags below
            // are read by character position rather than by bit arithmetic.
            String bitString = BitUtil.byteToBit(buffer[0]);//例如："01110000"；
            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + bitString);
            char[] bitCharArray = bitString.toCharArray();
            // If the string is shorter than eight characters, the flags keep their values from the
            // previous frame.
            if (bitCharArray.length >= 8) {
                // Characters 7, 6, 5 and 4 set the center, max, min and data flags; a character
                // that converts to 1 gives true, anything else false. With "01110000", characters
                // 4 to 7 are all '0', so all four flags become false even though three earlier
                // characters are '1'.
                int index_Cent = BitUtil.charToInt(bitCharArray[7]);
                if (index_Cent == 1) {
                    mTempMarkBean.markAble_Cent = true;
                } else {
                    mTempMarkBean.markAble_Cent = false;
                }
                int index_Max = BitUtil.charToInt(bitCharArray[6]);
                if (index_Max == 1) {
                    mTempMarkBean.markAble_Max = true;
                } else {
                    mTempMarkBean.markAble_Max = false;
                }
                int index_Min = BitUtil.charToInt(bitCharArray[5]);
                if (index_Min == 1) {
                    mTempMarkBean.markAble_Min = true;
                } else {
                    mTempMarkBean.markAble_Min = false;
                }
                int index_Data = BitUtil.charToInt(bitCharArray[4]);
                if (index_Data == 1) {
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

    /*
     * 图像模式包信息
     * 图像模式 ：int
     * 画中画X ：int
     * 画中画Y ：int
     * 画中画宽 ：int
     * 画中画高 ：int
     * 距离值 ：float
     * 融合值 ：float
     */
    private boolean parserImageModelInfo() {
        try {
            // Layout within the 28 bytes: imageSelect 0-3, pip x 4-7, y 8-11, width 12-15, height
            // 16-19, distance 20-23, fuse 24-27; ints go through ByteUtil.bytes2int_Big and floats
            // through ByteUtil_Float.bytesToFloat with true.
            byte[] buffer_ImageModel = buffer_ImageModelInfo;
            System.arraycopy(bytes_input, srcPos, buffer_ImageModel, 0, buffer_ImageModel.length);
            srcPos += buffer_ImageModel.length;

            int index_ImageModel = 0;
            // 图像模式：画面连接整型：画中画、双红、全红、全可见、融合
            byte[] buffer_imageSelect = new byte[4];
            System.arraycopy(buffer_ImageModel, 0, buffer_imageSelect, 0, buffer_imageSelect.length);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(buffer_imageSelect);
            index_ImageModel += buffer_imageSelect.length;


            byte[] buffer_pipX = new byte[4];
            byte[] buffer_pipY = new byte[4];
            byte[] buffer_pipW = new byte[4];
            byte[] buffer_pipH = new byte[4];
            // index_pipXYWH walks the four geometry ints and is copied back into index_ImageModel
            // afterwards, which makes the distance read start at offset 20.
            int index_pipXYWH = index_ImageModel;

            //画中画X
            System.arraycopy(buffer_ImageModel, index_pipXYWH, buffer_pipX, 0, buffer_pipX.length);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(buffer_pipX);
            index_pipXYWH += buffer_pipX.length;

            //画中画Y
            System.arraycopy(buffer_ImageModel, index_pipXYWH, buffer_pipY, 0, buffer_pipY.length);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(buffer_pipY);
            index_pipXYWH += buffer_pipY.length;

            //画中画宽
            System.arraycopy(buffer_ImageModel, index_pipXYWH, buffer_pipW, 0, buffer_pipW.length);
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(buffer_pipW);
            index_pipXYWH += buffer_pipW.length;

            //画中画高
            System.arraycopy(buffer_ImageModel, index_pipXYWH, buffer_pipH, 0, buffer_pipH.length);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(buffer_pipH);
            index_pipXYWH += buffer_pipH.length;
            index_ImageModel = index_pipXYWH;


            byte[] buffer_distanceValue = new byte[4];
            System.arraycopy(buffer_ImageModel, index_ImageModel, buffer_distanceValue, 0, buffer_distanceValue.length);
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(buffer_distanceValue, true);
            index_ImageModel += buffer_distanceValue.length;

            byte[] buffer_fuseValue = new byte[4];
            System.arraycopy(buffer_ImageModel, index_ImageModel, buffer_fuseValue, 0, buffer_fuseValue.length);
            // The fuse value is the last field, so the index is not advanced after it.
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(buffer_fuseValue, true);

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.pipGeo.x
                    + "_" + mImageModeState.pipGeo.y + "_" + mImageModeState.pipGeo.w + "_" + mImageModeState.pipGeo.h);
            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.distanceValue
                    + "_" + mImageModeState.fuseValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 彩条方式包信息
     * 当前显示的彩条版 ：int
     * 彩条选择 ：int
     * 滑块上线 ：float
     * 滑块下线 ：float
     * 彩条上线 ：float
     * 彩条下线 ：float
     */
    private boolean parserColorScaleInfo() {
        try {
            byte[] buffer_ColorScale = buffer_ColorScaleInfo;
            // Layout within the 24 bytes: plane index 0-3, scale select 4-7, slider up text 8-11,
            // slider down text 12-15, up value 16-19, down value 20-23.
            System.arraycopy(bytes_input, srcPos, buffer_ColorScale, 0, buffer_ColorScale.length);
            srcPos += buffer_ColorScale.length;

            int index_ColorScale = 0;

            byte[] buffer_indexPlane = new byte[4];
            byte[] buffer_scale_select_index = new byte[4];
            System.arraycopy(buffer_ColorScale, index_ColorScale, buffer_indexPlane, 0, buffer_indexPlane.length);
            index_ColorScale += buffer_indexPlane.length;
            System.arraycopy(buffer_ColorScale, index_ColorScale, buffer_scale_select_index, 0, buffer_scale_select_index.length);
            index_ColorScale += buffer_scale_select_index.length;
            // Both ints are decoded only after both copies, by which point index_ColorScale has
            // already moved on to offset 8.
            index_colorPlane = ByteUtil.bytes2int_Big(buffer_indexPlane);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(buffer_scale_select_index);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + mColorScaleState.scaleSelect + "_" + index_colorPlane);

            // Out-of-range input is replaced rather than rejected, so the parse still succeeds;
            // for example a scale select of 9 becomes Type_Scale_Auto and then takes the Auto
            // branch below. This clamping has to run before the mode comparisons that follow.
            if (mColorScaleState.scaleSelect > 5 || mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
            }
            if (index_colorPlane > 6 || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:" + index_colorPlane);
                index_colorPlane = 0;
            }

            byte[] buffer_upText = new byte[4];
            byte[] buffer_downText = new byte[4];
            byte[] buffer_upValue = new byte[4];
            byte[] buffer_downValue = new byte[4];
            System.arraycopy(buffer_ColorScale, index_ColorScale, buffer_upText, 0, buffer_upText.length);
            float curUpText = ByteUtil_Float.bytesToFloat(buffer_upText, true);
            index_ColorScale += buffer_upText.length;

            System.arraycopy(buffer_ColorScale, index_ColorScale, buffer_downText, 0, buffer_downText.length);
            float curDownText = ByteUtil_Float.bytesToFloat(buffer_downText, true);
            index_ColorScale += buffer_downText.length;


            System.arraycopy(buffer_ColorScale, index_ColorScale, buffer_upValue, 0, buffer_upValue.length);
            float curUpValue = ByteUtil_Float.bytesToFloat(buffer_upValue, true);
            index_ColorScale += buffer_upValue.length;

            System.arraycopy(buffer_ColorScale, index_ColorScale, buffer_downValue, 0, buffer_downValue.length);
            float curDownValue = ByteUtil_Float.bytesToFloat(buffer_downValue, true);

            // The displayed limits default to the values at offsets 16-23 and are then overridden
            // by the text values at offsets 8-15, depending on the mode.
            mColorScaleState.scaleUpValueText = curUpValue;
            mColorScaleState.scaleDownValueText = curDownValue;
            //自动、比例模式以外只重置对应的一条滑块线
            if ((mColorScaleState.scaleSelect != MenuID.ColorScaleMode.Type_Scale_Auto)
                    && (mColorScaleState.scaleSelect != MenuID.ColorScaleMode.Type_Scale_Ratio)) {
                if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:" + curUpText + "_" + curDownText + "_" + curUpValue + "_" + curDownValue);
                    mColorScaleState.scaleUpValueText = curUpText;

                } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:" + curUpText + "_" + curDownText + "_" + curUpValue + "_" + curDownValue);

                    mColorScaleState.scaleDownValueText = curDownText;
                }
            } else {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:" + curUpText + "_" + curDownText + "_" + curUpValue + "_" + curDownValue);

                mColorScaleState.scaleUpValueText = curUpText;
                mColorScaleState.scaleDownValueText = curDownText;
            }
            // A NaN in either value replaces both limits with the text values whatever the mode;
            // with up value NaN and down value 30.0, both limits end up from bytes 8-15 and the
            // 30.0 is dropped.
            if (Float.isNaN(curUpValue) || Float.isNaN(curDownValue)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + curUpText + "_" + curDownText + "_" + curUpValue + "_" + curDownValue);
                mColorScaleState.scaleUpValueText = curUpText;
                mColorScaleState.scaleDownValueText = curDownText;

            }
            if (Double.isNaN(curUpValue) || Double.isNaN(curDownValue)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + curUpText + "_" + curDownText + "_" + curUpValue + "_" + curDownValue);
                mColorScaleState.scaleUpValueText = curUpText;
                mColorScaleState.scaleDownValueText = curDownText;
            }
            Log.d(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + curUpText + "_" + curDownText + "_" + curUpValue + "_" + curDownValue);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 发射率、温度补偿...设置参数包
     * 发射率1:float
     * 温度补偿2:float
     * 反射温度 3：float
     * 湿度 4  ：int
     * 目标距离5 ：int
     */
    private boolean parserParamInfo() {
        try {
            byte[] bytes = buffer_ParamInfo;
            // Layout within the 20 bytes: emissivity 0-3, envTemp 4-7 and reflectTemp 8-11 as
            // floats, then humidity 12-15 and targetDistance 16-19 as ints; the gen_ string
            // methods read these fields later.
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            int index = 0;
            byte[] buffer_ems = new byte[4];
            System.arraycopy(bytes, index, buffer_ems, 0, buffer_ems.length);
            ems = ByteUtil_Float.bytesToFloat(buffer_ems, true);
            index += buffer_ems.length;

            byte[] buffer_envTemp = new byte[4];
            System.arraycopy(bytes, index, buffer_envTemp, 0, buffer_envTemp.length);
            envTemp = ByteUtil_Float.bytesToFloat(buffer_envTemp, true);
            index += buffer_envTemp.length;

            byte[] buffer_reflectTemp = new byte[4];
            System.arraycopy(bytes, index, buffer_reflectTemp, 0, buffer_reflectTemp.length);
            reflectTemp = ByteUtil_Float.bytesToFloat(buffer_reflectTemp, true);
            index += buffer_reflectTemp.length;

            byte[] buffer_humidity = new byte[4];
            System.arraycopy(bytes, index, buffer_humidity, 0, buffer_humidity.length);
            humidity = ByteUtil.bytes2int_Big(buffer_humidity);
            index += buffer_humidity.length;

            byte[] buffer_targetDistance = new byte[4];
            System.arraycopy(bytes, index, buffer_targetDistance, 0, buffer_targetDistance.length);
            // Target distance is the last field, so the index is not advanced.
            targetDistance = ByteUtil.bytes2int_Big(buffer_targetDistance);

            Log.d(TAG, ">>>>>>>>>parserParamInfo>>>>>>>>" + ems + "-" + envTemp + "-" + reflectTemp + "-" + humidity + "--" + targetDistance);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 温度报警
     */
    private boolean parserTempAlertInfo() {
        try {
            byte[] bytes = buffer_TempAlertInfo;
            // The 12 alert bytes at frame offsets 86-97 are only copied and stepped over; no alert
            // value is decoded.
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 华氏度或摄氏度设置
     */
    public int tempType;

    /**
     * Reads the 4-byte unit section at frame offsets 98-101 as one int into tempType, stored
     * exactly as sent.
     */
    private boolean parserUnitInfo() {
        try {
            byte[] bytes = buffer_UnitInfo;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            int index = 0;
            byte[] buffer = new byte[4];
            System.arraycopy(bytes, index, buffer, 0, buffer.length);
            tempType = ByteUtil.bytes2int_Big(buffer);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 相机信息
     * 红外、可见光 温度
     */
    private boolean parserCameraInfo() {
        // Copied and stepped over without decoding, like the sections after it; their sizes still
        // matter because they fix where the next section starts.
        try {
            byte[] bytes = buffer_CameraInfo;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 其它信息
     */
    private boolean parserOtherInfo() {
        try {
            byte[] bytes = buffer_OtherInfo;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 镭射开关信息
     */
    private boolean parserLaserInfo() {
        // Laser bytes sit at frame offsets 118-121.
        try {
            byte[] bytes = buffer_LaserInfo;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 融合XY
     */
    private boolean parserFuseXY() {
        // Fuse XY bytes sit at frame offsets 122-133.
        try {
            byte[] bytes = buffer_FuseXY;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /*
     * 版本
     */
    private boolean parserVersionInfo() {
        try {
            byte[] bytes = buffer_VersionInfo;
            // Version bytes sit at frame offsets 134-157.
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the final two bytes at offsets 158-159; bytes after offset 159 are ignored, so a
     * longer input still parses.
     */
    private boolean parserEnd() {
        try {
            byte[] bytes = buffer_End;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /***
     * 生成环境温度
     * BmpExtInf.uTemperature:工作温度_品位_可见光温度
     *
     * 1_2_3
     * 1--环境温度
     * 2--品位温度（红外机型没有，均为0
     * 3--可见光温度
     *
     * @return
     */
    float envTemp;
    /**
     * Set only by parserParamInfo and zero until a frame has parsed; these fields are
     * package-private, so outside code reads them through the gen_ methods.
     */
    float reflectTemp;
    int humidity;
    int targetDistance;

    public String gen_BmpExtInf_uTemperature() {
        // Only the first part carries data and the other two are written as 0; with envTemp 25.5
        // the result is "25.5_0_0".
        return "" + envTemp + "_" + 0 + "_" + 0;
    }

    /***
     * 生成发射率
     * * @return
     */
    public float ems;

    public String gen_BmpExtInf_Emissivity() {
        // Uses Java's float-to-string conversion, so 0.95f gives "0.95".
        return "" + ems;
    }


    /***
     * 生成湿度
     * @return
     */
    public String gen_BmpExtInf_uHumidity() {
        // Humidity is printed as an integer with the suffix, so 45 gives "45%RH".
        return humidity + "%RH";
    }

    /***
     * 生成反射温度
     * * @return
     */
    public String gen_BmpExtInf_reflectTemp() {
        // Same conversion as the emissivity string, applied to the reflected temperature decoded
        // from offsets 8-11 of the parameter section.
        return "" + reflectTemp;
    }

    @Override
    public void run() {

    }

}
