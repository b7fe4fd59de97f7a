/*
 * Parses one live-view frame: a 9-byte request id, a 4-byte length, w_display*h_display RGB888
 * bytes, 12 bytes of key temperatures, and optionally w_raw*h_raw 4-byte temperature values.
 * parserData runs the readers in that order over the shared srcPos cursor, each copying from it
 * and advancing it. The temperature matrix is read only when parserDataLength finds the declared
 * length at least getPkgSize_Max. Static helpers turn the buffers into pixel ints and float
 * arrays, and the getters decode the three key temperatures.
 */
package com.mitezo.uti260bj.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable {
    private static String TAG = ParserFrame_Live.class.getSimpleName();

    /**
     * Display and raw sizes set the buffer sizes and the full-packet threshold; change them
     * through setSize before parsing, since the readers allocate from them.
     */
    public int w_display = 640;
    public int h_display = 480;
    public int w_raw = 320;
    public int h_raw = 240;

    public static int byteSize_reqId = 9;
    public static int byteSize_dataLength = 4;
    public static int byteSize_endTag = 2;
    public static int byteSize_KeyTemperature = 12;

    /**
     * Set only by parserDataLength; while it stays false the temperature buffer remains null.
     */
    public boolean hasTempData;

    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_KeyTemperature = new byte[byteSize_KeyTemperature];

    public byte[] buffer_pixes;
    public byte[] buffer_TemperatureData;

    /**
     * Result of run(), for callers that parse on another thread; stays false if parsing fails or
     * throws.
     */
    public boolean success;
    /**
     * Shared read cursor that is never reset, so each instance parses its input once; a second
     * parserData call would start past the frame.
     */
    int srcPos = 0;

    private byte[] bytes_input;

    public int maxTemp;
    public int centTemp;
    public int minTemp;

    public int[] temp_result;

    public ParserFrame_Live(byte[] data) {
        this.bytes_input = data;
    }

    public void setSize(int w_display, int h_display, int w_raw, int h_raw) {
        this.w_display = w_display;
        this.h_display = h_display;
        this.w_raw = w_raw;
        this.h_raw = h_raw;
    }

    @Override
    public void run() {
        try {
            success = parserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when every step succeeds. The temperature step depends on hasTempData, which
     * only the length step sets, so the length step must run first.
     */
    public boolean parserData() {
        boolean result = false;
        try {
            result = parserReqId();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return result;
            }

            result = parserDataLength();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return result;
            }

            result = parserPixes();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return result;
            }

            result = parserKeyTemp();
            if (!result) {
                Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
                return result;
            }

            //有温矩阵数据 解析
            if (hasTempData) {
                result = parserTemperatureData();
                if (!result) {
                    Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
                    return result;
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserReqId() {
        boolean result = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos = srcPos + buffer_reqId.length;
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserDataLength() {
        boolean result = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos = srcPos + buffer_dataLength.length;
            int msgPkgSize = ByteUtil.bytes2int(buffer_dataLength);
            // With the default sizes the threshold is 9 + 4 + 2 + 12 + 640*480*3 + 320*240*4 =
            // 1228827; a smaller declared length is treated as a frame without the temperature
            // matrix.
            if (msgPkgSize >= this.getPkgSize_Max()) {
                //长度判断
                hasTempData = true;
            }
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserPixes() {
        boolean result = false;
        try {
            // Allocated on each call from the current display size, 921600 bytes at 640 by 480;
            // shorter input makes the copy throw, so the step fails.
            buffer_pixes = new byte[w_display * h_display * 3];
            System.arraycopy(bytes_input, srcPos, buffer_pixes, 0, buffer_pixes.length);
            srcPos = srcPos + buffer_pixes.length;
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserKeyTemp() {
        boolean result = false;
        try {
            // Holds max, min and center temperatures as three 4-byte values at offsets 0, 4 and 8,
            // decoded later by the getters.
            System.arraycopy(bytes_input, srcPos, buffer_KeyTemperature, 0, buffer_KeyTemperature.length);
            srcPos = srcPos + buffer_KeyTemperature.length;
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private boolean parserTemperatureData() {
        boolean result = false;
        try {
            // 320*240*4 = 307200 bytes at the default raw size.
            buffer_TemperatureData = new byte[w_raw * h_raw * 4];
            System.arraycopy(bytes_input, srcPos, buffer_TemperatureData, 0, buffer_TemperatureData.length);
            srcPos = srcPos + buffer_TemperatureData.length;
            result = true;
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    private int getPkgSize_Max() {
        int fPkgMaxSize = 0;
        try {
            // Counts the 2-byte end tag as well as every section the readers copy.
            fPkgMaxSize = byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature + w_display * h_display * 3 + w_raw * h_raw * 4;

        } catch (Exception e) {
            fPkgMaxSize = 0;
            e.printStackTrace();
        }
        return fPkgMaxSize;
    }

    //**********各种工具**************

    public static int[] rgb888ToPix(byte[] rgbs) {
        // Same conversion as DataParser_Page.rgb888ToPix: each R, G, B byte triple becomes one
        // opaque Color.rgb int, leftover bytes short of a triple are skipped, and null input
        // returns null.
        int[] pixes = null;
        try {
            int pixCount = rgbs.length;
            int normalRate = 3;
            pixes = new int[pixCount / normalRate];
            int result = 0;
            int[] rgb = new int[3];
            // i advances by 3 inside the body, one byte per channel
            for (int i = 0; i < pixCount - 2; ) {
                int j = 0;//R
                int m = i++;
                rgb[j] = (rgbs[m] & 0xFF);
                int j1 = 1;//G
                m = i++;
                rgb[j1] = (rgbs[m] & 0xFF);
                int j2 = 2;//B
                m = i++;
                rgb[j2] = (rgbs[m] & 0xFF);
                pixes[result] = Color.rgb(rgb[0], rgb[1], rgb[2]);
                result++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;
    }

    /**
     * Converts each 4-byte group into a float with bytesToFloat's flag true, while the key
     * temperatures use false. Output length is length/4, which is 76800 at the default raw size,
     * and 1 to 3 leftover bytes are ignored.
     */
    public static float[] genTempArray(byte[] tempDatas) {
        float[] tempArray = null;
        try {
            int pixCount = tempDatas.length;
            int normalRate = 4;
            tempArray = new float[pixCount / normalRate];
            byte[] temp = new byte[4];//临时
            int result = 0;
            for (int i = 0; i < pixCount - 3; i = i + 4) {
                System.arraycopy(tempDatas, i, temp, 0, temp.length);
                tempArray[result] = ByteUtil_Float.bytesToFloat(temp, true);
                result++;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tempArray;
    }

    /**
     * Decodes bytes 0 to 3 of the key temperature buffer, which parserKeyTemp fills; returns 0 if
     * decoding throws.
     */
    public float getMaxTemp() {
        float maxTemp = 0;
        try {
            int pos = 0;
            byte[] temp = new byte[4];
            System.arraycopy(buffer_KeyTemperature, pos, temp, 0, temp.length);
            maxTemp = ByteUtil_Float.bytesToFloat(temp, false);
        } catch (Exception e) {
            maxTemp = 0;
            e.printStackTrace();
        }
        return maxTemp;
    }

    /**
     * Same decoding as getMaxTemp, from offset 4.
     */
    public float getMinTemp() {
        float minTemp = 0;
        try {
            int pos = 4;
            byte[] temp = new byte[4];
            System.arraycopy(buffer_KeyTemperature, pos, temp, 0, temp.length);
            minTemp = ByteUtil_Float.bytesToFloat(temp, false);
        } catch (Exception e) {
            minTemp = 0;
            e.printStackTrace();
        }
        return minTemp;
    }

    /**
     * From offset 8, the last of the three values.
     */
    public float getCenterTemp() {
        float centerTemp = 0;
        try {
            int pos = 8;
            byte[] temp = new byte[4];
            System.arraycopy(buffer_KeyTemperature, pos, temp, 0, temp.length);
            centerTemp = ByteUtil_Float.bytesToFloat(temp, false);
        } catch (Exception e) {
            centerTemp = 0;
            e.printStackTrace();
        }
        return centerTemp;
    }
}
