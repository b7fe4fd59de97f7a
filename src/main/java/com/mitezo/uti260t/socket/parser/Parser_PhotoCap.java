/*
 * Splits one binary photo-capture frame into its sections and turns the pixel sections into
 * per-pixel arrays. parserData walks the input with the shared srcPos cursor: an 11-byte request
 * id, a 4-byte total length, then five mandatory sections (screenshot, temperature, VIS, Y16,
 * alignment), each a 4-byte length followed by that many bytes, and finally an optional meter-info
 * section. Each length step allocates the buffer that the next data step fills, so the steps must
 * stay in this order. After a successful parse, gen_BmpExtInf_plat_byte, the tmOffset getters and
 * gen_smartMeterInfo read those buffers, using w_raw and h_raw from setSize or the 320x240
 * defaults.
 */
package com.mitezo.uti260t.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;

import java.nio.charset.StandardCharsets;

/**
 * 截图数据解析
 * */
public class Parser_PhotoCap implements Runnable {

    private static String TAG = "Parser_PhotoCap";

    /**
     * Frame currently being parsed; parserData replaces it, and isLengthInRange measures remaining
     * bytes against it.
     */
    private byte[] bytes_input;
    /**
     * Set only by run; it stays false if parsing fails or throws.
     */
    public boolean success;

    /**当前渲染窗体w*/
    public int w_display=640;
    /**当前渲染窗体h*/
    public int h_display=480;
    /**温度数据宽&y16宽*/
    public int w_raw=320;
    /**温度数据高&y16高*/
    public int h_raw=240;

    /*********************数据信息*******************************/
    public int minTemp;
    public int maxTemp;
    public int centTemp;
    public int[] temp_result;

    /*********************数据总长度*******************************/
    public static int byteSize_reqId=11;
    /**通信数据帧的总长度*/
    public static int byteSize_dataLength_All=4;
    /**数据帧中截图数据字节长度*/
    public static int byteSize_dataLength_Screenshot=4;
    /**数据帧中温度数据字节长度*/
    public static int byteSize_dataLength_Temperature=4;
    /**数据帧中VIS数据字节长度*/
    public static int byteSize_dataLength_VIS=4;
    /**数据帧中Y16数据字节长度*/
    public static int byteSize_dataLength_Y16=4;
    /**数据帧中对齐信息长度*/
    public static int byteSize_dataLength_TM=4;
    /**数据帧中存储信息长度*/
    public static int byteSize_dataLength_MeterInfo=4;
    /**数据帧尾部字段*/
    public static int byteSize_endTag=2;

    //数据帧Req ID 11
    public byte[] buffer_reqId=new byte[byteSize_reqId];

    //数据帧Length 4
    public byte[] buffer_dataLength=new byte[byteSize_dataLength_All];
    /**
     * Cleared at the start of each parserData call.
     */
    public boolean hasTempData;

    //数据帧截图数据字
    public byte[] buffer_Screenshot;
    //数据帧截图数据Length
    public byte[] buffer_dataLength_Screenshot=new byte[byteSize_dataLength_Screenshot];

    //数据帧温度数据字
    public byte[] buffer_temperature;
    //数据帧温度数据Length
    public byte[] buffer_dataLength_temperature=new byte[byteSize_dataLength_Temperature];

    //数据帧VIS数据字
    public byte[] buffer_VIS;
    //数据帧VIS数据Length
    public byte[] buffer_dataLength_VIS=new byte[byteSize_dataLength_VIS];

    //数据帧Y16数据字
    public byte[] buffer_Y16;
    //数据帧Y16数据Length
    public byte[] buffer_dataLength_Y16=new byte[byteSize_dataLength_Y16];

    //数据帧tmData数据字
    public byte[] buffer_TM;
    //数据帧tmData数据Length
    public byte[] buffer_dataLength_tmData=new byte[byteSize_dataLength_TM];

    //数据帧MeterInfo数据字
    public byte[] buffer_MeterInfo;
    //数据帧MeterInfo数据Length
    public byte[] buffer_dataLength_meterInfo =new byte[byteSize_dataLength_MeterInfo];

    /**
     * Only stores the frame; nothing is parsed until run or parserData is called.
     */
    public Parser_PhotoCap(byte[] bytes_input){
        this.bytes_input=bytes_input;
    }

    /**
     * Call before gen_BmpExtInf_plat_byte when the raw frame is not 320x240, because that method
     * walks exactly w_raw*h_raw pixels and checks the Y16 array rows against h_raw.
     */
    public void setSize(int w_display,int h_display,int w_raw,int h_raw){
        this.h_display=h_display;
        this.w_display=w_display;
        this.w_raw=w_raw;
        this.h_raw=h_raw;
    }

