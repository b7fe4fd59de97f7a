/*
 * Splits one framed image-file message into its parts: a 4-byte request id, a 4-byte length, a
 * 50-byte file name, a payload, and a two-byte end tag. The payload is read from its end
 * backwards: voice data, fixed-size metadata, a per-pixel block, then two image blobs. parserData
 * checks the frame and calls parserDataM, which runs the field parsers in a fixed order and stops
 * at the first failure. Each field's start is the payload length minus the sizes of all fields
 * behind it, so sizes must be known before use. The gen_BmpExtInf_ methods decode the stored
 * arrays on demand.
 */
package com.mitezo.uti260v.socket.parser;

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
 * Holds parse state in public fields, so one instance serves one message. The gen_ and get methods
 * give meaningful results only after parserData or parserDataM_Out has returned true.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
    private static String TAG = "DataParser_ImgFile";

    /**
     * Size of the request-id header. It is static and not final, so changing it changes the frame
     * layout for every instance.
     */
    public static int headSize_reqId = 4;

    /**
     * The whole frame as passed to the constructor. It is kept by reference and read only by
     * parserData.
     */
    byte[] bytes_input;
    /**
     * The payload: the frame without the header, the file name and the end tag. Every field parser
     * works on offsets inside this array.
     */
    public byte[] byte_dataM;

    /**
     * Size of the big header field that holds the length of file name plus payload.
     */
    public static int headSize_dataLength = 4;
    /**
     * A 16-byte unit. It is used only to size the state blocks below, not to hold data.
     */
    public byte[] byte_Rect = new byte[4 * 4];
    public byte[] byte_Menu1Type = new byte[4 * 1];
    /**
     * Eight bytes per measurement cell. Together with width and height it sets the size of the
     * per-pixel block.
     */
    public byte[] byte_SeekDataType = new byte[8 * 1];
    public byte[] bytes_reqId;
    public byte[] bytes_dataLength;
    public byte[] bytes_fileName;
    /**
     * Size of the trailer that must match endTag.
     */
    public static int endSize = 2;
    public byte[] bytes_checkEnd;
    /**
     * Expected hex text of the two trailer bytes, compared with ByteUtil.Bytes2HexString output.
     */
    public static String endTag = "0D0A";
    /**
     * Visible image bytes, decoded with BitmapFactory in gen_BmpExtInf_BmpInfo_VS.
     */
    public byte[] byte_uVImage;
    /**
     * Everything in the payload before the visible-image blob. Its length is whatever is left
     * after all other fields.
     */
    public byte[] byte_uMImage;
    /**
     * 4-byte field just after the visible image that gives the visible image's length.
     */
    public byte[] byte_uVImageLength;
    public byte[] byte_uMessageData;
    public byte[] byte_uReservedData;
    public byte[] byte_uMenu;
    public byte[] byte_uColorScaleState;
    public byte[] byte_uImageState;
    public byte[] byte_uCustomTempMenuState;
    public byte[] byte_uQrCode;
    public byte[] byte_uHWVersion;
    public byte[] byte_uSWVersion;
    public byte[] byte_uModelNum;
    public byte[] byte_uEmissivity;
    public byte[] byte_uGreatedTime;
    public byte[] byte_uManual;
    public byte[] byte_uHumidity;
    public byte[] byte_uTemperature;
    public byte[] byte_uResolution;
    /**
     * Per-pixel block of width*height*8 bytes. It stays null until parserResolution or
     * parserModelNum allocates it.
     */
    public byte[] byte_uSeekData;

    /**
     * Voice bytes at the payload's tail. Their length is read at parse time, and every fixed
     * field's offset depends on it.
     */
    public byte[] bytes_uVoiceData;
    public byte[] bytes_uVoiceMark;
    /**
     * Allocated with zero length, so the voice-length field takes no bytes in the offset sums.
     */
    public byte[] bytes_uVoiceLength;

    /**
     * Grid size taken from the resolution text, or forced by parserModelNum. It is 0 before
     * parsing.
     */
    public int width;
    public int height;

    /**
     * Only allocates the fixed-size field buffers and stores the input; no parsing happens here.
     * The per-pixel block and voice data stay null because their sizes come from the message
     * itself.
     */
    public DataParser_ImgFile(byte[] input_byte_Data) {
        byte_Rect = new byte[4 * 4];
        byte_Menu1Type = new byte[4 * 1];
        byte_SeekDataType = new byte[8 * 1];

        bytes_reqId = new byte[headSize_reqId];
        bytes_dataLength = new byte[headSize_dataLength];
        bytes_fileName = new byte[50];
        bytes_checkEnd = new byte[endSize];
        byte_uVImageLength = new byte[4];
        byte_uMessageData = new byte[476];
        byte_uReservedData = new byte[1000];
        // Menu block: 12 + 4 = 16 bytes, read as four 4-byte ints at offsets 0, 4, 8 and 12 by the
        // markMode, viewMode, colorIndex and colorScale getters.
        byte_uMenu = new byte[4 * 3 + byte_Menu1Type.length];
        // Color-scale block: 4 + 16 + 16*7 = 132 bytes.
        byte_uColorScaleState = new byte[4 * 1 + 16 * 1 + byte_Rect.length * 7];
        // Image-state block: 24 + 16 = 40 bytes.
        byte_uImageState = new byte[24 + byte_Rect.length * 1];
        // Six records of 24 + 32 = 56 bytes each, 336 bytes in total. gen_BmpExtInf_dataObjList
        // walks them record by record.
        byte_uCustomTempMenuState = new byte[(24 + byte_Rect.length * 2) * 6];
        byte_uQrCode = new byte[1970];
        byte_uHWVersion = new byte[10];
        byte_uSWVersion = new byte[10];
        byte_uModelNum = new byte[10];
        byte_uEmissivity = new byte[10];
        byte_uGreatedTime = new byte[1 * 8];
        byte_uManual = new byte[10];
        byte_uHumidity = new byte[10];
        byte_uTemperature = new byte[10];
        byte_uResolution = new byte[10];

        bytes_uVoiceMark = new byte[4];
        // Zero-length, so getVoiceLength copies nothing and its result comes from
        // ByteUtil.bytes2int on an empty array.
        bytes_uVoiceLength = new byte[0];

        bytes_input = input_byte_Data;
    }

    /**
     * Returns the total size of the fields that sit between the visible-image length field and the
     * voice data. The constant part is 4062 bytes, plus the per-pixel block, for example 4062 +
     * 256*192*8 = 397278. It reads byte_uSeekData.length, so calling it before that array is
     * allocated throws.
     */
    private int getFixeSize() {
        return byte_uEmissivity.length +
                byte_uResolution.length +
                byte_uTemperature.length +
                byte_uHumidity.length +
                byte_uManual.length +
                byte_uGreatedTime.length +
                byte_uModelNum.length +
                byte_uSWVersion.length +
                byte_uHWVersion.length +
                byte_uQrCode.length +
                byte_uCustomTempMenuState.length +
                byte_uImageState.length +
                byte_uColorScaleState.length +
                byte_uMenu.length +
                byte_uReservedData.length +
                byte_uMessageData.length +
                byte_uSeekData.length +
                bytes_uVoiceMark.length;
    }

    /**
     * Reads the 4 bytes after the request id. On any exception it returns 0, which then fails the
     * total-size check in parserData.
     */
    private int getLength(byte[] dataM) {
        try {
            //代表dataM的长度
            System.arraycopy(dataM, headSize_reqId, bytes_dataLength, 0, bytes_dataLength.length);
            int value = ByteUtil.bytes2int(bytes_dataLength);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True only when the last two bytes hex-encode to endTag. An input shorter than two bytes
     * throws inside and yields false.
     */
    private boolean parserCheckEnd(byte[] dataM) {
        try {
            int src_pos = dataM.length - bytes_checkEnd.length;
            System.arraycopy(dataM, src_pos, bytes_checkEnd, 0, bytes_checkEnd.length);
            String hexStr_checkEnd = ByteUtil.Bytes2HexString(bytes_checkEnd);
            if (endTag.equals(hexStr_checkEnd)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the voice-length field from the very end of the payload. It returns 0 if the read
     * throws.
     */
    private int getVoiceLength(byte[] dataM) {
        try {
            int src_pos = dataM.length - bytes_uVoiceLength.length;
            System.arraycopy(dataM, src_pos, bytes_uVoiceLength, 0, bytes_uVoiceLength.length);
            int value = ByteUtil.bytes2int(bytes_uVoiceLength);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sizes and copies the voice data just before the voice-length field. This must run first
     * because every later offset subtracts bytes_uVoiceData.length.
     */
    private boolean parserVoiceData(byte[] dataM) {
        try {
            int temp_M_Voice_Length = getVoiceLength(dataM);
            // Rejects a negative length or one larger than the payload, so the start position
            // computed below is never negative.
            if (temp_M_Voice_Length < 0 || temp_M_Voice_Length > dataM.length - bytes_uVoiceLength.length) {
                return false;
            }
            bytes_uVoiceData = new byte[temp_M_Voice_Length];

            int src_pos = dataM.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(dataM, src_pos, bytes_uVoiceData, 0, bytes_uVoiceData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * The 4-byte voice mark sits directly before the voice data.
     */
    private boolean parserVoiceMark(byte[] dataM) {
        try {
            int src_pos = dataM.length - bytes_uVoiceMark.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(dataM, src_pos, bytes_uVoiceMark, 0, bytes_uVoiceMark.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the 10-byte resolution text before the voice mark and parses it as "<width>x<height>".
     * It then allocates the per-pixel block from those numbers. For example, "256x192" gives
     * 256*192*8 = 393216 bytes.
     */
    private boolean parserResolution(byte[] dataM) {
        try {
            int offset = 0;

            offset += bytes_uVoiceData.length;
            offset += bytes_uVoiceLength.length;
            offset += bytes_uVoiceMark.length;

            int src_pos = dataM.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;

            System.arraycopy(dataM, src_pos, byte_uResolution, 0, byte_uResolution.length);
            // offset only feeds this log line. It equals the tail size subtracted in src_pos apart
            // from the resolution field itself.
            Log.e(TAG, ">>>>>>>>>parserResolution>>>>>>>>&pos:" + src_pos + "&Str:" + ByteUtil.bytes2String(byte_uResolution) + "&HStr:" + ByteUtil.bytesToHexString(byte_uResolution) + "_offset:" + offset);
            String hexStr_Res = ByteUtil.bytes2String(byte_uResolution);
            // Text without an "x", or with a non-numeric part, throws here and makes the method
            // return false.
            width = Integer.valueOf(hexStr_Res.split("x")[0]);
            height = Integer.valueOf(hexStr_Res.split("x")[1]);
            if (width < 0 || height < 0) {
                return false;
            }

            // Computed as a long so that large dimensions cannot overflow int before the size
            // check.
            long seekSize = (long) width * height * byte_SeekDataType.length;
            // A block larger than the whole payload is left null. parserSeekData then throws on it
            // and fails, unless parserModelNum reallocates it first.
            byte_uSeekData = seekSize <= dataM.length ? new byte[(int) seekSize] : null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each parser from here on starts at the previous field's start minus its own size. Reading
     * backwards, the order is temperature, humidity, manual, creation time, emissivity, model,
     * software version, hardware version, QR, then the state blocks.
     */
    private boolean parserTemperature(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uTemperature, 0, byte_uTemperature.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserHumidity(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uHumidity, 0, byte_uHumidity.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserManual(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uManual, 0, byte_uManual.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 8-byte creation-time field comes after manual, nearer the tail, and emissivity comes
     * before it. That is why the emissivity sum below also includes this field.
     */
    private boolean parserCreateTime(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uGreatedTime, 0, byte_uGreatedTime.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserEmissivity(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uGreatedTime.length - byte_uEmissivity.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uEmissivity, 0, byte_uEmissivity.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the model text. For one specific model string, it replaces the resolution-derived grid
     * size.
     */
    private boolean parserModelNum(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uModelNum, 0, byte_uModelNum.length);

            // 设备型号

            if ("UTi260E".equals(ByteUtil.bytes2String(byte_uModelNum))) {
                // Forces a 256x192 grid and allocates a fresh 393216-byte per-pixel block. This
                // overrides whatever parserResolution set, including a null block.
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

    private boolean parserSWVersion(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uSWVersion, 0, byte_uSWVersion.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserHWVersion(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;

            System.arraycopy(dataM, src_pos, byte_uHWVersion, 0, byte_uHWVersion.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The 1970-byte QR field sits before the hardware version. Its decoded text is returned by
     * gen_BmpExtInf_uQrCode.
     */
    private boolean parserQrCode(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uQrCode, 0, byte_uQrCode.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the six 56-byte region records as one block. Splitting them happens later, in
     * gen_BmpExtInf_dataObjList.
     */
    private boolean parserCustomTempMenuState(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uCustomTempMenuState, 0, byte_uCustomTempMenuState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserImageState(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uImageState, 0, byte_uImageState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserColorScaleState(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uColorScaleState, 0, byte_uColorScaleState.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserMenu(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uMenu, 0, byte_uMenu.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 1000 reserved bytes. gen_BmpExtInf_tmOffset_X and _Y read ints at offsets 12 and 16 inside
     * this block.
     */
    private boolean parserReservedData(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uReservedData, 0, byte_uReservedData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserMessageData(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uMessageData.length - byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uMessageData, 0, byte_uMessageData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Copies the per-pixel block, which ends where the message field starts. It throws, and so
     * returns false, if the block is null or the payload is too short for the computed start.
     */
    private boolean parserSeekData(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uSeekData.length - byte_uMessageData.length - byte_uReservedData.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length - bytes_uVoiceMark.length;
            System.arraycopy(dataM, src_pos, byte_uSeekData, 0, byte_uSeekData.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The visible-image length field sits just before the fixed block and the voice section, at
     * length minus 4 minus (voice + getFixeSize()).
     */
    private int getVImageLength(byte[] dataM) {
        try {
            int src_pos = dataM.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            System.arraycopy(dataM, src_pos, byte_uVImageLength, 0, byte_uVImageLength.length);

            int value = ByteUtil.bytes2int(byte_uVImageLength);
            Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>" + value + "&pos:" + src_pos + "&HStr:" + ByteUtil.Bytes2HexString(byte_uVImageLength));
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads the visible-image length, then copies that many bytes ending just before the length
     * field. This needs the per-pixel block already sized, because getFixeSize depends on it.
     */
    private boolean parserVImageData(byte[] dataM) {
        try {
            int temp_VImage_length = getVImageLength(dataM);
            // The start of the length field is the most bytes that can precede it. A larger
            // claimed length would give a negative start position.
            int max_VImage_length = dataM.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            if (temp_VImage_length < 0 || temp_VImage_length > max_VImage_length) {
                return false;
            }
            byte_uVImage = new byte[temp_VImage_length];

            int src_pos = dataM.length - byte_uVImage.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            System.arraycopy(dataM, src_pos, byte_uVImage, 0, byte_uVImage.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Despite the name, this returns the start offset of the visible image. That offset equals the
     * number of payload bytes before it, which become the leading image.
     */
    private int getMImageLength(byte[] dataM) {
        try {
            int temp_start = dataM.length - byte_uVImage.length - byte_uVImageLength.length - (bytes_uVoiceLength.length + bytes_uVoiceData.length + getFixeSize());
            return temp_start;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Copies payload bytes from 0 up to the visible image's start. A negative start throws on
     * allocation and yields false.
     */
    private boolean parserMImageData(byte[] dataM) {
        try {
            int temp_length = getMImageLength(dataM);

            byte_uMImage = new byte[temp_length];
            System.arraycopy(dataM, 0, byte_uMImage, 0, byte_uMImage.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the trailer, then checks that the frame length is exactly 4 + 4 + dataLength + 2. It
     * copies the file name and the remaining payload, then parses the payload. For example, a
     * 100000-byte payload gives dataLength 100050 and a frame of 100060 bytes, with the payload
     * copied from offset 58.
     */
    @Override
    public boolean parserData() {
        try {
            // The trailer is checked before the length, so a frame with a bad trailer fails even
            // when its length field is right.
            if (!parserCheckEnd(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
                return false;
            }

            //parser length
            int dataLength = getLength(bytes_input);
            int headSize = headSize_reqId + headSize_dataLength;

            int totalSize = headSize + dataLength + endSize;
            if (bytes_input.length != totalSize) {
                Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--" + dataLength + "&" + bytes_input.length + "!=" + totalSize);
                return false;
            }

            // The length field counts the file name too, so 50 is removed. A dataLength below 50
            // throws here and returns false.
            byte_dataM = new byte[dataLength - bytes_fileName.length];
            System.arraycopy(bytes_input, headSize + bytes_fileName.length, byte_dataM, 0, byte_dataM.length);

            // The file name directly follows the 8-byte header. It is only logged here, not
            // returned.
            System.arraycopy(bytes_input, headSize_reqId + headSize_dataLength, bytes_fileName, 0, bytes_fileName.length);
            Log.d(TAG, ">>>>>>>>>parserData bytes_fileName OK>>>>>>>>" + ByteUtil.bytes2String(bytes_fileName));

            return parserDataM(byte_dataM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the stored payload array itself, not a copy.
     */
    @Override
    public byte[] getDataM() {
        return byte_dataM;
    }

    /**
     * Returns the leading image bytes by reference. They are null until parsing reaches
     * parserMImageData.
     */
    @Override
    public byte[] getMImage() {
        return byte_uMImage;
    }

    /**
     * Returns the visible image bytes by reference. They are null before a successful
     * parserVImageData.
     */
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
     * Parses a payload that is already free of header, file name and trailer. No frame checks run,
     * and the array is kept by reference as the payload.
     */
    @Override
    public boolean parserDataM_Out(byte[] dataM) {
        byte_dataM = dataM;
        return parserDataM(byte_dataM);
    }

    /**
     * Runs the field parsers in dependency order and stops at the first false. Voice data first
     * fixes the tail size. Resolution and model then size the per-pixel block, which must exist
     * before seek and image offsets are computed. Fields already parsed keep their values after a
     * failure.
     */
    private boolean parserDataM(byte[] dataM) {
        try {
            if (!parserVoiceData(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
                return false;
            }
            if (!parserVoiceMark(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserVoiceMark Error >>>>>>>>");
                return false;
            }

            if (!parserResolution(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
                return false;
            }

            if (!parserTemperature(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
                return false;
            }

            if (!parserHumidity(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
                return false;
            }

            if (!parserManual(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
                return false;
            }

            if (!parserCreateTime(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }

            if (!parserEmissivity(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                return false;
            }

            // This must come after parserResolution, so that its fixed 256x192 override is the
            // size used by parserSeekData and getFixeSize.
            if (!parserModelNum(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
                return false;
            }

            if (!parserSWVersion(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
                return false;
            }

            if (!parserHWVersion(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
                return false;
            }

            if (!parserQrCode(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
                return false;
            }

            if (!parserCustomTempMenuState(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
                return false;
            }

            if (!parserImageState(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
                return false;
            }

            if (!parserColorScaleState(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
                return false;
            }

            if (!parserMenu(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
                return false;
            }

            if (!parserReservedData(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
                return false;
            }

            if (!parserMessageData(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
                return false;
            }

            if (!parserSeekData(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
                return false;
            }

            // The visible image comes after the per-pixel block because its offset sums include
            // that block's length.
            if (!parserVImageData(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
                return false;
            }

            // The leading image is last because its length is whatever remains before the visible
            // image.
            if (!parserMImageData(dataM)) {
                Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Each text getter decodes its fixed-size field with ByteUtil.bytes2String and returns "" if
     * that throws.
     */
    @Override
    public String gen_BmpExtInf_uReservedData() {
        try {
            String ret = ByteUtil.bytes2String(byte_uReservedData);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uMessageData() {
        try {
            String ret = ByteUtil.bytes2String(byte_uMessageData);

            Log.d("value", ">>>>>>>>>>>gen_BmpExtInf_uMessageData:" + ret);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uQrCode() {
        try {
            String ret = ByteUtil.bytes2String(byte_uQrCode);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHWVersion() {
        try {
            String ret = ByteUtil.bytes2String(byte_uHWVersion);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uSWVersion() {
        try {
            String ret = ByteUtil.bytes2String(byte_uSWVersion);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uManual() {
        try {
            String ret = ByteUtil.bytes2String(byte_uManual);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHumidity() {
        try {
            String ret = ByteUtil.bytes2String(byte_uHumidity);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uTemperature() {
        try {
            // Logs the raw bytes both as hex and as UTF-8 before decoding them the same way as the
            // other text getters.
            Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>" + ByteUtil.bytesToHexString(byte_uTemperature) + "&:" + new String(byte_uTemperature, "UTF-8"));


            String ret = ByteUtil.bytes2String(byte_uTemperature);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uModelNum() {
        try {
            String ret = ByteUtil.bytes2String(byte_uModelNum);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uResolution() {
        try {
            String ret = ByteUtil.bytes2String(byte_uResolution);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Splits the custom-region block into six 56-byte records. Each record that parses and has a
     * non-empty name becomes a DataObj added to the caller's list. Records that fail to parse or
     * have no name are skipped, and the list is never cleared first.
     */
    @Override
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList) {
        try {
            byte[] byte_temp = byte_uCustomTempMenuState;
            // One record buffer, reused and overwritten for each record.
            byte[] byte_temp2 = new byte[24 + byte_Rect.length * 2];

            int count = 0;
            // With 336 and 56, the condition i < 281 gives i = 0, 56, 112, 168, 224, 280: six
            // records, never reading past the block.
            for (int i = 0; i < byte_temp.length - byte_temp2.length + 1; i += byte_temp2.length) {

                // count only numbers records in this log line.
                Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>" + count);

                System.arraycopy(byte_temp, i, byte_temp2, 0, byte_temp2.length);
                DataParser_CustomTempMenuState mCustomTempMenuState = new DataParser_CustomTempMenuState(byte_temp2);
                if (mCustomTempMenuState.parserData()) {

                    String name = mCustomTempMenuState.getName();
                    String diff = mCustomTempMenuState.getDiff();
                    int x = mCustomTempMenuState.getX();
                    int y = mCustomTempMenuState.getY();
                    int w = mCustomTempMenuState.getW();
                    int h = mCustomTempMenuState.getH();
                    // A record with an empty name counts as unused and is skipped.
                    if (TextUtils.isEmpty(name)) {
                        count++;
                        continue;
                    }


                    DataObj dataObj = new DataObj();
                    dataObj.genUUID();
                    dataObj.name = name;
                    dataObj.diff = diff;
                    // The record's type comes from checkNameType, which reads name and diff, so
                    // both must be set before this call.
                    dataObj.checkNameType();
                    // Types 1 and other non-line types store x, y, w, h as a rectangle. For
                    // example, x=10, y=20, w=30, h=40 gives left 10, top 20, right 40, bottom 60.
                    if (dataObj.type == 1) {
                        dataObj.left = x;
                        dataObj.top = y;
                        dataObj.right = x + w;
                        dataObj.bottom = y + h;
                    } else {
                        if (dataObj.type == 2) {
                            // line: start point (x, y), end point (w, h)
                            DataObj dataObjChild_Line_Start = new DataObj();
                            // Each end of the line is a fixed-size child of type 6 whose box
                            // collapses to a single point.
                            dataObjChild_Line_Start.type = 6;
                            dataObjChild_Line_Start.isParent = false;
                            dataObjChild_Line_Start.isFixedSize = true;
                            dataObjChild_Line_Start.whitebg = false;
                            dataObjChild_Line_Start.name = "";
                            dataObjChild_Line_Start.left = x;
                            dataObjChild_Line_Start.top = y;
                            dataObjChild_Line_Start.right = x;
                            dataObjChild_Line_Start.bottom = y;

                            DataObj dataObjChild_Line_End = new DataObj();
                            dataObjChild_Line_End.type = 6;
                            dataObjChild_Line_End.isParent = false;
                            dataObjChild_Line_End.isFixedSize = true;
                            dataObjChild_Line_End.whitebg = false;
                            dataObjChild_Line_End.name = "";
                            dataObjChild_Line_End.left = w;
                            dataObjChild_Line_End.top = h;
                            dataObjChild_Line_End.right = w;
                            dataObjChild_Line_End.bottom = h;


                            dataObj.childList.add(dataObjChild_Line_Start);
                            dataObj.childList.add(dataObjChild_Line_End);
                        } else {
                            dataObj.left = x;
                            dataObj.top = y;
                            dataObj.right = x + w;
                            dataObj.bottom = y + h;

                        }
                    }

                    dataObjList.add(dataObj);
                }

                count++;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 每个点8个字节：
     * 温度 float  前4个字节
     * 点标off_Y  第6-7两个字节（无符号短整型，大端）
     */
    @Override
    public boolean gen_BmpExtInf_plat_byte(int[][] off_Y, float[][] plat_byte) {
        // Fills the caller's grids row by row from the per-pixel block, where cell (x, y) starts
        // at byte (y*width + x)*8. For example, with width 256, cell (3, 1) starts at byte 2072.
        // Bytes 4 and 5 of each cell are not read.
        try {
            int width_win = width;
            int height_win = height;
            // Only off_Y's row count is checked against height. Short rows in either array, or a
            // null per-pixel block, throw and return false with the grids partly filled.
            if (off_Y == null || off_Y.length != height_win) {
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
                return false;
            }
            byte[] bytes_cell_Data = byte_uSeekData;

            byte[] bytes_cell_8 = new byte[8];
            byte[] bytes_cell_4_F = new byte[4];
            byte[] bytes_cell_2_I = new byte[2];
            int off_cell = 0;

            for (int y = 0; y < height_win; y++) {
                for (int x = 0; x < width_win; x++) {
                    // 取8个字节

                    System.arraycopy(bytes_cell_Data, off_cell * bytes_cell_8.length, bytes_cell_8, 0, bytes_cell_8.length);
                    System.arraycopy(bytes_cell_8, 0, bytes_cell_4_F, 0, bytes_cell_4_F.length);
                    System.arraycopy(bytes_cell_8, 6, bytes_cell_2_I, 0, bytes_cell_2_I.length);

                    // Bytes 6 and 7 of the cell are decoded with
                    // ByteUtil.byte2ToUnsignedShort_Big.
                    int off_Y_value = ByteUtil.byte2ToUnsignedShort_Big(bytes_cell_2_I);
                    // Bytes 0 to 3 are decoded with ByteUtil_Float.bytesToFloat with its flag set
                    // to false.
                    float float_value = ByteUtil_Float.bytesToFloat(bytes_cell_4_F, false);

                    plat_byte[y][x] = float_value;
                    off_Y[y][x] = off_Y_value;


                    new BigDecimal((double) float_value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                    off_cell++;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;    //失败获取默认值
    }

    /**
     * Decodes the 8-byte time field with ByteUtil.longFrom8Bytes, flag false, and subtracts
     * 28800000, which is 8 hours in milliseconds. There is no try/catch; the 8-byte buffer always
     * matches the read size.
     */
    @Override
    public long gen_BmpExtInf_CreateTime() {
        long timeValue = 0;
        timeValue = ByteUtil.longFrom8Bytes(byte_uGreatedTime, 0, false) - 28800000;
        return timeValue;
    }

    @Override
    public String gen_BmpExtInf_Emissivity() {
        return ByteUtil.bytes2String(byte_uEmissivity);
    }

    /**
     * The menu getters read consecutive 4-byte ints from the 16-byte menu block using
     * ByteUtil.bytes2int; this one reads offset 0.
     */
    @Override
    public int gen_BmpExtInf_markMode() {
        byte[] bytes_1 = new byte[4];
        System.arraycopy(byte_uMenu, 0, bytes_1, 0, bytes_1.length);
        int value = ByteUtil.bytes2int(bytes_1);
        Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>" + value + "----" + ByteUtil.bytesToHexString(bytes_1));
        return value;
    }

    @Override
    public int gen_BmpExtInf_viewMode() {
        byte[] bytes_1 = new byte[4];
        System.arraycopy(byte_uMenu, 4, bytes_1, 0, bytes_1.length);
        int value = ByteUtil.bytes2int(bytes_1);
        Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>" + value + "----" + ByteUtil.bytesToHexString(bytes_1));
        return value;
    }

    @Override
    public int gen_BmpExtInf_colorIndex() {
        byte[] bytes_1 = new byte[4];
        System.arraycopy(byte_uMenu, 8, bytes_1, 0, bytes_1.length);
        int value = ByteUtil.bytes2int(bytes_1);
        Log.w(TAG, ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>" + value + "----" + ByteUtil.bytesToHexString(bytes_1));
        return value;
    }

    @Override
    public int gen_BmpExtInf_colorScale() {
        byte[] bytes_1 = new byte[4];
        System.arraycopy(byte_uMenu, 12, bytes_1, 0, bytes_1.length);
        int value = ByteUtil.bytes2int(bytes_1);
        Log.w(TAG, ">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>" + value + "----" + ByteUtil.bytesToHexString(bytes_1));
        return value;
    }

    /**
     * Parses the 40-byte image-state block with DataParser_ImageState, ignoring its parserData
     * result. It scales the state with a fixed 640 by 480 size and returns null on any exception.
     */
    @Override
    public ImageModeState gen_BmpExtInf_uImageState() {
        try {
            ImageModeState mImageModeState = new ImageModeState();
            byte[] byte_temp = byte_uImageState;
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:" + "&dataHexStr:" + ByteUtil.bytesToHexString(byte_temp));

            DataParser_ImageState mImageState = new DataParser_ImageState(byte_temp);
            mImageState.parserData();
            mImageState.mImageModeState.calScaleRate(640, 480);    //width, height
            return mImageState.mImageModeState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses the 132-byte color-scale block with DataParser_ColorScaleState, ignoring its
     * parserData result, and returns null on any exception.
     */
    @Override
    public ColorScaleState gen_BmpExtInf_uColorScaleState() {
        try {
            ColorScaleState mColorScaleState = new ColorScaleState();
            byte[] byte_temp = byte_uColorScaleState;
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:" + "&dataHexStr:" + ByteUtil.bytesToHexString(byte_temp));
            DataParser_ColorScaleState mColorScaleParser = new DataParser_ColorScaleState(byte_temp);
            mColorScaleParser.parserData();
            return mColorScaleParser.mColorScaleState;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the visible image and copies its pixels into a row-major int array with stride equal
     * to the width. It returns null when the bytes do not decode, or when the image was never
     * parsed, since the null array then throws.
     */
    @Override
    public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
        try {
            Bitmap mBitmap_VS = null;
            mBitmap_VS = BitmapFactory.decodeByteArray(byte_uVImage, 0, byte_uVImage.length);
            if (mBitmap_VS != null) {
                BmpInfo mBmpInfo_VI = new BmpInfo();
                mBmpInfo_VI.width = mBitmap_VS.getWidth();
                mBmpInfo_VI.height = mBitmap_VS.getHeight();
                Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>" + mBmpInfo_VI.width + "*" + mBmpInfo_VI.height);
                int[] pixes_rgb = new int[mBmpInfo_VI.width * mBmpInfo_VI.height];
                mBitmap_VS.getPixels(pixes_rgb, 0, mBmpInfo_VI.width, 0, 0, mBmpInfo_VI.width, mBmpInfo_VI.height);
                mBmpInfo_VI.pixes_rgb = pixes_rgb;
                return mBmpInfo_VI;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads bytes 12 to 15 of the reserved block with ByteUtil.bytes2int_Big and returns 0 on
     * failure.
     */
    @Override
    public int gen_BmpExtInf_tmOffset_X() {
        try {
            byte[] bytes_1 = new byte[4];
            System.arraycopy(byte_uReservedData, 12, bytes_1, 0, bytes_1.length);
            int value = ByteUtil.bytes2int_Big(bytes_1);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;

    }

    /**
     * Reads bytes 16 to 19 of the reserved block with ByteUtil.bytes2int_Big and returns 0 on
     * failure.
     */
    @Override
    public int gen_BmpExtInf_tmOffset_Y() {
        try {
            byte[] bytes_1 = new byte[4];
            System.arraycopy(byte_uReservedData, 16, bytes_1, 0, bytes_1.length);
            int value = ByteUtil.bytes2int_Big(bytes_1);
            return value;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
