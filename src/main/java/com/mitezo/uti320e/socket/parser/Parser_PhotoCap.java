/*
 * Parses one binary capture frame into separate byte blocks, then decodes per-pixel raw and
 * temperature values from them. parserData walks the frame with the shared cursor srcPos. The
 * frame holds an 11-byte request id, a 4-byte total length, then five blocks in fixed order:
 * screenshot, temperature, visible image, Y16 and TM. Each block is a 4-byte length followed by
 * that many bytes. Every step copies into a public field and advances the cursor, so the steps
 * must run in this order and any failure ends parsing with false. After a successful parse,
 * gen_BmpExtInf_plat_byte and the two tmOffset getters read the filled Y16, temperature and TM
 * buffers.
 */
package com.mitezo.uti320e.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_PhotoCap implements Runnable {
    private static String TAG = "Parser_PhotoCap";
    /**
     * Block buffers, each allocated by its length step with the decoded size and filled by the
     * copy step after it; they stay null, or keep the previous frame's data, if a later parse
     * stops earlier.
     */
    public byte[] buffer_Screenshot;
    public byte[] buffer_temperature;
    public byte[] buffer_Y16;
    public byte[] buffer_VIS;
    public byte[] buffer_TM;
    /**
     * Set only when the total length field reaches the minimum package size; parserData clears it
     * first and returns false while it is unset.
     */
    public boolean hasTempData;
    public int w_display = 640;
    public int h_display = 480;
    /**
     * Raw grid size read by gen_BmpExtInf_plat_byte; with the defaults 320 by 240 it walks 76800
     * pixels, needing 153600 Y16 bytes and 307200 temperature bytes.
     */
    public int w_raw = 320;
    public int h_raw = 240;
    /**
     * Field widths in bytes; request id, total length and end tag sum to 17, the minimum package
     * size tested by parserDataLength_All.
     */
    public static int byteSize_reqId = 11;//请求ID长度
    public static int byteSize_dataLength_All = 4;//数据区总长度
    public static int byteSize_dataLength_Screenshot = 4;//ScreenShot
    public static int byteSize_dataLength_Temperature = 4;//温度数据
    public static int byteSize_dataLength_VIS = 4;//可见光图像
    public static int byteSize_dataLength_Y16 = 4;//ROD码图像
    public static int byteSize_dataLength_TM = 4;//温度图像Tm
    public static int byteSize_endTag = 2;//结尾

    /**
     * Scratch arrays for the fixed-width header fields, overwritten in place on each parse.
     */
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength_All];
    public byte[] buffer_dataLength_Screenshot = new byte[byteSize_dataLength_Screenshot];
    public byte[] buffer_dataLength_temperature = new byte[byteSize_dataLength_Temperature];
    public byte[] buffer_dataLength_VIS = new byte[byteSize_dataLength_VIS];
    public byte[] buffer_dataLength_Y16 = new byte[byteSize_dataLength_Y16];
    public byte[] buffer_dataLength_tmData = new byte[byteSize_dataLength_TM];

    public int[] temp_result;

    public int centTemp;
    public int maxTemp;
    public int minTemp;

    //当前读取位置
    int srcPos = 0;
    /**
     * Frame being parsed; parserData replaces it with its argument, so the constructor value only
     * matters when run is used.
     */
    private byte[] bytes_input;
    /**
     * Written only by run, with the result of parserData.
     */
    public boolean success;


    /**
     * Only stores the frame; nothing is parsed until run or parserData is called.
     */
    public Parser_PhotoCap(byte[] data_src) {
        this.bytes_input = data_src;
    }

    /**
     * Argument order is display width, display height, raw width, raw height; call it before
     * gen_BmpExtInf_plat_byte, because that method sizes its walk from the raw values.
     */
    public void setSize(int w_display, int h_display, int w_raw, int h_raw) {
        this.h_display = h_display;
        this.w_display = w_display;
        this.w_raw = w_raw;
        this.h_raw = h_raw;
    }

    @Override
    public void run() {
        try {
            // Parses the frame given to the constructor so the parse can be handed to a thread or
            // executor; callers read success and the block fields afterwards.
            success = parserData(bytes_input);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 接收数据并解析
     */
    public boolean parserData(byte[] output_frame) {
        // srcPos is reset here, so each call on the same instance reads its frame from the start.
        try {
            srcPos = 0;
            hasTempData = false;
            bytes_input = output_frame;
            // The request id is copied without any check of its content; the total length then
            // decides whether the blocks are read at all.
            if (!parserReqId()) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            if (!parserDataLength_All()) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }
            if (!hasTempData) {
                return false;
            }
            // Each block is a length step that allocates its buffer followed by a copy step, and
            // the five pairs must keep this order because every step starts at the srcPos left by
            // the one before.
            if (!parserDataLength_ScreenShot()) {
                return false;
            }
            if (!parserData_ScreenShot()) {
                return false;
            }

            if (!parserDataLength_Temperature()) {
                return false;
            }
            if (!parserData_Temperature()) {
                return false;
            }

            if (!parserDataLength_VIS()) {
                return false;
            }
            if (!parserData_VIS()) {
                return false;
            }

            if (!parserDataLength_Y16()) {
                return false;
            }
            if (!parserData_Y16()) {
                return false;
            }

            if (!parserDataLength_TM()) {
                return false;
            }
            if (!parserData_TM()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 请求类型
     */
    private boolean parserReqId() {
        try {
            // A frame shorter than 11 bytes makes arraycopy throw, which is caught and reported as
            // false.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 数据总长度
     */
    private boolean parserDataLength_All() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            // The total length field is compared with 17; a field value of 16, for example, leaves
            // hasTempData false, and parserData returns false before any block is read. This
            // method still returns true in that case, so only the flag carries the outcome.
            if (ByteUtil.bytes2int(buffer_dataLength) >= getPkgSize_Min()) {
                hasTempData = true;
            }

        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;

    }

    /**
     * 请求ID+数据长度+结尾
     */
    private int getPkgSize_Min() {
        // The sum cannot throw, so this returns 17 while the static sizes keep their defaults.
        try {
            return byteSize_reqId + byteSize_dataLength_All + byteSize_endTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 读取数据块长度，长度须在剩余数据范围内
     */
    private int readBlockLength(byte[] lengthBytes) {
        // Rejects a length that is negative or larger than what remains after srcPos. For example,
        // with a 100-byte frame and srcPos at 19, a decoded 90 exceeds the 81 bytes left and
        // throws, which the calling length step turns into false. This keeps both the allocation
        // and the following copy inside the frame.
        int length = ByteUtil.bytes2int(lengthBytes);
        if (length < 0 || length > bytes_input.length - srcPos) {
            throw new IllegalArgumentException("block length out of range: " + length);
        }
        return length;
    }

    /**
     * 屏幕截图数据
     */
    private boolean parserDataLength_ScreenShot() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0, buffer_dataLength_Screenshot.length);
            srcPos += buffer_dataLength_Screenshot.length;
            // The buffer is sized by the checked length, so the copy step fills it exactly; a
            // length of 0 gives an empty block, and the copy step then leaves the cursor where it
            // is.
            buffer_Screenshot = new byte[readBlockLength(buffer_dataLength_Screenshot)];
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;

    }

    private boolean parserData_ScreenShot() {
        try {
            // Copies exactly buffer_Screenshot.length bytes from srcPos, which readBlockLength has
            // already confirmed are present.
            System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
            srcPos += buffer_Screenshot.length;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 温度数据
     */
    private boolean parserDataLength_Temperature() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0, buffer_dataLength_temperature.length);
            srcPos += buffer_dataLength_temperature.length;
            // Same pattern as the screenshot block; this buffer later supplies 4 bytes per pixel
            // to gen_BmpExtInf_plat_byte.
            buffer_temperature = new byte[readBlockLength(buffer_dataLength_temperature)];
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;

    }

    private boolean parserData_Temperature() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
            srcPos += buffer_temperature.length;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 可见光图像数据
     */
    private boolean parserDataLength_VIS() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0, buffer_dataLength_VIS.length);
            srcPos += buffer_dataLength_VIS.length;
            buffer_VIS = new byte[readBlockLength(buffer_dataLength_VIS)];
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;

    }

    private boolean parserData_VIS() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
            srcPos += buffer_VIS.length;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * ROD数据
     */
    private boolean parserDataLength_Y16() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0, buffer_dataLength_Y16.length);
            srcPos += buffer_dataLength_Y16.length;
            // The Y16 block supplies 2 bytes per pixel to gen_BmpExtInf_plat_byte.
            buffer_Y16 = new byte[readBlockLength(buffer_dataLength_Y16)];
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;

    }

    private boolean parserData_Y16() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
            srcPos += buffer_Y16.length;
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 温度图像数据
     */
    private boolean parserDataLength_TM() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData, 0, buffer_dataLength_tmData.length);
            srcPos += buffer_dataLength_tmData.length;
            // The TM block is what the tmOffset getters read, as two ints from its first 8 bytes.
            buffer_TM = new byte[readBlockLength(buffer_dataLength_tmData)];
            Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>" + "&pos:" + srcPos + "&Str:" + ByteUtil.bytes2int(buffer_dataLength_tmData) + "&HStr:" + ByteUtil.bytesToHexString(buffer_dataLength_tmData));
        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserData_TM() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_TM, 0, buffer_TM.length);
            // After this copy srcPos sits at the end of the TM block; any bytes after it, such as
            // an end tag, are neither read nor checked.
            srcPos += buffer_TM.length;
            Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>" + "&pos:" + srcPos + "&Str:" + ByteUtil.bytes2int(buffer_TM) + "&HStr:" + ByteUtil.bytesToHexString(buffer_TM));

        } catch (Exception e1) {
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Decodes the Y16 and temperature blocks into caller-supplied 2D arrays indexed [row][column];
     * returns true only when every pixel of the h_raw by w_raw grid has been written.
     */
    public boolean gen_BmpExtInf_plat_byte(int[][] m_pInfByte, float[][] m_pTemperatureByte) {
        try {
            int arrpos = 0;
            int w_plat_byte = w_raw;
            int h_plat_byte = h_raw;
            // The guard checks only the row count of m_pInfByte. A shorter row, a smaller
            // temperature array or a block shorter than the grid needs throws inside the loop, and
            // the method returns false, possibly after part of the arrays was filled.
            if (m_pInfByte != null && m_pInfByte.length == h_plat_byte) {
                //y16的原始数据，每像素2字节
                byte[] plat_byte = buffer_Y16;
                //温度数据，每像素4字节float
                byte[] plat_byte_temperature = buffer_temperature;
                byte[] TempData_2 = new byte[2];
                byte[] TempData_4 = new byte[4];
                for (int i = 0;i < h_plat_byte;i++) {
                    for (int ii = 0;ii < w_plat_byte;ii++) {
                        // arrpos is the row-major pixel index, so Y16 bytes start at arrpos*2 and
                        // temperature bytes at arrpos*4; with w_raw 320, pixel (1,0) has arrpos
                        // 320 and reads offsets 640 and 1280.
                        System.arraycopy(plat_byte, arrpos*2, TempData_2, 0, 2);
                        System.arraycopy(plat_byte_temperature, arrpos*4, TempData_4, 0, 4);
                        // The Y16 pair becomes an unsigned value through ByteUtil; the four
                        // temperature bytes become a float through ByteUtil_Float with its flag
                        // set to true.
                        int m_pInfByte_int = ByteUtil.byte2ToUnsignedShort(TempData_2);
                        float m_pTemperatureByte_float = ByteUtil_Float.bytesToFloat(TempData_4, true);

                        m_pTemperatureByte[i][ii] = m_pTemperatureByte_float;
                        m_pInfByte[i][ii] = m_pInfByte_int;
                        arrpos++;
                    }
                }
                return true;
            } else {
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 温度图像Tm
     */
    public int gen_BmpExtInf_tmOffset_X() {
        // Reads the first 4 bytes of the TM block as an int; it returns 0 if buffer_TM is null or
        // shorter than 4 bytes, so 0 can also mean the read failed.
        try {
            int arrpos = 0;
            byte[] data_result = new byte[4];
            System.arraycopy(buffer_TM, arrpos, data_result, 0, 4);
            int tmOffset_X = ByteUtil.bytes2int(data_result);
            return tmOffset_X;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int gen_BmpExtInf_tmOffset_Y() {
        try {
            // Same as the X offset, but reads bytes 4 to 7 of the TM block.
            int arrpos = 4;
            byte[] data_result = new byte[4];
            System.arraycopy(buffer_TM, arrpos, data_result, 0, 4);
            int tmOffset_Y = ByteUtil.bytes2int(data_result);
            return tmOffset_Y;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


}