    @Override
    public void run() {
        // Runnable entry point: parses the frame given to the constructor and keeps the outcome in
        // success for the caller to read afterwards.
        try{
            success=parserData(bytes_input);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Read offset shared by every parse step. parserData resets it, so every call starts at
     * byte 0.
     */
    int srcPos=0;
    /**
     * 开始解析数据
     * */
    public boolean parserData(byte[] bytes_input){
        try{
            // The argument replaces the constructor's frame, so every step method and the range
            // checks read this array.
            this.bytes_input=bytes_input;
            srcPos=0;
            // A declared total length below the 17-byte minimum leaves this false, and parsing
            // stops with false right after the length step.
            hasTempData=false;
            // reqId 解析
            if(!parserReqId()){
                Log.e(TAG,">>>>>>>>> parserReqId Error >>>>>>>>");
                return false;
            }
            // 数据Length解析
            if(!parserDataLength_All()){
                Log.e(TAG,">>>>>>>>> parserDataLength Error >>>>>>>>");
                return false;
            }
            // 若没有温度数据，则后续无需进行解析工作
            if(!hasTempData)
                return false;

            // 截图数据Length解析
            if(!parserDataLength_ScreenShot())
                return false;
            //截图数据解析
            if(!parserData_ScreenShot())
                return false;

            //温度数据Length解析
            if(!parserDataLength_Temperature())
                return false;
            //温度数据解析
            if(!parserData_Temperature())
                return false;

            //VIS数据Length解析
            if(!parserDataLength_VIS())
                return false;
            //VIS数据解析
            if(!parserData_VIS())
                return false;

            //Y16数据Length解析
            if(!parserDataLength_Y16())
                return false;
            //Y16数据解析
            if(!parserData_Y16())
                return false;

            //tmData数据Length解析
            if(!parserDataLength_TM())
                return false;
            //tmData数据解析
            if(!parserData_TM())
                return false;

            // 存储数据解析（可选，失败不影响结果）
            if((bytes_input.length - srcPos)>4){
                // Reached only when more than 4 bytes remain, so the length field is followed by
                // at least one byte. With exactly 4 bytes left the section is skipped. A failure
                // here does not change the true result.
                if(parserDataLength_MeterInfo()){
                    //MeterInfo数据解析
                    parserData_MeterInfo();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // True means all five mandatory sections were consumed. Bytes after them, or after meter
        // info, are not checked.
        return true;
    }

    /**
     * 解析reqId数据
     * */
    private boolean parserReqId(){
        try {
            // Input shorter than 11 bytes, or null, throws here; the catch turns that into false.
            System.arraycopy(bytes_input,srcPos,buffer_reqId,0,buffer_reqId.length);
            srcPos=srcPos+ buffer_reqId.length;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * 解析数据的Length
     * */
    private boolean parserDataLength_All(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength,0,buffer_dataLength.length);
            srcPos=srcPos+buffer_dataLength.length;
            // The declared total is only compared with the 17-byte minimum, never with
            // bytes_input.length; each section length is bounded separately by isLengthInRange.
            int dataSize=ByteUtil.bytes2int(buffer_dataLength);
            // Example: a declared total of 16 leaves hasTempData false, while 17 or more sets it.
            if(dataSize>=getPkgSize_Min()){
                hasTempData=true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data 截图索引值数据的Length
     * */
    private boolean parserDataLength_ScreenShot(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength_Screenshot,0,buffer_dataLength_Screenshot.length);
            srcPos=srcPos+buffer_dataLength_Screenshot.length;
            int dataSize=ByteUtil.bytes2int(buffer_dataLength_Screenshot);
            // srcPos is already past the length field, so the bound is measured from the first
            // payload byte. A negative value is rejected before it could reach new byte[].
            if(!isLengthInRange(dataSize))
                return false;
            // Sized here and filled by parserData_ScreenShot, which relies on this allocation
            // having happened first.
            buffer_Screenshot=new byte[dataSize];
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * 解析data 截图索引值数据
     * */
    private boolean parserData_ScreenShot(){
        try {
            // Cannot overrun because the length was checked against the remaining bytes; the
            // cursor then moves to the temperature length field.
            System.arraycopy(bytes_input,srcPos,buffer_Screenshot,0,buffer_Screenshot.length);
            srcPos=srcPos+buffer_Screenshot.length;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data 温度索引值数据的Length
     * */
    private boolean parserDataLength_Temperature(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength_temperature,0,buffer_dataLength_temperature.length);
            srcPos=srcPos+buffer_dataLength_temperature.length;
            int dataSize=ByteUtil.bytes2int(buffer_dataLength_temperature);
            // Same bound as the screenshot length: from 0 up to the bytes left after this field.
            if(!isLengthInRange(dataSize))
                return false;
            buffer_temperature=new byte[dataSize];
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data 截图温度值数据
     * */
    private boolean parserData_Temperature(){
        try {
            // gen_BmpExtInf_plat_byte later reads this as 4 bytes per pixel, so it needs at least
            // 4*w_raw*h_raw bytes (307200 for 320x240).
            System.arraycopy(bytes_input,srcPos,buffer_temperature,0,buffer_temperature.length);
            srcPos=srcPos+buffer_temperature.length;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data VIS数据的Length
     * */
    private boolean parserDataLength_VIS(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength_VIS,0,buffer_dataLength_VIS.length);
            srcPos=srcPos+buffer_dataLength_VIS.length;
            int dataSize=ByteUtil.bytes2int(buffer_dataLength_VIS);
            // VIS bytes are only extracted here; no method in this class reads buffer_VIS
            // afterwards.
            if(!isLengthInRange(dataSize))
                return false;
            buffer_VIS=new byte[dataSize];
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data VIS数据值
     * */
    private boolean parserData_VIS(){
        try {
            // Advances the cursor past the VIS payload to the Y16 length field.
            System.arraycopy(bytes_input,srcPos,buffer_VIS,0,buffer_VIS.length);
            srcPos=srcPos+buffer_VIS.length;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
    /**
     * 解析data Y16数据的Length
     * */
    private boolean parserDataLength_Y16(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength_Y16,0,buffer_dataLength_Y16.length);
            srcPos=srcPos+buffer_dataLength_Y16.length;
            int dataSize=ByteUtil.bytes2int(buffer_dataLength_Y16);
            // gen_BmpExtInf_plat_byte reads Y16 as 2 bytes per pixel, so the section needs at
            // least 2*w_raw*h_raw bytes (153600 for 320x240).
            if(!isLengthInRange(dataSize))
                return false;
            buffer_Y16=new byte[dataSize];
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data Y16
     * */
    private boolean parserData_Y16(){
        try {
            // Advances past the Y16 payload to the alignment-data length field.
            System.arraycopy(bytes_input,srcPos,buffer_Y16,0,buffer_Y16.length);
            srcPos=srcPos+buffer_Y16.length;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data tm数据的Length
     * */
    private boolean parserDataLength_TM(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength_tmData,0,buffer_dataLength_tmData.length);
            srcPos=srcPos+buffer_dataLength_tmData.length;
            int dataSize=ByteUtil.bytes2int(buffer_dataLength_tmData);
            // The tmOffset getters read bytes 0 to 3 and 4 to 7, so they need at least 8 bytes
            // here.
            if(!isLengthInRange(dataSize))
                return false;
            buffer_TM=new byte[dataSize];
            Log.d(TAG,">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_dataLength_tmData)+"&HStr:"+ByteUtil.bytesToHexString(buffer_dataLength_tmData));
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data tm数据
     * */
    private boolean parserData_TM(){
        try {
            // This is the last mandatory section; after it the cursor either ends the frame or
            // points at the optional meter-info length.
            System.arraycopy(bytes_input,srcPos,buffer_TM,0,buffer_TM.length);
            srcPos=srcPos+buffer_TM.length;
            Log.d(TAG,">>>>>>>>>parserDataLength_TM>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_TM)+"&HStr:"+ByteUtil.bytesToHexString(buffer_TM));

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data meter info 数据的Length
     * */
    private boolean parserDataLength_MeterInfo(){
        try {
            System.arraycopy(bytes_input,srcPos,buffer_dataLength_meterInfo,0,buffer_dataLength_meterInfo.length);
            srcPos=srcPos+buffer_dataLength_meterInfo.length;
            int dataSize=ByteUtil.bytes2int(buffer_dataLength_meterInfo);
            // A failed check here only skips meter info, because parserData ignores this result.
            if(!isLengthInRange(dataSize))
                return false;
            // Sized here and then filled by parserData_MeterInfo, which is called only when this
            // method returns true.
            buffer_MeterInfo=new byte[dataSize];
            Log.d(TAG,">>>>>>>>>parserDataLength_MeterInfo>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2int(buffer_dataLength_meterInfo)+"&HStr:"+ByteUtil.bytesToHexString(buffer_dataLength_meterInfo));

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 解析data meter info 数据
     * */
    private boolean parserData_MeterInfo(){
        try {
            // gen_smartMeterInfo later decodes these bytes as UTF-8 text.
            System.arraycopy(bytes_input,srcPos,buffer_MeterInfo,0,buffer_MeterInfo.length);
            srcPos=srcPos+buffer_MeterInfo.length;
            Log.d(TAG,">>>>>>>>>parserData_MeterInfo>>>>>>>>&pos:"+srcPos+"&Str:"+ByteUtil.bytes2String(buffer_MeterInfo)+"&HStr:"+ByteUtil.bytesToHexString(buffer_MeterInfo));
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // 数据长度须在剩余输入范围内
    private boolean isLengthInRange(int dataSize){
        // Example: a 100-byte frame with srcPos at 40 accepts lengths 0 to 60, so a section can
        // never read beyond the input.
        return dataSize>=0 && dataSize<=bytes_input.length-srcPos;
    }

    // 最小的包长度
    private int getPkgSize_Min(){
        int pkg_size_all=0;
        try {
            // 11 + 4 + 2 = 17 bytes: request id, total-length field and end tag.
            pkg_size_all=Parser_PhotoCap.byteSize_reqId+Parser_PhotoCap.byteSize_dataLength_All
                    +Parser_PhotoCap.byteSize_endTag;

        }catch (Exception e){
            e.printStackTrace();
        }
        return pkg_size_all;
    }

    /**
     * 解析缓存Y16 + TemperatureF --> plat_byte （实际业务定义的内部数据格式）
     *
     * @param plat_Y16     Y16 输出数组 [h_raw][w_raw]
     * @param plat_byteTemperatureF 温度输出数组 [h_raw][w_raw]
     * @return boolean
     */
    public boolean gen_BmpExtInf_plat_byte(int[][] plat_Y16, float[][] plat_byteTemperatureF) {
        try {
            int width_temp = w_raw;
            int height_temp = h_raw;
            // Only the row count of plat_Y16 is checked. The temperature array and the column
            // counts are not checked, so a short array throws inside the loop and the method
            // returns false.
            if (plat_Y16 == null  ||(plat_Y16.length != height_temp)) {
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
                return false;
            }
            byte[] buffer_y16 = buffer_Y16;
            byte[] buffer_temp = buffer_temperature;
            byte[] buffer_destTemp = new byte[2];
            byte[] buffer_temperatureF = new byte[4];
            int y16 = 0;
            float temp = 0;
            int index = 0;
            // Both buffers are read in row-major order with one running pixel index, so row i and
            // column j map to index i*w_raw+j.
            for (int i = 0; i < height_temp; i++) {
                for (int j = 0; j < width_temp; j++) {
                    // Example: with w_raw 320, pixel (1,2) is index 322, which takes Y16 bytes 644
                    // to 645 and temperature bytes 1288 to 1291.
                    System.arraycopy(buffer_y16, 2 * index, buffer_destTemp, 0, 2);
                    System.arraycopy(buffer_temp, 4 * index, buffer_temperatureF, 0, 4);
                    // The two Y16 bytes are read as an unsigned value from 0 to 65535.
                    y16 = ByteUtil.byte2ToUnsignedShort(buffer_destTemp);
                    temp = ByteUtil_Float.bytesToFloat(buffer_temperatureF, true);
                    plat_byteTemperatureF[i][j] = temp;
                    plat_Y16[i][j] = y16;
                    index++;
                }
            }
            // If a buffer is shorter than the pixel count needs, the copy throws partway through;
            // earlier rows are already written when false is returned.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 对齐信息中X 信息
     *
     * @title gen_BmpExtInf_tmOffset_X
     */
    public int gen_BmpExtInf_tmOffset_X() {
        int index = 0;
        try {
            byte[] buffer_TM_temp = new byte[4];
            // X is the first 4 bytes of the alignment data.
            System.arraycopy(buffer_TM, index, buffer_TM_temp, 0, 4);
            int x = ByteUtil.bytes2int(buffer_TM_temp);
            return x;
        } catch (Exception e) {
            e.printStackTrace();
            // A missing or short buffer_TM also gives 0, so callers cannot tell it apart from a
            // real offset of 0.
            return 0;
        }
    }

    /**
     * 对齐信息中Y 信息
     *
     * @title gen_BmpExtInf_tmOffset_Y
     */
    public int gen_BmpExtInf_tmOffset_Y() {
        // Y is the 4 bytes after X, at offsets 4 to 7.
        int index = 4;
        try {
            byte[] buffer_TM_temp = new byte[4];
            System.arraycopy(buffer_TM, index, buffer_TM_temp, 0, 4);
            int y = ByteUtil.bytes2int(buffer_TM_temp);
            return y;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String gen_smartMeterInfo() {
        String meterInfo = "";
        try {
            // Without a meter-info section the result is the empty string.
            if (null != buffer_MeterInfo) {
                int length_meterInfo = buffer_MeterInfo.length;
                byte[] data = new byte[length_meterInfo];
                System.arraycopy(buffer_MeterInfo, 0, data, 0, length_meterInfo);
                // Decoded as UTF-8 from a copy of the whole buffer, with no length prefix or
                // terminator handling.
                meterInfo = new String(data, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return meterInfo;
    }

}
