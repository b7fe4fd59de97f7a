/*
 * Splits one photo-capture response into an 11-byte request id, a 4-byte total length, and then
 * five length-prefixed payloads in fixed order: screenshot, temperature, VIS, Y16 and TM.
 * parserData walks these sections with one shared cursor, srcPos. Each length step reads a 4-byte
 * prefix, checks it against the bytes left and allocates a payload buffer, which the matching data
 * step then fills. Results stay in public fields. gen_BmpExtInf_plat_byte later turns the Y16 and
 * temperature buffers into per-pixel grids sized by w_raw and h_raw, and the tmOffset methods read
 * two ints from the TM buffer.
 */
package com.mitezo.uti260e.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_PhotoCap implements Runnable {
    /**
     * Holds the packet being parsed; each parserData call replaces it.
     */
    private byte[] bytes_input;

    /**
     * The constructor allocates the header and prefix buffers once from the byteSize_ statics, and
     * every parse reuses them.
     */
    public byte[] buffer_reqId;
    public byte[] buffer_dataLength;

    public byte[] buffer_dataLength_Screenshot;
    public byte[] buffer_dataLength_temperature;
    public byte[] buffer_dataLength_VIS;
    public byte[] buffer_dataLength_Y16;
    public byte[] buffer_dataLength_tmData;

    public int w_display = 640;
    public int h_display = 480;
    /**
     * Sets the grid size read by gen_BmpExtInf_plat_byte. A 320 by 240 grid needs 153600 bytes of
     * Y16 data and 307200 bytes of temperature data.
     */
    public int w_raw = 320;
    public int h_raw = 240;

    public int[] temp_result;
    public int maxTemp;
    public int minTemp;
    public int centTemp;

    /**
     * Each length step reallocates its payload buffer to the size its prefix gives. A buffer stays
     * null until a parse reaches its section.
     */
    public byte[] buffer_Screenshot;
    public byte[] buffer_temperature;
    public byte[] buffer_VIS;

    public byte[] buffer_Y16;
    public byte[] buffer_TM;

    private static String TAG = "Parser_PhotoCap";


    /**
     * Set only when the declared total length reaches getPkgSize_Min. While it stays false,
     * parserData stops before reading any section.
     */
    public boolean hasTempData;
    /**
     * Holds the result of the last run. It is also false when parsing threw.
     */
    public boolean success;


    /**
     * The array sizes are read from the public static byteSize_ fields at this point, so changing
     * those fields later does not resize an existing parser.
     */
    public Parser_PhotoCap(byte[] bytes) {
        bytes_input = bytes;

        buffer_reqId = new byte[byteSize_reqId];
        buffer_dataLength = new byte[byteSize_dataLength_All];

        buffer_dataLength_Screenshot = new byte[byteSize_dataLength_Screenshot];
        buffer_dataLength_temperature = new byte[byteSize_dataLength_Temperature];
        buffer_dataLength_VIS = new byte[byteSize_dataLength_VIS];
        buffer_dataLength_Y16 = new byte[byteSize_dataLength_Y16];
        buffer_dataLength_tmData = new byte[byteSize_dataLength_TM];

    }

    /**
     * Only the raw width and height affect pixel extraction in the code here. Call this before
     * gen_BmpExtInf_plat_byte when the device grid differs from the 320 by 240 default.
     */
    public void setSize(int w, int h, int w_raw, int h_raw) {
        h_display = h;
        w_display = w;
        this.w_raw = w_raw;
        this.h_raw = h_raw;

    }


    public void run() {
        try {
            // parserData catches its own exceptions, so success ends up false on any failure
            // rather than left unset.
            success = parserData(bytes_input);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Returns false at the first step that fails. Buffers from earlier steps stay filled, and
     * later ones keep whatever the previous parse left, or null. The steps must keep this order
     * because each one advances srcPos past the bytes it read.
     */
    public boolean parserData(byte[] bytes) {
        try {
            bytes_input = bytes;
            // Resetting the cursor and the flag lets one instance parse several packets in turn.
            srcPos = 0;
            hasTempData = false;
            if (!parserReqId()) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            if (!parserDataLength_All()) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }

            // A short declared total means the packet carries no sections, and the parse counts as
            // failed.
            if (!hasTempData) {
                return false;
            }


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
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shared read cursor into bytes_input. parserData sets it back to 0 before each parse.
     */
    int srcPos = 0;

    /**
     * Copies the first byteSize_reqId bytes. If the input is shorter, arraycopy throws and the
     * method returns false.
     */
    private boolean parserReqId() {
        try {
            //buffer_reqId
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserDataLength_All() {
        try {

            //buffer_len
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;

            // With the default sizes the threshold is 11 + 4 + 2 = 17, so a declared total of 16
            // leaves hasTempData false.
            int temp_size = ByteUtil.bytes2int(buffer_dataLength);
            if (temp_size >= getPkgSize_Min()) {
                hasTempData = true;
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserDataLength_ScreenShot() {
        try {

            //buffer_len
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0, buffer_dataLength_Screenshot.length);
            srcPos += buffer_dataLength_Screenshot.length;

            // Negative or oversized lengths are rejected before allocating. For example, with 100
            // input bytes and srcPos at 19, a length of 90 fails because only 81 bytes remain.
            int temp_size = ByteUtil.bytes2int(buffer_dataLength_Screenshot);
            if (!fitsRemaining(temp_size)) {
                return false;
            }
            buffer_Screenshot = new byte[temp_size];
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserData_ScreenShot() {
        try {
            //buffer_Screenshot
            System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
            srcPos += buffer_Screenshot.length;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserDataLength_Temperature() {
        try {

            //buffer_len
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0, buffer_dataLength_temperature.length);
            srcPos += buffer_dataLength_temperature.length;

            // Follows the same prefix-check-allocate pattern as the screenshot section, starting
            // where the screenshot payload ended.
            int temp_size = ByteUtil.bytes2int(buffer_dataLength_temperature);
            if (!fitsRemaining(temp_size)) {
                return false;
            }
            buffer_temperature = new byte[temp_size];
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserData_Temperature() {
        try {
            //buffer_temperature
            System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
            srcPos += buffer_temperature.length;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserDataLength_VIS() {
        try {

            //buffer_len
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0, buffer_dataLength_VIS.length);
            srcPos += buffer_dataLength_VIS.length;

            int temp_size = ByteUtil.bytes2int(buffer_dataLength_VIS);
            if (!fitsRemaining(temp_size)) {
                return false;
            }
            buffer_VIS = new byte[temp_size];
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserData_VIS() {
        try {
            //buffer_VIS
            System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
            srcPos += buffer_VIS.length;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserDataLength_Y16() {
        try {

            //buffer_len
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0, buffer_dataLength_Y16.length);
            srcPos += buffer_dataLength_Y16.length;

            // Y16 holds 2 bytes per pixel; gen_BmpExtInf_plat_byte relies on that layout.
            int temp_size = ByteUtil.bytes2int(buffer_dataLength_Y16);
            if (!fitsRemaining(temp_size)) {
                return false;
            }
            buffer_Y16 = new byte[temp_size];
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserData_Y16() {
        try {
            //buffer_Y16
            System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
            srcPos += buffer_Y16.length;

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * This is the last section, so its payload ends the walk. Any bytes after it, such as an end
     * tag, are left unread.
     */
    private boolean parserDataLength_TM() {
        try {
            //buffer_len
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData, 0, buffer_dataLength_tmData.length);
            srcPos += buffer_dataLength_tmData.length;

            int temp_size = ByteUtil.bytes2int(buffer_dataLength_tmData);
            if (!fitsRemaining(temp_size)) {
                return false;
            }
            buffer_TM = new byte[temp_size];
            Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:" + srcPos + "&Str:" + ByteUtil.bytes2int(buffer_dataLength_tmData) + "&HStr:" + ByteUtil.bytesToHexString(buffer_dataLength_tmData));

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserData_TM() {
        try {
            //buffer_TM
            System.arraycopy(bytes_input, srcPos, buffer_TM, 0, buffer_TM.length);
            srcPos += buffer_TM.length;
            Log.d(TAG, ">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:" + srcPos + "&Str:" + ByteUtil.bytes2int(buffer_TM) + "&HStr:" + ByteUtil.bytesToHexString(buffer_TM));

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * The size must be non-negative and no larger than the bytes between srcPos and the end of the
     * input. A size exactly equal to what remains passes.
     */
    private boolean fitsRemaining(int size) {
        return size >= 0 && size <= bytes_input.length - srcPos;
    }

    /**
     * Gives the smallest declared total that counts as carrying data: request id plus length field
     * plus end tag, which is 17 bytes with the defaults.
     */
    private int getPkgSize_Min() {
        try {
            return byteSize_reqId
                    + byteSize_dataLength_All
                    + byteSize_endTag;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }


    /**
     * These fields are public and mutable. The constructor reads them once, while getPkgSize_Min
     * reads them on every parse.
     */
    public static int byteSize_reqId = 11;
    public static int byteSize_dataLength_All = 4;
    public static int byteSize_dataLength_Screenshot = 4;
    public static int byteSize_dataLength_Temperature = 4;
    public static int byteSize_dataLength_VIS = 4;
    public static int byteSize_dataLength_Y16 = 4;
    public static int byteSize_dataLength_TM = 4;

    public static int byteSize_endTag = 2;


    /**
     * Fills both grids row by row: pixel k = i * w + j takes 2 bytes at offset 2k of buffer_Y16 as
     * an unsigned short and 4 bytes at offset 4k of buffer_temperature as a float. Only the row
     * count of plat_byte is checked. If a buffer or a grid row is too short, the copy or store
     * throws, and the method returns false with the grids partly filled. A successful parse must
     * come first.
     */
    public boolean gen_BmpExtInf_plat_byte(int[][] plat_byte, float[][] plat_float) {
        try {
            int w = this.w_raw;
            int h = this.h_raw;

            if (plat_byte == null || plat_byte.length != h) {
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
                return false;
            }

            // A one-element array used as a running pixel counter. For example, with w at 320, row
            // 1 column 0 is pixel 320, read from Y16 offset 640 and temperature offset 1280.
            int[] origin_pix_index = new int[]{0};
            byte[] temp = new byte[2];
            byte[] temp_f = new byte[4];
            for (int i = 0; i < h; i++) {
                for (int j = 0; j < w; j++) {
                    System.arraycopy(buffer_Y16, 2 * origin_pix_index[0], temp, 0, temp.length);
                    System.arraycopy(buffer_temperature, 4 * origin_pix_index[0], temp_f, 0, temp_f.length);

                    int pos = ByteUtil.byte2ToUnsignedShort(temp);
                    float floatTmp = ByteUtil_Float.bytesToFloat(temp_f, true);

                    plat_float[i][j] = floatTmp;
                    plat_byte[i][j] = pos;

                    origin_pix_index[0]++;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Reads the first four bytes of buffer_TM as an int. It returns 0 when TM is null or shorter
     * than four bytes, which a caller cannot tell apart from a real offset of 0.
     */
    public int gen_BmpExtInf_tmOffset_X() {
        try {
            byte[] offset_x = new byte[4];
            System.arraycopy(buffer_TM, 0, offset_x, 0, offset_x.length);
            int x = ByteUtil.bytes2int(offset_x);
            return x;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    /**
     * Works like the X offset but reads bytes 4 to 7, so TM needs at least eight bytes.
     */
    public int gen_BmpExtInf_tmOffset_Y() {
        try {
            byte[] offset_y = new byte[4];
            System.arraycopy(buffer_TM, 4, offset_y, 0, offset_y.length);
            int y = ByteUtil.bytes2int(offset_y);
            return y;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

}
