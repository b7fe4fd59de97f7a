/*
 * Splits one live frame packet into its parts and can run on a worker thread through run, which
 * stores the outcome in success. Parsing walks the input with one cursor, srcPos. It reads a
 * 9-byte request id, a 4-byte length, w_display*h_display*3 bytes of RGB888 pixels and 12
 * key-temperature bytes. Only when the length field reaches the full packet size does it also read
 * w_raw*h_raw*4 bytes of temperatures. The pieces are kept as raw byte arrays, which the static
 * rgb888ToPix and genTempArray convert. Call setSize before parsing, because every size is read
 * during the parse.
 */
package com.mitezo.uti384h.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable {
    private static String TAG = ParserFrame_Live.class.getSimpleName();

    public static int byteSize_reqId = 9;
    public static int byteSize_dataLength = 4;
    /**
     * The display and raw sizes (640x480 and 320x240 by default) set the pixel and temperature
     * block lengths and the full-size threshold.
     */
    public int w_display = 640;
    public int h_display = 480;
    public static int byteSize_KeyTemperature = 12;
    /**Size of the end tag appended to each packet (2 bytes)*/
    public static int byteSize_endTag = 2;
    public int w_raw = 320;
    public int h_raw = 240;


    public byte[] buffer_reqId = new byte[byteSize_reqId];
    public byte[] buffer_dataLength = new byte[byteSize_dataLength];
    public byte[] buffer_KeyTemperature = new byte[byteSize_KeyTemperature];
    public byte[] buffer_pixes;
    public byte[] buffer_TemperatureData;

    public boolean success;
    public boolean hasTempData;

    public int[] temp_result;
    public int maxTemp;
    public int minTemp;
    public int centTemp;


    /**
     * Held by reference, not copied.
     */
    private byte[] bytes_input;



    public ParserFrame_Live(byte[] bytes) {
        bytes_input = bytes;

    }

    /**
     * The argument order is display width, display height, raw width, raw height.
     */
    public void setSize(int w, int h, int w2, int h2) {
        h_display = h;
        w_display = w;
        w_raw = w2;
        h_raw = h2;
    }

    /**
     * Read cursor shared by all steps. It starts at 0 and is never reset, so a second parserData
     * call on the same instance begins past the data already read.
     */
    int srcPos = 0;

    @Override
    public void run() {
        boolean isSuccess = false;
        try {
            isSuccess = parserData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        success = isSuccess;

    }


    /**
     * The steps must run in this order because each reads at srcPos and advances it. The first
     * failure returns false, and the buffers of later steps keep their previous values.
     */
    public boolean parserData() {
        boolean isSuccess = true;
        try {

            if (!parserReqId()) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserDataLength()) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserPixes()) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>> parserPixes Error >>>>>>>>");
                return isSuccess;
            }

            if (!parserKeyTemp()) {
                isSuccess = false;
                Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
                return isSuccess;
            }

            //Temperature data is only present when the packet has the full size
            if(hasTempData) {
                if (!parserTemperatureData()) {
                    isSuccess = false;
                    Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
                    return isSuccess;
                }
            }

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    private boolean parserReqId() {
        boolean isSuccess = true;
        try {
            byte[] bytes = buffer_reqId;

            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);

            srcPos += bytes.length;

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserDataLength() {
        boolean isSuccess = true;
        try {
            byte[] bytes = buffer_dataLength;

            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

            // hasTempData is only ever set to true, here. With the default sizes the threshold is
            // 9 + 4 + 2 + 12 + 921600 + 307200 = 1228827, so a smaller length field means the
            // temperature block is skipped.
            int length = ByteUtil.bytes2int(bytes);
            if (length >= getPkgSize_Max()) {
                hasTempData = true;

            }
        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }




    private boolean parserPixes() {
        boolean isSuccess = true;
        try {

            // A new array is allocated on each parse, sized from the current display dimensions:
            // 921600 bytes at 640x480.
            byte[] bytes = new byte[w_display *h_display*3];
            buffer_pixes = bytes;

            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parserKeyTemp() {
        boolean isSuccess = true;
        try {
            // The 12 key-temperature bytes are copied raw and not decoded in this class.
            byte[] bytes = buffer_KeyTemperature;

            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

        } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }

        return isSuccess;
    }

    private boolean parserTemperatureData() {
        boolean isSuccess = true;
        try {
            byte[] bytes = new byte[w_raw * h_raw * 4];
            buffer_TemperatureData = bytes;

            System.arraycopy(bytes_input, srcPos, bytes, 0, bytes.length);
            srcPos += bytes.length;

       } catch (Exception e) {
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }


    /**
     * Counts the 2-byte end tag, which no step reads, so the full-size test compares the length
     * field against the whole packet, header and tag included.
     */
    private int getPkgSize_Max() {

        int result = 0;
        try {
            result = byteSize_reqId + byteSize_dataLength + byteSize_endTag + byteSize_KeyTemperature + w_display * h_display * 3 + w_raw * h_raw * 4;
        } catch (Exception e) {
            e.printStackTrace();
       }
        return result;
    }


    /**
     * Same conversion as DataParser_Page.rgb888ToPix: at 640x480, the 921600 pixel bytes become
     * 307200 color ints.
     */
    public static int[] rgb888ToPix(byte[] rgbBuffer) {
        int[] result = null;
        try {
            int size = rgbBuffer.length;
            result = new int[size / 3];

            for (int i = 0, j = 0; i < size - 2; i += 3, j++) {
                int red = rgbBuffer[i] & 0xff;
                int green = rgbBuffer[i + 1] & 0xff;
                int blue = rgbBuffer[i + 2] & 0xff;

                result[j] = Color.rgb(red, green, blue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Decodes each group of 4 bytes as one float via ByteUtil_Float.bytesToFloat. 320*240*4 =
     * 307200 bytes give 76800 values, a tail shorter than 4 bytes is ignored, and a null input
     * returns null.
     */
    public static float[] genTempArray(byte[] tempArray) {
        float[] result = null;
        try {
            int size = tempArray.length;
            result = new float[size / 4];

            for (int i = 0, j = 0; i < size - 3; i += 4, j++) {
                byte[] temp = new byte[4];
                System.arraycopy(tempArray, i, temp, 0, 4);
                result[j] = ByteUtil_Float.bytesToFloat(temp, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


}
