/*
 * Parses one framed image record: a 4-byte request id, a 4-byte payload length, a payload whose
 * first 50 bytes are a file name, and a two-byte end tag. parserData checks the frame and strips
 * the header, file name and tail. parserDataM then cuts the rest into fields, walking backward
 * from its end: voice data, marks, text fields, state blocks, per-pixel seek data, a
 * length-prefixed visible image, and finally whatever remains at the front as the leading image.
 * Every step stores its slice in an instance field and later offsets are computed from the lengths
 * of fields already filled, so the steps must run in the order parserDataM uses. The gen_ and get
 * methods then decode those stored slices, so they are meaningful only after a successful parse.
 */
package com.mitezo.uti260bj.socket.parser;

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

public class DataParser_ImgFile implements ImgDataParser_Base{
    private static String TAG = DataParser_ImgFile.class.getSimpleName();

    /**
     * The header is headSize_reqId plus headSize_dataLength, 8 bytes in all, and the length field
     * starts at byte 4. parserData adds both sizes and endSize to the declared length to get the
     * frame size it expects.
     */
    static public int headSize_reqId = 4;//id+dataLength
    static public int headSize_dataLength = 4;//id+dataLength
    static public int endSize = 2;//endTag0D0A

    /**
     * Compared against the hex string that ByteUtil.Bytes2HexString makes from the frame's last
     * endSize bytes, so the frame must end with the bytes 0x0D 0x0A.
     */
    public static String endTag = "0D0A";    //数据尾

    /**
     * The whole received frame, header and end tag included; only parserData reads it, and
     * parserDataM_Out bypasses it.
     */
    byte[] bytes_input;

    public byte[] bytes_reqId = new byte[headSize_reqId];//请求id
    public byte[] bytes_dataLength = new byte[headSize_dataLength];//数据dataLength
    /**
     * The 50 bytes right after the 8-byte header; parserData copies them here and leaves them out
     * of byte_dataM.
     */
    public byte[] bytes_fileName = new byte[50];//
    public byte[] bytes_checkEnd = new byte[endSize];//检查结尾


    public byte[] byte_dataM;//除去头尾的中间数据
    /**
     * Everything in the payload in front of the visible image; its length is whatever bytes are
     * left once all the trailing fields are taken.
     */
    public byte[] byte_uMImage;    //
    //固定结构体
    public byte[] byte_Rect = new byte[16];//16BYTE=4BYTE*4Number
    public byte[] byte_Menu1Type = new byte[4];//uModeValue
    public byte[] byte_SeekDataType = new byte[8];//

    /**
     * Null until parserResolution allocates it as width*height*8 bytes, and parserModelNum may
     * allocate it again. getFixeSize reads its length, so neither getFixeSize nor anything that
     * calls it may run before parserResolution.
     */
    public byte[] byte_uSeekData;

    public byte[] byte_uSRMark = new byte[1];//LENGTH=1
    /**
     * Zero bytes long, so its length adds nothing to any offset below and getVoiceLength copies no
     * bytes.
     */
    public byte[] bytes_uVoiceLength = new byte[0];
    /**
     * Sized by parserVoiceData from getVoiceLength. Every later backward offset subtracts its
     * length, so a wrong voice length moves every field that comes after it.
     */
    public byte[] bytes_uVoiceData;
    public byte[] bytes_uVoiceMark = new byte[4];//length=4
    public byte[] byte_uEmissivity = new byte[10];//length=10
    public byte[] byte_uGreatedTime = new byte[8];//s,length=8
    public byte[] byte_uManual = new byte[10];//length=10
    public byte[] byte_uHumidity = new byte[10];//length=10
    public byte[] byte_uTemperature = new byte[10];//length=10
    public byte[] byte_uResolution = new byte[10];//length=10
    public byte[] byte_uModelNum = new byte[10];//
    public byte[] byte_uSWVersion = new byte[10];//length=10
    public byte[] byte_uHWVersion = new byte[10];//length=10
    public byte[] byte_uQrCode = new byte[1970];//length=1970
    /**
     * Six entries of byte_Rect.length*2+24 = 56 bytes each; gen_BmpExtInf_dataObjList walks it in
     * 56-byte steps.
     */
    public byte[] byte_uCustomTempMenuState = new byte[(byte_Rect.length*2+24)*6];//length=336
    public byte[] byte_uImageState = new byte[byte_Rect.length+24];//length=40
    public byte[] byte_uColorScaleState = new byte[20+byte_Rect.length*7];//length=132
    // markMode, viewMode, colorIndex, colorScale: 4 bytes each
    public byte[] byte_uMenu = new byte[12+byte_Menu1Type.length];//length=16
    /**
     * gen_BmpExtInf_tmOffset_X, gen_BmpExtInf_tmOffset_Y and gen_getHourlyType read bytes 12-15,
     * 16-19 and 20-21 of this block.
     */
    public byte[] byte_uReservedData = new byte[1000];//length=1000这里不确定
    public byte[] byte_uMessageData = new byte[476];    //length=476
    /**
     * This 4-byte length field comes after the visible image bytes in the payload, not before
     * them.
     */
    public byte[] byte_uVImageLength = new byte[4];
    public byte[] byte_uVImage;//可见光图像

