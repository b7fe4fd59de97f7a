/*
 * Splits one received packet into parts by moving a shared read cursor, srcPos, through
 * bytes_input. The packet holds an 11-byte request id and a 4-byte total length, then five
 * sections (screenshot, temperature, VIS, Y16, TM), each with a 4-byte length in front. parserData
 * runs these steps in a fixed order and stops at the first failure; buffers filled before that
 * point stay filled. After a successful parse, gen_BmpExtInf_plat_byte turns the Y16 and
 * temperature sections into per-pixel maps, and the tmOffset methods read integers from the start
 * of TM.
 */
package com.mitezo.uti384h.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class Parser_PhotoCap implements Runnable {
    private static String TAG = Parser_PhotoCap.class.getSimpleName();

    /**
     * Length of the request id at the head of the packet; it also counts toward the minimum packet
     * size.
     */
    public static int byteSize_reqId = 0x0B;// 11

    /**
     * Every length prefix is 4 bytes and is decoded with ByteUtil.bytes2int.
     */
    public static int byteSize_dataLength_All = 4;
    public static int byteSize_dataLength_Screenshot = 4;
    public static int byteSize_dataLength_Temperature = 4;
    public static int byteSize_dataLength_VIS = 4;
    public static int byteSize_dataLength_Y16 = 4;
    public static int byteSize_dataLength_TM = 4;

    /**
     * Counted only in the minimum packet size from getPkgSize_Min.
     */
    public static int byteSize_endTag = 2;

    private byte[] bytes_input;

    // Read position in bytes_input
    int srcPos = 0;

    public int[] temp_result;
    public int centTemp;
    public int maxTemp;
    public int minTemp;
    public int w_display = 640, h_display = 480;
    /**
     * Raw frame size: gen_BmpExtInf_plat_byte walks w_raw by h_raw pixels, so 320x240 means 76800
     * pixels.
     */
    public int w_raw = 320, h_raw = 240;

    public byte[] buffer_reqId = new byte[byteSize_reqId];// 11
    public byte[] buffer_dataLength = new byte[byteSize_dataLength_All] ;// 4
    public byte[] buffer_dataLength_Screenshot =new byte[byteSize_dataLength_Screenshot];
    public byte[] buffer_dataLength_temperature= new byte[byteSize_dataLength_Temperature];
    public byte[] buffer_dataLength_VIS= new byte[byteSize_dataLength_VIS];
    public byte[] buffer_dataLength_Y16= new byte[byteSize_dataLength_Y16];
    public byte[] buffer_dataLength_tmData = new byte[byteSize_dataLength_TM];
    /**
     * Each section buffer is allocated by its matching length step, sized from that step's prefix,
     * and stays null until that step succeeds.
     */
    public byte[] buffer_Screenshot;
    public byte[] buffer_temperature;
    public byte[] buffer_VIS;
    public byte[] buffer_Y16;
    public byte[] buffer_TM;


    public Parser_PhotoCap(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }

    /**
     * Set only by run; calling parserData directly leaves it unchanged.
     */
    public boolean success;

    /**
     * True when the total-length field is at least the minimum packet size; without it parserData
     * stops with false.
     */
    public boolean hasTempData;

    /**
     * Only the raw size feeds the pixel loop, so call this before gen_BmpExtInf_plat_byte when the
     * frame is not 320x240.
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
            // parserData catches its own exceptions and reports them as false.
            success=parserData(bytes_input);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean parserData(byte[] bytes_input){
        try {
            // Resetting the cursor and flag lets the same instance parse another packet; buffers
            // from an earlier packet are replaced only as each step runs again.
            this.bytes_input = bytes_input;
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
            // A total length below 17 is reported as failure even though the header was read.
            if(!hasTempData){
                return false;
            }
            // Each section is a length step followed by a data step, and every step reads at
            // srcPos and moves it forward, so the calls must follow the packet layout.
            if(!parserDataLength_ScreenShot()){
                return false;
            }
            if(!parserData_ScreenShot()){
                return false;
            }

            if(!parserDataLength_Temperature()){
                return false;
            }
            if(!parserData_Temperature()){
                return false;
            }

            if(!parserDataLength_VIS()){
                return false;
            }
            if(!parserData_VIS()){
                return false;
            }

            if(!parserDataLength_Y16()){
                return false;
            }
            if(!parserData_Y16()){
                return false;
            }
            if(!parserDataLength_TM()){
                return false;
            }
            if(!parserData_TM()){
                return false;
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private boolean parserReqId() {
        try {
            // Throws, and so returns false, when the input is null or shorter than 11 bytes.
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

            // The total length is only compared to the minimum: it does not move the cursor or
            // limit the later sections.
            int seekLength = ByteUtil.bytes2int(buffer_dataLength);
            if(seekLength>=getPkgSize_Min()){
                hasTempData=true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength_ScreenShot() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Screenshot, 0, buffer_dataLength_Screenshot.length);
            srcPos += buffer_dataLength_Screenshot.length;
            int dataLength = ByteUtil.bytes2int(buffer_dataLength_Screenshot);
            // Rejects negative lengths and lengths that run past the end of the input before any
            // array is allocated; for example, a 100-byte input with srcPos at 19 allows at most
            // 81 bytes.
            if (!fitsRemaining(dataLength)) {
                return false;
            }
            buffer_Screenshot=new byte[dataLength];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserData_ScreenShot() {
        try {
            // Copies exactly the length allocated by the step before it; called first, the null
            // buffer would throw and give false.
            System.arraycopy(bytes_input, srcPos, buffer_Screenshot, 0, buffer_Screenshot.length);
            srcPos += buffer_Screenshot.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength_Temperature() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_temperature, 0, buffer_dataLength_temperature.length);
            srcPos += buffer_dataLength_temperature.length;
            int dataLength = ByteUtil.bytes2int(buffer_dataLength_temperature);
            if (!fitsRemaining(dataLength)) {
                return false;
            }
            buffer_temperature=new byte[dataLength];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserData_Temperature() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_temperature, 0, buffer_temperature.length);
            srcPos += buffer_temperature.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength_VIS() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_VIS, 0, buffer_dataLength_VIS.length);
            srcPos += buffer_dataLength_VIS.length;
            int dataLength = ByteUtil.bytes2int(buffer_dataLength_VIS);
            if (!fitsRemaining(dataLength)) {
                return false;
            }
            buffer_VIS=new byte[dataLength];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserData_VIS() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_VIS, 0, buffer_VIS.length);
            srcPos += buffer_VIS.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength_Y16() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_Y16, 0, buffer_dataLength_Y16.length);
            srcPos += buffer_dataLength_Y16.length;
            int dataLength = ByteUtil.bytes2int(buffer_dataLength_Y16);
            if (!fitsRemaining(dataLength)) {
                return false;
            }
            buffer_Y16=new byte[dataLength];
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserData_Y16() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_Y16, 0, buffer_Y16.length);
            srcPos += buffer_Y16.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength_TM() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength_tmData, 0, buffer_dataLength_tmData.length);
            srcPos += buffer_dataLength_tmData.length;

            int dataLength = ByteUtil.bytes2int(buffer_dataLength_tmData);
            if (!fitsRemaining(dataLength)) {
                return false;
            }
            buffer_TM=new byte[dataLength];
            // Logs the cursor after the prefix and the decoded length in decimal and hex.
            Log.d(TAG,">>>>>>>>>parserDataLength_TM>>>>>>>>"+"&pos:"+srcPos+"&Str:"+ ByteUtil.bytes2int(buffer_dataLength_tmData)+"&HStr:"+ ByteUtil.bytesToHexString(buffer_dataLength_tmData));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserData_TM() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_TM, 0, buffer_TM.length);
            srcPos += buffer_TM.length;
            // Logs the cursor after the section and the section's bytes decoded by bytes2int and
            // in hex.
            Log.d(TAG,">>>>>>>>>parserDataLength_TM>>>>>>>>"+"&pos:"+srcPos+"&Str:"+ ByteUtil.bytes2int(buffer_TM)+"&HStr:"+ ByteUtil.bytesToHexString(buffer_TM));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean fitsRemaining(int dataLength) {
        // With a 100-byte input and srcPos 96, a length of 4 passes and 5 fails.
        return dataLength >= 0 && dataLength <= bytes_input.length - srcPos;
    }

    /**
     * 正常最小包的长度
     * @return
     */
    private int getPkgSize_Min() {
        // 11 + 4 + 2 gives 17 bytes.
        int pkgSize_Min = 0;
        try {
            pkgSize_Min = byteSize_reqId
                    + byteSize_dataLength_All
                    + byteSize_endTag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pkgSize_Min;
    }

    /**
     * Pixel i takes Y16 bytes 2i and 2i+1 as an unsigned 16-bit gray value and temperature bytes
     * 4i to 4i+3 as a float, filling both maps row by row. At 320x240 the last pixel, index 76799,
     * needs a 153600-byte Y16 section and a 307200-byte temperature section. Shorter sections, a
     * null floatMap, or rows narrower than w_raw throw and give false.
     */
    public boolean gen_BmpExtInf_plat_byte(int[][] intMap, float[][] floatMap) {
        try {
            int index = 0;
            int w = w_raw;
            int h = h_raw;
            int pixelBytes=2;
            int tempBytes=4;
            // Only the row count of intMap is checked; a null map or a wrong row count logs an
            // error and returns false.
            if (intMap != null && intMap.length == h) {
                byte[] bufData_intIntensity =buffer_Y16;
                byte[] bufData_intTemp =buffer_temperature;
                byte[] bufData_intensity = new byte[pixelBytes];
                byte[] bufData_Temp = new byte[tempBytes];

                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        System.arraycopy(bufData_intIntensity, index * pixelBytes, bufData_intensity, 0, pixelBytes);
                        System.arraycopy(bufData_intTemp, index * tempBytes, bufData_Temp, 0, tempBytes);
                        int iGray = ByteUtil.byte2ToUnsignedShort(bufData_intensity);
                        float curTemp= ByteUtil_Float.bytesToFloat(bufData_Temp,true);
                        floatMap[y][x] = curTemp;
                        intMap[y][x] = iGray;
                        // index runs on across rows, so row y starts at pixel y*w_raw.
                        index++;
                    }

                }

                return true;
            }
            Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Reads the first 4 bytes of the TM section as an int; returns 0 when buffer_TM is null or
     * holds fewer than 4 bytes.
     */
    public int gen_BmpExtInf_tmOffset_X() {
        int gen_BmpExtInf_tmOffset_X=0;
        try {
            byte[] bufData_tmOffset_X=new byte[4];
            System.arraycopy(buffer_TM,0,bufData_tmOffset_X,0,bufData_tmOffset_X.length);
            gen_BmpExtInf_tmOffset_X=ByteUtil.bytes2int(bufData_tmOffset_X);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gen_BmpExtInf_tmOffset_X;
    }
    /**
     * Reads TM bytes 4 to 7, so TM needs at least 8 bytes; otherwise it returns 0, the same as a
     * real zero offset.
     */
    public int gen_BmpExtInf_tmOffset_Y() {
        int gen_BmpExtInf_tmOffset_Y=0;
        try {
            byte[] bufData_tmOffset_Y=new byte[4];
            System.arraycopy(buffer_TM,4,bufData_tmOffset_Y,0,bufData_tmOffset_Y.length);
            gen_BmpExtInf_tmOffset_Y=ByteUtil.bytes2int(bufData_tmOffset_Y);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return gen_BmpExtInf_tmOffset_Y;
    }

}
