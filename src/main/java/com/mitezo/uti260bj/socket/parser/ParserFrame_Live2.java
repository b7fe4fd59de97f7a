/*
 * Splits one received frame, held in bytes_input, into its fields in a fixed order: a request id,
 * a 4-byte declared length, a visible-light image, a 12-byte key-temperature block, and, when the
 * length is large enough, an infrared temperature grid. parserData runs each step in turn. Each
 * step copies from the shared cursor srcPos and moves it forward, so the steps must run in this
 * order and only once per instance. The declared length also sets whether grid pixels are 2 or 4
 * bytes. The other public methods turn the parsed buffers into ARGB pixels, Celsius floats and the
 * max, min and center readings.
 */
package com.mitezo.uti260bj.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.common.util.YuvToRgbConverter;

/* Video Frame Parser */
public class ParserFrame_Live2 implements Runnable {
    private static String TAG = "ParserFrame_Live2";

    private byte[] bytes_input;
    boolean isI420P = true;                // Visible light color format

    // The display size of visible light
    public int w_display = 640;
    public int h_display = 480;

    // Infrared light display size
    public int w_raw = 320;
    public int h_raw = 240;

    // Data packet size definition (unit byte)
    public static int byteSize_reqId = 9;        // reqId
    public static int byteSize_dataLength = 4;    // Data length
    public static int byteSize_endTag = 2;        // End tag
    public static int byteSize_KeyTemperature = 12; // Temperature of key points
    /**
     * Bytes per infrared pixel. It starts at 2 and parserDataLength may raise it to 4, and both
     * parserTemperatureData and genTempArray size their work from it.
     */
    public int byteSize_hotPix = 2;

    // Client process result
    public boolean success;
    public byte[] buffer_pixes;
    public byte[] buffer_TemperatureData;
    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_KeyTemperature = new byte[byteSize_KeyTemperature];

    public int[] temp_result;          //An array of final temperature values 读取到的
    public int maxTemp;                    // The highest temperature of the picture
    public int minTemp;                    // minimum temperature
    public int centTemp;                // temperature in the middle of the screen
    /**
     * Set only by parserDataLength, when the declared length reaches getPkgSize_Max(); otherwise
     * the temperature grid is not read.
     */
    public boolean hasTempData;

    /**
     * Read cursor into bytes_input, shared by every parser step and never reset, so running
     * parserData a second time on the same instance reads past the first frame.
     */
    int srcPos = 0;

    public ParserFrame_Live2(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }

    // Sets the visible light and infrared sizes
    public void setSize(int w, int h, int w_raw, int h_raw) {
        this.h_display = h;
        this.w_display = w;
        this.w_raw = w_raw;
        this.h_raw = h_raw;
    }

