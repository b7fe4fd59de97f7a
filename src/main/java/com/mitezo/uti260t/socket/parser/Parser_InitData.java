/*
 * Decodes a fixed-layout initialization packet held in a byte array into public buffers, state
 * beans and parameter fields. parserData resets the shared read cursor srcPos and calls one
 * private step per section in a fixed order. Each step copies a block of fixed size from the
 * cursor into its own buffer and advances the cursor, and several steps also decode four-byte ints
 * or floats from that block. The first failing step ends parsing with false, and values decoded by
 * earlier steps stay in place. The gen_ methods format the decoded values as strings.
 */
package com.mitezo.uti260t.socket.parser;

import android.util.Log;

import com.mitezo.common.bean.TempMarkBean;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.BitUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti260t.bean.MenuID;

public class Parser_InitData implements Runnable {
    private static String TAG = "ParserFrame_Live";

    /**
     * Header sizes in bytes: request id, then data length, with the end tag closing the packet.
     * Together with the section sizes set in the constructor they add up to 160 bytes, the least
     * input a full parse needs.
     */
    public static int byteSize_reqId = 6;
    public static int byteSize_dataLength = 4;
    public static int byteSize_endTag = 2;
    /**
     * Holds a reference to the array passed to the last parserData call and is read by every step
     * through srcPos.
     */
    byte[] bytes_input;

    /**
     * Every buffer is allocated once and overwritten on each parse, so a buffer read after a
     * failed parse can mix bytes from the new input and the previous one.
     */
    public byte[] buffer_reqId;
    public byte[] buffer_dataLength;
    public byte[] buffer_MarkMenuInfo;
    public byte[] buffer_ImageModelInfo;
    public byte[] buffer_ColorScaleInfo;
    public byte[] buffer_ParamInfo;
    public byte[] buffer_TempAlertInfo;
    public byte[] buffer_UnitInfo;
    public byte[] buffer_CameraInfo;
    public byte[] buffer_OtherInfo;
    public byte[] buffer_LaserInfo;
    public byte[] buffer_FuseXY;
    public byte[] buffer_VersionInfo;
    public byte[] buffer_End;

    /**
     * Read offset shared by all step methods. Each step starts where the previous one stopped, so
     * the steps must run in the order parserData calls them.
     */
    int srcPos = 0;

    /**
     * The array sizes here define the packet layout: section offsets are running sums of these
     * lengths. Resizing one buffer shifts every later section, e.g. reqId 6 + length 4 puts the
     * mark-menu block at offset 10 and the image block at 14.
     */
    public Parser_InitData() {
        buffer_reqId = new byte[byteSize_reqId];
        buffer_dataLength = new byte[byteSize_dataLength];
        buffer_MarkMenuInfo = new byte[4];
        buffer_ImageModelInfo = new byte[28];
        buffer_ColorScaleInfo = new byte[24];
        buffer_ParamInfo = new byte[20];
        buffer_TempAlertInfo = new byte[12];
        buffer_UnitInfo = new byte[4];
        buffer_CameraInfo = new byte[8];
        buffer_OtherInfo = new byte[8];
        buffer_LaserInfo = new byte[4];
        buffer_FuseXY = new byte[12];
        buffer_VersionInfo = new byte[24];
        buffer_End = new byte[byteSize_endTag];
    }

