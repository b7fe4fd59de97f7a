/*
 * Parses one live frame laid out as a 9-byte request id, a 4-byte length, a display-sized RGB888
 * image and 12 key-temperature bytes. When the length is large enough, a raw-sized block of 4-byte
 * temperatures follows. A single cursor, srcPos, is shared by the readers, and each one advances
 * it by what it copied, so they must run in parserData's order. setSize has to be called before
 * parsing, because buffer sizes and the length threshold come from the four size fields. run lets
 * the parse execute on another thread and stores the result in success.
 */
package com.mitezo.uti320e.socket.parser;

import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

public class ParserFrame_Live implements Runnable{
    private static String TAG=ParserFrame_Live.class.getSimpleName();
    private byte[] bytes_input;
    /**
     * Defaults are a 640×480 display and a 320×240 raw size, changed only through setSize.
     */
    public int w_display=640;
    public int h_display=480;
    public int w_raw=320;
    public int h_raw=240;
    public static int byteSize_reqId=9;
    public static int byteSize_dataLength=4;
    public static int byteSize_KeyTemperature=12;
    public static int byteSize_endTag=2;
    public byte[] buffer_reqId=new byte[byteSize_reqId];
    public byte[] buffer_dataLength=new byte[byteSize_dataLength];
    public byte[] buffer_pixes;//数据长度为 w_display * h_display * 3
    public byte[] buffer_KeyTemperature=new byte[byteSize_KeyTemperature];
    public byte[] buffer_TemperatureData;//长度为 w_raw * h_raw * 4
    public boolean hasTempData;//标志是否有温图数据
    /**
     * Never reset, so each instance parses its input once.
     */
    int srcPos=0;
    public boolean success;
    /**解析出来的温图分析  int  array**/
    public int [] temp_result;
    public int centTemp;
    public int maxTemp;
    public int minTemp;

    public ParserFrame_Live(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }
    public void setSize(int w_dis,int h_dis,int w_raw,int h_raw){
        this.h_display=h_dis;
        this.w_display=w_dis;
        this.w_raw=w_raw;
        this.h_raw=h_raw;
    }
    @Override
    public void run() {
        try {
            success=parserData();
        }catch (Exception e){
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
            if(!parserKeyTemp()){
                Log.e(TAG, ">>>>>>>>> parserKeyTemp Error >>>>>>>>");
                return false;
            }
            // The temperature block is read only when parserDataLength saw a length at or above
            // the full package size.
            if(hasTempData&&!parserTemperatureData()){
                Log.e(TAG, ">>>>>>>>> parserTemperatureData Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private boolean parserReqId() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_reqId, 0, buffer_reqId.length);
            srcPos += buffer_reqId.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDataLength() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_dataLength, 0, buffer_dataLength.length);
            srcPos += buffer_dataLength.length;
            int int_Length=ByteUtil.bytes2int(buffer_dataLength);
            // With default sizes the threshold is 9 + 4 + 2 + 12 + 640*480*3 + 320*240*4 =
            // 1228827. Any smaller length means a frame without temperature data.
            if(int_Length>=getPkgSize_Max()){//是否有可解析的温度数据
                hasTempData=true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private boolean parserPixes() {
        try {
            // Allocated on each parse from the current display size.
            buffer_pixes=new byte[w_display*h_display*3];
            System.arraycopy(bytes_input, srcPos, buffer_pixes, 0, buffer_pixes.length);
            srcPos += buffer_pixes.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private boolean parserKeyTemp() {
        try {
            System.arraycopy(bytes_input, srcPos, buffer_KeyTemperature, 0, buffer_KeyTemperature.length);
            srcPos += buffer_KeyTemperature.length;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private boolean parserTemperatureData() {
        try {
            int count=w_raw*h_raw*4;
            buffer_TemperatureData=new byte[count];
            System.arraycopy(bytes_input, srcPos, buffer_TemperatureData, 0, count);
            srcPos += count;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    private int getPkgSize_Max(){
        try {
            // Counts the 2-byte end tag as well, though no reader copies it.
            return byteSize_reqId+byteSize_dataLength+byteSize_endTag+byteSize_KeyTemperature+w_display * h_display * 3+w_raw*h_raw*4;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Packs each r,g,b byte triple into an opaque ARGB int with Color.rgb; trailing bytes short of
     * a triple are skipped, and null input returns null.
     */
    public static int[] rgb888ToPix(byte[] bytes_rgb){
        try{
            int[] pixes=new int[bytes_rgb.length/3];
            int length=bytes_rgb.length;
            int j=0;
            for (int i = 0; i <length-2; i=i+3) {
                int r = bytes_rgb[i] & 0xff, g = bytes_rgb[i + 1] & 0xff, b = bytes_rgb[i + 2] & 0xff;
                pixes[j]=Color.rgb(r,g,b);
                j++;
            }
            return pixes;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Converts each 4-byte group into a float, passing true as the flag to bytesToFloat. A
     * 320*240*4 = 307200-byte block gives 76800 values; leftover bytes are ignored, and null input
     * returns null.
     */
    public static float[] genTempArray(byte[] bytes_temp){
        try{
            float[] temp_res=new float[bytes_temp.length/4];
            int length=bytes_temp.length;
            int j=0;
            for (int i = 0; i <length-3; i=i+4) {
                byte[] buffer=new byte[4];
                System.arraycopy(bytes_temp, i, buffer, 0, buffer.length);
                float  tem= ByteUtil_Float.bytesToFloat(buffer,true);
                temp_res[j]=tem;
                j++;
            }
            return temp_res;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
