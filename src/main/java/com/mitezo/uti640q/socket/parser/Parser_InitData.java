/*
 * Decodes a fixed-layout initialization packet by moving one cursor, srcPos, through consecutive
 * blocks in a fixed order. Each block is copied into its public buffer. The mark-menu, image-mode
 * and color-scale blocks are also decoded into the shared mTempMarkBean, mImageModeState and
 * mColorScaleState objects and into index_colorPlane. parserData resets the cursor so one instance
 * can parse successive packets, and the first failing step stops the chain with false while blocks
 * already parsed keep their new values. Callers read the results from the public fields after a
 * true return.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_InitData implements Runnable {
    private static String TAG = "ParserFrame_Live";

    /**
     * Block widths add up to 160 bytes (6+4+4+28+24+20+12+4+8+8+4+12+24+2), so parserData needs at
     * least that many input bytes, and it ignores any bytes past 160.
     */
    public static int byteSize_reqId = 6;
    public static int byteSize_dataLength = 4;
    public static int byteSize_endTag = 2;

    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_MarkMenuInfo = new byte[4];//标记菜单是否可用，1为可用，0为不可用
    public byte[] buffer_ImageModelInfo = new byte[28];//图像模式信息
    public byte[] buffer_ColorScaleInfo = new byte[24];//温彩参数
    public byte[] buffer_ParamInfo = new byte[20];//参数
    public byte[] buffer_TempAlertInfo = new byte[12];//温度报警
    public byte[] buffer_UnitInfo = new byte[4];//单位
    public byte[] buffer_CameraInfo = new byte[8];//传感器信息
    public byte[] buffer_OtherInfo = new byte[8];//8个字节的额外数据，长自定义数据
    public byte[] buffer_LaserInfo = new byte[4];//激光信息
    public byte[] buffer_FuseXY = new byte[12]; //配准XY
    public byte[] buffer_VersionInfo = new byte[24];//版本号
    public byte[] buffer_End = new byte[byteSize_endTag];
    byte[] bytes_input;
    /**
     * Cursor into bytes_input; each step copies from here and then moves it forward by its block
     * width.
     */
    int srcPos = 0;
    /**
     * Set from the first word of the color-scale block and forced to 0 when outside 0..6.
     */
    public int index_colorPlane = 0;

    /**
     * Created once and overwritten in place on each parse, so callers that hold these references
     * see the new values.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();

    public Parser_InitData() {

    }

    @Override
    public void run() {

    }


    /**
     * Returns true only when every block copy succeeds; failures come only from exceptions such as
     * null data or an array too short for the next block. Neither the length field nor the end tag
     * is compared with anything, so input size alone decides success.
     */
    public boolean parserData(byte[] data) {
        try {
            bytes_input = data;
            srcPos = 0;
            // Order matters, because each step reads at srcPos as the one before left it, so
            // reordering or removing a call shifts every later block.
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
        }

        return false;
    }

    //报文ID
    private boolean parserReqId() {
        boolean ret = false;
        try {
            // Bytes 0..5; data shorter than 6 bytes makes the copy throw and false is returned.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            int length = buffer_reqId.length;
            srcPos += length;
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //报文数据长度
    private boolean parserDataLength() {
        boolean ret = false;
        try {
            // Bytes 6..9, copied raw; the value is not used to size or check the packet.
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            int length = buffer_dataLength.length;
            srcPos += length;
            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //标记菜单是否可用，1为可用，0为不可用
    private boolean parserMarkMenuInfo() {
        boolean ret = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, buffer_MarkMenuInfo.length);
            int length = buffer_MarkMenuInfo.length;
            srcPos += length;
            // Only the first of the four bytes is inspected; byteToBit turns it into a character
            // string whose characters at indices 7, 6, 5 and 4 drive the center, max, min and
            // area-data flags.
            String bitInfo = BitUtil.byteToBit(buffer_MarkMenuInfo[0]);
            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + bitInfo);
            char[] dchar = bitInfo.toCharArray();
            // If the string has fewer than 8 characters, the four flags keep the values they had
            // before this parse.
            if (dchar.length >= 8) {
                // A flag is set only when charToInt gives exactly 1, and any other value clears
                // it.
                if (BitUtil.charToInt(dchar[7]) == 1) {//8位标记中心点
                    mTempMarkBean.markAble_Cent = true;
                } else {
                    mTempMarkBean.markAble_Cent = false;
                }
                if (BitUtil.charToInt(dchar[6]) == 1) {//7位标记最高点
                    mTempMarkBean.markAble_Max = true;
                } else {
                    mTempMarkBean.markAble_Max = false;
                }

                if (BitUtil.charToInt(dchar[5]) == 1) {//6位标记最低点
                    mTempMarkBean.markAble_Min = true;
                } else {
                    mTempMarkBean.markAble_Min = false;
                }
                if (BitUtil.charToInt(dchar[4]) == 1) {//5位标记区域数据
                    mTempMarkBean.markAble_Data = true;
                } else {
                    mTempMarkBean.markAble_Data = false;
                }

            }

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //图像模式信息
    private boolean parserImageModelInfo() {
        boolean ret = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, buffer_ImageModelInfo.length);
            int length = buffer_ImageModelInfo.length;
            srcPos += length;

            // Block layout: offset 0 holds the image select, offsets 4, 8, 12 and 16 the
            // picture-in-picture x, y, w and h as ints, and offsets 20 and 24 the distance and
            // fuse values as floats, 28 bytes in all.
            byte[] image_select_byte = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 0, image_select_byte, 0, image_select_byte.length);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(image_select_byte);

            byte[] img_x_byte = new byte[4];
            byte[] img_y_byte = new byte[4];
            byte[] img_w_byte = new byte[4];
            byte[] img_h_byte = new byte[4];


            System.arraycopy(buffer_ImageModelInfo, 4, img_x_byte, 0, img_x_byte.length);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(img_x_byte);

            System.arraycopy(buffer_ImageModelInfo, 8, img_y_byte, 0, img_y_byte.length);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(img_y_byte);

            System.arraycopy(buffer_ImageModelInfo, 12, img_w_byte, 0, img_w_byte.length);
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(img_w_byte);

            System.arraycopy(buffer_ImageModelInfo, 16, img_h_byte, 0, img_h_byte.length);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(img_h_byte);

            byte[] img_dis_byte = new byte[4];
            byte[] img_fuse_byte = new byte[4];

            System.arraycopy(buffer_ImageModelInfo, 20, img_dis_byte, 0, img_dis_byte.length);
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(img_dis_byte, true);

            System.arraycopy(buffer_ImageModelInfo, 24, img_fuse_byte, 0, img_fuse_byte.length);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(img_fuse_byte, true);

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" +

                    mImageModeState.pipGeo.x + "_"
                    + mImageModeState.pipGeo.y + "_"
                    + mImageModeState.pipGeo.w + "_"
                    + mImageModeState.pipGeo.h
            );

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_"

                    + mImageModeState.distanceValue + "_"
                    + mImageModeState.fuseValue
            );

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //温彩参数
    private boolean parserColorScaleInfo() {
        boolean ret = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, buffer_ColorScaleInfo.length);
            int length = buffer_ColorScaleInfo.length;
            srcPos += length;

            byte[] spot_select_byte = new byte[4];
            byte[] color_select_byte = new byte[4];

            byte[] spot_up_byte = new byte[4];
            byte[] spot_down_byte = new byte[4];
            byte[] color_up_byte = new byte[4];
            byte[] color_dowm_byte = new byte[4];

            // The word at offset 0 becomes index_colorPlane and the word at offset 4 becomes
            // scaleSelect.
            System.arraycopy(buffer_ColorScaleInfo, 0, spot_select_byte, 0, spot_select_byte.length);
            System.arraycopy(buffer_ColorScaleInfo, 4, color_select_byte, 0, color_select_byte.length);
            index_colorPlane = ByteUtil.bytes2int_Big(spot_select_byte);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(color_select_byte);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>"

                    + mColorScaleState.scaleSelect + "_"
                    + index_colorPlane

            );
            // Out-of-range values are replaced rather than rejected, so the step still succeeds;
            // for example scaleSelect 9 or -1 becomes 0, while 5 is kept.
            if (mColorScaleState.scaleSelect > 5 || mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>"

                        + "scaleSelect:" + mColorScaleState.scaleSelect

                );
                mColorScaleState.scaleSelect = 0;
            }

            // The allowed range here is 0..6, one wider than for scaleSelect, so 7 becomes 0 while
            // 6 is kept.
            if (index_colorPlane > 6 || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>"

                        + "index_colorPlane:" + index_colorPlane

                );
                index_colorPlane = 0;
            }
            // Only the floats at offsets 16 and 20 are stored in mColorScaleState, as the upper
            // and lower scale values; the ones at offsets 8 and 12 stay local.
            System.arraycopy(buffer_ColorScaleInfo, 8, spot_up_byte, 0, spot_up_byte.length);

            float spot_up = ByteUtil_Float.bytesToFloat(spot_up_byte, true);

            System.arraycopy(buffer_ColorScaleInfo, 12, spot_down_byte, 0, spot_down_byte.length);
            float spot_down = ByteUtil_Float.bytesToFloat(spot_down_byte, true);

            System.arraycopy(buffer_ColorScaleInfo, 16, color_up_byte, 0, color_up_byte.length);
            float color_up = ByteUtil_Float.bytesToFloat(color_up_byte, true);

            System.arraycopy(buffer_ColorScaleInfo, 20, color_dowm_byte, 0, color_dowm_byte.length);
            float color_dowm = ByteUtil_Float.bytesToFloat(color_dowm_byte, true);

            mColorScaleState.scaleUpValueText = color_up;
            mColorScaleState.scaleDownValueText = color_dowm;
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>"

                    + spot_up + "_"
                    + spot_down + "_"
                    + color_up + "_"
                    + color_dowm

            );

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //参数
    private boolean parserParamInfo() {
        boolean ret = false;
        try {
            // Kept only as raw bytes in buffer_ParamInfo; the cursor still moves forward 20 so
            // later blocks line up.
            System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, buffer_ParamInfo.length);
            int length = buffer_ParamInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //温度报警
    private boolean parserTempAlertInfo() {
        boolean ret = false;
        try {
            // The 12 temperature-alert bytes are kept raw, not decoded.
            System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, buffer_TempAlertInfo.length);
            int length = buffer_TempAlertInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //单位
    private boolean parserUnitInfo() {
        boolean ret = false;
        try {
            // The 4 unit bytes are kept raw, not decoded.
            System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, buffer_UnitInfo.length);
            int length = buffer_UnitInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //传感器信息
    private boolean parserCameraInfo() {
        boolean ret = false;
        try {
            // The 8 sensor bytes are kept raw, not decoded.
            System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, buffer_CameraInfo.length);
            int length = buffer_CameraInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //8个字节的额外数据，长自定义数据
    private boolean parserOtherInfo() {
        boolean ret = false;
        try {
            // The 8 extra bytes are kept raw, not decoded.
            System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, buffer_OtherInfo.length);
            int length = buffer_OtherInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //激光信息
    private boolean parserLaserInfo() {
        boolean ret = false;
        try {
            // The 4 laser bytes are kept raw, not decoded.
            System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, buffer_LaserInfo.length);
            int length = buffer_LaserInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


    //配准XY
    private boolean parserFuseXY() {
        boolean ret = false;
        try {
            // The 12 registration bytes are kept raw, not decoded.
            System.arraycopy(bytes_input, srcPos, buffer_FuseXY, 0, buffer_FuseXY.length);
            int length = buffer_FuseXY.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //版本号
    private boolean parserVersionInfo() {
        boolean ret = false;
        try {
            // The 24 version bytes are kept raw, not decoded; this block ends at byte 158.
            System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, buffer_VersionInfo.length);
            int length = buffer_VersionInfo.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    //结尾标记
    private boolean parserEnd() {
        boolean ret = false;
        try {
            // The last two bytes of the layout, bytes 158..159, are copied without being compared
            // with any tag value.
            System.arraycopy(bytes_input, srcPos, buffer_End, 0, buffer_End.length);
            int length = buffer_End.length;
            srcPos += length;

            ret = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