    /**
     * Stay 0 until parserResolution runs. They give the shape of the seek grid that
     * gen_BmpExtInf_plat_byte fills.
     */
    public int width;
    public int height;


    public DataParser_ImgFile(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }



    /**
     * Adds up the fixed-size fields that lie between the visible-image length field and the voice
     * data. byte_uSeekData must already be allocated, or the call throws. Worked sum: 88 bytes of
     * short text fields, plus 1970+336+40+132+16+1000+476 bytes of blocks and 1+4 bytes of marks,
     * gives 4063. With 192*256*8 = 393216 seek bytes the result is 397279.
     */
    private int getFixeSize() {
        int size_fixe = 0;
        size_fixe = size_fixe + byte_uEmissivity.length;
        size_fixe = size_fixe + byte_uResolution.length;
        size_fixe = size_fixe + byte_uTemperature.length;
        size_fixe = size_fixe + byte_uHumidity.length;
        size_fixe = size_fixe + byte_uManual.length;
        size_fixe = size_fixe + byte_uGreatedTime.length;
        size_fixe = size_fixe + byte_uModelNum.length;
        size_fixe = size_fixe + byte_uSWVersion.length;
        size_fixe = size_fixe + byte_uHWVersion.length;


        size_fixe = size_fixe + byte_uQrCode.length;
        size_fixe = size_fixe + byte_uCustomTempMenuState.length;
        size_fixe = size_fixe + byte_uImageState.length;
        size_fixe = size_fixe + byte_uColorScaleState.length;
        size_fixe = size_fixe + byte_uMenu.length;
        size_fixe = size_fixe + byte_uReservedData.length;
        size_fixe = size_fixe + byte_uMessageData.length;
        size_fixe = size_fixe + byte_uSeekData.length;
        size_fixe = size_fixe + byte_uSRMark.length;
        size_fixe = size_fixe + bytes_uVoiceMark.length;
        return size_fixe;
    }

