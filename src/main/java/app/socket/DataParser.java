/*
 * Unpacks one binary capture record. parserFile checks the framing of rawData: a 4-byte header, a
 * 4-byte length, a 50-byte name, the body and a closing CR LF pair. It then hands the body to
 * parserData, which slices it into the public byte-array fields. The body is read backwards from
 * its end, so each offset subtracts the sizes of every block that follows it. For that reason the
 * voice and pixel arrays must be sized before anything else is located. The getter methods then
 * decode the stored slices into numbers, strings, settings objects and region lists.
 */
package app.socket;

import android.text.TextUtils;
import android.util.Log;

import app.thermal.Region;
import app.thermal.files.ByteUtils;
import app.thermal.model.MeasureConfig;
import app.thermal.model.ThermalSettings;

import java.math.BigDecimal;
import java.util.List;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * Every slice is a public field that each parse overwrites. The arrays without initializers stay
 * null until parserData or the constructor sizes them.
 */
public class DataParser {
    /**
     * Body bytes that follow the 50-byte name. parserFile sets them and passes them to parserData.
     */
    public byte[] fileData;
    public byte[] bytes_fileName = new byte[50];
    /**
     * Only its length of 16 is used. It is the size unit for three state blocks in the constructor
     * and for the record size in parseCustomTempMenus.
     */
    public byte[] fileInfoBraw = new byte[16];
    /**
     * Its length of 4 sets the mark state block to 4 + 12 = 16 bytes.
     */
    public byte[] fileInfoDp = new byte[4];
    /**
     * Its length of 8 is the bytes per pixel: a 4-byte float temperature, 2 unread bytes, then a
     * 2-byte color index.
     */
    public byte[] fileInfoPix = new byte[4 * 2];
    /**
     * Receives the last two bytes of rawData, which must be the hex pair 0D0A.
     */
    public byte[] endCheck = new byte[2];
    public byte[] dataReserved = new byte[1000];
    /**
     * The 4-byte body length, read from offset 4 of rawData.
     */
    public byte[] dataRawLen = new byte[4];
    /**
     * Ten bytes of text, returned by getTemperature.
     */
    public byte[] dataRawTemperature = new byte[10];
    public byte[] dataRawDistance = new byte[10];
    public byte[] dataRawHumidity = new byte[10];
    public byte[] dataRawBmpDateTime = new byte[10];
    /**
     * An 8-byte value that getTimeStamp reads as a long.
     */
    public byte[] dataRawBmpTime = new byte[8];
    /**
     * Resolution text of the form "WxH", parsed by parserResolution into x and y.
     */
    public byte[] dataRawBmpInfo = new byte[10];
    /**
     * Sized x * y * 8 by parserResolution, or resized by parserModelNum. Its length is part of
     * every offset computed from getHeaderLen.
     */
    public byte[] dataRawPix;
    public byte[] dataRawMsg = new byte[476];
    /**
     * Sixteen bytes holding four 4-byte ints, read at offsets 0, 4, 8 and 12 by getMarkMode,
     * getViewMode, getColorIndex and getColorScale.
     */
    public byte[] dataRawMarkState = new byte[fileInfoDp.length + 12];
    public byte[] dataRawCustomTempMenuState;
    public byte[] dataRawImageState;
    public byte[] dataRawColorScaleState;
    public byte[] dataRawHWVersion = new byte[10];
    public byte[] dataRawSWVersion = new byte[10];
    public byte[] dataRawModelNum = new byte[10];
    /**
     * Last 4 bytes of the body. They hold the length of the voice block just before them.
     */
    public byte[] dataRawVoiceLen = new byte[4];
    public byte[] dataRawVoice;
    /**
     * A 4-byte length that sits just before the pixel block. It gives the size of dataRawVImg.
     */
    public byte[] dataRawVImgLen = new byte[4];
    public byte[] dataRawVImg;
    /**
     * Every byte from the start of the body up to where dataRawVImg begins.
     */
    public byte[] dataRawMImg;
    public byte[] dataQrCode = new byte[1970];
    /**
     * Width and height in pixels. parseData uses them as its column and row counts.
     */
    public int x;
    public int y;

