/*
 * Unpacks one received infrared image-file frame into separate fields, then turns those fields
 * into strings, numbers, overlay objects, a temperature grid and a bitmap. parserData checks the
 * end tag and the length header, drops the header and a 50-byte file name, and passes the rest
 * (dataM) to parserDataM; parserDataM_Out starts at that step with a ready payload. dataM is read
 * mostly from its end backwards: each parser method finds its offset by subtracting the lengths of
 * every field after it, so the step order in parserDataM must be kept. The gen_BmpExtInf_ methods
 * only read the arrays filled by a successful parse.
 */
package com.mitezo.uti260e.socket.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

import java.math.BigDecimal;
import java.util.List;

/**
 * An instance holds one input frame and keeps each parsed field in a public array. The
 * variable-size arrays (voice data, seek data, visible image, thermal image, dataM) stay null
 * until parsing allocates them, so getters that read them need a successful parse first.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
    private static String TAG = "DataParser_ImgFile";
    byte[] bytes_input;
    /**
     * The frame is reqId (4 bytes) + dataLength (4) + payload (dataLength bytes) + end tag (2).
     * For a 100-byte frame, dataLength must be 90 so that 4 + 4 + 90 + 2 equals 100.
     */
    public static int headSize_reqId =4;
    public static int headSize_dataLength =4;
    public static int endSize =2;
    /**
     * Compared in parserCheckEnd with the hex string of the frame's last two bytes.
     */
    public static String endTag = "0D0A";

    /**
     * Set to the payload after the file name; it stops right before the end tag, so the tag is
     * never part of it.
     */
    public byte[] byte_dataM; //包括除reqId，dataLength，自己的完整数据

    public byte[] bytes_reqId;
    public byte[] bytes_dataLength;
    /**
     * The 50-byte file name sits right after the header; its length is also subtracted from
     * dataLength when sizing byte_dataM.
     */
    public byte[] bytes_fileName;
    public byte[] bytes_checkEnd;
    //自定义的要发送的数据
    //语音
    public byte[] bytes_uVoiceMark;
    /**
     * bytes_uVoiceLength is zero-length (see constructor), so it takes no room at the end of
     * dataM. The voice data size is whatever ByteUtil.bytes2int gives for an empty array, or 0 if
     * that throws.
     */
    public byte[] bytes_uVoiceLength;
    public byte[] bytes_uVoiceData;

    //固定大小
    public byte[] byte_uResolution;
    /**
     * These fields are declared in a different order from their layout in dataM. From the front,
     * dataM holds thermal image, visible image, its 4-byte length, seek data, message, reserved,
     * menu, colour scale, image state, custom temp menu, QR code, HW, SW, model, emissivity,
     * create time, manual, humidity, temperature, resolution, voice mark, voice data.
     */
    public byte[] byte_uTemperature;
    public byte[] byte_uHumidity;
    public byte[] byte_uManual;
    public byte[] byte_uGreatedTime;
    public byte[] byte_uEmissivity; //α
    public byte[] byte_uModelNum;
    public byte[] byte_uSWVersion;
    public byte[] byte_uHWVersion;
    public byte[] byte_uQrCode;
    public byte[] byte_uCustomTempMenuState;//自定义测温框状态
    public byte[] byte_uImageState;//图片模式状态
    public byte[] byte_uColorScaleState;//色标状态
    public byte[] byte_uMenu;//UI界面菜单信息
    public byte[] byte_uReservedData;//预留数据
    public byte[] byte_uMessageData;//嵌入短文本信息，描述信息
    public byte[] byte_uSeekData;//温度分割数据
    public byte[] byte_uVImage;//可见光图片
    public byte[] byte_uVImageLength;//可见光图片数据长度
    public byte[] byte_uMImage;//热像图片

    //工具
    public int width = 0;
    /**
     * width and height start at 0. parserResolution sets them from the resolution text, and
     * parserModelNum may replace them; gen_BmpExtInf_plat_byte walks the seek grid with them.
     */
    public int height = 0;
    /**
     * Only the lengths of these three arrays are used, as unit sizes: 16 bytes per rectangle, 4
     * per menu entry type, 8 per seek-data pixel.
     */
    public byte[] byte_Rect = new byte[16];
    public byte[] byte_Menu1Type = new byte[4];
    public byte[] byte_SeekDataType = new byte[8];

    /**
     * Allocates every fixed-size field buffer and keeps a reference to the frame; nothing is
     * parsed until parserData. Derived sizes: menu 4 + 12 = 16, colour scale 16 * 7 + 20 = 132,
     * image state 16 + 24 = 40, custom temp menu (16 * 2 + 24) * 6 = 336.
     */
    public DataParser_ImgFile(byte[] bytes_input){
        bytes_reqId = new byte[headSize_reqId];
        bytes_dataLength = new byte[headSize_dataLength];
        bytes_fileName = new byte[50];
        bytes_checkEnd = new byte[endSize];
        byte_uVImageLength = new byte[4];
        byte_uMessageData = new byte[476];
        byte_uReservedData = new byte[1000];
        byte_uMenu = new byte[byte_Menu1Type.length+12];
        byte_uColorScaleState = new byte[byte_Rect.length*7+20];
        byte_uImageState = new byte[byte_Rect.length+24];
        byte_uCustomTempMenuState = new byte[(byte_Rect.length*2+24)*6];
        byte_uQrCode = new byte[1970];
        byte_uHWVersion = new byte[10];
        byte_uSWVersion = new byte[10];
        byte_uModelNum = new byte[10];
        byte_uEmissivity = new byte[10];
        byte_uGreatedTime = new byte[8];
        byte_uManual = new byte[10];
        byte_uHumidity = new byte[10];
        byte_uTemperature = new byte[10];
        byte_uResolution = new byte[10];

        bytes_uVoiceMark = new byte[4];
        bytes_uVoiceLength = new byte[0];
        this.bytes_input = bytes_input;
    }

    /**
     * Sums every field between the visible-image length field and the voice data, plus the 4-byte
     * voice mark. The constant part is 4062 bytes and the seek data adds width * height * 8, so
     * 256x192 gives 4062 + 393216 = 397278. byte_uSeekData must already be allocated by
     * parserResolution or parserModelNum, or reading its length throws.
     */
    private int getFixeSize(){
        int byte_CDataSize = byte_uEmissivity.length+byte_uResolution.length+byte_uTemperature.length+
                byte_uHumidity.length+byte_uManual.length+byte_uGreatedTime.length+
                byte_uModelNum.length+byte_uSWVersion.length+byte_uHWVersion.length+
                byte_uQrCode.length+byte_uCustomTempMenuState.length+byte_uImageState.length+
                byte_uColorScaleState.length + byte_uMenu.length+
                byte_uReservedData.length+byte_uMessageData.length+byte_uSeekData.length+
                bytes_uVoiceMark.length;
        return byte_CDataSize;
    }

    /**
     * Reads dataLength from frame bytes 4 to 7. A frame shorter than 8 bytes makes the copy throw
     * and 0 is returned; parserData then rejects the frame because its length cannot equal 10.
     */
    private int getLength( byte[] bytes ){
        try {
            System.arraycopy(bytes, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
            int dataLength = ByteUtil.bytes2int(bytes_dataLength);
            return dataLength;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Turns the final two bytes of the frame into a hex string and matches it against endTag. A
     * frame shorter than two bytes throws inside and gives false.
     */
    private boolean parserCheckEnd(byte[] bytes ){
        try {
            System.arraycopy(bytes, bytes.length-bytes_checkEnd.length, bytes_checkEnd, 0, bytes_checkEnd.length);
            String checkEnd = ByteUtil.Bytes2HexString(bytes_checkEnd);
            if (endTag.equals(checkEnd)){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the voice length from the very end of dataM; with the zero-byte length field, the copy
     * moves nothing.
     */
    private int getVoiceLength(byte[] bytes){
        try{
            System.arraycopy(bytes, bytes.length-bytes_uVoiceLength.length, bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
            int uVoiceLength = ByteUtil.bytes2int(bytes_uVoiceLength);
            return uVoiceLength;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Must run first in parserDataM, because every later offset subtracts bytes_uVoiceData.length,
     * which is null until here. A negative size, or one larger than dataM, throws and gives false.
     */
    private boolean parserVoiceData( byte[] bytes ){
        try {
            bytes_uVoiceData = new byte[getVoiceLength(bytes)];
            System.arraycopy(bytes, bytes.length-bytes_uVoiceData.length-bytes_uVoiceLength.length, bytes_uVoiceData, 0, bytes_uVoiceData.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The 4-byte mark sits directly before the voice data. For a 500000-byte dataM with no voice
     * data, it is copied from offset 499996.
     */
    private boolean parserVoiceMark( byte[] bytes ){
        try {
            System.arraycopy(bytes, bytes.length-bytes_uVoiceMark.length-bytes_uVoiceData.length-bytes_uVoiceLength.length, bytes_uVoiceMark, 0, bytes_uVoiceMark.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }


    //解析分辨率
    private boolean parserResolution( byte[] bytes ){
        // Reads the 10 bytes before the voice mark as text of the form width, "x", height. For
        // example, "256x192" gives width 256, height 192 and a seek buffer of 256 * 192 * 8 =
        // 393216 bytes. Text with no "x", or with parts that are not numbers, throws and returns
        // false.
        try {
            int offset = bytes_uVoiceData.length + bytes_uVoiceLength.length + bytes_uVoiceMark.length;
            int pos = bytes.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length-bytes_uVoiceMark.length;
            System.arraycopy(bytes, pos, byte_uResolution, 0, byte_uResolution.length);
            Log.e(TAG, ">>>>>>>>>parserResolution>>>>>>>>" +
                    "&pos:"+pos+
                    "&Str:"+ByteUtil.bytes2String(byte_uResolution)+
                    "&HStr:"+ByteUtil.bytesToHexString(byte_uResolution)+
                    "_offset:"+offset);
            String sDataRange = ByteUtil.bytes2String(byte_uResolution);
            width = Integer.valueOf(sDataRange.split("x")[0]);
            height = Integer.valueOf(sDataRange.split("x")[1]);
            // The product is taken in long so large values cannot wrap. 50000x50000 would need
            // 20,000,000,000 bytes, beyond int range; the check below rejects it because it
            // exceeds dataM's length, so it never becomes a wrong int size.
            long seekLength = (long) width * height * byte_SeekDataType.length;
            if (width < 0 || height < 0 || seekLength > bytes.length) {
                Log.e(TAG, ">>>>>>>>>parserResolution size Error >>>>>>>>" + width + "x" + height);
                return false;
            }
            int length = (int) seekLength;
            byte_uSeekData = new byte[length];
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //多温度
    private boolean parserTemperature(byte[] bytes){
        // The 10-byte temperature field ends where the resolution field begins. Each following
        // parser adds one more length to subtract, moving one field further towards the front.
        try {
            System.arraycopy(bytes, bytes.length-byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length, byte_uTemperature, 0, byte_uTemperature.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    //可多湿度
    private boolean parserHumidity(byte[] bytes){
        // The 10-byte humidity field sits directly before temperature.
        try {
            System.arraycopy(bytes, bytes.length-byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length, byte_uHumidity, 0, byte_uHumidity.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //媒介
    private boolean parserManual(byte[] bytes){
        // The 10-byte manual field sits directly before humidity.
        try {
            System.arraycopy(bytes, bytes.length-byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length, byte_uManual, 0, byte_uManual.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //创建时间
    private boolean parserCreateTime(byte[] bytes){
        // The 8-byte creation time sits directly before the manual field; gen_BmpExtInf_CreateTime
        // turns it into a number later.
        try {
            System.arraycopy(bytes, bytes.length-byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length, byte_uGreatedTime, 0, byte_uGreatedTime.length);

            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //发射率
    private boolean parserEmissivity(byte[] bytes){
        // The terms are listed in another order, but the sum is the same: the 10-byte emissivity
        // field lies directly before the creation time.
        try {
            System.arraycopy(bytes, bytes.length-byte_uGreatedTime.length
                            -byte_uEmissivity.length
                            -byte_uManual.length
                            -byte_uHumidity.length
                            -byte_uTemperature.length
                            -byte_uResolution.length
                            -bytes_uVoiceData.length
                            -bytes_uVoiceLength.length
                            -bytes_uVoiceMark.length
                    , byte_uEmissivity, 0, byte_uEmissivity.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //型号
    private boolean parserModelNum(byte[] bytes){
        // The 10-byte model field sits directly before emissivity.
        try {
            System.arraycopy(bytes, bytes.length-byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uModelNum, 0, byte_uModelNum.length);
            String s = ByteUtil.bytes2String(byte_uModelNum);
            // When the model text equals this one hard-coded string, the size read by
            // parserResolution is overridden: width and height become 256x192 and the seek buffer
            // is reallocated to 393216 bytes. Any other model keeps the resolution-field values.
            if ("UTi260E".equals(s)) {
                width = 256;
                height = 192;
                int length = width*height*byte_SeekDataType.length;
                byte_uSeekData = new byte[length];
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    //解析软件版本号
    private boolean parserSWVersion( byte[] bytes){
        // The 10-byte software version sits directly before the model field.
        try {
            System.arraycopy(bytes, bytes.length-byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uSWVersion, 0, byte_uSWVersion.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //硬件版本号
    private boolean parserHWVersion( byte[] bytes){
        // The 10-byte hardware version sits directly before the software version.
        try {
            System.arraycopy(bytes, bytes.length-byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uHWVersion, 0, byte_uHWVersion.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //解析QRCODE
    private boolean parserQrCode( byte[] bytes){
        // The 1970-byte QR code block sits directly before the hardware version.
        try {
            System.arraycopy(bytes, bytes.length-byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uQrCode, 0, byte_uQrCode.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //解析自定义测温框状态
    private boolean parserCustomTempMenuState( byte[] bytes){
        // These 336 bytes hold six 56-byte entries; gen_BmpExtInf_dataObjList splits them later.
        try {
            System.arraycopy(bytes, bytes.length-byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //解析图片模式状态
    private boolean parserImageState( byte[] bytes){
        // The 40-byte image-state block is kept raw here and decoded later by
        // DataParser_ImageState.
        try {
            System.arraycopy(bytes, bytes.length-byte_uImageState.length
                    -byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uImageState, 0, byte_uImageState.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //解析色标状态
    private boolean parserColorScaleState( byte[] bytes){
        // The 132-byte colour-scale block is kept raw here and decoded later by
        // DataParser_ColorScaleState.
        try {
            System.arraycopy(bytes, bytes.length-byte_uColorScaleState.length
                    -byte_uImageState.length
                    -byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uColorScaleState, 0, byte_uColorScaleState.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //解析UI菜单信息
    private boolean parserMenu( byte[] bytes){
        // The 16-byte menu block holds four 4-byte ints at offsets 0, 4, 8 and 12; the markMode,
        // viewMode, colorIndex and colorScale getters read them.
        try {
            System.arraycopy(bytes, bytes.length-byte_uMenu.length
                    -byte_uColorScaleState.length
                    -byte_uImageState.length
                    -byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uMenu, 0, byte_uMenu.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    //保留数据
    private boolean parserReservedData( byte[] bytes){
        // The 1000-byte reserved block sits before the menu; bytes 12 to 19 are later read as two
        // offsets.
        try {
            System.arraycopy(bytes, bytes.length-byte_uReservedData.length
                    -byte_uMenu.length
                    -byte_uColorScaleState.length
                    -byte_uImageState.length
                    -byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uReservedData, 0, byte_uReservedData.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //文本数据
    private boolean parserMessageData( byte[] bytes){
        // The 476-byte message block sits before the reserved block.
        try {
            System.arraycopy(bytes, bytes.length-byte_uMessageData.length
                    -byte_uReservedData.length
                    -byte_uMenu.length
                    -byte_uColorScaleState.length
                    -byte_uImageState.length
                    -byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uMessageData, 0, byte_uMessageData.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //温度分割
    private boolean parserSeekData( byte[] bytes){
        try {
            // The seek data size comes from parserResolution or parserModelNum. Its start equals
            // dataM length minus voice data minus getFixeSize(); with 256x192 and no voice, that
            // is dataM length minus 397278.
            System.arraycopy(bytes, bytes.length-byte_uSeekData.length
                    -byte_uMessageData.length
                    -byte_uReservedData.length
                    -byte_uMenu.length
                    -byte_uColorScaleState.length
                    -byte_uImageState.length
                    -byte_uCustomTempMenuState.length
                    -byte_uQrCode.length
                    -byte_uHWVersion.length
                    -byte_uSWVersion.length
                    -byte_uModelNum.length
                    -byte_uEmissivity.length
                    -byte_uGreatedTime.length
                    -byte_uManual.length
                    -byte_uHumidity.length
                    -byte_uTemperature.length
                    -byte_uResolution.length
                    -bytes_uVoiceData.length
                    -bytes_uVoiceLength.length
                    -bytes_uVoiceMark.length
                    , byte_uSeekData, 0, byte_uSeekData.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    //可见光图片数据长度
    private int getVImageLength(byte[] bytes){
        try{
            int pos = bytes.length-byte_uVImageLength.length
                    -(bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize());
            System.arraycopy(bytes, pos, byte_uVImageLength, 0, byte_uVImageLength.length);
            int uImageLength = ByteUtil.bytes2int(byte_uVImageLength);
            Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>"+uImageLength+"&pos:"+pos+"&HStr:"+ByteUtil.Bytes2HexString(byte_uVImageLength));
            return uImageLength;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    //可见光图片
    private boolean parserVImageData( byte[] bytes){
        try {
            int length = getVImageLength(bytes);
            // Only the bounds 0 and dataM length are checked here. A length that fits dataM but
            // overlaps the fields after it makes pos negative; arraycopy then throws and the
            // method returns false.
            if (length < 0 || length > bytes.length) {
                Log.e(TAG, ">>>>>>>>>parserVImageData length Error >>>>>>>>" + length);
                return false;
            }
            byte_uVImage = new byte[length];
            int pos = bytes.length-byte_uVImage.length-byte_uVImageLength.length-
                    (bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize());
            System.arraycopy(bytes, pos, byte_uVImage, 0, byte_uVImage.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /****
     * 红外图片长度
     */
    private int getMImageLength(byte[] bytes){
        try{
            int pos = bytes.length-byte_uVImage.length-byte_uVImageLength.length-
                    (bytes_uVoiceLength.length+bytes_uVoiceData.length+getFixeSize());
            return pos;
        }catch(Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /*****************
     * 热红外图片
     */
    private boolean parserMImageData( byte[] bytes){
        // Depends on byte_uVImage being set by parserVImageData; run before it, the length read
        // throws and false is returned.
        try {
            int length = getMImageLength(bytes);
            byte_uMImage = new byte[length];
            System.arraycopy(bytes, 0, byte_uMImage, 0, byte_uMImage.length);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Rejects the frame if the end tag or the total length is wrong, otherwise extracts dataM and
     * the file name and returns the result of parserDataM. Any exception is printed and gives
     * false.
     */
    @Override
    public boolean parserData(){
        try {
            if (!parserCheckEnd(bytes_input)){
                Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
                return false;
            }
            int dataLength = getLength(bytes_input);
            int totalLength = headSize_reqId+headSize_dataLength+dataLength+endSize;
            if (bytes_input.length==totalLength){
                // For a 100-byte frame with dataLength 90, dataM is 90 - 50 = 40 bytes copied from
                // offset 58, ending at byte 97 and leaving 98 and 99 for the tag. A dataLength
                // below 50 gives a negative array size, which is caught and returns false.
                byte_dataM = new byte[dataLength-bytes_fileName.length];
                System.arraycopy(bytes_input, headSize_reqId+headSize_dataLength+bytes_fileName.length, byte_dataM, 0, byte_dataM.length);
                //获取文件名
                System.arraycopy(bytes_input, headSize_reqId + headSize_dataLength, bytes_fileName, 0, bytes_fileName.length);
                Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>"+ ByteUtil.bytes2String(bytes_fileName));
                return parserDataM(byte_dataM);
            }else{
                Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--"+dataLength+"&"+bytes_input.length+"!="+totalLength);
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that changes it changes this
     * parser's data.
     */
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

    /**
     * For a payload already stripped of header, file name and end tag; it is stored as byte_dataM,
     * and bytes_fileName keeps its earlier contents.
     */
    @Override
    public boolean parserDataM_Out(byte[] byteM) {
        byte_dataM = byteM;
        return parserDataM(byteM);
    }

    /**
     * Steps run in dependency order. Voice data and voice mark come first, then resolution, which
     * sizes the seek data. Next come the fixed fields from the tail towards the front, then seek
     * data. The visible image needs the seek size through getFixeSize, and the thermal image needs
     * the visible length. The first failing step logs and returns false; fields from earlier steps
     * keep their new values.
     */
    private boolean parserDataM(byte[] dataM) {
        try {

            if (!parserVoiceData(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
                return false;
            }

            if (!parserVoiceMark(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
                return false;
            }


            if (!parserResolution(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
                return false;
            }

            if (!parserTemperature(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
                return false;
            }

            if (!parserHumidity(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
                return false;
            }

            if (!parserManual(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
                return false;
            }

            if (!parserCreateTime(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }

            if (!parserEmissivity(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }

            if (!parserModelNum(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
                return false;
            }

            if (!parserSWVersion(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
                return false;
            }

            if (!parserHWVersion(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
                return false;
            }

            if (!parserQrCode(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
                return false;
            }

            if (!parserCustomTempMenuState(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
                return false;
            }

            if (!parserImageState(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
                return false;
            }

            if (!parserColorScaleState(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
                return false;
            }

            if (!parserMenu(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
                return false;
            }

            if (!parserReservedData(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
                return false;
            }

            if (!parserMessageData(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
                return false;
            }

            if (!parserSeekData(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
                return false;
            }

            if (!parserVImageData(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
                return false;
            }

            if (!parserMImageData(dataM)){
                Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each string getter converts its raw field with ByteUtil.bytes2String and returns "" if that
     * throws.
     */
    @Override
    public String gen_BmpExtInf_uReservedData() {
        try {
            return ByteUtil.bytes2String(byte_uReservedData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uMessageData() {
        try {
            String rs = ByteUtil.bytes2String(byte_uMessageData);
            Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uMessageData:"+ rs);
            return rs;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uQrCode() {
        try {
            return ByteUtil.bytes2String(byte_uQrCode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHWVersion() {
        try {
            return ByteUtil.bytes2String(byte_uHWVersion);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uSWVersion() {
        try {
            return ByteUtil.bytes2String(byte_uSWVersion);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uManual() {
        try {
            return ByteUtil.bytes2String(byte_uManual);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHumidity() {
        try {
            return ByteUtil.bytes2String(byte_uHumidity);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uTemperature() {
        try {
            // The hex and UTF-8 text are only logged; the returned value comes from bytes2String,
            // as for the other fields.
            Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"+ByteUtil.bytesToHexString(byte_uTemperature)+"&:"+new String(byte_uTemperature, "UTF-8"));
            return ByteUtil.bytes2String(byte_uTemperature);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uModelNum() {
        try {
            return ByteUtil.bytes2String(byte_uModelNum);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uResolution() {
        try {
            return ByteUtil.bytes2String(byte_uResolution);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Splits the 336-byte custom temperature-box block into 56-byte entries (16 * 2 + 24) and
     * appends a DataObj to the caller's list for each named entry. The loop bound 336 - 56 + 1 =
     * 281 with step 56 gives offsets 0, 56, ..., 280: six entries and no partial one.
     */
    @Override
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList) {
        try {
            byte[] byte_CustomTempMenuState = byte_uCustomTempMenuState;
            int newSize = byte_Rect.length*2+24;
            byte[] byte_Item = new byte[newSize];
            int length = byte_CustomTempMenuState.length-newSize+1;
            int count = 0;
            for (int i = 0; i < length; i+=newSize) {
                Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>"+count);
                System.arraycopy(byte_CustomTempMenuState, i, byte_Item, 0, byte_Item.length);
                DataParser_CustomTempMenuState mDataParser_CustomTempMenuState = new DataParser_CustomTempMenuState(byte_Item);
                boolean isSucess = mDataParser_CustomTempMenuState.parserData();
                if (isSucess) {
                    String name = mDataParser_CustomTempMenuState.getName();
                    String diff = mDataParser_CustomTempMenuState.getDiff();
                    int left = mDataParser_CustomTempMenuState.getX();
                    int top = mDataParser_CustomTempMenuState.getY();
                    int w = mDataParser_CustomTempMenuState.getW();
                    int h = mDataParser_CustomTempMenuState.getH();
                    // Entries with an empty name, or whose parse failed, add nothing, so the list
                    // grows by between zero and six objects.
                    if (!TextUtils.isEmpty(name)) {
                        DataObj dataObj = new DataObj();
                        dataObj.genUUID();
                        dataObj.name = name;
                        dataObj.diff = diff;
                        dataObj.checkNameType();
                        // The type is whatever checkNameType set from the name. Type 1, and any
                        // type other than 2, becomes a rectangle: x=10, y=20, w=50, h=30 gives
                        // left 10, top 20, right 60, bottom 50.
                        if (dataObj.type==1){
                            dataObj.left = left;
                            dataObj.top = top;
                            dataObj.right = left+w;
                            dataObj.bottom = top+h;
                        }else if (dataObj.type==2){
                            DataObj dataObjChild_0 = new DataObj();
                            dataObjChild_0.type = 6;
                            dataObjChild_0.isParent = false;
                            dataObjChild_0.isFixedSize = true;
                            dataObjChild_0.whitebg = false;
                            dataObjChild_0.name = "";
                            dataObjChild_0.left = left;
                            dataObjChild_0.top = top;
                            dataObjChild_0.right = left;
                            dataObjChild_0.bottom = top;
                            DataObj dataObjChild_1 = new DataObj();
                            dataObjChild_1.type = 6;
                            dataObjChild_1.isParent = false;
                            dataObjChild_1.isFixedSize = true;
                            dataObjChild_1.whitebg = false;
                            dataObjChild_1.name = "";
                            dataObjChild_1.left = w;
                            dataObjChild_1.top = h;
                            dataObjChild_1.right = w;
                            dataObjChild_1.bottom = h;
                            dataObj.childList.add(dataObjChild_0);
                            dataObj.childList.add(dataObjChild_1);
                        }else{
                            dataObj.left = left;
                            dataObj.top = top;
                            dataObj.right = left+w;
                            dataObj.bottom = top+h;
                        }
                        dataObjList.add(dataObj);
                    }
                }
                // count is used only in the log line.
                count++;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Fills both grids row by row from the seek data, 8 bytes per pixel. Bytes 0 to 3 go through
     * bytesToFloat(..., false) into plat_byte, and bytes 6 and 7 through byte2ToUnsignedShort_Big
     * into plat_int. Only plat_int's row count is checked, so every row of both grids must hold at
     * least width entries; otherwise the index exception gives false.
     */
    @Override
    public boolean gen_BmpExtInf_plat_byte(int[][] plat_int, float[][] plat_byte) {
        try {
            int width = this.width;
            int height = this.height;
            if (plat_int!=null && plat_int.length==height){
                byte[] allByte = byte_uSeekData;
                byte[] bs = new byte[8];
                byte[] bs_short = new byte[2];
                byte[] bs_float = new byte[4];
                int count = 0;
                for (int j = 0; j < height; j++) {
                    for (int i = 0; i < width; i++) {
                        // The pixel at row 1, column 3 of a 256-wide grid has count 259, so its 8
                        // bytes start at offset 2072.
                        System.arraycopy(allByte, count*bs.length, bs, 0, bs.length);
                        System.arraycopy(bs, 0, bs_float, 0, bs_float.length);
                        System.arraycopy(bs, 6, bs_short, 0, bs_short.length);
                        int tint = ByteUtil.byte2ToUnsignedShort_Big(bs_short);
                        float point = ByteUtil_Float.bytesToFloat(bs_float, false);
                        plat_byte[j][i] = point;
                        plat_int[j][i] = tint;
                        double value = new BigDecimal(point).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        count++;
                    }
                }
                return true;
            }else{
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the whole 8-byte field from offset 0 with longFrom8Bytes(..., false) before the shift.
     * There is no try block here, so exceptions reach the caller.
     */
    @Override
    public long gen_BmpExtInf_CreateTime() {
        // 28800000 ms = 8 hours
        long value = ByteUtil.longFrom8Bytes(byte_uGreatedTime, 0
                ,false)- 28800000L;
        return value;
    }

    /**
     * Unlike the other string getters, this one has no try block, so exceptions from bytes2String
     * reach the caller.
     */
    @Override
    public String gen_BmpExtInf_Emissivity() {
        return ByteUtil.bytes2String(byte_uEmissivity);
    }

    /**
     * The menu ints are read with ByteUtil.bytes2int, whereas the reserved-data offsets use
     * bytes2int_Big. byte_uMenu is allocated in the constructor, so these reads never hit null;
     * before parsing they read the buffer's initial bytes. Mark mode is bytes 0 to 3.
     */
    @Override
    public int gen_BmpExtInf_markMode() {
        byte[] MarkMode = new byte[4];
        System.arraycopy(byte_uMenu, 0, MarkMode, 0, 4);
        int intValue = ByteUtil.bytes2int(MarkMode);
        Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>"+intValue+"----"+ByteUtil.bytesToHexString(MarkMode));
        return intValue;
    }

    /**
     * View mode is menu bytes 4 to 7.
     */
    @Override
    public int gen_BmpExtInf_viewMode() {
        byte[] ViewMode = new byte[4];
        System.arraycopy(byte_uMenu, 4, ViewMode, 0, 4);
        int intValue = ByteUtil.bytes2int(ViewMode);
        Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>"+intValue+"----"+ByteUtil.bytesToHexString(ViewMode));
        return intValue;
    }

    /**
     * Colour index is menu bytes 8 to 11.
     */
    @Override
    public int gen_BmpExtInf_colorIndex() {
        byte[] colorIndex = new byte[4];
        System.arraycopy(byte_uMenu, 8, colorIndex, 0, 4);
        int intValue = ByteUtil.bytes2int(colorIndex);
        Log.w(TAG, ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>"+intValue+"----"+ByteUtil.bytesToHexString(colorIndex));
        return intValue;
    }

    /**
     * Colour scale is menu bytes 12 to 15, the last entry of the 16-byte block.
     */
    @Override
    public int gen_BmpExtInf_colorScale() {
        byte[] colorScale = new byte[4];
        System.arraycopy(byte_uMenu, 12, colorScale, 0, 4);
        int intValue = ByteUtil.bytes2int(colorScale);
        Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>"+intValue+"----"+ByteUtil.bytesToHexString(colorScale));
        return intValue;
    }

    /**
     * Decodes the 40-byte block with DataParser_ImageState and returns that parser's
     * mImageModeState after calScaleRate(640, 480). The boolean from its parserData does not
     * change the path; null is returned only if a step throws.
     */
    @Override
    public ImageModeState gen_BmpExtInf_uImageState() {
        ImageModeState mImageModeState = null;
        try {
            mImageModeState = new ImageModeState();
            byte[] dataHex = byte_uImageState;
            String HStr = ByteUtil.bytesToHexString(dataHex);
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:&dataHexStr:"+HStr);
            DataParser_ImageState mDataParser_ImageState = new DataParser_ImageState(dataHex);
            mDataParser_ImageState.parserData();
            mImageModeState = mDataParser_ImageState.mImageModeState;
            mImageModeState.calScaleRate(640, 480);
            return mImageModeState;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the 132-byte block with DataParser_ColorScaleState and returns that parser's
     * mColorScaleState. The boolean from its parserData does not change the path; null is returned
     * only if a step throws.
     */
    @Override
    public ColorScaleState gen_BmpExtInf_uColorScaleState() {
        ColorScaleState mColorScaleState = null;
        try {
            mColorScaleState = new ColorScaleState();
            byte[] dataHex = byte_uColorScaleState;
            String HStr = ByteUtil.bytesToHexString(dataHex);
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:&dataHexStr:"+HStr);
            DataParser_ColorScaleState mDataParser_ColorScaleState = new DataParser_ColorScaleState(dataHex);
            mDataParser_ColorScaleState.parserData();
            mColorScaleState = mDataParser_ColorScaleState.mColorScaleState;
            return mColorScaleState;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * BitmapFactory returns null for bytes it cannot decode, so this method returns null then. It
     * also returns null before parsing, because the null byte_uVImage throws and is caught.
     * getPixels fills one ARGB int per pixel, row by row with stride width; a 640x480 image gives
     * 307200 ints.
     */
    @Override
    public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
        try {
            Bitmap bitmap_VI = BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);
            if (bitmap_VI!=null){
                BmpInfo mBmpInfo = new BmpInfo();
                mBmpInfo.width = bitmap_VI.getWidth();
                mBmpInfo.height = bitmap_VI.getHeight();
                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+mBmpInfo.width+"*"+mBmpInfo.height);
                int[] pixels_RGB = new int[mBmpInfo.width*mBmpInfo.height];//根据图像宽*高
                bitmap_VI.getPixels(pixels_RGB, 0, mBmpInfo.width, 0, 0, mBmpInfo.width, mBmpInfo.height); //再用getPixels()获取rgb值，存放到数组
                mBmpInfo.pixes_rgb = pixels_RGB;
                return mBmpInfo;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads reserved-data bytes 12 to 15 with bytes2int_Big and returns 0 if that throws.
     */
    @Override
    public int gen_BmpExtInf_tmOffset_X() {
        try {
            byte[] bs_tmX = new byte[4];
            System.arraycopy(byte_uReservedData, 12, bs_tmX, 0, 4);
            int tmX = ByteUtil.bytes2int_Big(bs_tmX);
            return tmX;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads reserved-data bytes 16 to 19, right after the X offset, with the same conversion.
     */
    @Override
    public int gen_BmpExtInf_tmOffset_Y() {
        try {
            byte[] bs_tmY = new byte[4];
            System.arraycopy(byte_uReservedData, 16, bs_tmY, 0, 4);
            int tmY = ByteUtil.bytes2int_Big(bs_tmY);
            return tmY;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


}