    /**
     * Returns true only if every section could be copied; the data-length field is not checked
     * against the array length, so bytes after offset 160 are ignored. Because the cursor and
     * buffers are instance fields, one instance can parse only one packet at a time.
     */
    public boolean parserData(byte[] input) {
        this.bytes_input = input;
        // Resetting the cursor lets one instance be reused; without it a second call would start
        // reading at the previous end offset and fail or misread.
        srcPos = 0;
        try {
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

    /**
     * Copies the 6-byte request id without checking its value. A null or too-short input makes
     * arraycopy throw, which is turned into a false return.
     */
    private boolean parserReqId() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only copies the 4 length bytes; nothing here decodes or uses them.
     */
    private boolean parserDataLength() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Colour plane index from the colour-scale block, forced into 0..6 during parsing.
     */
    public int index_colorPlane = 0;

    /**
     * State objects are created once and updated in place by each parse, so holders of these
     * references see new values after the next parserData call.
     */
    public TempMarkBean mTempMarkBean = new TempMarkBean();
    public ImageModeState mImageModeState = new ImageModeState();
    public ColorScaleState mColorScaleState = new ColorScaleState();

    /**
     * Parameter values from the param block, read later by the gen_ formatting methods; before any
     * parse they hold Java defaults, so gen_BmpExtInf_Emissivity returns "0.0".
     */
    public float ems;
    float envTemp;      //环境温度
    float reflectTemp;  //反射温度
    int humidity;       // 湿度
    int targetDistance; // 目标距离

    public int tempType; // Temperature unit

    /**
     * Uses only the first of the four copied bytes. Its bit string from BitUtil.byteToBit sets
     * four mark flags from the characters at indexes 7, 6, 5 and 4.
     */
    private boolean parserMarkMenuInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_MarkMenuInfo, 0, buffer_MarkMenuInfo.length);
            srcPos += buffer_MarkMenuInfo.length;

            String bits = BitUtil.byteToBit(buffer_MarkMenuInfo[0]);

            Log.e(TAG, ">>>>>>>>>parserMarkMenuInfo>>>>>>>>" + bits);
            char[] charBits = bits.toCharArray();
            // If the bit string is shorter than 8 characters, all four flags keep their previous
            // values, yet the step still reports success.
            if (charBits.length >= 8) {
                if (BitUtil.charToInt(charBits[7]) == 1) {
                    mTempMarkBean.markAble_Cent = true;
                } else {
                    mTempMarkBean.markAble_Cent = false;
                }

                if (BitUtil.charToInt(charBits[6]) == 1) {
                    mTempMarkBean.markAble_Max = true;
                } else {
                    mTempMarkBean.markAble_Max = false;
                }

                if (BitUtil.charToInt(charBits[5]) == 1) {
                    mTempMarkBean.markAble_Min = true;
                } else {
                    mTempMarkBean.markAble_Min = false;
                }

                if (BitUtil.charToInt(charBits[4]) == 1) {
                    mTempMarkBean.markAble_Data = true;
                } else {
                    mTempMarkBean.markAble_Data = false;
                }
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * The 28-byte block is read as seven four-byte fields: image selection, PIP x, PIP y, right
     * edge, bottom edge, and then distance and fuse as floats.
     */
    private boolean parserImageModelInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ImageModelInfo, 0, buffer_ImageModelInfo.length);
            srcPos += buffer_ImageModelInfo.length;

            byte[] buffer_imageSelect = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 0, buffer_imageSelect, 0, 4);
            mImageModeState.imageSelect = ByteUtil.bytes2int_Big(buffer_imageSelect);