    /**
     * Reads the 4-byte length that follows the request id. An input shorter than 8 bytes makes
     * arraycopy throw, and the method then returns 0.
     */
    private int getLength(byte[] data) {
        try {
            int start = headSize_reqId;
            System.arraycopy(data, start, bytes_dataLength, 0, bytes_dataLength.length);
            return ByteUtil.bytes2int(bytes_dataLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies the last endSize bytes and compares their hex form with endTag. An input shorter than
     * two bytes gives a negative start, which throws and is reported as false.
     */
    private boolean parserCheckEnd(byte[] data) {
        try {
            int start = data.length - bytes_checkEnd.length;
            System.arraycopy(data, start, bytes_checkEnd, 0, bytes_checkEnd.length);
            String hexStr = ByteUtil.Bytes2HexString(bytes_checkEnd);
            if (endTag.equals(hexStr)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes bytes_uVoiceLength.length bytes from the very end of the payload and turns them into
     * the voice data length.
     */
    private int getVoiceLength(byte[] data) {
        try {
            int start = data.length - bytes_uVoiceLength.length;
            System.arraycopy(data, start, bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
            return ByteUtil.bytes2int(bytes_uVoiceLength);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    // The fields are read backwards, starting from the end of the data
    private boolean parserVoiceData(byte[] data) {
        try {
            int dataLength = getVoiceLength(data);
            // Rejects a voice length that is negative or larger than the bytes in front of the
            // length field, so the copy below can't run past the start of the array.
            if (dataLength < 0 || dataLength > data.length - bytes_uVoiceLength.length) {
                return false;
            }
            bytes_uVoiceData = new byte[dataLength];
            // The voice data sits right in front of the voice length field at the end of the
            // payload.
            int start = data.length - bytes_uVoiceLength.length-bytes_uVoiceData.length;
            System.arraycopy(data, start, bytes_uVoiceData, 0, bytes_uVoiceData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Needs bytes_uVoiceData from parserVoiceData; if that has not run, the null length throws and
     * the method returns false.
     */
    private boolean parserVoiceMark(byte[] data) {
        try {
            int start = data.length - bytes_uVoiceMark.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(data, start, bytes_uVoiceMark, 0, bytes_uVoiceMark.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 1-byte mark comes right in front of the voice mark. Each later parser subtracts its own
     * length plus every field nearer the end, so every start offset grows by one more term.
     */
    private boolean parserSRMark(byte[] data) {
        try {
            int start = data.length - byte_uSRMark.length- bytes_uVoiceMark.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(data, start, byte_uSRMark, 0, byte_uSRMark.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the 10 resolution bytes that come before the SR mark. Its main job for later steps is
     * to fix width and height and to allocate byte_uSeekData, which getFixeSize and parserSeekData
     * need.
     */
    private boolean parserResolution(byte[] data) {
        try {
            int start = data.length - byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uResolution, 0, byte_uResolution.length);
            ByteUtil.bytes2String(byte_uResolution);
            // The grid size is set to these fixed values here; only parserModelNum changes it
            // afterward.
            width = 192;
            height = 256;
            // 192*256 pixels times 8 bytes per entry gives 393216 bytes.
            byte_uSeekData = new byte[width * height * byte_SeekDataType.length];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Temperature comes right in front of resolution; its start adds one more 10-byte term to the
     * offset used by parserResolution.
     */
    private boolean parserTemperature(byte[] data) {
        try {
            int start = data.length - byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uTemperature, 0, byte_uTemperature.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserHumidity(byte[] data) {
        try {
            int start = data.length - byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uHumidity, 0, byte_uHumidity.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserManual(byte[] data) {
        try {
            int start = data.length - byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uManual, 0, byte_uManual.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The creation time is the 8-byte field in front of the manual field; gen_BmpExtInf_CreateTime
     * decodes it.
     */
    private boolean parserCreateTime(byte[] data) {
        try {
            int start = data.length - byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uGreatedTime, 0, byte_uGreatedTime.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Emissivity comes in front of the creation time, so its offset subtracts
     * byte_uGreatedTime.length together with the fields nearer the end.
     */
    private boolean parserEmissivity(byte[] data) {
        try {
            int start = data.length - byte_uGreatedTime.length -byte_uEmissivity.length-byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uEmissivity, 0, byte_uEmissivity.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the 10-byte model string in front of emissivity. For one particular model string it
     * turns the grid to 256 wide by 192 high.
     */
    private boolean parserModelNum(byte[] data) {
        try {
            int start = data.length - byte_uModelNum.length - byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uModelNum, 0, byte_uModelNum.length);
            String modelName_str = ByteUtil.bytes2String(byte_uModelNum);
            // 256*192*8 is the same 393216 bytes as the default, so every offset stays the same.
            // Only the row and column split used by gen_BmpExtInf_plat_byte changes.
            if("UTi260E".equals(modelName_str)){
                width = 256;
                height = 192;
                byte_uSeekData = new byte[width * height * byte_SeekDataType.length];
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserSWVersion(byte[] data) {
        try {
            int start = data.length - byte_uSWVersion.length-byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uSWVersion, 0, byte_uSWVersion.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserHWVersion(byte[] data) {
        try {
            int start = data.length - byte_uHWVersion.length-byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uHWVersion, 0, byte_uHWVersion.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 1970-byte block is the largest fixed field; it comes right in front of the hardware
     * version.
     */
    private boolean parserQrCode(byte[] data) {
        try {
            int start = data.length - byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uQrCode, 0, byte_uQrCode.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 336-byte block of six 56-byte entries comes in front of the QR block;
     * gen_BmpExtInf_dataObjList decodes it.
     */
    private boolean parserCustomTempMenuState(byte[] data) {
        try {
            int start = data.length - byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserImageState(byte[] data) {
        try {
            int start = data.length - byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uImageState, 0, byte_uImageState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 132-byte color scale block comes in front of the 40-byte image state block;
     * gen_BmpExtInf_uColorScaleState decodes it.
     */
    private boolean parserColorScaleState(byte[] data) {
        try {
            int start = data.length - byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uColorScaleState, 0, byte_uColorScaleState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 16-byte menu holds four 4-byte values, which the markMode, viewMode, colorIndex and
     * colorScale accessors read at offsets 0, 4, 8 and 12.
     */
    private boolean parserMenu(byte[] data) {
        try {
            int start = data.length - byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uMenu, 0, byte_uMenu.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 1000-byte reserved block comes in front of the menu.
     */
    private boolean parserReservedData(byte[] data) {
        try {
            int start = data.length - byte_uReservedData.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uReservedData, 0, byte_uReservedData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 476-byte message block comes in front of the reserved block.
     */
    private boolean parserMessageData(byte[] data) {
        try {
            int start = data.length - byte_uMessageData.length-byte_uReservedData.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uMessageData, 0, byte_uMessageData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The seek data is the fixed field farthest from the end. Its start equals the payload length
     * minus 4 minus the voice data length minus getFixeSize(), which is where the visible-image
     * length field ends.
     */
    private boolean parserSeekData(byte[] data) {
        try {
            int start = data.length - byte_uSeekData.length-byte_uMessageData.length-byte_uReservedData.length-byte_uMenu.length-byte_uColorScaleState.length-byte_uImageState.length-byte_uCustomTempMenuState.length-byte_uQrCode.length-byte_uHWVersion.length- byte_uSWVersion.length -byte_uModelNum.length -byte_uEmissivity.length-byte_uGreatedTime.length- byte_uManual.length- byte_uHumidity.length- byte_uTemperature.length- byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength.length-  bytes_uVoiceMark.length - byte_uSRMark.length;
            System.arraycopy(data, start, byte_uSeekData, 0, byte_uSeekData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 4-byte length field lies right in front of the seek data. Its offset reuses getFixeSize
     * so it moves with the grid size and the voice length.
     */
    private int getVImageLength(byte[] data) {
        int v_length = 0;
        try {
            int start = data.length - byte_uVImageLength.length-( bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            System.arraycopy(data, start, byte_uVImageLength, 0, byte_uVImageLength.length);
            v_length = ByteUtil.bytes2int(byte_uVImageLength);
            Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>"+v_length+"&pos:"+start+"&HStr:"+ByteUtil.Bytes2HexString(byte_uVImageLength));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_length;
    }

    private boolean parserVImageData(byte[] data) {
        try {
            int massLength = getVImageLength(data);
            // The bytes in front of the length field; the visible image and the leading image
            // together must fit in them.
            int available = data.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            // Because massLength is at most available, the leading image length that
            // getMImageLength computes later can't be negative. Example: a 500000-byte payload
            // with no voice data has 500000-4-397279 = 102717 bytes available; a 50000-byte image
            // then starts at 52717.
            if (massLength < 0 || massLength > available) {
                return false;
            }
            byte_uVImage = new byte[massLength];
            // The image ends right where the length field starts.
            int start = data.length - byte_uVImage.length-byte_uVImageLength.length-( bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());

            System.arraycopy(data, start, byte_uVImage, 0, byte_uVImage.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the number of bytes before the start of the visible image: the leading image.
     * byte_uVImage must be set first, or the NullPointerException is caught and 0 is returned.
     */
    private int getMImageLength(byte[] data) {
        int v_length = 0;
        int start = 0;
        try {
            start = data.length - byte_uVImage.length-byte_uVImageLength.length-(bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            v_length = start;
            return v_length;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_length;
    }

    /**
     * Copies the payload's first getMImageLength bytes. A 0 result from a failure there gives an
     * empty array, not an error. Must run after parserVImageData.
     */
    private boolean parserMImageData(byte[] data) {
        try {
            int massLength = getMImageLength(data);
            byte_uMImage = new byte[massLength];
            System.arraycopy(data, 0, byte_uMImage, 0, byte_uMImage.length);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean parserData() {
        try {
            if (!parserCheckEnd(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
                return false;
            }
            int dataLength = getLength(bytes_input);
            int totalLength = headSize_reqId + headSize_dataLength + dataLength + endSize;
            if (bytes_input.length == totalLength) {
                // The payload without its 50-byte file name and without the end tag; every later
                // parse step works on this array alone.
                byte_dataM = new byte[dataLength - bytes_fileName.length];
                // Copying starts past the header and the file name, at offset 58.
                System.arraycopy(bytes_input, headSize_reqId + headSize_dataLength + bytes_fileName.length, byte_dataM, 0, byte_dataM.length);
                int index = headSize_reqId + headSize_dataLength;
                // The file name is copied separately and only logged here.
                System.arraycopy(bytes_input, index, bytes_fileName, 0, bytes_fileName.length);
                Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>" + ByteUtil.bytes2String(bytes_fileName));
                return parserDataM(byte_dataM);
            } else {
                Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--" + dataLength + "&" + bytes_input.length + "!=" + totalLength);
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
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

    @Override
    public boolean parserDataM_Out(byte[] byte_dataM) {
        this.byte_dataM = byte_dataM;
        return parserDataM(byte_dataM);
    }

    /**
     * Runs each field parser in turn and stops at the first one that fails. Each start offset
     * depends on lengths set by earlier steps, so reordering these calls moves the slices.
     */
    private boolean parserDataM(byte[] data) {
        try {

            // Must come first: every later offset subtracts the voice data length set here.
            if (!parserVoiceData(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
                return false;
            }

            if (!parserVoiceMark(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
                return false;
            }
            if (!parserSRMark(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserSRMark Error >>>>>>>>");
                return false;
            }


            // Allocates byte_uSeekData; getFixeSize, and so the visible-image and leading-image
            // steps, throw without it.
            if (!parserResolution(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
                return false;
            }

            if (!parserTemperature(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
                return false;
            }


            if (!parserHumidity(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
                return false;
            }

            if (!parserManual(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
                return false;
            }


            if (!parserCreateTime(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }


            if (!parserEmissivity(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }


            // Runs after parserResolution so that its grid size replaces the default one.
            if (!parserModelNum(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
                return false;
            }


            if (!parserSWVersion(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
                return false;
            }


            if (!parserHWVersion(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
                return false;
            }


            if (!parserQrCode(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
                return false;
            }

            if (!parserCustomTempMenuState(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
                return false;
            }

            if (!parserImageState(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
                return false;
            }

            if (!parserColorScaleState(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
                return false;
            }


            if (!parserMenu(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
                return false;
            }


            if (!parserReservedData(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
                return false;
            }

            if (!parserMessageData(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
                return false;
            }

            // Uses whichever width and height are set by now to know how many bytes to copy.
            if (!parserSeekData(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
                return false;
            }
            // Must run before parserMImageData, which needs byte_uVImage.length.
            if (!parserVImageData(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
                return false;
            }
            if (!parserMImageData(data)) {
                Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
                return false;
            }


            return true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public String gen_BmpExtInf_uReservedData() {
        String rltStr = "";
        try {
            rltStr = ByteUtil.bytes2String(byte_uReservedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uMessageData() {
        String rltStr = "";
        try {

            rltStr = ByteUtil.bytes2String(byte_uMessageData);
            Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uMessageData:" + rltStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uQrCode() {
        String rltStr = "";
        try {
            rltStr = ByteUtil.bytes2String(byte_uQrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uHWVersion() {
        String rltStr = "";
        try {
            rltStr = ByteUtil.bytes2String(byte_uHWVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uSWVersion() {
        String rltStr = "";
        try {
            rltStr = ByteUtil.bytes2String(byte_uSWVersion);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uManual() {
        String rltStr = "";
        try {
            rltStr = ByteUtil.bytes2String(byte_uManual);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uHumidity() {
        String rltStr = "";
        try {
            rltStr = ByteUtil.bytes2String(byte_uHumidity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uTemperature() {
        String rltStr = "";
        try {
            byte[] bytes = byte_uTemperature;
            // Logs the raw hex and a UTF-8 reading of the bytes before the ByteUtil conversion; an
            // encoding failure goes to the catch and leaves the empty string.
            Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>" + ByteUtil.bytesToHexString(bytes)+"&:"+ new String(bytes, "UTF-8"));
            rltStr = ByteUtil.bytes2String(byte_uTemperature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uModelNum() {
        String rltStr = "";
        try {

            rltStr = ByteUtil.bytes2String(byte_uModelNum);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public String gen_BmpExtInf_uResolution() {
        String rltStr = "";
        try {

            rltStr = ByteUtil.bytes2String(byte_uResolution);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rltStr;
    }

    @Override
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> objList) {
        try {
            byte[] uCustomTempMenuState_all = this.byte_uCustomTempMenuState;
            int startRef = byte_Rect.length * 2 + 24;
            byte[] uCustomTempMenuState_item = new byte[startRef];
            int count = 0;
            // The bound is 336-56+1 = 281, so i takes the values 0, 56, 112, 168, 224 and 280,
            // which is six entries. A trailing part shorter than 56 bytes would be skipped.
            for (int i = 0; i < uCustomTempMenuState_all.length - startRef + 1; i += startRef) {
                Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>" + count);
                // The same item buffer is refilled on each pass, and each entry's parse result is
                // read within the same pass.
                System.arraycopy(uCustomTempMenuState_all, i, uCustomTempMenuState_item, 0, startRef);
                DataParser_CustomTempMenuState dataParserCustomTempMenuState = new DataParser_CustomTempMenuState(uCustomTempMenuState_item);
                if(dataParserCustomTempMenuState.parserData()){
                    String name = dataParserCustomTempMenuState.getName();
                    String diff = dataParserCustomTempMenuState.getDiff();
                    int val_x = dataParserCustomTempMenuState.getX();
                    int val_y = dataParserCustomTempMenuState.getY();
                    int val_w = dataParserCustomTempMenuState.getW();
                    int val_h = dataParserCustomTempMenuState.getH();
                    // Entries with an empty name are skipped, and the count still advances.
                    if(!TextUtils.isEmpty(name)){
                        DataObj dataObj = new DataObj();
                        dataObj.genUUID();
                        dataObj.name = name;
                        dataObj.diff = diff;
                        dataObj.checkNameType();//自动生成type
                        // Type 1 stores x and y as the top-left corner and adds w and h for the
                        // opposite corner. Example: x=10, y=20, w=30, h=40 gives left 10, top 20,
                        // right 40, bottom 60.
                        if(dataObj.type==1){
                            dataObj.left = val_x;
                            dataObj.top = val_y;
                            dataObj.right = val_x+val_w;
                            dataObj.bottom = val_y+val_h;
                        }else if(dataObj.type==2){
                            // w/h hold the second point's coordinates for this type
                            DataObj dataObj_child_01 = new DataObj();
                            // Each child is a fixed-size single point, with left equal to right
                            // and top equal to bottom, and no name.
                            dataObj_child_01.type = 6;
                            dataObj_child_01.isParent = false;
                            dataObj_child_01.isFixedSize = true;
                            dataObj_child_01.whitebg = false;
                            dataObj_child_01.name = "";
                            dataObj_child_01.left = val_x;
                            dataObj_child_01.top = val_y;
                            dataObj_child_01.right = val_x;
                            dataObj_child_01.bottom = val_y;
                            DataObj dataObj_child_02 = new DataObj();
                            dataObj_child_02.type = 6;
                            dataObj_child_02.isParent = false;
                            dataObj_child_02.isFixedSize = true;
                            dataObj_child_02.whitebg = false;
                            dataObj_child_02.name = "";
                            // The second child takes w and h as its coordinates, not as a size.
                            dataObj_child_02.left = val_w;
                            dataObj_child_02.top = val_h;
                            dataObj_child_02.right = val_w;
                            dataObj_child_02.bottom = val_h;
                            dataObj.childList.add(dataObj_child_01);
                            dataObj.childList.add(dataObj_child_02);
                        }else{
                            // Any other type is laid out as a rectangle, the same way as type 1.
                            dataObj.left = val_x;
                            dataObj.top = val_y;
                            dataObj.right = val_x+val_w;
                            dataObj.bottom = val_y+val_h;
                        }

                        objList.add(dataObj);
                    }

                }

                count++;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    // Each seek entry is 8 bytes: float temperature in bytes 0-3, raw value in bytes 6-7
    @Override
    public boolean gen_BmpExtInf_plat_byte(int[][] plat, float[][] plat_tmp) {
        boolean res = false;
        try {
            int width_raw = get_width_raw();
            int height_raw = get_height_raw();
            // plat must have exactly height_raw rows, which depends on the model check in
            // parserModelNum.
            if(plat!=null&&plat.length==height_raw){
                byte[] uSeekData_all = this.byte_uSeekData;
                byte[] bytes_data = new byte[8];
                byte[] bytes_raw = new byte[2];
                byte[] bytes_tmp = new byte[4];
                int count = 0;
                for(int j = 0;j<height_raw;j++){
                    for(int i = 0;i<width_raw;i++){
                        System.arraycopy(uSeekData_all, count*8,bytes_data,0,8);
                        System.arraycopy(bytes_data, 0,bytes_tmp,0,4);
                        System.arraycopy(bytes_data, 6,bytes_raw,0,2);
                        // The raw value is decoded as a big-endian unsigned 16-bit number, giving
                        // 0 to 65535.
                        int raw = ByteUtil.byte2ToUnsignedShort_Big(bytes_raw);
                        float tmp = ByteUtil_Float.bytesToFloat(bytes_tmp,false);
                        plat_tmp[j][i] = tmp;
                        plat[j][i] = raw;
                        BigDecimal b  =   new BigDecimal(tmp);
                        double d3 = b.setScale(2,  BigDecimal.ROUND_HALF_UP).doubleValue();
                        count++;
                    }

                }
                res = true;
            }else{
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    // The stored time is shifted back by 8 hours
    @Override
    public long gen_BmpExtInf_CreateTime() {
        // Decodes the 8 creation-time bytes as one long; 28800000 is the 8 hours of the comment
        // above, counted in milliseconds.
        long rlt = ByteUtil.longFrom8Bytes(byte_uGreatedTime, 0, false);
        rlt = rlt - (28800000);
        return rlt;
    }

    @Override
    public String gen_BmpExtInf_Emissivity() {
        // Unlike the other string accessors, a conversion failure here is not caught.
        return ByteUtil.bytes2String(byte_uEmissivity);
    }

    @Override
    public int gen_BmpExtInf_markMode() {
        // Reads menu bytes 0-3 with ByteUtil.bytes2int. The tmOffset accessors use bytes2int_Big
        // instead, so the two groups may decode byte order differently.
        byte[] bytes = byte_uMenu;
        byte[] bytes_value = new byte[4];
        System.arraycopy(bytes, 0, bytes_value, 0, bytes_value.length);
        int int_value = ByteUtil.bytes2int(bytes_value);
        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>"+int_value+"----"+ByteUtil.bytesToHexString(bytes_value));
        return int_value;
    }

    @Override
    public int gen_BmpExtInf_viewMode(){///图像模式
        byte[] bytes = byte_uMenu;
        byte[] bytes_value = new byte[4];
        // The second 4-byte value of the menu block.
        System.arraycopy(bytes, 4, bytes_value, 0, bytes_value.length);
        int int_value = ByteUtil.bytes2int(bytes_value);
        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>"+int_value+"----"+ByteUtil.bytesToHexString(bytes_value));
        return int_value;
    }

    @Override
    public int gen_BmpExtInf_colorIndex(){///调色板
        byte[] bytes = byte_uMenu;
        byte[] bytes_value = new byte[4];
        // The third 4-byte value of the menu block.
        System.arraycopy(bytes, 8, bytes_value, 0, bytes_value.length);
        int int_value = ByteUtil.bytes2int(bytes_value);
        Log.w(TAG,">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>"+int_value+"----"+ByteUtil.bytesToHexString(bytes_value));
        return int_value;
    }

    @Override
    public int gen_BmpExtInf_colorScale(){///色阶
        byte[] bytes = byte_uMenu;
        byte[] bytes_value = new byte[4];
        // The last 4 bytes; this offset needs the full 16-byte menu.
        System.arraycopy(bytes, 12, bytes_value, 0, bytes_value.length);
        int int_value = ByteUtil.bytes2int(bytes_value);
        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>"+int_value+"----"+ByteUtil.bytesToHexString(bytes_value));
        return int_value;
    }

    @Override
    public ImageModeState gen_BmpExtInf_uImageState() {
        // The new object made here is replaced by the parser's result. Any exception, including a
        // null result reaching calScaleRate, makes the method return null.
        ImageModeState imageModeState = null;
        try {
            imageModeState = new ImageModeState();
            byte[] bytes = byte_uImageState;
            String hexStr = ByteUtil.bytesToHexString(bytes);
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:" + "&dataHexStr:" + hexStr);
            DataParser_ImageState dataParser_imageState = new DataParser_ImageState(bytes);
            dataParser_imageState.parserData();
            imageModeState = dataParser_imageState.mImageModeState;
            // Scales the parsed state against a fixed 640 by 480 size.
            imageModeState.calScaleRate(640,480 );
        } catch (Exception e) {
            e.printStackTrace();
            imageModeState = null;
        }
        return imageModeState;
    }

    @Override
    public ColorScaleState gen_BmpExtInf_uColorScaleState() {
        ColorScaleState colorScaleState = null;
        try {
            // Replaced by the parser's mColorScaleState; an exception makes the method return
            // null.
            colorScaleState = new ColorScaleState();
            byte[] bytes = byte_uColorScaleState;
            String hexStr = ByteUtil.bytesToHexString(bytes);
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:" + "&dataHexStr:" + hexStr);
            DataParser_ColorScaleState dataParser_colorScaleState = new DataParser_ColorScaleState(bytes);
            dataParser_colorScaleState.parserData();
            colorScaleState = dataParser_colorScaleState.mColorScaleState;

        } catch (Exception e) {
            e.printStackTrace();
            colorScaleState = null;
        }
        return colorScaleState;
    }

    @Override
    public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
        try {
            byte[] bytesPicture = byte_uVImage;
            // decodeByteArray returns null for bytes it can't decode, and then the method returns
            // null. A null byte_uVImage throws, and the catch also leads to null.
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytesPicture, 0, bytesPicture.length);
            if (bitmap != null) {
                BmpInfo bmpInfo = new BmpInfo();
                bmpInfo.width = bitmap.getWidth();
                bmpInfo.height = bitmap.getHeight();
                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + bmpInfo.width + "*" + bmpInfo.height);
                int[] pixels = new int[bmpInfo.width * bmpInfo.height];
                // Copies the ARGB pixels row by row with a stride equal to the width, so pixel (x,
                // y) sits at y*width+x.
                bitmap.getPixels(pixels, 0, bmpInfo.width, 0, 0, bmpInfo.width, bmpInfo.height);
                bmpInfo.pixes_rgb = pixels;
                return bmpInfo;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int gen_BmpExtInf_tmOffset_X() {
        int int_value = 0;
        try {
            // Reserved bytes 12-15 are read as a big-endian int; an exception leaves 0.
            byte[] bytes_value = new byte[4];
            int pos = 12;
            System.arraycopy(byte_uReservedData, pos, bytes_value, 0, bytes_value.length);
            int_value = ByteUtil.bytes2int_Big(bytes_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return int_value;
    }

    @Override
    public int gen_BmpExtInf_tmOffset_Y() {
        int int_value = 0;
        try {
            byte[] bytes_value = new byte[4];
            // Reserved bytes 16-19 are read as a big-endian int, right after the X offset.
            int pos = 16;
            System.arraycopy(byte_uReservedData, pos, bytes_value, 0, bytes_value.length);
            int_value = ByteUtil.bytes2int_Big(bytes_value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return int_value;
    }

    /**
     * Reads reserved bytes 20-21 and returns the first byte as an unsigned value from 0 to 255.
     * The text form of both bytes is only logged, and an exception leaves 0.
     */
    public int gen_getHourlyType(){
        int getHourlyType = 0;
        try {
            int pos = 20;
            byte[] bytes_value = new byte[2];
            System.arraycopy(byte_uReservedData, pos, bytes_value, 0, bytes_value.length);
            String chinaTime = ByteUtil.bytes2String(bytes_value);
            // The mask stops a byte such as 0xF0 from coming out negative; it gives 240, not -16.
            getHourlyType = (int) bytes_value[0] & 0xff;
            Log.d(">>>", ">>>>>>gen_getHourlyType:" + getHourlyType+"&"+chinaTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getHourlyType;
    }
}
