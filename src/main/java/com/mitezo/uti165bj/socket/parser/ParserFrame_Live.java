/*
 * Decodes a live frame package in sequence: a 9-byte request id, a 4-byte length,
 * w_display×h_display RGB888 display pixels, 12 bytes of key temperatures, then optionally
 * w_raw×h_raw 4-byte raw temperatures. Each step reads at the shared srcPos cursor and advances
 * it, so the steps must run in this order. The running total is never reset, so an instance parses
 * one package. As a Runnable it can parse on another thread, leaving the result in success. Static
 * helpers turn pixel bytes into colour ints and raw bytes into floats, and getters decode the key
 * temperatures.
 */
package com.mitezo.uti165bj.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

/**
 * Parses a live frame: request id, data length, display pixels, key temperatures
 * and, when the package is large enough, the raw temperature data.
 */
public class ParserFrame_Live implements Runnable {
    private static String TAG = ParserFrame_Live.class.getSimpleName();

    /**
     * Allocated by parserPixes at the display size in effect when it runs.
     */
    public byte[] buffer_pixes;

    private byte[] bytes_input;

    /**
     * Call setSize before parserData if the size differs, since both the pixel byte count and the
     * raw-data threshold are computed from these values.
     */
    public int w_display = 640;
    public int h_display = 480;
    public int w_raw = 320;
    public int h_raw = 240;

    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_TemperatureData;
    public byte[] buffer_KeyTemperature = new byte[byteSize_KeyTemperature];

    /**
     * Static fields are initialised before any instance exists, so the arrays sized from them
     * above get these lengths.
     */
    public static int byteSize_reqId = 9;
    public static int byteSize_dataLength = 4;
    public static int byteSize_KeyTemperature = 4 * 3;
    public static int byteSize_endTag = 2;
    public int centTemp; //中心温度
    public int maxTemp; //最高温度
    public int minTemp; //最低温度

    public int[] temp_result;

    /**
     * Set only by run; it stays false until run finishes, or if parsing fails or throws.
     */
    public boolean success;
    /**
     * Set by parserDataLength and decides whether parserData reads the raw temperature block.
     */
    public boolean hasTempData;

    // current read position in bytes_input
    int srcPos = 0;

    public void setSize(int w_display, int h_display, int w_raw, int h_raw) {
        this.h_display = h_display;
        this.w_display = w_display;
        this.w_raw = w_raw;
        this.h_raw = h_raw;
    }

    public ParserFrame_Live(byte[] byte_data) {
        bytes_input = byte_data;
    }

    /**
     * Runs the whole parse and records its outcome in success.
     */
    @Override
    public void run() {        //重写run方法
        try {
            success = parserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first failing step; raw temperatures are read only when the declared length
     * announced them.
     */
    public boolean parserData() {
        boolean result;
        try {
            result = parserReqId();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }

            result = parserDataLength();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }

            result = parserPixes();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return false;
            }

            result = parserKeyTemp();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
                return false;
            }

