/*
 * Parses one photo-capture response packet by walking a shared cursor, srcPos, through the byte
 * array. It reads an 11-byte request id and a 4-byte total length, then four length-prefixed
 * sections in order: screenshot, temperature, visible light and Y16, each copied into its own
 * buffer. parserData resets the cursor and stops at the first step that fails, so every step
 * relies on the one before it having advanced srcPos. After a successful parse,
 * gen_BmpExtInf_plat_byte turns the Y16 and temperature buffers into per-pixel 2D arrays sized
 * w_raw by h_raw. run() lets the parse run on a thread and leaves its result in success.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_PhotoCap implements Runnable
{
    private static String TAG = "Parser_PhotoCap";
    /**
     * These sizes set the fixed parts of the packet layout, and getPkgSize_Min() adds three of
     * them together.
     */
    public static int byteSize_reqId = 11;  //请求字长度
    public static int byteSize_dataLength_All = 4;
    public static int byteSize_endTag = 2;
    public static int byteSize_dataLength_Screenshot = 4; // 图片大小，32位，没有图就为0
    public static int byteSize_dataLength_Temperature = 4;  // 温度数据，32位，温度
    public static int byteSize_dataLength_VIS = 4;  // 可见光数据，32位，可见光
    public static int byteSize_dataLength_Y16 = 4;  // y16数据，32位，y16

    // 参数解析
    private byte[] bytes_input;
    /**
     * w_raw and h_raw bound the pixel loops in gen_BmpExtInf_plat_byte, so they must match the
     * frame before that call; setSize replaces all four values.
     */
    public int w_display = 640, h_display = 480, w_raw = 320, h_raw = 240;
    public byte[] buffer_reqId = new byte[byteSize_reqId];          //01 02 03 04
    public byte[] buffer_dataLength = new byte[byteSize_dataLength_All];       //80 00 00 00

    public byte[] buffer_dataLength_Screenshot = new byte[byteSize_dataLength_Screenshot];       //80 00 00 00
    public byte[] buffer_Screenshot;          //真实数据

    public byte[] buffer_dataLength_temperature = new byte[byteSize_dataLength_Temperature];       //80 00 00 00
    public byte[] buffer_temperature;          //真实数据

    public byte[] buffer_dataLength_VIS = new byte[byteSize_dataLength_VIS];       //80 00 00 00
    public byte[] buffer_VIS;          //真实数据

    public byte[] buffer_dataLength_Y16 = new byte[byteSize_dataLength_Y16];       //80 00 00 00
    public byte[] buffer_Y16;          //真实数据


    public int maxTemp, minTemp, centTemp; // 最高 最低 中心温度

    public int[] temp_result; // 摄氏度解析的结果


    /**
     * This is the read cursor shared by every parser step: each step copies from bytes_input at
     * srcPos and then advances it by the number of bytes it consumed.
     */
    int srcPos = 0;

    public boolean success;

    public void setSize(int w_display, int h_display, int w_raw, int h_raw) {
        this.w_display = w_display;
        this.h_display = h_display;
        this.w_raw = w_raw;
        this.h_raw = h_raw;
    }

    public Parser_PhotoCap(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }


    @Override
    public void run() {
        try {
            // If parserData throws, success keeps its previous value, because the assignment never
            // happens.
            success = parserData(bytes_input);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasTempData; // 是否有温度数据

    public boolean parserData(byte[] bytes_input){
        try {
            // The argument replaces the constructor input, and the cursor and flag are reset, so
            // one instance can parse packet after packet without state from the last packet
            // leaking in.
            this.bytes_input = bytes_input;
            srcPos = 0;
            hasTempData = false;

            boolean success;
            {
                success = parserReqId();
                if (!success) {
                    Log.e(TAG, ">>>>>>>>> parserReqId Error >>>>>>>>");
                    return false;
                }
            }

            {
                success = parserDataLength_All();
                if (!success) {
                    Log.e(TAG, ">>>>>>>>> parserDataLength Error >>>>>>>>");
                    return false;
                }
                // A total length below the minimum ends the parse as a failure, even though the
                // length itself was read without error.
                if(!hasTempData) return false;

            }

            {
                success = parserDataLength_ScreenShot();
                if (!success) return false;
            }

            {
                success = parserData_ScreenShot();
                if (!success) return false;
            }

            {
                success = parserDataLength_Temperature();
                if (!success) return false;
            }

            {
                success = parserData_Temperature();
                if (!success) return false;
            }

            {
                success = parserDataLength_VIS();
                if (!success) return false;
            }

            {
                success = parserData_VIS();
                if (!success) return false;
            }

            {
                success = parserDataLength_Y16();
                if (!success) return false;
            }

            {
                success = parserData_Y16();
                if (!success) return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserReqId(){
        try {
            // If the input is shorter than 11 bytes, arraycopy throws, the step returns false and
            // srcPos is not advanced.
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength_All() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;

            int length_data = ByteUtil.bytes2int(buffer_dataLength);
            // The minimum is 11 + 4 + 2 = 17. For example, a declared length of 16 leaves
            // hasTempData false, and a length of 17 sets it true.
            if (length_data >= getPkgSize_Min()) {
                hasTempData = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength_ScreenShot(){
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0, buffer_dataLength_Screenshot.length);
            srcPos += buffer_dataLength_Screenshot.length;

            int length_data = ByteUtil.bytes2int(buffer_dataLength_Screenshot);
            // The declared length sizes the data buffer, so the next step reads exactly that many
            // bytes. A length of 0 gives an empty array, meaning no image, and a negative length
            // throws, which makes the step return false.
            buffer_Screenshot = new byte[length_data];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserData_ScreenShot() {

        try {
            // If the input ends before the declared screenshot length, arraycopy throws and the
            // whole parse fails here.
            System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
            srcPos+= buffer_Screenshot.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength_Temperature(){
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0, buffer_dataLength_temperature.length);
            srcPos += buffer_dataLength_temperature.length;

            int length_data = ByteUtil.bytes2int(buffer_dataLength_temperature);
            // The temperature bytes are read later as one 4-byte float per pixel, so this length
            // must be at least w_raw*h_raw*4 for gen_BmpExtInf_plat_byte to succeed.
            buffer_temperature = new byte[length_data];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserData_Temperature() {

        try {
            System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
            srcPos += buffer_temperature.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength_VIS(){
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0, buffer_dataLength_VIS.length);
            srcPos += buffer_dataLength_VIS.length;

            int length_data = ByteUtil.bytes2int(buffer_dataLength_VIS);
            buffer_VIS = new byte[length_data];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserData_VIS() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
            srcPos += buffer_VIS.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDataLength_Y16(){
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0, buffer_dataLength_Y16.length);
            srcPos += buffer_dataLength_Y16.length;

            int length_data = ByteUtil.bytes2int(buffer_dataLength_Y16);
            // The Y16 section holds 2 bytes per pixel, so gen_BmpExtInf_plat_byte needs this
            // length to be at least w_raw*h_raw*2.
            buffer_Y16 = new byte[length_data];

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserData_Y16() {

        try {
            System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
            srcPos += buffer_Y16.length;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    //pkg size 最小数量
    private int getPkgSize_Min() {
        try {
            int len = byteSize_reqId
                    + byteSize_dataLength_All
                    + byteSize_endTag;
            return len;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }



    /**
     * Fills plat_byte with each pixel's Y16 value and povArray with its temperature float, row by
     * row. It needs a prior successful parse. plat_byte must have exactly h_raw rows, and every
     * row of both arrays must hold at least w_raw entries.
     */
    public boolean gen_BmpExtInf_plat_byte(final int[][] plat_byte, final float[][] povArray) {
        try {
            int w_raw = this.w_raw;
            int h_raw = this.h_raw;
            int pos_y16 = 0; //y16在数组中按位数读取，一次递增2
            int pos_temperature = 0; //temperature在数组中按位数读取，一次递增4
            // Only the row count of plat_byte is checked. A null or short povArray, or buffers
            // that are too small, throw inside the loop and return false, leaving the arrays
            // partly filled.
            if (plat_byte != null && plat_byte.length == h_raw) {
                byte[] y16_array = buffer_Y16;
                byte[] temperature_array = buffer_temperature;

                byte[] y16 = new byte[2];
                byte[] temperature = new byte[4];

                int temp_y16 = 0;
                int offset = 0;
                for (int i = 0; i < h_raw; i++) {
                    offset = i * w_raw; //每一行y坐标偏移量

                    for (int j = 0; j < w_raw; j++) {
                        //y16和temperature都是帧实时数据。
                        pos_y16 = (offset + j) * 2;
                        // For pixel index n = offset + j, the Y16 bytes start at 2n and the
                        // temperature bytes at 4n. With w_raw=320, i=1 and j=5, n is 325, so the
                        // Y16 bytes are 650..651 and the temperature bytes are 1300..1303.
                        pos_temperature = (offset + j) * 4;

                        System.arraycopy(y16_array, pos_y16, y16, 0, 2);
                        System.arraycopy(temperature_array, pos_temperature, temperature, 0, 4);

                        temp_y16 = ByteUtil.byte2ToUnsignedShort(y16); // 补位后的y16

                        float tempFloat = ByteUtil_Float.bytesToFloat(temperature, true);
                        povArray[i][j] = tempFloat; // 温度
                        plat_byte[i][j] = temp_y16; // y16

                    }
                }
            } else {
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
