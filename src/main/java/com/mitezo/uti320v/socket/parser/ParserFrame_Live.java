/*
 * Splits one live-view frame into its sections and can run as a Runnable, leaving the outcome in
 * success. parserData walks the input with the shared cursor srcPos: a 9-byte request id, a 4-byte
 * length, 3*w_display*h_display RGB bytes, 12 bytes of key temperatures and, when the length shows
 * a full package, 4*w_raw*h_raw bytes of per-pixel temperature data. Each step copies its section
 * into a public buffer, which the static converters and the temperature getters read afterwards.
 * setSize must be called before parserData, because the section sizes come from the four size
 * fields.
 */
package com.mitezo.uti320v.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable {
    public static int byteSize_reqId = 9;
    public static int byteSize_dataLength = 4;
    /**
     * Three 4-byte floats: maximum at offset 0, minimum at 4 and centre at 8, as the getters below
     * read them.
     */
    public static int byteSize_KeyTemperature = 4 * 3;

    public byte[] buffer_reqId;
    public byte[] buffer_dataLength;

    public byte[] buffer_pixes;
    public byte[] buffer_KeyTemperature;

    public static int byteSize_endTag = 2;
    public byte[] buffer_TemperatureData;
    //data size
    public int w_display = 640;
    public int h_display = 480;
    public int w_raw = 320;
    public int h_raw = 240;

    /**
     * Set only by parserDataLength and never cleared. It decides whether parserData reads the
     * temperature section.
     */
    public boolean hasTempData;

    public boolean success;

    public int[] temp_result;

    private byte[] bytes_input;

    private static String TAG = "ParserFrame_Live";

    /**
     * The input is held by reference and not copied.
     */
    public ParserFrame_Live(byte[] bytes_input) {
        buffer_reqId = new byte[byteSize_reqId];
        buffer_dataLength = new byte[byteSize_dataLength];
        buffer_KeyTemperature = new byte[byteSize_KeyTemperature];
        this.bytes_input = bytes_input;
    }

    public void setSize(int w_display, int h_display, int w_raw, int h_raw) {
        this.h_display = h_display;
        this.w_display = w_display;
        this.w_raw = w_raw;
        this.h_raw = h_raw;
    }

    /**
     * Returns true when the fixed sections were read, plus the temperature section if hasTempData
     * is set. When no temperature section is expected, the result does not depend on any bytes
     * after the key temperatures.
     */
    public boolean parserData() {
        boolean rb = false;
        try {
            rb = parserReqId();
            if (!rb) {
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return rb;
            }
            rb = parserDataLength();
            if (!rb) {
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return rb;
            }
            rb = parserPixes();
            if (!rb) {
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return rb;
            }
            rb = parserKeyTemp();
            if (!rb) {
                Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
                return rb;
            }
            if (hasTempData) {
                rb = parserTemperatureData();
                if (!rb) {
                    Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
                }
            } else rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }


    /**
     * Read cursor shared by all parse steps. It starts at 0, each successful step moves it past
     * its section, and nothing resets it, so the steps line up only on the first call to
     * parserData.
     */
    int srcPos = 0;

    private boolean parserReqId() {
        boolean rb = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserDataLength() {
        boolean rb = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            int len = ByteUtil.bytes2int(buffer_dataLength);
            int maxSize = getPkgSize_Max();
            // With the default sizes, getPkgSize_Max gives 9 + 4 + 2 + 12 + 921600 + 307200 =
            // 1228827. A declared length of at least that marks a frame that carries temperature
            // data.
            if (len >= maxSize) {
                hasTempData = true;
            }
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserPixes() {
        boolean rb = false;
        try {
            buffer_pixes = new byte[3 * w_display * h_display];
            System.arraycopy(bytes_input, srcPos, buffer_pixes, 0, buffer_pixes.length);
            srcPos += buffer_pixes.length;
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    private boolean parserKeyTemp() {
        boolean rb = false;
        try {
            System.arraycopy(bytes_input, srcPos, buffer_KeyTemperature, 0, buffer_KeyTemperature.length);
            srcPos += buffer_KeyTemperature.length;
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    public int maxTemp, minTemp, centTemp;


    private boolean parserTemperatureData() {
        boolean rb = false;
        int len = 0;
        try {
            len = 4 * w_raw * h_raw;
            buffer_TemperatureData = new byte[len];
            System.arraycopy(bytes_input, srcPos, buffer_TemperatureData, 0, buffer_TemperatureData.length);
            srcPos += buffer_TemperatureData.length;
            rb = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rb;
    }

    /**
     * The total includes the 2-byte end tag, although no step here reads that tag.
     */
    private int getPkgSize_Max() {
        int result = 0;
        try {
            result = byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature;
            result += 3 * w_display * h_display + 4 * w_raw * h_raw;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts each 4-byte group into a float with ByteUtil_Float's flag set to true, unlike the
     * false used by the key temperature getters. 307200 bytes give 76800 values, one per 320x240
     * raw pixel, and 1 to 3 leftover bytes are ignored.
     */
    public static float[] genTempArray(byte[] bytes) {
        float[] pixes = null;
        try {
            pixes = new float[bytes.length / 4];
            for (int i = 0, p = 0; i < bytes.length - 3; i += 4, p++) {
                byte[] bytesSrc = new byte[4];
                System.arraycopy(bytes, i, bytesSrc, 0, bytesSrc.length);
                pixes[p] = ByteUtil_Float.bytesToFloat(bytesSrc, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;
    }

    /**
     * Same RGB packing as in DataParser_Page: one opaque Color.rgb int for every 3 bytes.
     */
    public static int[] rgb888ToPix(byte[] bytes) {
        int[] pixes = null;
        try {
            pixes = new int[bytes.length / 3];
            for (int i = 0, p = 0; i < bytes.length - 2; i += 3, p++) {
                int r = bytes[i] & 0xFF;
                int g = bytes[i + 1] & 0xFF;
                int b = bytes[i + 2] & 0xFF;
                pixes[p] = Color.rgb(r, g, b);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pixes;
    }

    /**
     * Decodes bytes 0 to 3 of buffer_KeyTemperature, so it reflects the frame only after
     * parserKeyTemp has run.
     */
    public float getMaxTemp() {
        float result = 0;
        try {
            byte[] bytesSrc = new byte[4];
            System.arraycopy(buffer_KeyTemperature, 0, bytesSrc, 0, bytesSrc.length);
            result = ByteUtil_Float.bytesToFloat(bytesSrc, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bytes 4 to 7 of the key temperature block.
     */
    public float getMinTemp() {
        float result = 0;
        try {
            byte[] bytesSrc = new byte[4];
            System.arraycopy(buffer_KeyTemperature, bytesSrc.length, bytesSrc, 0, bytesSrc.length);
            result = ByteUtil_Float.bytesToFloat(bytesSrc, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Bytes 8 to 11 of the key temperature block, the centre value.
     */
    public float getCenterTemp() {
        float result = 0;
        try {
            byte[] bytesSrc = new byte[4];
            System.arraycopy(buffer_KeyTemperature, bytesSrc.length * 2, bytesSrc, 0, bytesSrc.length);
            result = ByteUtil_Float.bytesToFloat(bytesSrc, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lets the parse run on a worker thread. The result is stored in success, not returned.
     */
    @Override
    public void run() {
        try {
            success = parserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