            byte[] buffer_pipX = new byte[4];
            byte[] buffer_pipY = new byte[4];
            byte[] buffer_pipW = new byte[4];
            byte[] buffer_pipH = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 4, buffer_pipX, 0, 4);
            mImageModeState.pipGeo.x = ByteUtil.bytes2int_Big(buffer_pipX);
            System.arraycopy(buffer_ImageModelInfo, 8, buffer_pipY, 0, 4);
            mImageModeState.pipGeo.y = ByteUtil.bytes2int_Big(buffer_pipY);
            System.arraycopy(buffer_ImageModelInfo, 12, buffer_pipW, 0, 4);
            // The packet carries an edge coordinate, so the width is derived: x = 10 and a third
            // field of 110 give w = 100. The same applies to the height with y.
            mImageModeState.pipGeo.w = ByteUtil.bytes2int_Big(buffer_pipW) - mImageModeState.pipGeo.x;
            System.arraycopy(buffer_ImageModelInfo, 16, buffer_pipH, 0, 4);
            mImageModeState.pipGeo.h = ByteUtil.bytes2int_Big(buffer_pipH) - mImageModeState.pipGeo.y;

            byte[] buffer_distance = new byte[4];
            byte[] buffer_fuse = new byte[4];
            System.arraycopy(buffer_ImageModelInfo, 20, buffer_distance, 0, 4);
            // Floats are converted by ByteUtil_Float.bytesToFloat with its flag set to true, as is
            // every float in this class.
            mImageModeState.distanceValue = ByteUtil_Float.bytesToFloat(buffer_distance, true);
            System.arraycopy(buffer_ImageModelInfo, 24, buffer_fuse, 0, 4);
            mImageModeState.fuseValue = ByteUtil_Float.bytesToFloat(buffer_fuse, true);

            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.pipGeo.x + "_" + mImageModeState.pipGeo.y + "_" + mImageModeState.pipGeo.w + "_" + mImageModeState.pipGeo.h);
            Log.e(TAG, ">>>>>>>>>parserImageModelInfo>>>>>>>>" + mImageModeState.imageSelect + "_" + mImageModeState.distanceValue + "_" + mImageModeState.fuseValue);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * The 24-byte block holds six four-byte fields: colour plane index, scale mode, then four
     * floats for the scale upper value, scale lower value and the two slider text values.
     */
    private boolean parserColorScaleInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ColorScaleInfo, 0, buffer_ColorScaleInfo.length);
            srcPos += buffer_ColorScaleInfo.length;

            byte[] buffer_index_colorPlane = new byte[4];
            byte[] buffer_scaleSelect = new byte[4];
            byte[] buffer_scaleUp = new byte[4];
            byte[] buffer_scaleDown = new byte[4];
            byte[] buffer_scaleUpValueText = new byte[4];
            byte[] buffer_scaleDownValueText = new byte[4];

            System.arraycopy(buffer_ColorScaleInfo, 0, buffer_index_colorPlane, 0, 4);
            System.arraycopy(buffer_ColorScaleInfo, 4, buffer_scaleSelect, 0, 4);

            index_colorPlane = ByteUtil.bytes2int_Big(buffer_index_colorPlane);
            mColorScaleState.scaleSelect = ByteUtil.bytes2int_Big(buffer_scaleSelect);
            Log.e(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + mColorScaleState.scaleSelect + "_" + index_colorPlane);

            // Modes outside 0..5 fall back to the auto mode, e.g. 9 becomes Type_Scale_Auto. This
            // runs before the mode branch below, so that branch sees the replaced value.
            if (mColorScaleState.scaleSelect > 5
                    || mColorScaleState.scaleSelect < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑1>>>>>>>>scaleSelect:" + mColorScaleState.scaleSelect);
                mColorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_Auto;
            }

            // An out-of-range colour plane, such as 7 or -1, is reset to 0.
            if (index_colorPlane > 6
                    || index_colorPlane < 0) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo 数值越界 帮填坑2>>>>>>>>index_colorPlane:" + index_colorPlane);
                index_colorPlane = 0;
            }

            System.arraycopy(buffer_ColorScaleInfo, 8, buffer_scaleUp, 0, 4);
            float scaleUp = ByteUtil_Float.bytesToFloat(buffer_scaleUp, true);
            System.arraycopy(buffer_ColorScaleInfo, 12, buffer_scaleDown, 0, 4);
            float scaleDown = ByteUtil_Float.bytesToFloat(buffer_scaleDown, true);
            System.arraycopy(buffer_ColorScaleInfo, 16, buffer_scaleUpValueText, 0, 4);
            float scaleUpValueText = ByteUtil_Float.bytesToFloat(buffer_scaleUpValueText, true);
            System.arraycopy(buffer_ColorScaleInfo, 20, buffer_scaleDownValueText, 0, 4);
            float scaleDownValueText = ByteUtil_Float.bytesToFloat(buffer_scaleDownValueText, true);

            // The text values are stored first and then partly replaced depending on the mode, so
            // in modes with no branch below they keep the packet values.
            mColorScaleState.scaleUpValueText = scaleUpValueText;
            mColorScaleState.scaleDownValueText = scaleDownValueText;

            // 自动和比例模式 => 取值为上线温度 下线温度；
            // 色阶模式为上等温 => 取值为上线温度
            // 色阶模式为下等温 => 取值为下线温度
            if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto || mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Ratio) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑3, 自动等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + scaleUp + "_" + scaleDown + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUp;
                mColorScaleState.scaleDownValueText = scaleDown;
            } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-1, up等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + scaleUp + "_" + scaleDown + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUp;
            } else if (mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                Log.e("xx", ">>>>>>>>>parserColorScaleInfo  帮填坑3-2, down等温，滑块上线的值是空，要重置。>>>>>>>>:"
                        + scaleUp + "_" + scaleDown + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleDownValueText = scaleDown;
            }

            // Tests the raw text values from the packet, not the fields as changed above. So if
            // either text value is NaN, both fields are set to scaleUp and scaleDown in any mode;
            // in up mode a NaN lower text value also resets the lower field.
            if (Float.isNaN(scaleUpValueText) || Float.isNaN(scaleDownValueText)) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑4, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + scaleUp + "_" + scaleDown + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUp;
                mColorScaleState.scaleDownValueText = scaleDown;
            }

            if (scaleUpValueText == Double.NaN || scaleDownValueText == Double.NaN) {
                Log.e(TAG, ">>>>>>>>>parserColorScaleInfo  帮填坑5, 其它等温，滑块上下线的值是空，要重置。>>>>>>>>:"
                        + scaleUp + "_" + scaleDown + "_" + scaleUpValueText + "_" + scaleDownValueText);
                mColorScaleState.scaleUpValueText = scaleUp;
                mColorScaleState.scaleDownValueText = scaleDown;
            }

            Log.d(TAG, ">>>>>>>>>parserColorScaleInfo>>>>>>>>" + scaleUp + "_" + scaleDown + "_" + scaleUpValueText + "_" + scaleDownValueText);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 20-byte block holds emissivity, ambient temperature and reflected temperature as floats,
     * then humidity and target distance as ints.
     */
    private boolean parserParamInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_ParamInfo, 0, buffer_ParamInfo.length);
            srcPos += buffer_ParamInfo.length;

            byte[] buffer_ems = new byte[4];
            System.arraycopy(buffer_ParamInfo, 0, buffer_ems, 0, 4);
            ems = ByteUtil_Float.bytesToFloat(buffer_ems, true);
            byte[] buffer_envTemp = new byte[4];
            System.arraycopy(buffer_ParamInfo, 4, buffer_envTemp, 0, 4);
            envTemp = ByteUtil_Float.bytesToFloat(buffer_envTemp, true);
            byte[] buffer_reflectTemp = new byte[4];
            System.arraycopy(buffer_ParamInfo, 8, buffer_reflectTemp, 0, 4);
            reflectTemp = ByteUtil_Float.bytesToFloat(buffer_reflectTemp, true);
            byte[] buffer_humidity = new byte[4];
            System.arraycopy(buffer_ParamInfo, 12, buffer_humidity, 0, 4);
            humidity = ByteUtil.bytes2int_Big(buffer_humidity);
            byte[] buffer_targetDistance = new byte[4];
            System.arraycopy(buffer_ParamInfo, 16, buffer_targetDistance, 0, 4);
            targetDistance = ByteUtil.bytes2int_Big(buffer_targetDistance);

            Log.d(TAG, ">>>>>>>>>parserParamInfo>>>>>>>>" + ems + "-" + envTemp + "-" + reflectTemp + "-" + humidity + "--" + targetDistance);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The alert block is copied but not decoded; the copy still has to happen so that the cursor
     * reaches the unit block at the right offset.
     */
    private boolean parserTempAlertInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_TempAlertInfo, 0, buffer_TempAlertInfo.length);
            srcPos += buffer_TempAlertInfo.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the temperature unit code as one int; the code is stored without any range check.
     */
    private boolean parserUnitInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_UnitInfo, 0, buffer_UnitInfo.length);
            srcPos += buffer_UnitInfo.length;

            byte[] buffer_tempType = new byte[4];
            System.arraycopy(buffer_UnitInfo, 0, buffer_tempType, 0, 4);
            tempType = ByteUtil.bytes2int_Big(buffer_tempType);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The camera, other, laser, fuse and version steps below copy their blocks without decoding
     * them. Each one is still needed to keep the cursor aligned for the steps that follow it.
     */
    private boolean parserCameraInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_CameraInfo, 0, buffer_CameraInfo.length);
            srcPos += buffer_CameraInfo.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserOtherInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_OtherInfo, 0, buffer_OtherInfo.length);
            srcPos += buffer_OtherInfo.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserLaserInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_LaserInfo, 0, buffer_LaserInfo.length);
            srcPos += buffer_LaserInfo.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserFuseXY() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_FuseXY, 0, buffer_FuseXY.length);
            srcPos += buffer_FuseXY.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserVersionInfo() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_VersionInfo, 0, buffer_VersionInfo.length);
            srcPos += buffer_VersionInfo.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The two end-tag bytes are copied but not compared with any value, so success here only means
     * the input was at least 160 bytes long.
     */
    private boolean parserEnd() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_End, 0, buffer_End.length);
            srcPos += buffer_End.length;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void run() {

    }

    /**
     * Ambient temperature followed by two literal zeros, e.g. envTemp 25.5 gives "25.5_0_0".
     */
    public String gen_BmpExtInf_uTemperature() {
        String bmpExtInf_uTemperature = "";
        bmpExtInf_uTemperature = envTemp + "_" + 0 + "_" + 0;
        return bmpExtInf_uTemperature;
    }

    public String gen_BmpExtInf_Emissivity() {
        String bmpExtInf_Emissivity = "";
        bmpExtInf_Emissivity = ems + "";
        return bmpExtInf_Emissivity;
    }

    /**
     * Humidity is an integer from the packet with a unit suffix, e.g. 45 gives "45%RH".
     */
    public String gen_BmpExtInf_uHumidity() {
        String bmpExtInf_uHumidity = "";
        bmpExtInf_uHumidity = humidity + "%RH";
        return bmpExtInf_uHumidity;
    }

    public String gen_BmpExtInf_reflectTemp() {
        String bmpExtInf_reflectTemp = "";
        bmpExtInf_reflectTemp = reflectTemp + "";
        return bmpExtInf_reflectTemp;
    }

    /**
     * The 100f divisor forces float division: 150 gives 1.5 and "1.5M", where integer division
     * would give "1M".
     */
    public String gen_BmpExtInf_distance() {
        String bmpExtInf_distance = "";
        bmpExtInf_distance = targetDistance / 100f + "M";
        return bmpExtInf_distance;
    }

}
