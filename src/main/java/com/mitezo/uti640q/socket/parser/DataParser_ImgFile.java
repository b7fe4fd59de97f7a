/*
 * Splits one received byte buffer into a main image, a QR code string, raw temperature bytes,
 * temperature data, a visible-light image, voice data, a JSON remark and a 20-byte model field,
 * then answers the BMP extension-info queries from those pieces. Parsing moves one shared cursor,
 * src_pos, forward through the buffer, so the section parsers must run in the fixed order
 * parserDataM uses. The main image is the only section whose length is not read at the cursor; it
 * comes from the buffer's last 4 bytes. The gen_ methods read the stored arrays and the state that
 * extDataParser builds from the JSON, and fall back to empty strings, 0, -1, false or default
 * objects when anything throws.
 */
package com.mitezo.uti640q.socket.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.uti640q.bean.MenuID;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Constructing an instance does not parse anything: parserData or parserDataM_Out must succeed
 * before the byte fields and extDataParser hold data for the gen_ methods.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
    private static String TAG = "DataParser_ImgFile";

    /**
     * Fixed frame size, not read from the buffer; it is returned by the raw size getters and
     * passed to the plat-byte generator together with the raw and temperature arrays.
     */
    public int width = 640;
    public int height = 512;


    public byte[] byte_dataM;       //传输字节流
    public byte[] byte_uMImage;      //图像字节流
    public byte[] byte_qrCode;
    public byte[] byte_rawData;
    public byte[] byte_tempData;
    public byte[] byte_uVImage;
    public byte[] bytes_uVoiceData;
    public byte[] byte_json;


    //数据长度
    public byte[] byte_qrCode_Length = new byte[4];
    /**
     * The 4-byte length holders are shared scratch arrays, overwritten on every parse, so they
     * only reflect the most recent buffer.
     */
    public byte[] byte_rawData_Length = new byte[4];
    public byte[] byte_tempData_Length = new byte[4];
    public byte[] byte_uVImageLength = new byte[4];
    public byte[] bytes_uVoiceLength = new byte[4];
    public byte[] byte_json_length = new byte[4];

    /**
     * The model field has no length prefix and is always exactly 20 bytes, taken from wherever the
     * cursor stands after the JSON section.
     */
    public byte[] byte_DeviceType = new byte[20];

    public byte[] byte_Image_length = new byte[4];


    /**
     * Receives the JSON remark only after every section has parsed; the remark, temperature, mark,
     * view and colour queries all read from it.
     */
    ExtDataParser extDataParser = new ExtDataParser();

    public DataParser_ImgFile(byte[] m_data) {
        this.byte_dataM = m_data;
    }

    //============================================基础数据接口
    @Override
    public boolean parserData() {
        //==========解析网络字节流，获取“解析后”的图像数据========
        try {
            // Parses the buffer given to the constructor; any exception is swallowed and reported
            // as false.
            Boolean isSuc = parserDataM(byte_dataM);
            return isSuc;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public byte[] getDataM() {
        return byte_dataM;
    }

    @Override
    public byte[] getMImage() {
        return byte_uMImage;
    }

    @Override
    public byte[] getImgData_VS() {
        return byte_uVImage;
    }

    @Override
    public int get_width_raw() {
        return width;
    }

    @Override
    public int get_height_raw() {
        return height;
    }




    //============================================生成bmp接口

    @Override
    public boolean parserDataM_Out(byte[] byte_dataM) {
        // 保存网络字节流
        this.byte_dataM = byte_dataM;
        // Replaces the stored buffer, then parses it from its start.
        return parserDataM(this.byte_dataM);
    }

    /**
     * Resetting the cursor lets the same instance parse a new buffer. Each step depends on the
     * cursor left by the previous one, so the order below cannot change, and the first failing
     * step stops the parse. Arrays filled by earlier steps stay set even when a later step fails.
     */
    private boolean parserDataM(byte[] byte_dataM) {
        src_pos = 0;
        try {
            //图像解析===========================================
            boolean isSuccessful_parserMImageData = parserMImageData(byte_dataM);
            if (!isSuccessful_parserMImageData) {
                Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
                return false;
            }
            //二维码解析===========================================
            boolean isSuccessful_parserQRCode = parserQRCode(byte_dataM);
            if (!isSuccessful_parserQRCode) {
                Log.e(TAG, ">>>>>>>>>parserData parserQRCode Error >>>>>>>>");
                return false;
            }

            //温度原始数据===========================================
            boolean isSuccessful_parserRawData = parserRawData(byte_dataM);
            if (!isSuccessful_parserRawData) {
                Log.e(TAG, ">>>>>>>>>parserData parserRawData Error >>>>>>>>");
                return false;
            }

            //温度数据===========================================
            boolean isSuccessful_parserTempData = parserTempData(byte_dataM);
            if (!isSuccessful_parserTempData) {
                Log.e(TAG, ">>>>>>>>>parserData parserTempData Error >>>>>>>>");
                return false;
            }

            // 可见图===========================================
            boolean isSuccessful_parserVISData = parserVISData(byte_dataM);
            if (!isSuccessful_parserVISData) {
                Log.e(TAG, ">>>>>>>>>parserData parserVISData Error >>>>>>>>");
                return false;
            }
            //声音
            boolean isSuccessful_parserVoiceData = parserVoiceData(byte_dataM);
            if (!isSuccessful_parserVoiceData) {
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
                return false;
            }

            //json注释===========================================
            boolean isSuccessful_parserJsonData = parserJsonData(byte_dataM);
            if (!isSuccessful_parserJsonData) {
                Log.e(TAG, ">>>>>>>>>parserData parserJsonData Error >>>>>>>>");
                return false;
            }

            //机型===========================================
            boolean isSuccessful_parserDeviceType = parserDeviceType(byte_dataM);
            if (!isSuccessful_parserDeviceType) {
                Log.e(TAG, ">>>>>>>>>parserData parserDeviceType Error >>>>>>>>");
                return false;
            }

            // Only runs once all eight sections have parsed; if building the JSON state throws,
            // the whole parse returns false.
            extDataParser.parserData(ByteUtil.bytes2String(byte_json));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    //bmp新结构的头中数据字段

    @Override
    public String gen_BmpExtInf_uReservedData() {
        return "";
    }

    @Override
    public String gen_BmpExtInf_uMessageData() {
        try {
            // Returns the photo remark field of the parsed JSON state, or an empty string if
            // reading it throws.
            return extDataParser.getExDataParser_Remark().photoRemark;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uQrCode() {
        try {
            // Turns the length-prefixed QR section into a string; an empty section gives an empty
            // byte array to convert.
            return ByteUtil.bytes2String(byte_qrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHWVersion() {
        return "";
    }

    @Override
    public String gen_BmpExtInf_uSWVersion() {
        return "";
    }

    @Override
    public String gen_BmpExtInf_uManual() {
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHumidity() {
        try {
            // 显示成xx%RH
            return extDataParser.getExDataParser_Remark().humidity + "%RH";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uTemperature() {
        try {
            String temp_env = extDataParser.getExDataParser_Remark().temp_env;
            // Appends the unit code and a trailing 0. For example, an environment temperature of
            // "25" with unit code 1 gives "25_1_0"; if the unit lookup failed, the middle part is
            // -1.
            int res_tempUnit = gen_tempUnit();
            Log.d("xx", ">>>>>>>gen_BmpExtInf_uTemperature:" + res_tempUnit);
            return temp_env + "_" + res_tempUnit + "_0";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    @Override
    public String gen_BmpExtInf_uTemperature_reflect() {
        try {
            return extDataParser.getExDataParser_Remark().temp_reflect;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public int gen_tempUnit() {
        try {
            // Any exception from the JSON state yields -1, which callers see inside the
            // temperature string.
            return extDataParser.getTempUnit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public String gen_BmpExtInf_uModelNum() {
        try {
            // All 20 model bytes are converted, including any padding bytes after the model text.
            return ByteUtil.bytes2String(byte_DeviceType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public String gen_BmpExtInf_uResolution() {
        return "";
    }

    @Override
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> temp640List) {
        try {
            // Adds to the caller's list rather than replacing it, so calling twice with the same
            // list duplicates the entries.
            temp640List.addAll(extDataParser.gen_BmpExtInf_dataObjList());

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean gen_BmpExtInf_plat_byte(int[][] pip, float[][] shanbiao) {
        try {
            // temp raw byte数据生成

            Gen_BmpExtInf_plat_byte genBmpExtInfPlatByte = new Gen_BmpExtInf_plat_byte();
            // Builds a new generator for each call and hands it the raw and temperature sections
            // with the fixed 640×512 size; the caller's pip and shanbiao arrays are passed
            // straight through for it to work on.
            return genBmpExtInfPlatByte.gen_BmpExtInf_plat_byte(byte_rawData, byte_tempData, width, height, pip, shanbiao);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public long gen_BmpExtInf_CreateTime() {
        try {
            String captureTimeStr = extDataParser.getExDataParser_Remark().captureTime;
            // The capture time must be exactly in year-month-day-hour-minute-second-millisecond
            // digit form. It is read in the device's default time zone, and a parse failure
            // returns 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            return sdf.parse(captureTimeStr).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String gen_BmpExtInf_Emissivity() {
        try {
            return extDataParser.getExDataParser_Remark().emissivity + "";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean gen_BmpExtInf_markMode(int markType) {
        try {
            ImageState_640 imageState = extDataParser.getImageState_640();
            boolean markMin = imageState.isShowMinTem;
            boolean markMax = imageState.isShowMaxTem;
            boolean markCent = imageState.isShowCenterTem;

            // Maximum, minimum and centre marks come from the image state flags; the data mark
            // type and any unrecognised type return false.
            if (markType == MenuID.MarkMode.Type_markAble_Max) {
                return markMax;
            } else if (markType == MenuID.MarkMode.Type_markAble_Min) {
                return markMin;
            } else if (markType == MenuID.MarkMode.Type_markAble_Cent) {
                return markCent;
            } else if (markType == MenuID.MarkMode.Type_markAble_Data) {
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int gen_BmpExtInf_viewMode() {
        int viewMode_result = MenuID.ImgMode.Type_infrared;
        try {
            ImageState_640 imageState = extDataParser.getImageState_640();
            boolean isTouJing = imageState.isPipOpen;
            int touJingBi = imageState.fuseValue;

            // An open picture-in-picture takes priority over fusion. Otherwise fuseValue 0 maps to
            // visible, exactly 50 to ronghe, and any other value, such as 30, maps to infrared. An
            // exception leaves the infrared default.
            if (isTouJing) {
                viewMode_result = MenuID.ImgMode.Type_inner;
            } else {
                if (touJingBi == 0) {
                    viewMode_result = MenuID.ImgMode.Type_visible;
                } else if (touJingBi == 50) {
                    viewMode_result = MenuID.ImgMode.Type_ronghe;
                } else {
                    viewMode_result = MenuID.ImgMode.Type_infrared;
                }
            }
            return viewMode_result;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return viewMode_result;
    }

    @Override
    public int gen_BmpExtInf_colorScale() {

        return -1;
    }

    @Override
    public int gen_BmpExtInf_colorIndex() {
        try {

            int colorIndex = extDataParser.getColorIndex();

            return colorIndex;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ImageModeState gen_BmpExtInf_uImageState() {
        ImageModeState result = new ImageModeState();
        int imageSelect_result = MenuID.ImgMode.Type_infrared;
        // State codes map 1 to infrared, 2 to ronghe, 3 to inner, 4 to visible, and 5 or any other
        // value to infrared. If an exception occurs before the fields are assigned, the caller
        // gets a freshly constructed ImageModeState.
        try {
            //状态
            ImageState_640 imageState = extDataParser.getImageState_640();

            // 画中画的开关状态
            boolean isTouJing = imageState.isPipOpen;
            //状态模式
            int mode_state = imageState.state;
            //模式计算
            if (mode_state == 1) {
                imageSelect_result = MenuID.ImgMode.Type_infrared;
            } else if (mode_state == 2) {
                imageSelect_result = MenuID.ImgMode.Type_ronghe;
            } else if (mode_state == 3) {
                imageSelect_result = MenuID.ImgMode.Type_inner;
            } else if (mode_state == 4) {
                imageSelect_result = MenuID.ImgMode.Type_visible;
            } else if (mode_state == 5) {
                imageSelect_result = MenuID.ImgMode.Type_infrared;
            } else {
                imageSelect_result = MenuID.ImgMode.Type_infrared;
            }
            Log.e("XXX", ">>>>>>>>>>>>>>gen_BmpExtInf_uImageState:" + mode_state);

            //----------------------透明度计算-------
            int touJingBi = imageState.fuseValue;//融合透明度
            result.imageSelect = imageSelect_result;// 模式选择
            result.fuseValue = touJingBi;// 透明度
            //透视坐标
            result.pipGeo.x = imageState.pipStartPointX.intValue();
            result.pipGeo.y = imageState.pipStartPointY.intValue();
            // Width and height are end minus start, cut to int. A start of (100,50) and an end of
            // (400,350) give a 300×300 region at (100,50).
            result.pipGeo.w = (int) (imageState.pipEndPointX - imageState.pipStartPointX);
            result.pipGeo.h = (int) (imageState.pipEndPointY - imageState.pipStartPointY);
            Log.e("XXX", ">>>>>>>>>>>>>>gen_BmpExtInf_uImageState:" + (mode_state) + "," + result.pipGeo.x + "," + result.pipGeo.y + "," + result.pipGeo.w + "," + result.pipGeo.h);

            // 无效的画中画区域时使用默认区域
            if (result.pipGeo.w <= 0 || result.pipGeo.h <= 0) {
                // A region with zero or negative width or height is replaced by a 300×300 region
                // at (150,90). For example, equal start and end X values give width 0 and trigger
                // this.
                result.pipGeo.x = 150;
                result.pipGeo.y = 90;
                result.pipGeo.w = 300;
                result.pipGeo.h = 300;
            }

            //其他
            result.isAIOpen = imageState.isAIOpen;
            result.aiData = imageState.aiData;

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public ColorScaleState gen_BmpExtInf_uColorScaleState() {
        try {
            //ISO 设置
            double iso = extDataParser.getImageState_640().isoTemperature;

            ColorScaleState colorScaleState = new ColorScaleState();
            // The lower and upper scale labels both get the single ISO temperature. On any
            // exception, a default ColorScaleState is returned instead.
            colorScaleState.scaleSelect = MenuID.ColorScaleMode.Type_Scale_640Q;//色标模式
            colorScaleState.scaleDownValueText = (float) iso;
            colorScaleState.scaleUpValueText = (float) iso;
            colorScaleState.isIsoOpen = extDataParser.getImageState_640().isIsoOpen;
            return colorScaleState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ColorScaleState();
    }

    @Override
    public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
        try {
            // Decodes the visible-image section as a compressed image. An empty or undecodable
            // section gives a null bitmap, and a buffer that was never parsed throws inside the
            // try; both end in a null result.
            Bitmap bitmap = BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);

            //如果有可见图
            if (null != bitmap) {


                BmpInfo bmpInfo_VIItem = new BmpInfo();
                bmpInfo_VIItem.width = bitmap.getWidth();
                bmpInfo_VIItem.height = bitmap.getHeight();

                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bmpInfo_VIItem.width + "*" + bmpInfo_VIItem.height);

                //像素化处理
                int[] pixes_vi = new int[bmpInfo_VIItem.width * bmpInfo_VIItem.height];
                // The stride equals the bitmap width, so the array holds rows back to back with no
                // padding, giving width×height colour ints.
                bitmap.getPixels(pixes_vi, 0, bmpInfo_VIItem.width,
                        0, 0, bmpInfo_VIItem.width, bmpInfo_VIItem.height);

                //像素赋值
                bmpInfo_VIItem.pixes_rgb = pixes_vi;

                return bmpInfo_VIItem;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }

    //==================================解析接收到的数据
    int src_pos = 0;  //src开始拷贝的位置

    /**
     * Moves the cursor past a section just copied. It advances by the array's length, so it must
     * be called with the array that was actually filled.
     */
    private void countSrcPos_Next(byte[] byte_src) {
        src_pos += byte_src.length;
    }

    /**
     * Subtracting the cursor from the buffer length, rather than adding the length to the cursor,
     * keeps a huge declared length from overflowing int. For example, with a 100-byte buffer and
     * the cursor at 44, any length from 0 to 56 passes.
     */
    private boolean isLengthInRange(byte[] byte_data, int length) {
        return length >= 0 && src_pos >= 0 && length <= byte_data.length - src_pos;
    }

    /**
     * 图像字节流长度
     */
    private int getMImageLength(byte[] byte_data) {
        try {
            byte[] byte_ImgLength = byte_Image_length;
            // The image length is the last 4 bytes, but the image itself is copied from src_pos,
            // which parserDataM sets to 0. The range check counts those trailing 4 bytes as
            // available.
            int pos = byte_data.length - 4; //图像长度在数据尾部
            // An arraycopy error, such as a buffer under 4 bytes, is caught and gives length 0,
            // which the range check accepts as an empty image.
            System.arraycopy(byte_data, pos, byte_ImgLength, 0, byte_ImgLength.length);
            int byteImgLength = ByteUtil.bytes2int(byte_ImgLength);
            Log.d(TAG, ">>>>>>>>>getMImageLength>>>>>>>>" + byteImgLength + "&pos:" + pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_ImgLength));
            return byteImgLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 图像字节流
     */
    private boolean parserMImageData(byte[] byte_data) {
        try {
            int byteImgLength = getMImageLength(byte_data);
            if (!isLengthInRange(byte_data, byteImgLength)) {
                return false;
            }
            byte[] byte_ImgData = new byte[byteImgLength];
            byte_uMImage = byte_ImgData;
            // Copies from the cursor, which is 0 at this point, and leaves the cursor just past
            // the image. For example, a declared length of 40 copies bytes 0 to 39, and the next
            // prefix is read at 40.
            System.arraycopy(byte_data, src_pos, byte_uMImage, 0, byte_uMImage.length);
            countSrcPos_Next(byte_uMImage);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 二维码字符串长度
     */
    private int getQRCode_Length(byte[] byte_data) {
        try {
            byte[] byte_qrCode_Length = this.byte_qrCode_Length;
            // Reads the 4-byte prefix at the cursor, then steps past it before returning, so the
            // section body starts at cursor+4. This prefix-then-body pattern repeats for the raw,
            // temperature, visible, voice and JSON sections.
            System.arraycopy(byte_data, src_pos, byte_qrCode_Length, 0, byte_qrCode_Length.length);
            int byte_qrCodeLength = ByteUtil.bytes2int(byte_qrCode_Length);
            Log.d(TAG, ">>>>>>>>>getQRCode_Length>>>>>>>>" + byte_qrCodeLength + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_qrCode_Length));
            countSrcPos_Next(byte_qrCode_Length);
            return byte_qrCodeLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 二维码字符串
     */
    private boolean parserQRCode(byte[] byte_data) {
        try {
            int byte_qrCodeLength = getQRCode_Length(byte_data);
            // A negative or too-large declared length fails the parse before anything is
            // allocated. If reading the prefix throws, the length is 0 and an empty section is
            // accepted.
            if (!isLengthInRange(byte_data, byte_qrCodeLength)) {
                return false;
            }
            // For example, if the cursor is at 40 and the prefix holds 6, the prefix ends at 44,
            // the QR bytes are 44 to 49, and the cursor ends at 50.
            byte[] byte_qrCode = new byte[byte_qrCodeLength];
            this.byte_qrCode = byte_qrCode;
            System.arraycopy(byte_data, src_pos, byte_qrCode, 0, byte_qrCode.length);
            countSrcPos_Next(byte_qrCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 原始温度数据字节流长度
     */
    private int getRawData_Length(byte[] byte_data) {
        try {
            byte[] byte_rawByte = byte_rawData_Length;
            System.arraycopy(byte_data, src_pos, byte_rawByte, 0, byte_rawByte.length);
            int byte_rawLength = ByteUtil.bytes2int(byte_rawByte);
            Log.d(TAG, ">>>>>>>>>getRawData_Length>>>>>>>>" + byte_rawLength + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_rawByte));
            countSrcPos_Next(byte_rawByte);
            return byte_rawLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 原始温度数据字节流
     */
    private boolean parserRawData(byte[] byte_data) {
        try {
            int byte_rawLength = getRawData_Length(byte_data);
            if (!isLengthInRange(byte_data, byte_rawLength)) {
                return false;
            }
            // A fresh array is allocated on every parse, so earlier results are replaced rather
            // than reused.
            byte[] byte_rawData = (new byte[byte_rawLength]);
            this.byte_rawData = byte_rawData;
            System.arraycopy(byte_data, src_pos, byte_rawData, 0, byte_rawData.length);
            countSrcPos_Next(byte_rawData);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 温度数据长度
     */
    private int getTempData_Length(byte[] byte_data) {
        try {
            byte[] byte_tempByte = this.byte_tempData_Length;
            System.arraycopy(byte_data, src_pos, byte_tempByte, 0, byte_tempByte.length);
            int byte_rawLength = ByteUtil.bytes2int(byte_tempByte);
            Log.d(TAG, ">>>>>>>>>getTempData_Length>>>>>>>>" + byte_rawLength + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_tempByte));
            countSrcPos_Next(byte_tempByte);
            return byte_rawLength;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 温度数据
     */
    private boolean parserTempData(byte[] byte_data) {
        try {
            int byte_rawLength = getTempData_Length(byte_data);
            if (!isLengthInRange(byte_data, byte_rawLength)) {
                return false;
            }
            byte[] byte_tempData = (new byte[byte_rawLength]);
            this.byte_tempData = byte_tempData;
            System.arraycopy(byte_data, src_pos, byte_tempData, 0, byte_tempData.length);
            countSrcPos_Next(byte_tempData);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 可见图数据字节流长度
     */
    private int getVisData_Length(byte[] byte_data) {
        try {
            byte[] byte_visByte = this.byte_uVImageLength;
            System.arraycopy(byte_data, src_pos, byte_visByte, 0, byte_visByte.length);
            int byte_visLength = ByteUtil.bytes2int(byte_visByte);
            Log.d(TAG, ">>>>>>>>>getVisData_Length>>>>>>>>" + byte_visLength + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_visByte));

            countSrcPos_Next(byte_visByte);

            return byte_visLength;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * 可见图数据字节流
     */
    private boolean parserVISData(byte[] byte_data) {
        try {
            int byte_visLength = getVisData_Length(byte_data);
            if (!isLengthInRange(byte_data, byte_visLength)) {
                // A visible-image length of 0 is allowed, and leaves an empty array that later
                // decodes to no bitmap.
                return false;
            }
            byte[] byte_uVImage = new byte[byte_visLength];
            this.byte_uVImage = byte_uVImage;
            System.arraycopy(byte_data, src_pos, byte_uVImage, 0, byte_uVImage.length);
            countSrcPos_Next(byte_uVImage);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 声音数据长度
     */
    private int getVoiceData_Length(byte[] byte_data) {
        try {
            byte[] byte_voiceByte = this.bytes_uVoiceLength;
            System.arraycopy(byte_data, src_pos, byte_voiceByte, 0, byte_voiceByte.length);
            int byte_visLength = ByteUtil.bytes2int(byte_voiceByte);
            Log.d(TAG, ">>>>>>>>>getVoiceData_Length>>>>>>>>" + byte_visLength + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_voiceByte));

            countSrcPos_Next(byte_voiceByte);

            return byte_visLength;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 声音数据
     */
    private boolean parserVoiceData(byte[] byte_data) {
        try {
            int byte_visLength = getVoiceData_Length(byte_data);
            if (!isLengthInRange(byte_data, byte_visLength)) {
                return false;
            }
            byte[] bytes_uVoiceData = new byte[byte_visLength];
            this.bytes_uVoiceData = bytes_uVoiceData;
            System.arraycopy(byte_data, src_pos, bytes_uVoiceData, 0, bytes_uVoiceData.length);
            countSrcPos_Next(bytes_uVoiceData);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Json注释数据长度
     */
    private int getJsonData_Length(byte[] byte_data) {
        try {
            byte[] byte_jsonLength = this.byte_json_length;
            System.arraycopy(byte_data, src_pos, byte_jsonLength, 0, byte_jsonLength.length);
            int byte_jsonLengths = ByteUtil.bytes2int(byte_jsonLength);
            Log.d(TAG, ">>>>>>>>>getJsonData_Length>>>>>>>>" + byte_jsonLengths + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_jsonLength));

            countSrcPos_Next(byte_jsonLength);

            return byte_jsonLengths;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Json注释数据
     */
    private boolean parserJsonData(byte[] byte_data) {
        try {
            int byte_jsonLengths = getJsonData_Length(byte_data);
            // The JSON bytes are stored here and converted to a string only after the model field
            // has also parsed.
            if (!isLengthInRange(byte_data, byte_jsonLengths)) {
                return false;
            }
            byte[] byte_jsonData = new byte[byte_jsonLengths];
            this.byte_json = byte_jsonData;
            System.arraycopy(byte_data, src_pos, byte_jsonData, 0, byte_jsonData.length);
            countSrcPos_Next(byte_jsonData);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 机型
     */
    private boolean parserDeviceType(byte[] byte_data) {
        try {
            byte[] byte_ModelByte = this.byte_DeviceType;
            // Fewer than 20 bytes remaining makes arraycopy throw, which is caught and fails the
            // parse. Any bytes after the 20 model bytes are ignored.
            System.arraycopy(byte_data, src_pos, byte_ModelByte, 0, byte_ModelByte.length);
            countSrcPos_Next(byte_ModelByte);

            Log.e(TAG, ">>>>>>>>>parserDeviceType>>>>>>>>" + ByteUtil.Bytes2HexString(byte_ModelByte) + "_" + ByteUtil.bytes2String(byte_ModelByte));

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //固定数据长度
    private int getFixeSize() {
        int fixed_size = 0;

        return fixed_size;
    }
}