    //entrance
    @Override
    public void run() {
        try {
            // parserData catches its own exceptions and returns false, so success is false for a
            // short or malformed frame.
            success = parserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parserData() {
        try {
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
            if (hasTempData) {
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
            // Input shorter than 9 bytes makes arraycopy throw, which is caught and reported as
            // false.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            int pksize = ByteUtil.bytes2int(buffer_dataLength);

            // With the default sizes the thresholds are 27 header bytes plus 460800 image bytes
            // plus 153600 (2-byte grid) = 614427, and 27 + 460800 + 307200 (4-byte grid) = 768027.
            // The end tag's 2 bytes are counted here, but no step reads them.
            if (pksize >= getPkgSize_Max()) {
                hasTempData = true;
                Log.d(TAG, ">>>>>>>>> parserDataLength 1 >>>>>>>>" + pksize + "_" + byteSize_hotPix);

                // At or above the 4-byte total, each temperature pixel is 4 bytes. byteSize_hotPix
                // belongs to this instance, so the next frame starts again from 2.
                if (pksize >= getPkgSize_Max2()) {
                    byteSize_hotPix = 4;
                    Log.d(TAG, ">>>>>>>>> parserDataLength 2 >>>>>>>>" + pksize + "_" + byteSize_hotPix);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserPixes() {
        try {
            // I420 stores a full Y plane plus U and V planes at a quarter size each, which gives
            // 1.5 bytes per pixel (640x480 gives 460800 bytes). RGB888 takes 3 bytes per pixel
            // (921600 bytes).
            int size = w_display * h_display * 3;
            if (isI420P) {
                size = size / 2;
            }

            // A new array is made for each parse, so earlier references to buffer_pixes keep their
            // old contents.
            buffer_pixes = new byte[size];
            System.arraycopy(bytes_input, srcPos, buffer_pixes, 0, buffer_pixes.length);
            srcPos += buffer_pixes.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserKeyTemp() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_KeyTemperature, 0, buffer_KeyTemperature.length);
            srcPos += buffer_KeyTemperature.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserTemperatureData() {
        try {
            // With the default 320x240 grid this is 153600 bytes for 2-byte pixels or 307200 bytes
            // for 4-byte pixels.
            int size = w_raw * h_raw * byteSize_hotPix;
            buffer_TemperatureData = new byte[size];
            System.arraycopy(bytes_input, srcPos, buffer_TemperatureData, 0, size);
            srcPos += size;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private int getPkgSize_Max() {
        int size = byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature;
        try {
            // 红外点阵的大小
            int temPixSize = w_raw * h_raw * 2;
            if (isI420P) {
                // Integer arithmetic runs left to right, so the product w*h*3 is formed before the
                // division by 2, and this matches the size parserPixes reads.
                return (size + w_display * h_display * 3 / 2 + temPixSize);
            }
            return (size + w_display * h_display * 3 + temPixSize);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    private int getPkgSize_Max2() {
        int size = byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature;
        try {
            // 红外点阵的大小
            int temPixSize = w_raw * h_raw * 4;
            if (isI420P) {
                return (size + w_display * h_display * 3 / 2 + temPixSize);
            }
            return (size + w_display * h_display * 3 + temPixSize);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Turns the image bytes into one packed color int per pixel. I420 input goes through
     * YuvToRgbConverter at the display size. Any other input is read as R, G, B byte triples.
     */
    public int[] rgb888ToPix(byte[] bytes) {
        int[] pix;

        try {
            if (isI420P) {
                pix = new int[w_display * h_display];
                YuvToRgbConverter.YUV420P_toRGB(bytes, w_display, h_display, pix);
            } else {
                int length = bytes.length;
                pix = new int[length / 3];
                int k = 0;
                // Masking with 0xFF turns the signed bytes into the range 0..255. The bound of
                // length - 2 drops a trailing partial triple, and Color.rgb sets alpha to opaque.
                for (int i = 0; i < length - 2; i += 3) {
                    pix[k] = Color.rgb(
                            bytes[i] & 0xFF,
                            bytes[i + 1] & 0xFF,
                            bytes[i + 2] & 0xFF
                    );
                    k++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return pix;
    }

    /**
     * Uses the current byteSize_hotPix, so call it on the same instance after parserData has read
     * the declared length. Otherwise 4-byte data would be split as 2-byte pixels.
     */
    public float[] genTempArray(byte[] bytes) {
        try {
            int length = bytes.length;
            float[] temArray = new float[length / byteSize_hotPix];
            int k = 0;

            // The bound stops before a partial pixel. For a length of 10 with 4-byte pixels, i
            // takes 0 and 4, and the last 2 bytes are ignored.
            for (int i = 0; i < length - (byteSize_hotPix - 1); i += byteSize_hotPix) {
                byte[] hotPix = new byte[byteSize_hotPix];
                System.arraycopy(bytes, i, hotPix, 0, byteSize_hotPix);

                if (byteSize_hotPix == 2) {
                    temArray[k] = parTemp(hotPix);
                } else {
                    // 4-byte pixels are read as floats with the flag true, while the
                    // key-temperature getters pass false.
                    temArray[k] = ByteUtil_Float.bytesToFloat(hotPix, true);
                }

                k++;
            }
            return temArray;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private float parTemp(byte[] buffer) {
        // The raw unsigned 16-bit value is taken as sixty-fourths of a kelvin. For example, 19200
        // / 64 = 300 K, and 300 - 273.15 gives 26.85 °C.
        return (float) (ByteUtil.byte2ToUnsignedShort(buffer) / 64.0f - 273.15);
    }

    public float getMaxTemp() {
        try {
            byte[] bytes = new byte[4];
            // The key-temperature block holds three 4-byte floats: maximum at offset 0, minimum at
            // 4 and center at 8. The two getters below read the other two slots.
            System.arraycopy(buffer_KeyTemperature, 0, bytes, 0, 4);
            return ByteUtil_Float.bytesToFloat(bytes, false);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public float getMinTemp() {
        try {
            byte[] bytes = new byte[4];
            System.arraycopy(buffer_KeyTemperature, 4, bytes, 0, 4);
            return ByteUtil_Float.bytesToFloat(bytes, false);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public float getCenterTemp() {
        try {
            byte[] bytes = new byte[4];
            System.arraycopy(buffer_KeyTemperature, 8, bytes, 0, 4);
            return ByteUtil_Float.bytesToFloat(bytes, false);

        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

}