    /**
     * Order matters. parserVoiceData runs first because every later offset subtracts
     * dataRawVoice.length. parserResolution comes next because it allocates dataRawPix, which
     * getHeaderLen, parserRawPix and both image parsers read. parserModelNum may then replace that
     * size. parserVImg must precede parserMImg, whose offset uses dataRawVImg.length. The method
     * stops at the first failing step and returns false, and fields filled before that step keep
     * their new values.
     */
    public final boolean parserData(byte[] source) {
        try {
            //语音信息
            if (!parserVoiceData(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
                return false;
            }
            //分辨率
            if (!parserResolution(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
                return false;
            }
            //温度
            boolean isTemperature=true;
            try {
                // Temperature sits directly before the resolution text. An offset that falls
                // outside source makes arraycopy throw, and that is turned into false below.
                System.arraycopy(source, source.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawTemperature, 0, dataRawTemperature.length);
            }catch (Exception e){
                isTemperature=false;
                e.printStackTrace();
            }
            if (!isTemperature){
                Log.e("DataParser", ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
                return false;
            }
            //湿度
            if (!parserHumidity(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
                return false;
            }
            //距离
            if (!parserManual(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserManual Error >>>>>>>>");
                return false;
            }
            //相片创建时间戳
            if (!parserCreateTime(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }
            //相片创建日期
            if (!parserDateData(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }
            if (!parserModelNum(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
                return false;
            }
            if (!parserSwVersion(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
                return false;
            }
            if (!parserHwVersion(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
                return false;
            }
            //二维码
            if (!parserQrCode(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
                return false;
            }
            if (!parserCustomTempMenuState(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
                return false;
            }
            if (!parserImageState(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
                return false;
            }
            if (!parserColorScaleState(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
                return false;
            }
            if (!parserMarkState(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
                return false;
            }
            if (!parserReserved(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
                return false;
            }
            if (!parserMsg(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
                return false;
            }
            if (!parserRawPix(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
                return false;
            }
            if (!parserVImg(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
                return false;
            }
            if (!parserMImg(source)) {
                Log.e("DataParser", ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Example: a body length of 5000 requires rawData to be 4 + 4 + 5000 + 2 = 5010 bytes. The
     * name then spans offsets 8 to 57, the body spans offsets 58 to 5007 (4950 bytes), and CR LF
     * spans 5008 to 5009. The 4 header bytes are never checked.
     */
    public boolean parserFile() {
        //header+data+end
        try {
            boolean isOk = true;
            try {
                // The end marker is checked before the length, so a truncated frame fails here
                // first.
                System.arraycopy(rawData, rawData.length - endCheck.length, endCheck, 0, endCheck.length);
                String endCheckStr=ByteUtils.bytesToHex(endCheck);
                if ("0D0A".equals(endCheckStr)){
                    isOk=true;
                }else{
                    isOk=false;
                }
            } catch (Exception e) {
                isOk = false;
                e.printStackTrace();
            }
            if (!isOk){
                Log.e("DataParser", ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
                return false;
            }
            // the length field follows a 4-byte header
            int dataLength=0;
            try {
                // If rawData is shorter than 8 bytes, this copy throws and dataLength stays 0. The
                // size check below then fails.
                System.arraycopy(rawData, 4, dataRawLen, 0, dataRawLen.length);
                dataLength = ByteUtils.readInt(dataRawLen);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The frame must be exactly this length, with no trailing or missing bytes.
            if (rawData.length==4+dataRawLen.length+dataLength+endCheck.length) {
                // A body length under 50 gives a negative array size. The outer handler catches
                // that and returns false.
                fileData = new byte[dataLength - bytes_fileName.length];
                System.arraycopy(rawData, 4 + dataRawLen.length + bytes_fileName.length, fileData, 0, fileData.length);
                System.arraycopy(rawData, 4 + dataRawLen.length , bytes_fileName, 0, bytes_fileName.length);
                Log.d("DataParser", ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>"+ ByteUtils.bytesToString(bytes_fileName));
                return parserData(fileData);
            }else{
                Log.e("DataParser", ">>>>>>>>>parserData dataLength Error >>>>>>>>--"+dataLength+"&"+rawData.length+"!="+(4+dataRawLen.length+dataLength+endCheck.length));
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Block sizes: (16 * 2 + 24) * 6 = 336 bytes for six 56-byte region records, 16 + 24 = 40 for
     * image state, and 16 * 7 + 20 = 132 for color scale state. The constructor only stores the
     * array reference, and nothing is parsed until parserFile runs.
     */
    public DataParser(byte[] rawData) {
        this.dataRawCustomTempMenuState = new byte[(fileInfoBraw.length * 2 + 24) * 6];
        this.dataRawImageState = new byte[fileInfoBraw.length + 24];
        this.dataRawColorScaleState = new byte[fileInfoBraw.length * 7 + 20];
        this.rawData = rawData;
    }

    public byte[] rawData;

    /**
     * The leading image runs from offset 0 up to the start of dataRawVImg. Example: a 600,000-byte
     * body, 256x192 pixels (headerLen 397,274), no voice and a 100,000-byte vImg gives 600000 -
     * 100000 - 4 - (4 + 0 + 397274) = 102,718 bytes.
     */
    public final boolean parserMImg(byte[] source) {
        int mImgLen;
        try {
            int start = source.length - dataRawVImg.length - dataRawVImgLen.length - (dataRawVoiceLen.length + dataRawVoice.length + getHeaderLen());
            mImgLen = start;
        } catch (Exception e) {
            // If a length array is still null, the computation throws and mImgLen falls back to 0.
            // The method then copies an empty image and returns true.
            e.printStackTrace();
            mImgLen = 0;
        }
        try {
            // A negative length throws NegativeArraySizeException here. It is caught below and the
            // method returns false.
            dataRawMImg = new byte[mImgLen];
            System.arraycopy(source, 0, dataRawMImg, 0, dataRawMImg.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserVImg(byte[] source) {
        try {
            // Uses the length stored just before the pixel block. It rejects negative values or
            // values larger than the whole body.
            int vImgLen = getVImgLen(source);
            if (vImgLen < 0 || vImgLen > source.length) {
                return false;
            }
            dataRawVImg = new byte[vImgLen];
            // The copy ends right where dataRawVImgLen begins, so vImg and its length field are
            // adjacent.
            System.arraycopy(source, source.length - dataRawVImg.length - dataRawVImgLen.length - (dataRawVoiceLen.length + dataRawVoice.length + getHeaderLen()), dataRawVImg, 0, dataRawVImg.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Subtracts 8 * 60 * 60 * 1000 = 28,800,000 ms from the stored long. For example, a stored
     * value of 1,000,000,000 returns 971,200,000. The result is only meaningful after
     * parserCreateTime has filled dataRawBmpTime.
     */
    public long getTimeStamp() {
        long timeStamp = ByteUtils.readLong(dataRawBmpTime, 0, false) - 8 * 60 * 60 * 1000;
        return timeStamp;
    }

    /**
     * Pixels are stored row by row, and m counts them. Pixel m starts at byte m * 8, so with x =
     * 256 the pixel at row 1, column 2 is m = 258 at byte 2064. Only gen_pixels is checked for y
     * rows. A short gen_temperature or a short dataRawPix throws, is caught, and makes the method
     * return false.
     */
    public boolean parseData(int[][] gen_pixels, float[][] gen_temperature) {
        try {
            int width = x;
            int height = y;
            if (gen_pixels == null || gen_pixels.length != height) {
                Log.e("DataParser", ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
                return false;
            }
            byte[] plat_byte = this.dataRawPix;
            byte[] plat_temp_byte = new byte[8];
            byte[] bytes_float_prefix = new byte[4];
            byte[] bytes_int_tail = new byte[2];
            int m = 0;
            for (int i = 0; i < height; i++) {
                for (int t = 0; t < width; t++) {
                    System.arraycopy(plat_byte, m * 8, plat_temp_byte, 0, plat_temp_byte.length);
                    //测温像素
                    System.arraycopy(plat_temp_byte, 0, bytes_float_prefix, 0, bytes_float_prefix.length);
                    //2个字节 索引
                    System.arraycopy(plat_temp_byte, bytes_float_prefix.length + 2, bytes_int_tail, 0, bytes_int_tail.length);
                    int coloridx = ByteUtils.readShort(bytes_int_tail);
                    float tempFloat = ByteUtil_Float.bytesToFloat(bytes_float_prefix, false);
                    gen_temperature[i][t] = tempFloat;
                    gen_pixels[i][t] = coloridx;
                    new BigDecimal(tempFloat).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    m++;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * With the example from parserMImg, start = 600000 - 4 - (4 + 0 + 397274) = 202,718. On any
     * exception it returns 0, and parserVImg then yields an empty image.
     */
    public final int getVImgLen(byte[] source) {
        try {
            int len = 0;
            int start = source.length - dataRawVImgLen.length - (dataRawVoiceLen.length + dataRawVoice.length + getHeaderLen());
            System.arraycopy(source, start, dataRawVImgLen, 0, dataRawVImgLen.length);
            len = ByteUtils.readInt(dataRawVImgLen);
            Log.d("DataParser", ">>>>>>>>>getVImgLen>>>>>>>>" + len + "&pos:"+start+"&HStr:"+ByteUtils.bytesToHex(dataRawVImgLen));
            return len;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getViewMode() {
        int viewModeIndex = 0;
        byte[] dataByte = new byte[4];

        // Reads bytes 4 to 7. Before parserMarkState runs, dataRawMarkState is still all zeros.
        System.arraycopy(dataRawMarkState, 4, dataByte, 0, dataByte.length);
        viewModeIndex = ByteUtils.readInt(dataByte);
        Log.w("DataParser", ">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>" + viewModeIndex + "----" + ByteUtils.bytesToHexPadded(dataByte));
        return viewModeIndex;
    }

    public int getColorIndex() {
        int colorIndex = 0;

        byte[] dataByteColorIndex = new byte[4];
        // Reads bytes 8 to 11 of the mark state block.
        System.arraycopy(dataRawMarkState, 8, dataByteColorIndex, 0, dataByteColorIndex.length);
        colorIndex = ByteUtils.readInt(dataByteColorIndex);
        Log.w("DataParser", ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>" + colorIndex + "----" + ByteUtils.bytesToHexPadded(dataByteColorIndex));
        return colorIndex;
    }

    public int getColorScale() {
        int colorScale = 0;
        byte[] dataByte = new byte[4];
        // Reads bytes 12 to 15 of the mark state block.
        System.arraycopy(dataRawMarkState, 12, dataByte, 0, dataByte.length);
        colorScale = ByteUtils.readInt(dataByte);
        Log.w("DataParser", ">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>" + colorScale + "----" + ByteUtils.bytesToHexPadded(dataByte));
        return colorScale;
    }

    public int getMarkMode() {
        int markMode = 0;
        byte[] dataByte = new byte[4];
        // Reads bytes 0 to 3 of the mark state block.
        System.arraycopy(dataRawMarkState, 0, dataByte, 0, dataByte.length);
        markMode = ByteUtils.readInt(dataByte);
        Log.w("DataParser", ">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>" + markMode + "----" + ByteUtils.bytesToHexPadded(dataByte));
        return markMode;
    }

    public String getTemperature() {
        String temperature = "";
        try {
            Log.e("DataParser", ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>" + ByteUtils.bytesToHexPadded(dataRawTemperature) + "&:" + new String(dataRawTemperature, "UTF-8"));
            // Returns an empty string if the log line or the conversion throws.
            temperature = ByteUtils.bytesToString(dataRawTemperature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temperature;
    }

    public final boolean parserHumidity(byte[] source) {
        try {
            // Humidity sits directly before temperature.
            System.arraycopy(source, source.length - dataRawHumidity.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawHumidity, 0, dataRawHumidity.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserManual(byte[] source) {
        try {
            // Distance sits directly before humidity.
            System.arraycopy(source, source.length - dataRawDistance.length - dataRawHumidity.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawDistance, 0, dataRawDistance.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserCreateTime(byte[] source) {
        try {
            // The 8-byte time sits directly before distance.
            System.arraycopy(source, source.length - dataRawBmpTime.length - dataRawDistance.length - dataRawHumidity.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawBmpTime, 0, dataRawBmpTime.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserDateData(byte[] source) {
        try {
            // The date text sits directly before the time.
            System.arraycopy(source, source.length - dataRawBmpDateTime.length - dataRawBmpTime.length - dataRawDistance.length - dataRawHumidity.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawBmpDateTime, 0, dataRawBmpDateTime.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserModelNum(byte[] source) {
        try {
            // The model field sits before the date. A match with this fixed model string forces
            // 256x192 and resizes dataRawPix to 256 * 192 * 8 = 393,216 bytes, replacing what
            // parserResolution set. This path does not compare that size against the length of
            // source.
            System.arraycopy(source, source.length - dataRawModelNum.length - dataRawBmpDateTime.length - dataRawBmpTime.length - dataRawDistance.length - dataRawHumidity.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawModelNum, 0, dataRawModelNum.length);
            if ("UTi260E".equals(ByteUtils.bytesToString(dataRawModelNum))) {
                x = 256;
                y = 192;
                dataRawPix = new byte[x * y * fileInfoPix.length];
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserSwVersion(byte[] source) {
        try {
            // The software version sits directly before the model field.
            System.arraycopy(source, source.length - dataRawSWVersion.length - dataRawModelNum.length - dataRawBmpDateTime.length - dataRawBmpTime.length - dataRawDistance.length - dataRawHumidity.length - dataRawTemperature.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawSWVersion, 0, dataRawSWVersion.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    public final boolean parserHwVersion(byte[] source) {
        try {
            // The hardware version sits directly before the software version.
            System.arraycopy(source, source.length - dataRawHWVersion.length - dataRawSWVersion.length-dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length- dataRawBmpInfo.length- dataRawVoice.length- dataRawVoiceLen.length, dataRawHWVersion, 0, dataRawHWVersion.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 保留数据
     */
    public final boolean parserReserved(byte[] requestByte) {
        try {
            // The reserved block sits between the message block and the mark state, 1000 bytes
            // ahead of the mark state.
            System.arraycopy(requestByte, requestByte.length - dataReserved.length - dataRawMarkState.length - dataRawColorScaleState.length
                    - dataRawImageState.length - dataRawCustomTempMenuState.length-dataQrCode.length-dataRawHWVersion.length - dataRawSWVersion.length - dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                            - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataReserved, 0, dataReserved.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserMsg(byte[] source) {
        try {
            // The 476-byte message block sits directly after the pixel block and before the
            // reserved block.
            System.arraycopy(source, source.length - dataRawMsg.length - dataReserved.length - dataRawMarkState.length - dataRawColorScaleState.length
                    - dataRawImageState.length - dataRawCustomTempMenuState.length-dataQrCode.length - dataRawHWVersion.length - dataRawSWVersion.length - dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                            - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawMsg, 0, dataRawMsg.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    //二维码
    public final boolean parserQrCode(byte[] source) {
        try {
            // The 1970-byte QR block sits directly before the hardware version.
            System.arraycopy(source, source.length - dataQrCode.length - dataRawHWVersion.length-dataRawSWVersion.length-dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                           - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataQrCode, 0, dataQrCode.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Example: in a 10,000-byte body with a trailing length of 2000, the voice occupies offsets
     * 7996 to 9995 and the length field occupies 9996 to 9999.
     */
    public final boolean parserVoiceData(byte[] source) {
        int voiceLen = 0;
        int start = 0;
        try {
            System.arraycopy(source, source.length - dataRawVoiceLen.length, dataRawVoiceLen, 0, dataRawVoiceLen.length);
            voiceLen = ByteUtils.readInt(dataRawVoiceLen);
        } catch (Exception e) {
            // If reading the length throws, voiceLen stays 0. The voice block is then empty and
            // the method still returns true.
            e.printStackTrace();
        }
        // This check keeps the array allocation and the copy below within the body.
        if (voiceLen < 0 || voiceLen > source.length - dataRawVoiceLen.length) {
            return false;
        }
        try {
            dataRawVoice = new byte[voiceLen];
            start = source.length - dataRawVoice.length - dataRawVoiceLen.length;
            System.arraycopy(source, start, dataRawVoice, 0, dataRawVoice.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserResolution(byte[] source) {
        try {
            System.arraycopy(source, source.length - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawBmpInfo, 0, dataRawBmpInfo.length);
            String plat_bmp_info = ByteUtils.bytesToString(dataRawBmpInfo);
            // Example: the text "256x192" gives x = 256 and y = 192. Text that is not a number
            // throws NumberFormatException, which is caught and returns false. The same happens
            // when there is no 'x', because index 1 is then missing.
            x = Integer.valueOf(plat_bmp_info.split("x")[0]);
            y = Integer.valueOf(plat_bmp_info.split("x")[1]);
            // The product is computed as a long so that large sizes cannot overflow an int before
            // the check. For example, 50000 * 50000 * 8 = 20,000,000,000. With 256x192 it is
            // 393,216.
            long pixLen = (long) x * y * fileInfoPix.length;
            if (x < 0 || y < 0 || pixLen > source.length) {
                return false;
            }
            dataRawPix = new byte[(int) pixLen];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserRawPix(byte[] source) {
        try {
            // The pixel block sits after the vImgLen field and before the message block. Its size
            // comes from the earlier resolution or model step.
            System.arraycopy(source, source.length - dataRawPix.length - dataReserved.length - dataRawMsg.length - dataRawMarkState.length - dataRawColorScaleState.length - dataRawImageState.length - dataRawCustomTempMenuState.length -
                            dataQrCode.length-dataRawHWVersion.length - dataRawSWVersion.length - dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                            - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawPix, 0, dataRawPix.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserCustomTempMenuState(byte[] source) {
        try {
            // The 336-byte region block sits directly before the QR block.
            System.arraycopy(source, source.length - dataRawCustomTempMenuState.length   - dataQrCode.length-dataRawHWVersion.length-dataRawSWVersion.length-dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                            - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawCustomTempMenuState, 0, dataRawCustomTempMenuState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public ThermalSettings getColorScaleState() {
        try {
            byte[] plat_byte = dataRawColorScaleState;
            Log.d("DataParser", ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:" + "&dataHexStr:" + ByteUtils.bytesToHexPadded(plat_byte));
            // Passes the 132-byte color scale block to ScaleColorParser and returns null if
            // parsing throws.
            ScaleColorParser parser = new ScaleColorParser(plat_byte);
            parser.parse();
            return parser.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public MeasureConfig getImageState() {
        try {
            byte[] plat_byte = dataRawImageState;
            Log.d("DataParser", ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:" + "&dataHexStr:" + ByteUtils.bytesToHexPadded(plat_byte));
            // Passes the 40-byte image state block to FusionParser and returns null if parsing
            // throws.
            FusionParser parser = new FusionParser(plat_byte);
            parser.parse();
            return parser.result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //gen_BmpExtInf-->areabox
    public boolean parseCustomTempMenus(List<Region> areas) {
        try {
            byte[] plat_byte = dataRawCustomTempMenuState;
            // pbLen = 56. The loop bound of 336 - 56 + 1 = 281 visits offsets 0, 56, ..., 280,
            // which is exactly six records and never a partial one.
            int pbLen = fileInfoBraw.length * 2 + 24;
            byte[] rowbyte = new byte[pbLen];
            NameGeoParser parser;
            int count = 0;
            // 按固定长度逐条解析，无法解析的记录跳过
            for (int i = 0; i < plat_byte.length - pbLen + 1; i += pbLen) {
                Log.w("DataParser", ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>" + count);
                System.arraycopy(plat_byte, i, rowbyte, 0, rowbyte.length);
                parser = new NameGeoParser(rowbyte);
                // Records whose parse returns false are skipped without being added.
                if (parser.parse()) {
                    String shapeLabel = "";
                    String shapeCode = "";
                    try {
                        shapeCode = ByteUtils.bytesToString(parser.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        shapeLabel = ByteUtils.bytesToString(parser.diff);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each of the four ints is read on its own, so a failed read leaves only that
                    // value at 0.
                    int geotemp_x=0;
                    try {
                        geotemp_x = ByteUtils.readInt(parser.geoType.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int geotemp_y =0;
                    try {
                        geotemp_y = ByteUtils.readInt(parser.geoType.bytesAt4);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int geotempLength=0;
                    try {
                        geotempLength = ByteUtils.readInt(parser.geoType.bytesAt8);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int geotempWidth = 0;
                    try {
                        geotempWidth = ByteUtils.readInt(parser.geoType.bytesAt12);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A record with an empty name produces no region.
                    if (!TextUtils.isEmpty(shapeCode)){
                        Region areaBox = new Region();
                        areaBox.ensureName();
                        areaBox.shapeCode=shapeCode;
                        areaBox.shapeLabel=shapeLabel;
                        areaBox.classifyShape();
                        // Type 1 and every type other than 2 treat the ints as origin and size.
                        // For example, x = 10, y = 20, length = 30 and width = 40 give left 10,
                        // top 20, right 40 and bottom 60.
                        if (areaBox.shapeType==1){
                            areaBox.left = geotemp_x;
                            areaBox.top = geotemp_y;
                            areaBox.right=geotemp_x + geotempLength;
                            areaBox.bottom=geotemp_y + geotempWidth;
                        }else if (areaBox.shapeType==2){

                            // For type 2 the parent's own bounds are not set. Instead, two hidden,
                            // disabled point children hold (x, y) and (length, width), so the
                            // third and fourth ints are used as coordinates, not sizes.
                            Region areaBoxStart = new Region();
                            areaBoxStart.shapeType=6;
                            areaBoxStart.enabled=false;
                            areaBoxStart.isPolygon=true;
                            areaBoxStart.isVisible=false;
                            areaBoxStart.shapeCode="";

                            areaBoxStart.left = geotemp_x;
                            areaBoxStart.top = geotemp_y;
                            areaBoxStart.right=geotemp_x;
                            areaBoxStart.bottom=geotemp_y;

                            Region areaBoxEnd = new Region();
                            areaBoxEnd.shapeType=6;
                            areaBoxEnd.enabled=false;
                            areaBoxEnd.isPolygon=true;
                            areaBoxEnd.isVisible=false;
                            areaBoxEnd.shapeCode="";
                            areaBoxEnd.left = geotempLength;
                            areaBoxEnd.top = geotempWidth;
                            areaBoxEnd.right=geotempLength;
                            areaBoxEnd.bottom=geotempWidth;

                            areaBox.children.add(areaBoxStart);
                            areaBox.children.add(areaBoxEnd);
                        }else {
                            areaBox.left = geotemp_x;
                            areaBox.top = geotemp_y;
                            areaBox.right=geotemp_x + geotempLength;
                            areaBox.bottom=geotemp_y + geotempWidth;
                        }
                        // Appends to the caller's list without clearing it, so calling the method
                        // twice duplicates the regions.
                        areas.add(areaBox);


                    }
                }
                // The counter is used only in the log line.
                count++;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * The fixed blocks total 4058 bytes, with the pixel block added on top. At 256x192 the result
     * is 4058 + 393,216 = 397,274. This covers every block from the pixel block through the
     * resolution text, but not the voice block.
     */
    public final int getHeaderLen() {
        return dataRawBmpTime.length + dataRawBmpDateTime.length + dataRawDistance.length + dataRawHumidity.length + dataRawTemperature.length + dataRawBmpInfo.length + dataRawModelNum.length+dataRawSWVersion.length+ dataRawHWVersion.length
                +dataQrCode.length + dataRawCustomTempMenuState.length+ dataRawImageState.length+dataRawColorScaleState.length+dataRawMarkState.length+ dataRawMsg.length + dataReserved.length
                +dataRawPix.length;
    }

    public final boolean parserImageState(final byte[] source) {
        try {
            // The 40-byte image state sits directly before the region block.
            System.arraycopy(source, source.length - dataRawImageState.length - dataRawCustomTempMenuState.length-dataQrCode.length - dataRawHWVersion.length-dataRawSWVersion.length-dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                            - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawImageState, 0, dataRawImageState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserColorScaleState(byte[] source) {
        try {
            // The 132-byte color scale block sits directly before the image state.
            System.arraycopy(source, source.length - dataRawColorScaleState.length - dataRawImageState.length - dataRawCustomTempMenuState.length -dataQrCode.length- dataRawHWVersion.length-dataRawSWVersion.length-dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length
                            - dataRawBmpInfo.length - dataRawVoice.length - dataRawVoiceLen.length, dataRawColorScaleState, 0, dataRawColorScaleState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public final boolean parserMarkState(byte[] source) {
        try {
            // The 16-byte mark state sits directly before the color scale block and after the
            // reserved block.
            System.arraycopy(source, source.length - dataRawMarkState.length - dataRawColorScaleState.length - dataRawImageState.length - dataRawCustomTempMenuState.length-dataQrCode.length
                    - dataRawHWVersion.length-dataRawSWVersion.length-dataRawModelNum.length- dataRawBmpDateTime.length-dataRawBmpTime.length- dataRawDistance.length- dataRawHumidity.length- dataRawTemperature.length- dataRawBmpInfo.length- dataRawVoice.length - dataRawVoiceLen.length, dataRawMarkState, 0, dataRawMarkState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