            if (hasTempData) {
                result = parserTemperatureData();
                if (!result) {
                    Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
                    return false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }



    private boolean parserReqId() {
        boolean result = false;
        try {
            byte[] dst = buffer_reqId;
            int srcPos = this.srcPos, dstPos = 0, srcLenth = dst.length;
            System.arraycopy(bytes_input, srcPos, dst, dstPos, srcLenth);
            // Moves the cursor 9 bytes, to the length field.
            this.srcPos += srcLenth;

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private boolean parserDataLength() {
        boolean result = false;
        try {
            byte[] dst = buffer_dataLength;
            int srcPos = this.srcPos, dstPos = 0, srcLenth = dst.length;
            System.arraycopy(bytes_input, srcPos, dst, dstPos, srcLenth);
            this.srcPos += srcLenth;

            int len = ByteUtil.bytes2int(dst);

            // The declared length is compared with the full package size. With the default sizes
            // that is 9 + 4 + 2 + 12 + 921600 + 307200 = 1228827, so a length of at least that
            // means raw temperatures follow, and anything smaller is treated as display data only.
            if (len >= getPkgSize_Max()) {
                hasTempData = true;
            }

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private boolean parserPixes() {
        boolean result = false;
        try {
            // 640 * 480 * 3 = 921600 bytes at the default size; an input too short for this throws
            // inside arraycopy and returns false.
            buffer_pixes = new byte[w_display * h_display * 3];
            byte[] dst = buffer_pixes;
            int srcPos = this.srcPos, dstPos = 0, srcLenth = dst.length;
            System.arraycopy(bytes_input, srcPos, dst, dstPos, srcLenth);
            this.srcPos += srcLenth;

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    private boolean parserKeyTemp() {
        boolean result = false;
        try {
            byte[] dst = buffer_KeyTemperature;
            int srcPos = this.srcPos, dstPos = 0, srcLenth = dst.length;
            System.arraycopy(bytes_input, srcPos, dst, dstPos, srcLenth);
            this.srcPos += srcLenth;

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    private boolean parserTemperatureData() {
        boolean result = false;
        try {
            // 320 * 240 * 4 = 307200 bytes at the default size, one 4-byte value per raw pixel.
            buffer_TemperatureData = new byte[w_raw * h_raw * 4];
            byte[] dst = buffer_TemperatureData;
            int srcPos = this.srcPos, dstPos = 0, srcLenth = dst.length;
            System.arraycopy(bytes_input, srcPos, dst, dstPos, srcLenth);
            this.srcPos += srcLenth;

            result = true;

        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }


    /**
     * Counts the 2-byte end tag, which no step reads, so the result is the size of a whole package
     * that carries raw temperatures.
     */
    private int getPkgSize_Max() {
        int size = 0;

        try {
            size = 0
                    + byteSize_reqId
                    + byteSize_dataLength
                    + byteSize_endTag
                    + byteSize_KeyTemperature
                    + w_display * h_display * 3
                    + w_raw * h_raw * 4;


        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return size;
    }


    /**
     * Each 3 bytes become one opaque colour int through Color.rgb after masking to 0-255; 6 bytes
     * give 2 pixels, and 1-2 leftover bytes are dropped.
     */
    public static int[] rgb888ToPix(byte[] rgbData) {
        int length = -1;
        int[] pixes = null;

        try {
            length = rgbData.length;
            pixes = new int[length / 3];

            for (int i = 0, j = 0; i < length - 2; i += 3, j++) {
                pixes[j] = Color.rgb(0xff & rgbData[i], 0xff & rgbData[i + 1], 0xff & rgbData[i + 2]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;

    }


    /**
     * Each 4 bytes become one float through ByteUtil_Float with the flag true, unlike the key
     * temperatures, which use false. 8 bytes give 2 values, and 1-3 leftover bytes are dropped.
     */
    public static float[] genTempArray(byte[] tempData) {
        int length = -1;
        float[] pixes = null;

        try {
            length = tempData.length;
            pixes = new float[length / 4];

            byte[] srcBytes;
            for (int i = 0, j = 0; i < length - 3; j++) {
                srcBytes = new byte[4];
                System.arraycopy(tempData, i, srcBytes, 0, 4);
                i = i + 4;

                pixes[j] = ByteUtil_Float.bytesToFloat(srcBytes, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;
    }


    /**
     * Bytes 0-3 of buffer_KeyTemperature, so the value means something only after parserKeyTemp
     * has run; an exception returns 0.
     */
    public float getMaxTemp() {
        float data = -1;

        try {
            byte[] data_buffer = new byte[4];
            System.arraycopy(buffer_KeyTemperature, 0, data_buffer, 0, 4);
            data = ByteUtil_Float.bytesToFloat(data_buffer, false);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return data;
    }

    /**
     * Bytes 4-7 of the key-temperature block.
     */
    public float getMinTemp() {
        float data = -1;
        try {
            byte[] data_buffer = new byte[4];
            System.arraycopy(buffer_KeyTemperature, 4, data_buffer, 0, 4);
            data = ByteUtil_Float.bytesToFloat(data_buffer, false);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return data;
    }

    /**
     * Bytes 8-11, the last value of the 12-byte key-temperature block.
     */
    public float getCenterTemp() {
        float data = -1;
        try {
            byte[] data_buffer = new byte[4];
            System.arraycopy(buffer_KeyTemperature, 8, data_buffer, 0, 4);
            data = ByteUtil_Float.bytesToFloat(data_buffer, false);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return data;
    }


}
