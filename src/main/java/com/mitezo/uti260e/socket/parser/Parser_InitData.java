/*
 * Reads one fixed-layout binary packet, received when a connection is set up, by copying its
 * sections one after another into per-section byte buffers. A single cursor, srcPos, is shared by
 * all the section readers: parserData resets it and then calls the readers in a fixed order, and
 * each reader copies its own buffer's length starting at the cursor and then advances it. The call
 * order is therefore the packet layout, and reordering calls or resizing a buffer shifts every
 * later section. Some readers decode fields into the three beans, index_colorPlane and ems; the
 * rest only keep the raw bytes in their public buffers.
 */
package com.mitezo.uti260e.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260e.bean.MenuID;

/**
 * 功能概要： 用于初始化连接时接受到数据</br>
 * 注意事项:必须将数组中的数据结构和对应服务端中数据结构一致，不然会报错。
 */
public class Parser_InitData implements Runnable {

    private static String TAG = "ParserFrame_Live";

    /**
     * Holds the array last passed to parserData, kept by reference rather than copied; every
     * section reader copies out of it at srcPos.
     */
    byte[] bytes_input;

    /**
     * The size fields are static but not final, and the buffers below are sized from them when the
     * object is built, so changing them later does not resize buffers that already exist.
     */
    public static int byteSize_reqId = 6;

    public static int byteSize_dataLength = 4;

    public static int byteSize_endTag = 2;

    /**
     * 数据类型
     */
    public byte[] buffer_reqId = new byte[byteSize_reqId];

