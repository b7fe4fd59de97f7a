/*
 * Parses one live frame from a byte array with a single cursor, srcPos, that each step moves
 * forward. The frame is a 9-byte request id, a 4-byte length, w_display×h_display×3 display pixel
 * bytes, a 12-byte key-temperature block and, only when the declared length reaches the full
 * package size, w_raw×h_raw×4 temperature bytes. Sizes come from setSize or the defaults, so
 * setSize has to be called before parsing. run stores parserData's result in success so the parse
 * can run on another thread. The static helpers turn the copied buffers into colours and floats.
 */
package com.mitezo.uti260e.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable {
    private static String TAG = ParserFrame_Live.class.getSimpleName();
    public static int byteSize_reqId = 9;
    public static int byteSize_dataLength = 4;
    public static int byteSize_endTag = 2;
    public static int byteSize_KeyTemperature = 3 * 4;

    /**
     * Defaults of 640×480 display and 320×240 raw give a full package of 9 + 4 + 2 + 12 + 921600 +
     * 307200 = 1228827 bytes.
     */
    public int w_display = 640;//default
    public int h_display = 480;//default

    public int w_raw = 320;//default
    public int h_raw = 240;//default

    public int minTemp, maxTemp, centTemp;
    public boolean success;

    //buffer
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_pixes;
    public byte[] buffer_KeyTemperature = new byte[byteSize_KeyTemperature];
    public byte[] buffer_TemperatureData;


    /**
     * Set to true only in parserDataLength and never set back to false.
     */
    public boolean hasTempData;
    public int[] temp_result;

    /**
     * Shared read position. It starts at 0 and is never reset, so each instance parses a frame
     * only once.
     */
    int srcPos = 0;

    private byte[] bytes_input;

    public ParserFrame_Live(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }

    /**
     * Changes the pixel and temperature buffer sizes and the package-size threshold. It has to run
     * before parserData to take effect.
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
            // success stays false if parserData fails or throws.
            success = parserData();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parserData() {
        try {
            // The steps have to run in this order because each one reads from where the previous
            // one left srcPos.
            if (!parserReqId()) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            if (!parserDataLength()) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }
            if (!parserPixes()) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return false;
            }
            if (!parserKeyTemp()) {
                Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
                return false;
            }
            if (hasTempData) {//if hasTempData，then the dataLength is not less than the maxPkgSize
                if (!parserTemperatureData()) {
                    Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean parserReqId() {
        try {
            int size = buffer_reqId.length;
            byte[] bytes = buffer_reqId;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += size;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength() {
        try {
            byte[] bytes = buffer_dataLength;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            // The length only decides whether temperature data follows. The reads themselves are
            // sized from the frame dimensions. With the defaults, a length of 1228827 or more
            // turns the temperature step on.
            int dataLength = ByteUtil.bytes2int(bytes);

            //a frame at least as long as the full package size carries temperature data
            if (dataLength >= getPkgSize_Max()) {
                hasTempData = true;//有温度数据
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    //h*w*3
    private boolean parserPixes() {
        try {
            // A new array per parse, 921600 bytes with the default sizes, starting at offset 13.
            byte[] bytes = new byte[w_display * h_display * 3];
            buffer_pixes = bytes;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * key temperature block, byteSize_KeyTemperature bytes
     *
     * @return
     */
    private boolean parserKeyTemp() {
        try {
            // The 12 bytes are copied raw and not decoded. With the default sizes they start at
            // offset 921613.
            byte[] bytes = buffer_KeyTemperature;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * if hasTempData
     *
     * @return
     */
    private boolean parserTemperatureData() {
        try {
            // 320 × 240 × 4 = 307200 bytes by default, starting at offset 921625, after the
            // key-temperature block.
            int size = w_raw * h_raw * 4;
            byte[] bytes = new byte[size];
            buffer_TemperatureData = bytes;
            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private int getPkgSize_Max() {
        int pkgSize = 0;

        try {
            // The 2-byte end tag counts toward the threshold even though no step reads it.
            pkgSize = +byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature + w_display * h_display * 3 + w_raw * h_raw * 4;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pkgSize;
    }

    /**
     * Packs each 3-byte group into an opaque colour with Color.rgb and drops a 1- or 2-byte
     * remainder. For example, 921600 display bytes give 307200 colours.
     */
    public static int[] rgb888ToPix(byte[] rs) {
        int[] rsInt = null;

        try {
            int len = rs.length;
            rsInt = new int[len / 3];
            int indexTo = 0;
            for (int i = 0; i < len - 2; i += 3) {
                // 24 bits color
                int a = 0xff & rs[i];
                int b = 0xff & rs[i + 1];
                int c = 0xff & rs[i + 2];
                int rgb = Color.rgb(a, b, c);
                rsInt[indexTo] = rgb;
                indexTo++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return rsInt;
    }

    /**
     * Reads each 4-byte group as a float using flag value true, unlike the false used by
     * DataParser_ImageState. Trailing bytes short of 4 are dropped. 307200 temperature bytes give
     * 76800 values, one for each of the 320×240 raw pixels.
     */
    public static float[] genTempArray(byte[] byteRawData) {
        float[] temp_rawData = null;

        try {
            int len = byteRawData.length;
            temp_rawData = new float[len / 4];
            int index = 0;
            for (int i = 0; i < len - 3; i += 4) {
                byte[] bytes = new byte[4];
                System.arraycopy(byteRawData, i, bytes, 0, bytes.length);

                temp_rawData[index] = ByteUtil_Float.bytesToFloat(bytes, true);
                index++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return temp_rawData;
    }
}