    /**
     * 数据长度
     */
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];


    /** 标记菜单 ：char 4个 */
    public byte[] buffer_MarkMenuInfo = new byte[4];
    /** 图像模式 ：int 1个、PIPGeometry 4个、float 2个 */
    public byte[] buffer_ImageModelInfo = new byte[28];
    /** 伪彩板 ：int 2个、float 4个 */
    public byte[] buffer_ColorScaleInfo = new byte[24];
    /** 拍摄参数 */
    public byte[] buffer_ParamInfo = new byte[20];

    /** 报警 */
    public byte[] buffer_TempAlertInfo = new byte[12];

    /** 单位：line是否显示 */
    public byte[] buffer_UnitInfo = new byte[4];

    /** 相机状态 ：int 1个、int 1个*/
    public byte[] buffer_CameraInfo = new byte[8];

    /** 其它数据信息 ：int 2个*/
    public byte[] buffer_OtherInfo = new byte[8];

    /** 关激光 ：bool 1个*/
    public byte[] buffer_LaserInfo = new byte[4];

    /** 融合位置 ：order 12个*/
    public byte[] buffer_FuseXY = new byte[12];

    /** 版本信息备用 ：order 24个*/
    public byte[] buffer_VersionInfo = new byte[24];

    /**
     * 结束位
     */
    public byte[] buffer_End = new byte[byteSize_endTag];

    /**
     * Set from the first four bytes of the shooting-parameter section by parserParamInfo.
     */
    public float ems;

    /**
     * parserData sets it to 0 before reading each packet.
     */
    int srcPos = 0;

    /**
     * Read from offset 0 of the colour-scale section and forced to 0 when it falls outside 0..6,
     * so for example a received 7 is stored as 0.
     */
    public int index_colorPlane = 0; //伪彩板  颜色模式


    /**
     * These three beans are created once and filled in place on every parse, so anything holding a
     * reference to them sees each new packet's values.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();

    /**
     * Returns true only if every section was read; the sizes add up to
     * 6+4+4+28+24+20+12+4+8+8+4+12+24+2 = 160, so the input must hold at least 160 bytes and any
     * extra trailing bytes are ignored. A null or shorter array makes the first reader that runs
     * past its end return false, after the beans have already been updated by the earlier
     * sections. The length bytes are copied but not compared against the array length.
     */
    public boolean parserData(byte[] bytes_input) {
        this.bytes_input = bytes_input;
        // Resetting the cursor lets one parser handle packets again and again; without it a second
        // call would start at offset 160 and fail at once.
        srcPos = 0;
        try {
            // Each reader does the copy first and advances srcPos only if the copy succeeds, so a
            // failing section changes none of its own fields before the chain stops here.
            if (!parserReqId()) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            if (!parserDataLength()) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }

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
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserReqId() {
        try {
            // The six request-id bytes are only stored and not interpreted here.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength() {
        try {
            // The four length bytes are kept raw in buffer_dataLength and are not decoded into a
            // number.
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 标记菜单 ：char 4个
     * <p>
     * 参数解析：
     * markAble_Cent(8)、
     * markAble_Max(7)、markAble_Min(6)、markAble_Data(5)
     */
    private boolean parserMarkMenuInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, buffer_MarkMenuInfo.length);
            srcPos += buffer_MarkMenuInfo.length;

            // Only the first of the four bytes is decoded; the other three stay in
            // buffer_MarkMenuInfo only.
            String tempStr = BitUtil.byteToBit(buffer_MarkMenuInfo[0]);
            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + tempStr);
            char[] chars = tempStr.toCharArray();
            // Characters 7, 6, 5 and 4 of the bit string set Cent, Max, Min and Data, in that
            // order, with '1' meaning true; if the string is shorter than eight characters the
            // four flags keep their values from the previous packet.
            if (chars.length >= 8) {
                if (BitUtil.charToInt(chars[7]) == 1) {
                    mTempMarkBean.markAble_Cent = true;
                } else {
                    mTempMarkBean.markAble_Cent = false;
                }
                if (BitUtil.charToInt(chars[6]) == 1) {
                    mTempMarkBean.markAble_Max = true;
                } else {
                    mTempMarkBean.markAble_Max = false;
                }
                if (BitUtil.charToInt(chars[5]) == 1) {
                    mTempMarkBean.markAble_Min = true;
                } else {
                    mTempMarkBean.markAble_Min = false;
                }
                if (BitUtil.charToInt(chars[4]) == 1) {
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
     * 图像模式
     */
    private boolean parserImageModelInfo() {
        // The 28 bytes hold seven 4-byte fields: imageSelect at offset 0, picture-in-picture x, y,
        // w and h at offsets 4, 8, 12 and 16, then distance and fuse floats at offsets 20 and 24.
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, buffer_ImageModelInfo.length);
            srcPos += buffer_ImageModelInfo.length;

            byte[] bytes_temp = new byte[4];
            byte[] bytes_pipX = new byte[4];
            byte[] bytes_pipY = new byte[4];
            byte[] bytes_pipW = new byte[4];
            byte[] bytes_pipH = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 0, bytes_temp, 0, bytes_temp.length);
            // The integers are decoded with ByteUtil.bytes2int_Big and the floats with
            // ByteUtil_Float.bytesToFloat(…, true), so the server must write each field in the
            // same byte order these helpers expect.
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(bytes_temp);

            System.arraycopy(buffer_ImageModelInfo, 4, bytes_pipX, 0, bytes_pipX.length);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(bytes_pipX);

            System.arraycopy(buffer_ImageModelInfo, 8, bytes_pipY, 0, bytes_pipY.length);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(bytes_pipY);

            System.arraycopy(buffer_ImageModelInfo, 12, bytes_pipW, 0, bytes_pipW.length);
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(bytes_pipW);

            System.arraycopy(buffer_ImageModelInfo, 16, bytes_pipH, 0, bytes_pipH.length);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(bytes_pipH);


            byte[] bytes_distance = new byte[4];
            byte[] bytes_fuse = new byte[4];
            //distance
            System.arraycopy(buffer_ImageModelInfo, 20, bytes_distance, 0, bytes_distance.length);
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(bytes_distance, true);
            //fuse
            System.arraycopy(buffer_ImageModelInfo, 24, bytes_fuse, 0, bytes_fuse.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(bytes_fuse, true);

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.pipGeo.x + "_"
                    + mImageModeState.pipGeo.y + "_" + mImageModeState.pipGeo.w + "_" + mImageModeState.pipGeo.h);
            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_"
                    + mImageModeState.distanceValue + "_" + mImageModeState.fuseValue);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 伪彩板
     */
    private boolean parserColorScaleInfo() {
        try {
            // The 24 bytes hold two ints, the colour plane at offset 0 and the scale mode at
            // offset 4, followed by four floats at 8, 12, 16 and 20: the slider up and down values
            // and the up and down text values.
            System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, buffer_ColorScaleInfo.length);
            srcPos += buffer_ColorScaleInfo.length;

            byte[] bytes_temp1 = new byte[4];
            byte[] bytes_temp2 = new byte[4];
            byte[] bytes_temp3 = new byte[4];
            byte[] bytes_temp4 = new byte[4];
            byte[] bytes_temp5 = new byte[4];
            byte[] bytes_temp6 = new byte[4];
            System.arraycopy(buffer_ColorScaleInfo, 0, bytes_temp1, 0, bytes_temp1.length);
            System.arraycopy(buffer_ColorScaleInfo, 4, bytes_temp2, 0, bytes_temp2.length);

            index_colorPlane = ByteUtil.bytes2int_Big(bytes_temp1);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(bytes_temp2);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + mColorScaleState.scaleSelect + "_" + index_colorPlane);

            // A mode outside 0..5 becomes Type_Scale_Auto; for example a received 9 is stored as
            // Auto, which then also takes the Auto branch below and has both text values replaced.
            if (mColorScaleState.scaleSelect > 5 || mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto; //默认自动等温
            }
            if (index_colorPlane > 6 || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:" + index_colorPlane);
                index_colorPlane = 0;
            }

            System.arraycopy(buffer_ColorScaleInfo, 8, bytes_temp3, 0, bytes_temp3.length);
            float scaleUpValue = ByteUtil_Float.bytesToFloat(bytes_temp3, true);
            System.arraycopy(buffer_ColorScaleInfo, 12, bytes_temp4, 0, bytes_temp4.length);
            float scaleDownValue = ByteUtil_Float.bytesToFloat(bytes_temp4, true);
            System.arraycopy(buffer_ColorScaleInfo, 16, bytes_temp5, 0, bytes_temp5.length);
            float scaleUpValueText = ByteUtil_Float.bytesToFloat(bytes_temp5, true);
            System.arraycopy(buffer_ColorScaleInfo, 20, bytes_temp6, 0, bytes_temp6.length);
            float scaleDownValueText = ByteUtil_Float.bytesToFloat(bytes_temp6, true);

            // The text values from offsets 16 and 20 are stored first and may be overridden below,
            // so for modes other than Auto, Ratio, UP and Down they are kept as received.
            mColorScaleState.scaleUpValueText = scaleUpValueText;
            mColorScaleState.scaleDownValueText = scaleDownValueText;

            // In Auto and Ratio modes both text values are taken from the slider values at offsets
            // 8 and 12, whatever bytes 16 to 23 contained.
            if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUpValue;
                mColorScaleState.scaleDownValueText = scaleDownValue;

            } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) { //up等温，滑块上线的值是空，要重置。
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUpValue;

            } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) { // down等温，滑块上线的值是空，要重置。
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleDownValueText = scaleDownValue;
            }

            // This check uses the received text values rather than the ones just assigned, and
            // replaces both whenever either is NaN; for example upText NaN with downText 20.0 ends
            // with both text fields equal to the slider values from offsets 8 and 12, in any mode.
            if (Float.isNaN(scaleUpValueText) || Float.isNaN(scaleDownValueText)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUpValue;
                mColorScaleState.scaleDownValueText = scaleDownValue;
            }
            if (scaleUpValueText == Double.NaN || scaleDownValueText == Double.NaN) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUpValue;
                mColorScaleState.scaleDownValueText = scaleDownValue;
            }

            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + scaleUpValue + "_" + scaleDownValue + "_" + scaleUpValueText + "_" + scaleDownValueText);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 拍摄参数
     */
    private boolean parserParamInfo() {
        try {
            // Of the 20 bytes only the first float is decoded, into ems; bytes 4 to 19 stay raw in
            // buffer_ParamInfo.
            System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, buffer_ParamInfo.length);
            srcPos += buffer_ParamInfo.length;
            byte[] bytes_temp1 = new byte[4];
            System.arraycopy(buffer_ParamInfo, 0, bytes_temp1, 0, bytes_temp1.length);
            ems = ByteUtil_Float.bytesToFloat(bytes_temp1, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 报警
     */
    private boolean parserTempAlertInfo() {
        try {
            // The alarm bytes are kept raw in buffer_TempAlertInfo for callers to read through the
            // public field.
            System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, buffer_TempAlertInfo.length);
            srcPos += buffer_TempAlertInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 单位：line是否显示
     */
    private boolean parserUnitInfo() {
        try {
            // The unit and line-display bytes are stored but not decoded into any state here.
            System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, buffer_UnitInfo.length);
            srcPos += buffer_UnitInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 相机状态
     */
    private boolean parserCameraInfo() {
        try {
            // Both camera-state ints stay undecoded in buffer_CameraInfo.
            System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, buffer_CameraInfo.length);
            srcPos += buffer_CameraInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 其它数据信息
     */
    private boolean parserOtherInfo() {
        try {
            // The two ints of this section are copied and left raw in buffer_OtherInfo.
            System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, buffer_OtherInfo.length);
            srcPos += buffer_OtherInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 关激光
     */
    private boolean parserLaserInfo() {
        try {
            // The laser flag stays a raw 4-byte value in buffer_LaserInfo.
            System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, buffer_LaserInfo.length);
            srcPos += buffer_LaserInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 融合位置
     */
    private boolean parserFuseXY() {
        try {
            // The twelve fuse-position bytes are only stored in buffer_FuseXY.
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
            // The 24 version bytes are stored without any conversion to text.
            System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, buffer_VersionInfo.length);
            srcPos += buffer_VersionInfo.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 结束
     */
    private boolean parserEnd() {
        try {
            // The last two bytes bring the cursor to 160; their contents are stored but not
            // compared with any expected end marker, so a packet with wrong end bytes still parses
            // as successful.
            System.arraycopy(bytes_input, srcPos, buffer_End, 0, buffer_End.length);
            srcPos += buffer_End.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }



    /**
     * run does nothing, so running this object on a thread parses nothing; parsing happens only
     * when a caller invokes parserData on its own thread.
     */
    @Override
    public void run() {

    }


}
