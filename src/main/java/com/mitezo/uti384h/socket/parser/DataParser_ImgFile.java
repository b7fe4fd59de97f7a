/*
 * Splits one framed capture record into fixed-size sections and turns them into strings, numbers,
 * overlay objects, temperature and brightness matrices and pixel arrays. parserData checks the two
 * end bytes and the declared payload length, copies the payload into byte_dataM and hands it to
 * parserDataM, which runs the section parsers in a set order. Each parser copies bytes into a
 * buffer the constructor preallocated, locating its section by counting back from the payload end,
 * so the leading image is whatever bytes remain. The gen_BmpExtInf_ getters read those shared
 * buffers, so their results reflect the last successful parse.
 */
package com.mitezo.uti384h.socket.parser;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.bean.DataObj;
import com.mitezo.common.bean.imgdata.ColorScaleState;
import com.mitezo.common.bean.imgdata.ImageModeState;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.ByteUtil_Float;
import com.mitezo.uti384h.bean.MenuID;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * All parsed sections live in instance fields; parsing again overwrites the preallocated buffers
 * in place and reallocates only the voice and leading-image arrays.
 */
public class DataParser_ImgFile implements ImgDataParser_Base {
    private static String TAG="DataParser_ImgFile";
    /**
     * Frame layout: 4-byte request id, 4-byte payload length, payload, then 2 end bytes;
     * parserData and getLength read these sizes each time they run.
     */
    public static int headSize_reqId    = 4;
    public static int headSize_dataLength=4;
    public static int endSize=2;
    /**
     * Compared with the hex text of the last two input bytes, so a match needs
     * ByteUtil.Bytes2HexString to render the bytes 0x0D 0x0A as exactly this string.
     */
    public static String endTag="0D0A";
    /**
     * Thermal frame size used by gen_BmpExtInf_plat_byte and the raw-size getters; the IR buffer
     * sizes in the constructor repeat 384*288 as literals, so changing these fields does not
     * resize those buffers.
     */
    public int width=384;
    public int height=288;

    /**
     * Only the lengths of these three arrays are used: 16, 4 and 8 bytes size the state, menu and
     * seek buffers and the per-record chunk in gen_BmpExtInf_dataObjList.
     */
    public byte[] byte_Rect           ;
    public byte[] byte_Menu1Type      ;
    public byte[] byte_SeekDataType   ;

    public byte[] bytes_reqId         ;//请求id：4 byte
    public byte[] bytes_dataLength    ;//有效image byte size：4 byte

    /**
     * The whole frame passed to the constructor; only parserData reads it.
     */
    byte[] bytes_input;

    /**
     * One buffer per payload section. The lengths set in the constructor define the payload
     * layout, so each must match the byte count the sender writes for that section or every offset
     * before it shifts.
     */
    public byte[] byte_uEmissivity     =null;
    public byte[] byte_uResolution     =null;
    public byte[] byte_uTemperature    =null;
    public byte[] byte_uHumidity       =null;
    public byte[] byte_uManual         =null;
    public byte[] byte_uGreatedTime    =null;
    public byte[] byte_uModelNum       =null;
    public byte[] byte_uSWVersion      =null;
    public byte[] byte_uHWVersion      =null;
    public byte[] byte_uQrCode         =null;
    public byte[] byte_uCustomTempMenuState =null;
    public byte[] byte_uImageState     =null;
    public byte[] byte_uColorScaleState=null;
    public byte[] byte_uMenu           =null;
    public byte[] byte_IRYuv           =null;
    public byte[] byte_IRRgb           =null;
    public byte[] byte_uReservedData   =null;
    public byte[] byte_uMessageData    =null;
    public byte[] byte_uSeekData       =null;

    /**
     * The visible-image section is a 4-byte length field plus a fixed region; byte_uMImage gets
     * its size per parse from the bytes in front of these.
     */
    public byte[] byte_uVImageLength   =null;
    public byte[] byte_uVImage         =null;
    public byte[] byte_uMImage         =null;

    public byte[] bytes_fileName       ;//文件名
    public byte[] bytes_checkEnd       ;//校验两位
    public byte[] bytes_uVoiceLength   ;//n*字节
    /**
     * Null until parserVoiceData assigns it; every section offset subtracts its length, so a
     * section parser run before that throws and reports false.
     */
    public byte[] bytes_uVoiceData     ;//n*字节

    /**
     * Payload without request id, length field and end bytes; set by parserData once the length
     * check passes, or by parserDataM_Out.
     */
    byte[] byte_dataM=null;


    /**
     * Preallocates every fixed-size section buffer and keeps a reference to the input array;
     * nothing is parsed until parserData or parserDataM_Out is called.
     */
    public DataParser_ImgFile(byte[] bytes_input){
        byte_Rect               =new byte[16];
        byte_Menu1Type          =new byte[4];
        byte_SeekDataType       =new byte[8];
        bytes_reqId             =new byte[headSize_reqId];
        bytes_dataLength        =new byte[headSize_dataLength];
        bytes_fileName          =new byte[50];
        bytes_checkEnd          =new byte[endSize];

        this.byte_uEmissivity =new byte[10];
        this.byte_uResolution =new byte[10];
        this.byte_uTemperature=new byte[10];
        this.byte_uHumidity   =new byte[10];
        this.byte_uManual     =new byte[10];
        this.byte_uGreatedTime=new byte[8];
        this.byte_uModelNum   =new byte[10];
        this.byte_uSWVersion  =new byte[10];
        this.byte_uHWVersion  =new byte[10];
        this.byte_uQrCode     =new byte[1970];
        // Six 40-byte records (16 + 24), 240 bytes in all, later cut apart by
        // gen_BmpExtInf_dataObjList; the image state below is one 40-byte record.
        this.byte_uCustomTempMenuState=new byte[(byte_Rect.length+24)*6];
        this.byte_uImageState =new byte[byte_Rect.length+24];
        // 16 * 7 + 20 = 132 bytes; the menu section below is 4 + 12 = 16 bytes.
        this.byte_uColorScaleState=new byte[byte_Rect.length*7 +20];
        this.byte_uMenu       =new byte[byte_Menu1Type.length+12];
        // 384 * 288 * 2 = 221184 bytes; the RGB buffer below is twice that, 442368 bytes.
        this.byte_IRYuv       =new byte[384*288*2];
        this.byte_IRRgb       =new byte[384*288*2*2];
        this.byte_uReservedData       =new byte[1000];
        this.byte_uMessageData        =new byte[476];
        // 8 * 112128 = 897024 bytes, read as 8-byte records by gen_BmpExtInf_plat_byte.
        this.byte_uSeekData           =new byte[byte_SeekDataType.length * 112128];
        this.byte_uVImageLength       =new byte[4];
        // 640 * 480 * 4 = 1228800 bytes; gen_BmpExtInf_BmpInfo_VS reads 54 + 640 * 480 * 3 of
        // them.
        this.byte_uVImage             =new byte[640*480*4];

        this.bytes_uVoiceLength       =new byte[4];

        this.bytes_input=bytes_input;
    }



    /**
     * Sum of the 19 fixed sections between the visible-image length field and the voice block.
     * With the constructor's sizes it is 1564538: 88 for the eight 10-byte fields and the 8-byte
     * time, 1970 QR, 240 + 40 + 132 + 16 state and menu, 221184 + 442368 IR, 1000 + 476 reserved
     * and message, 897024 seek.
     */
    private int getFixeSize(){
        return byte_uEmissivity.length
                +byte_uResolution.length
                +byte_uTemperature.length
                +byte_uHumidity.length
                +byte_uManual.length
                +byte_uGreatedTime.length
                +byte_uModelNum.length
                +byte_uSWVersion.length
                +byte_uHWVersion.length
                +byte_uQrCode.length
                +byte_uCustomTempMenuState.length
                +byte_uImageState.length
                +byte_uColorScaleState.length
                +byte_uMenu.length
                +byte_IRYuv.length
                +byte_IRRgb.length
                +byte_uReservedData.length
                +byte_uMessageData.length
                +byte_uSeekData.length;
    }


    //获取长度--------------------------------------------
    private int getLength(byte[] byte_data_input){
        try{
            // Bytes 4 to 7 of the frame, right after the request id, hold the payload length; on
            // any exception, such as an input under 8 bytes, 0 is returned and parserData then
            // accepts only a 10-byte frame.
            System.arraycopy(byte_data_input,headSize_reqId,bytes_dataLength,0,bytes_dataLength.length);
            int dataLength=ByteUtil.bytes2int(bytes_dataLength);

            return dataLength;
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }


    private boolean parserCheckEnd(byte[] bytes_input){
        try{
            int len= bytes_input.length;
            // Copies the last two bytes; with fewer than two input bytes the source index is
            // negative, the copy throws and the check yields false.
            System.arraycopy(bytes_input,len - bytes_checkEnd.length,bytes_checkEnd,0,bytes_checkEnd.length);
            String checkEnd=ByteUtil.Bytes2HexString(bytes_checkEnd);
            if(endTag.equals(checkEnd))return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note---------语音相关-----------------------------------------------*/

    private int getVoiceLength(byte[] bytes_input){
        try{
            // The last four payload bytes are the voice length field.
            System.arraycopy(bytes_input,bytes_input.length-bytes_uVoiceLength.length,bytes_uVoiceLength,0,bytes_uVoiceLength.length);
            int uVoiceLength= ByteUtil.bytes2int(bytes_uVoiceLength);
            Log.d(TAG,">>>>>>>>>bytes_uVoiceLength>>>>>>>>"+uVoiceLength+ "+" +ByteUtil.bytesToHexString(bytes_uVoiceLength));
            // The decoded value only reaches the log; 0 is returned, so the voice array is always
            // empty and each section offset skips just these four bytes.
            uVoiceLength=0;
            return uVoiceLength;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    private boolean parserVoiceData( byte[] bytes_input){
        try{
            // Has to run before every other section parser because it assigns bytes_uVoiceData;
            // voice bytes would sit directly in front of the length field.
            bytes_uVoiceData=new byte[ getVoiceLength( bytes_input)];
            System.arraycopy( bytes_input, bytes_input.length - bytes_uVoiceData.length - bytes_uVoiceLength.length , bytes_uVoiceData,0,        bytes_uVoiceData.length );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }





    /*---------------note--------分辨率-------------------------------------------------*/
    private boolean parserResolution(byte[] byte_data_input){
        try{
            // Offsets count back from the payload end, each parser subtracting its own length and
            // those of all sections behind it. For a payload of L bytes resolution starts at L -
            // 14; a payload too short makes pos negative, arraycopy throws and the parser returns
            // false.
            int pos=byte_data_input.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength .length;
            System.arraycopy(byte_data_input    , pos    , byte_uResolution   , 0    , byte_uResolution.length   );
            Log.d(TAG,">>>>>>>>>parserResolution>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uResolution  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uResolution  ));
            String resolution=ByteUtil.bytes2String(byte_uResolution  );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /*---------------note--------温度-------------------------------------------------*/
    private boolean parserTemperature(byte[] byte_data_input){
        try{
            // Temperature ends where resolution starts: pos = L - 24.
            int pos=byte_data_input.length - byte_uTemperature.length - byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength .length ;
            System.arraycopy(byte_data_input    , pos    , byte_uTemperature   , 0    , byte_uTemperature.length   );
            Log.e(TAG,">>>>>>>>>parserTemperature>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uTemperature  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uTemperature  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }





    /*---------------note--------湿度-------------------------------------------------*/
    private boolean parserHumidity(byte[] byte_data_input){
        try{
            // Humidity: pos = L - 34.
            int pos=byte_data_input.length - byte_uHumidity .length - byte_uTemperature.length - byte_uResolution.length  - bytes_uVoiceData.length - bytes_uVoiceLength .length ;
            System.arraycopy(byte_data_input    , pos    , byte_uHumidity   , 0    , byte_uHumidity.length   );
            Log.e(TAG,">>>>>>>>>parserHumidity>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uHumidity  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uHumidity  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    /*---------------note--------测距-------------------------------------------------*/
    private boolean parserManual(byte[] byte_data_input){
        try{
            // pos = L - 44 for these 10 bytes.
            int pos=byte_data_input.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length- bytes_uVoiceLength .length ;
            System.arraycopy(byte_data_input    , pos    , byte_uManual   , 0    , byte_uManual.length   );
            Log.e(TAG,">>>>>>>>>parserManual>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uManual  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uManual  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }




    /*---------------note--------创建时间-------------------------------------------------*/
    private boolean parserCreateTime(byte[] byte_data_input){
        try{
            // The 8-byte creation time starts at L - 52.
            int pos=byte_data_input.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length- bytes_uVoiceData.length - bytes_uVoiceLength .length ;
            System.arraycopy(byte_data_input    , pos    , byte_uGreatedTime   , 0    , byte_uGreatedTime.length   );
            Log.e(TAG,">>>>>>>>>parserCreateTime>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uGreatedTime  )+"&HStr:"+ByteUtil.longFrom8Bytes( byte_uGreatedTime ,0,false  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*------------------note---------发射率------------------------------------------*/
    private boolean parserEmissivity(byte[] byte_data_input){
        try{
            // Emissivity lies in front of the creation time, not after it: pos = L - 62.
            int pos=byte_data_input.length
                    - byte_uGreatedTime.length
                    - byte_uEmissivity.length
                    - byte_uManual.length
                    - byte_uHumidity.length
                    - byte_uTemperature.length
                    - byte_uResolution.length
                    - bytes_uVoiceData.length
                    - bytes_uVoiceLength .length ;
            System.arraycopy(byte_data_input    , pos    , byte_uEmissivity   , 0    , byte_uEmissivity.length   );
            Log.e(TAG,">>>>>>>>>parserCreateTime>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uEmissivity  )+"&HStr:"+ByteUtil.longFrom8Bytes( byte_uEmissivity ,0,false  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    /*---------------note--------机型-------------------------------------------------*/
    private boolean parserModelNum(byte[] byte_data_input){
        try{
            // pos = L - 72.
            int pos=byte_data_input.length
                    - byte_uModelNum.length
                    - byte_uEmissivity.length
                    - byte_uGreatedTime.length
                    - byte_uManual.length
                    - byte_uHumidity.length
                    - byte_uTemperature.length
                    - byte_uResolution.length
                    - bytes_uVoiceData.length
                    - bytes_uVoiceLength .length ;

            System.arraycopy(byte_data_input    , pos    , byte_uModelNum   , 0    , byte_uModelNum.length   );
            Log.e(TAG,">>>>>>>>>parserModelNum>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uModelNum  )+"&Str:"+ ByteUtil.bytes2String(byte_uModelNum  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uModelNum  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    /*---------------note--------软件版本-------------------------------------------------*/
    private boolean parserSWVersion(byte[] byte_data_input){
        try{
            // pos = L - 82.
            int pos=byte_data_input.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength .length ;
            System.arraycopy(byte_data_input    , pos    , byte_uSWVersion   , 0    , byte_uSWVersion.length   );
            Log.e(TAG,">>>>>>>>>parserSWVersion>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uSWVersion  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uSWVersion  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------硬件版本-------------------------------------------------*/
    private boolean parserHWVersion(byte[] byte_data_input){
        try{
            // pos = L - 92.
            int pos=byte_data_input.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(byte_data_input    , pos    , byte_uHWVersion   , 0    , byte_uHWVersion.length   );
            Log.e(TAG,">>>>>>>>>parserHWVersion>>>>>>>>&pos:"+pos+"&Str:"+ ByteUtil.bytes2String(byte_uHWVersion  )+"&HStr:"+ByteUtil.bytesToHexString( byte_uHWVersion  ));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }




    /*---------------note--------QrCode-------------------------------------------------*/
    private boolean parserQrCode(byte[] byte_data_input){
        try{
            // The 1970-byte QR section starts at L - 2062.
            int pos=byte_data_input.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(byte_data_input    , pos    , byte_uQrCode   , 0    , byte_uQrCode.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------自定义温度信息(属性)-------------------------------------------------*/
    private boolean parserCustomTempMenuState(byte[] byte_data_input){
        try{
            // The 240-byte record block starts at L - 2302.
            int pos=byte_data_input.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(byte_data_input    , pos    , byte_uCustomTempMenuState   , 0    , byte_uCustomTempMenuState.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /*---------------note--------图片状态（属性）-------------------------------------------------*/
    private boolean parserImageState(byte[] byte_data_input){
        try{
            // pos = L - 2342.
            int pos=byte_data_input.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(byte_data_input    , pos    , byte_uImageState   , 0    , byte_uImageState.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------色域状态（属性）-------------------------------------------------*/
    private boolean parserColorScaleState(byte[] byte_data_input){
        try{
            // The 132-byte section starts at L - 2474.
            int pos=byte_data_input.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(byte_data_input    , pos    , byte_uColorScaleState   , 0    , byte_uColorScaleState.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }



    /*---------------note--------菜单状态（属性）-------------------------------------------------*/
    private boolean parserMenu(byte[] byte_data_input){
        try{
            // The 16-byte menu starts at L - 2490.
            int pos=byte_data_input.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;
            System.arraycopy(byte_data_input    , pos    , byte_uMenu   , 0    , byte_uMenu.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /*---------------note--------IR_RGB-------------------------------------------------*/
    private boolean parserIRRgb(byte[] byte_data_input){
        try{
            // The RGB section lies directly in front of the menu: pos = L - 444858.
            int pos=byte_data_input.length - byte_IRRgb.length - byte_uMenu.length - byte_uColorScaleState.length - byte_uImageState.length - byte_uCustomTempMenuState.length - byte_uQrCode.length - byte_uHWVersion.length - byte_uSWVersion.length - byte_uModelNum.length - byte_uEmissivity.length - byte_uGreatedTime.length - byte_uManual.length - byte_uHumidity.length - byte_uTemperature.length - byte_uResolution.length - bytes_uVoiceData.length - bytes_uVoiceLength.length;

            System.arraycopy(byte_data_input    , pos    , byte_IRRgb   , 0    , byte_IRRgb.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------IR_data-------------------------------------------------*/
    private boolean parserIRYuv(byte[] byte_data_input){
        try{
            // The two-byte-per-pixel section comes before the RGB one: pos = L - 666042.
            int pos=byte_data_input.length
                    - byte_IRYuv.length
                    - byte_IRRgb.length
                    - byte_uMenu.length
                    - byte_uColorScaleState.length
                    - byte_uImageState.length
                    - byte_uCustomTempMenuState.length
                    - byte_uQrCode.length
                    - byte_uHWVersion.length
                    - byte_uSWVersion.length
                    - byte_uModelNum.length
                    - byte_uEmissivity.length
                    - byte_uGreatedTime.length
                    - byte_uManual.length
                    - byte_uHumidity.length
                    - byte_uTemperature.length
                    - byte_uResolution.length
                    - bytes_uVoiceData.length
                    - bytes_uVoiceLength.length;

            System.arraycopy(byte_data_input    , pos    , byte_IRYuv   , 0    , byte_IRYuv.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------预留数据-------------------------------------------------*/
    private boolean parserReservedData(byte[] byte_data_input){
        try{
            // pos = L - 667042.
            int pos=byte_data_input.length
                    - byte_uReservedData.length
                    - byte_IRYuv.length
                    - byte_IRRgb.length
                    - byte_uMenu.length
                    - byte_uColorScaleState.length
                    - byte_uImageState.length
                    - byte_uCustomTempMenuState.length
                    - byte_uQrCode.length
                    - byte_uHWVersion.length
                    - byte_uSWVersion.length
                    - byte_uModelNum.length
                    - byte_uEmissivity.length
                    - byte_uGreatedTime.length
                    - byte_uManual.length
                    - byte_uHumidity.length
                    - byte_uTemperature.length
                    - byte_uResolution.length
                    - bytes_uVoiceData.length
                    - bytes_uVoiceLength.length;

            System.arraycopy(byte_data_input    , pos    , byte_uReservedData   , 0    , byte_uReservedData.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /*---------------note--------短消息-------------------------------------------------*/
    private boolean parserMessageData(byte[] byte_data_input){
        try{
            // pos = L - 667518.
            int pos=byte_data_input.length
                    - byte_uMessageData.length
                    - byte_uReservedData.length
                    - byte_IRYuv.length
                    - byte_IRRgb.length
                    - byte_uMenu.length

                    - byte_uColorScaleState.length
                    - byte_uImageState.length
                    - byte_uCustomTempMenuState.length
                    - byte_uQrCode.length
                    - byte_uHWVersion.length
                    - byte_uSWVersion.length
                    - byte_uModelNum.length
                    - byte_uEmissivity.length
                    - byte_uGreatedTime.length
                    - byte_uManual.length
                    - byte_uHumidity.length
                    - byte_uTemperature.length
                    - byte_uResolution.length
                    - bytes_uVoiceData.length
                    - bytes_uVoiceLength.length;

            System.arraycopy(byte_data_input    , pos    , byte_uMessageData   , 0    , byte_uMessageData.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------测温信息（属性：点、线、面）-------------------------------------------------*/
    private boolean parserSeekData(byte[] byte_data_input){
        try{
            // The 897024-byte seek section starts at L - 1564542.
            int pos=byte_data_input.length
                    - byte_uSeekData.length
                    - byte_uMessageData.length
                    - byte_uReservedData.length
                    - byte_IRYuv.length
                    - byte_IRRgb.length
                    - byte_uMenu.length

                    - byte_uColorScaleState.length
                    - byte_uImageState.length
                    - byte_uCustomTempMenuState.length
                    - byte_uQrCode.length
                    - byte_uHWVersion.length
                    - byte_uSWVersion.length
                    - byte_uModelNum.length
                    - byte_uEmissivity.length
                    - byte_uGreatedTime.length
                    - byte_uManual.length
                    - byte_uHumidity.length
                    - byte_uTemperature.length
                    - byte_uResolution.length
                    - bytes_uVoiceData.length
                    - bytes_uVoiceLength.length;

            System.arraycopy(byte_data_input    , pos    , byte_uSeekData   , 0    , byte_uSeekData.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /*---------------note--------获取可见光图像长度-------------------------------------------------*/
    private int getVImageLength(byte[] byte_data_input){
        try{
            // Reads the 4-byte field between the visible image and the seek section, at L -
            // 1564546; the decoded value is logged and returned, 0 on failure.
            int pos=byte_data_input.length
                    - byte_uVImageLength.length
                    - (   bytes_uVoiceLength.length +  bytes_uVoiceData.length  )
                    - (   getFixeSize()   );
            System.arraycopy(byte_data_input    , pos    , byte_uVImageLength   , 0    , byte_uVImageLength.length   );
            int ImgLength_vs=ByteUtil.bytes2int(byte_uVImageLength);
            Log.d(TAG, ">>>>>>>>>getVImageLength>>>>>>>>" + ImgLength_vs+"&pos:"+pos+"&HStr:"+ByteUtil.Bytes2HexString( byte_uVImageLength));
            return ImgLength_vs;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /*---------------note--------获取可见光图像数据-------------------------------------------------*/
    private boolean parserVImageData(byte[] byte_data_input){
        try{
            // The visible image is the fixed 1228800 bytes in front of its length field, starting
            // at L - 2793346; the length value stored in the field is not read here.
            int pos=byte_data_input.length - byte_uVImage.length   -  byte_uVImageLength.length
                    - (  bytes_uVoiceLength.length +      bytes_uVoiceData.length  )
                    - (  getFixeSize()   )
                    
                    ;
            System.arraycopy(byte_data_input    , pos    , byte_uVImage   , 0    , byte_uVImage.length   );
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /*---------------note--------获取电子测温图数据-------------------------------------------------*/
    private int getMImageLength(byte[] byte_data_input){
        try{
            // Returns the visible image's start offset, which equals the number of bytes in front
            // of it: L - 2793346. A payload of 2793346 + 1000 bytes gives 1000.
            int pos=byte_data_input.length - byte_uVImage.length   -  byte_uVImageLength.length
                    - (  bytes_uVoiceLength.length +      bytes_uVoiceData.length  )
                    - (  getFixeSize()   );
            Log.d(TAG,">>>>>>>>>getMImageLength>>>>>>>>"+pos);
            return pos;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    /*---------------note--------电子测温图-------------------------------------------------*/
    private boolean parserMImageData(byte[] byte_data_input){
        try{
            // The leading image takes every byte from offset 0 up to the visible image; a payload
            // under 2793346 bytes makes the size negative, the allocation throws and false is
            // returned.
            int imgLength=getMImageLength(byte_data_input);
            this.byte_uMImage          =new byte[imgLength];

            System.arraycopy(byte_data_input    , 0    , byte_uMImage   , 0    , byte_uMImage.length   );
            // Only the first 54 bytes are copied, for the log; an image shorter than 54 bytes
            // makes this copy throw and the parse fail even though byte_uMImage has already been
            // replaced.
            byte[] header=new byte[54];
            System.arraycopy(byte_uMImage, 0, header, 0, 54);
            Log.w(TAG, ">>>>>>>>>parserMImageData  >>>>>>>>" + ByteUtil.bytesToHexString(header));
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Entry point for a whole frame: end bytes, then declared length, then section parsing; the
     * first failed step logs and returns false.
     */
    public boolean parserData() {
        try {
            //校验结束字符
            if (!parserCheckEnd(bytes_input)) {
                Log.e(TAG, ">>>>>>>>>parserData parserCheckEnd Error >>>>>>>>");
                return false;
            }

            int dataLength = getLength(bytes_input);
            // A declared length of 3000000 needs an input of exactly 4 + 4 + 3000000 + 2 = 3000010
            // bytes; any other size is rejected before any section is read.
            int totalLength = DataParser_ImgFile.headSize_reqId + DataParser_ImgFile.headSize_dataLength + dataLength + DataParser_ImgFile.endSize;
            if (bytes_input.length == totalLength) {
                byte_dataM = new byte[dataLength];
                // The payload starts at offset 8, after request id and length field, and stops
                // before the two end bytes.
                System.arraycopy(bytes_input, DataParser_ImgFile.headSize_reqId + DataParser_ImgFile.headSize_dataLength, byte_dataM, 0, byte_dataM.length);
            } else {
                Log.e(TAG, ">>>>>>>>>parserData dataLength Error >>>>>>>>--" + dataLength + "&" + bytes_input.length + "!=" + totalLength);
                return false;
            }
            return parserDataM(byte_dataM);
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the stored payload array itself; null until parserData passes its length check or
     * parserDataM_Out is called.
     */
    public byte[] getDataM(){
        return byte_dataM;
    }

    /**
     * Null until parserMImageData has allocated it.
     */
    public byte[] getMImage(){
        return byte_uMImage;
    }

    /**
     * Returns the internal buffer, all zeros until parserVImageData copies into it.
     */
    public byte[] getImgData_VS(){
        return byte_uVImage;
    }


    /**
     * Return the width and height fields, 384 and 288 unless reassigned.
     */
    public int get_width_raw(){return width;}
    public int get_height_raw(){return height;}

//        根据payload解析数据
        public boolean parserDataM_Out(byte[] byte_dataM){
            this.byte_dataM =byte_dataM;
            return parserDataM(byte_dataM);
        }

        /**
         * Runs the section parsers in turn and stops at the first false, so sections after a
         * failure keep their earlier contents. Only the voice step's position matters; the others
         * depend just on fixed buffer lengths.
         */
        private boolean parserDataM(byte[] byte_dataM  ) {
            try {
                //语音相关
                if (!parserVoiceData(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserVoiceData Error >>>>>>>>");
                    return false;
                }

                //分辨率
                if (!parserResolution(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserResolution Error >>>>>>>>");
                    return false;
                }

                //温度
                if (!parserTemperature(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserTemperature Error >>>>>>>>");
                    return false;
                }

                //湿度
                if (!parserHumidity(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserHumidity Error >>>>>>>>");
                    return false;
                }

                //测距
                if (!parserManual(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserManual Error >>>>>>>>");
                    return false;
                }
                //创建时间
                if (!parserCreateTime(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                    return false;
                }
                //发射率
                if (!parserEmissivity(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserCreateTime Error >>>>>>>>");
                    return false;
                }
                //机型
                if (!parserModelNum(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserModelNum Error >>>>>>>>");
                    return false;
                }
                //软件版本
                if (!parserSWVersion(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserSWVersion Error >>>>>>>>");
                    return false;
                }
                //硬件版本
                if (!parserHWVersion(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserHWVersion Error >>>>>>>>");
                    return false;
                }
                //Qrcode
                if (!parserQrCode(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserQrCode Error >>>>>>>>");
                    return false;
                }
                //自定义温度信息
                if (!parserCustomTempMenuState(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserCustomTempMenuState Error >>>>>>>>");
                    return false;
                }
                //图片属性
                if (!parserImageState(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserImageState Error >>>>>>>>");
                    return false;
                }
                //色域属性
                if (!parserColorScaleState(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserColorScaleState Error >>>>>>>>");
                    return false;
                }
                //菜单属性
                if (!parserMenu(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserMenu Error >>>>>>>>");
                    return false;
                }
                //IR_RGB
                if (!parserIRRgb(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserIRRgb Error >>>>>>>>");
                    return false;
                }
                //yuv
                if (!parserIRYuv(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserIRYuv Error >>>>>>>>");
                    return false;
                }
                //预留数据
                if (!parserReservedData(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserReservedData Error >>>>>>>>");
                    return false;
                }
                //短消息
                if (!parserMessageData(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserMessageData Error >>>>>>>>");
                    return false;
                }
                //测温数据（属性：点、线、面）
                if (!parserSeekData(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserSeekData Error >>>>>>>>");
                    return false;
                }
                //可见光图像解析
                if (!parserVImageData(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserVImageData Error >>>>>>>>");
                    return false;
                }
                //电子图像
                if (!parserMImageData(byte_dataM)) {
                    Log.e(TAG, ">>>>>>>>>parserData parserMImageData Error >>>>>>>>");
                    return false;
                }

                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }


    /**
     * The string getters below convert a whole section with ByteUtil.bytes2String and fall back to
     * an empty string on exception.
     */
    @Override
    public String gen_BmpExtInf_uReservedData() {
        try{
            return  ByteUtil.bytes2String(byte_uReservedData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uMessageData() {
        try{
            return ByteUtil.bytes2String(byte_uMessageData);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uQrCode() {
        try{
            return ByteUtil.bytes2String(byte_uQrCode);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHWVersion() {
        try{
            return ByteUtil.bytes2String(byte_uHWVersion);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uSWVersion() {
        try{
            return ByteUtil.bytes2String(byte_uSWVersion);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uManual() {
        // Only the first 4 of the 10 bytes are used, decoded by ByteUtil_Float.bytesToFloat with
        // its flag set to true; a decoded 1.5 gives "1.5m".
        try{
            byte[] tempDis=new byte[4];
            System.arraycopy(byte_uManual,0,tempDis,0,4);
            float distance= ByteUtil_Float.bytesToFloat(tempDis,true);
            return distance+"m";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uHumidity() {
        // Same 4-byte float decoding; a decoded 45.0 gives "45.0%RH".
        try{
            byte[] tempHu=new byte[4];
            System.arraycopy(byte_uHumidity,0,tempHu,0,4);
            float humidity= ByteUtil_Float.bytesToFloat(tempHu,true);
            return (humidity+"%RH");
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uTemperature() {
        // Unit and decimal digit are fixed at 0, so a decoded 25.5 yields "25.5_0_0".
        try{
            int uUnit=0;
            int uDecimalDigit=0;
            byte[] tempT=new byte[4];
            System.arraycopy(byte_uTemperature,0,tempT,0,4);
            float temperature= ByteUtil_Float.bytesToFloat(tempT,true);
            Log.e(TAG, ">>>>>>>>>>>>>>gen_BmpExtInf_uTemperature>>>>>>>>"+ByteUtil.bytesToHexString(byte_uTemperature)+"&:"+temperature );
            return temperature+"_"+uUnit+"_"+uDecimalDigit;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uModelNum() {
        try{
            return ByteUtil.bytes2String(byte_uModelNum);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public String gen_BmpExtInf_uResolution() {
        try{
            return ByteUtil.bytes2String(byte_uResolution);
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cuts the 240-byte record block into 40-byte records and adds a DataObj to dataObjList for
     * each record that parses and has a non-empty name; others are skipped. Returns true even when
     * nothing was added.
     */
    @Override
    public boolean gen_BmpExtInf_dataObjList(List<DataObj> dataObjList) {
        try{
            int count=0;
            // With this 40-byte chunk the loop bound 240 - 40 + 1 = 201 and step 40 visit offsets
            // 0, 40, 80, 120, 160 and 200, so exactly six records are read.
            byte[] temp_byte=new byte[byte_Rect.length+24];
//处理测量框--------------------------------------------------------
            byte[] temp_bytes=byte_uCustomTempMenuState;
            //--------------------------------------------------NOTE--DataParser_CustomTempMenuState---------------------------------------------------
            for(int i=0;i<temp_bytes.length-temp_byte.length+1;i+=temp_byte.length){
                Log.w(TAG, ">>>>>>>>>parserCustomTempMenuState count>>>>>>>>" + count);
                    // The same temp_byte array is refilled for each record and handed to a new
                    // parser.
                    System.arraycopy(temp_bytes,i,temp_byte,0,temp_byte.length);

                DataParser_CustomTempMenuState_384h dataParser_CustomTempMenuState = new DataParser_CustomTempMenuState_384h(temp_byte);
                if(dataParser_CustomTempMenuState.parserData()){
                    String name = dataParser_CustomTempMenuState.getName();
                    String diff = dataParser_CustomTempMenuState.getDiff();
                    int left = dataParser_CustomTempMenuState.getX();
                    int top = dataParser_CustomTempMenuState.getY();
                    int w = dataParser_CustomTempMenuState.getW();
                    int h = dataParser_CustomTempMenuState.getH();

                    Log.w(TAG, ">>>>>>>>>gen_BmpExtInf_dataObjList>>>>>>>>x:" + left
                            + "&y:" + top
                            + "&w:" + w
                            + "&h:" + h
                            + "&name:" + name
                            + "&diff:" + diff
                            + "&count:" + count
                    );
                    //框名称
                    if(!TextUtils.isEmpty(name)){
                        DataObj dataObj=new DataObj();
                        dataObj.genUUID();
                        dataObj.name = name;
                        dataObj.diff = diff;
                        // checkNameType runs while diff still holds the parser's value; the type
                        // it sets chooses the geometry below, and only afterwards is the name
                        // appended to diff.
                        dataObj.checkNameType();
                        if (!TextUtils.isEmpty(diff)) {
                            dataObj.diff = diff + "&" + name;
                        }

                        // Type 1 and every type other than 2 store a box from (left, top) to (left
                        // + w, top + h); x 10, y 20, w 30, h 40 gives right 40 and bottom 60.
                        if(dataObj.type==1){
                            dataObj.left=left;
                            dataObj.top=top;
                            dataObj.right=left+w;
                            dataObj.bottom=top+h;
                        }else if(dataObj.type==2){

                            //线段的起点
                            DataObj child_start=new DataObj();
                            // Type 2 becomes two fixed-size type-6 child points, one at (left,
                            // top) and one at (left + w, top + h); the parent's own bounds are not
                            // assigned in this branch.
                            child_start.type=6;
                            child_start.isParent=false;
                            child_start.isFixedSize=true;
                            child_start.whitebg  = false;
                            child_start.name ="";
                            child_start.left=left  ;
                            child_start.top=top;
                            child_start.right=left;
                            child_start.bottom=top;
                            //线段的终点
                            DataObj child_end=new DataObj();
                            child_end.type=6;
                            child_end.isParent=false;
                            child_end.isFixedSize=true;
                            child_end.whitebg  = false;
                            child_end.name        ="";
                            child_end.left=left + w;
                            child_end.top=top + h;
                            child_end.right=left + w;
                            child_end.bottom=top + h;

                            dataObj.childList.add(child_start);
                            dataObj.childList.add(child_end);
                        }else{
                            dataObj.left=left;
                            dataObj.top=top;
                            dataObj.right=left+w;
                            dataObj.bottom=top+h;
                        }
                        dataObjList.add(dataObj);
                    }
                    //---------------------------------------------End---------------------------------
                }
                // count only feeds the log lines.
                count=count+1;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }




    /*-----------------------测温处理---note---------*/
    public boolean gen_BmpExtInf_plat_byte(int[][]plat_gray, float[][] plat_byte){
        // Fills plat_byte with one float temperature per pixel and plat_gray with one brightness
        // value per pixel from the seek section's 8-byte records. Both arrays need 288 rows of at
        // least 384 entries; a smaller array makes a write throw and false is returned, possibly
        // after part of the data is written.
        try{
            // 384 * 288 = 110592 pixels with the default size.
            int total=width*height;
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length:>>>>>>>>"

                    +width +"*"+ height);

            // Only the row count of plat_gray is checked; plat_byte and the row widths are not.
            if(plat_gray!=null&&plat_gray.length==this.height) {
                byte[] seekData=byte_uSeekData;

                int q=0;
                int w=0;
                byte[] temp_all_bytes_8=new byte[8];
                byte[] temp_bytes_42=new byte[4];
                byte[] temp_fV_bytes=new byte[4];

                byte[] temp_bytes_3=new byte[3];
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                ByteArrayOutputStream byteArrayOutputStream_fb = new ByteArrayOutputStream();

                //每8字节拆分：前4字节为温度，后4字节为颜色
                int i_i;
                // Reads total + 10 = 110602 records, 884816 of the 897024 bytes, and gathers the
                // two halves into separate contiguous arrays so the second loop can index record i
                // at i * 4.
                for(int i=0;i<10+total;i++){
                    i_i=i*8;
                    System.arraycopy(seekData,i_i,temp_all_bytes_8,0,8);

                    System.arraycopy(temp_all_bytes_8,0,temp_fV_bytes,0,4);
                    System.arraycopy(temp_all_bytes_8,4,temp_bytes_42,0,4);

                    byteArrayOutputStream.write(temp_fV_bytes,0,temp_fV_bytes.length);
                    byteArrayOutputStream_fb.write(temp_bytes_42,0,temp_bytes_42.length);
                }
                temp_fV_bytes=byteArrayOutputStream.toByteArray();//温度数据
                seekData=byteArrayOutputStream_fb.toByteArray();//颜色数据


                for(int i=0;i<10+total;i++){
                    System.arraycopy(temp_fV_bytes,i*4,temp_bytes_42,0,4);

                    // Records at total and beyond carry no color of their own; temp_bytes_3 keeps
                    // the last copied color, and plat_gray is not written for them.
                    if(i<total){
                        System.arraycopy(seekData,i*4,temp_bytes_3,0,3);
                    }

                    //辅助亮度(修正)----------------------------------
                    q=(i-10)/width;
                    // Temperatures are shifted by ten records: record i lands at pixel i - 10 (row
                    // q, column w), while color record i lands at pixel i. With width 384, record
                    // 10 fills plat_byte[0][0] and the last record 110601 fills
                    // plat_byte[287][383].
                    w=(i-10)%width;

                    int index_h = i/width;
                    int index_w = i%width;
                    // Weighted brightness of the three color bytes with weights 0.299, 0.587 and
                    // 0.114, scaled by 100 and truncated to int; black (0, 0, 0) gives 0.
                    int unit = (int) (((temp_bytes_3[0] & 0xFF) * 0.299 + (temp_bytes_3[1] & 0xFF) * 0.587 + (temp_bytes_3[2] & 0xFF) * 0.114)*100) ;


                    //辅助温度----------------------------------------------------
                    float temp = ByteUtil_Float.bytesToFloat(temp_bytes_42, true);

                    // The first ten records give brightness only, for pixels 0 to 9 of row 0, and
                    // their temperatures are dropped; the last ten give temperatures only, filling
                    // the final ten entries of plat_byte.
                    if (i < 10) {
                        plat_gray[index_h][index_w] = unit;
                    } else if (i < total) {
                        plat_byte[q][w] = temp;
                        plat_gray[index_h][index_w] = unit;
                    } else {
                        plat_byte[q][w] = temp;
                    }
                }
                return true;
            }else{
                Log.e(TAG, ">>>>>>>>>parserData gen_BmpExtInf_plat_byte  plat_byte.length Error!>>>>>>>>");
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }



    /**
     * Reads all 8 bytes through ByteUtil.longFrom8Bytes with its flag set to true; a stored 28800
     * becomes 28800 * 1000 - 28800000 = 0. There is no try block, so an exception from ByteUtil
     * reaches the caller.
     */
    @Override
    public long gen_BmpExtInf_CreateTime() {
        //秒转毫秒，并减去8小时
        long createTime=ByteUtil.longFrom8Bytes( byte_uGreatedTime ,0,true)  * 1000 -28800000;

        return createTime;
    }

    /**
     * Decodes the first 4 of the 10 bytes as a float, with no exception handling.
     */
    @Override
    public String gen_BmpExtInf_Emissivity() {
        byte[] byte_emissivity=byte_uEmissivity;
        byte[] tempE=new byte[4];
        System.arraycopy(byte_emissivity,0,tempE,0,4);
        float emissivity= ByteUtil_Float.bytesToFloat(tempE,true);

        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_Emissivity>>>>>>>>>>>>>>"+emissivity+"----"+ByteUtil.bytesToHexString( tempE));

        // Rounds to two decimals: 0.9512 becomes Math.round(95.12) = 95, then 0.95.
        emissivity = Math.round(emissivity * 100f) / 100f;

        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_Emissivity>>>>>>>>>>>>>>"+emissivity+"----"+ByteUtil.bytesToHexString( tempE));

        return emissivity+"";
    }



    /**
     * Menu bytes 0 to 3 through ByteUtil.bytes2int, whereas the view mode and color index read
     * bytes 4 to 7 through bytes2int_Big.
     */
    @Override
    public int gen_BmpExtInf_markMode() {
        byte[] byte_menu=byte_uMenu;

        byte[] tempMarkMode=new byte[4];
        System.arraycopy(byte_menu,0,tempMarkMode,0,4);
        int markMode= ByteUtil.bytes2int(tempMarkMode);

        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_markMode>>>>>>>>>>>>>>"+markMode+"----"+ByteUtil.bytesToHexString( tempMarkMode));
        return markMode;
    }

    /**
     * Bytes 4 to 7, the same bytes gen_BmpExtInf_colorIndex reads, returned without mapping.
     */
    @Override
    public int gen_BmpExtInf_viewMode() {
        byte[] byte_menu=byte_uMenu;

        byte[] temp_ViewMode=new byte[4];
        System.arraycopy(byte_menu,4,temp_ViewMode,0,4);
        int viewMode= ByteUtil.bytes2int_Big(temp_ViewMode);


        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_viewMode>>>>>>>>>>>>>>"+viewMode+"----"+ByteUtil.bytesToHexString(temp_ViewMode));

        return viewMode;
    }


    /**
     * Reads the same menu bytes as gen_BmpExtInf_viewMode and then maps the value.
     */
    @Override
    public int gen_BmpExtInf_colorIndex() {
        byte[] byte_menu=byte_uMenu;

        byte[] temp_ViewMode=new byte[4];
        System.arraycopy(byte_menu,4,temp_ViewMode,0,4);
        int colorIndex =  ByteUtil.bytes2int_Big(temp_ViewMode);

        Log.w(TAG, ">>>>>>>>>>>>>gen_colorIndex>>>>>>>>>>>>>>" + colorIndex + "----" + ByteUtil.bytesToHexString(temp_ViewMode));

        // Raw values 0 to 6 are mapped to MenuID.ColorMap indices. Any other raw value passes
        // through unchanged.
        if(colorIndex==0){
            colorIndex= MenuID.ColorMap.Index_WhiteHot;
        }else if(colorIndex==1){
            colorIndex= MenuID.ColorMap.Index_BlackHot;
        }else if(colorIndex==2){
            colorIndex= MenuID.ColorMap.Index_Iron;
        }else if(colorIndex==3){
            colorIndex= MenuID.ColorMap.Index_Lava;
        }else if(colorIndex==4){
            colorIndex= MenuID.ColorMap.Index_RedHot;
        }else if(colorIndex==5){
            colorIndex= MenuID.ColorMap.Index_RainBow;
        }else if(colorIndex==6){
            colorIndex= MenuID.ColorMap.Index_RainBowHC;
        }

        // The range check runs after the mapping, so an unmapped raw 8 is kept while 42 or any
        // negative value becomes 0.
        if(colorIndex>10||colorIndex<0){//防止异常
            colorIndex=0;
        }

        return colorIndex;
    }



    /**
     * Menu bytes 12 to 15 through ByteUtil.bytes2int; bytes 8 to 11 are read by none of these
     * getters.
     */
    @Override
    public int gen_BmpExtInf_colorScale() {
        byte[] byte_menu=byte_uMenu;

        byte[] temp_ViewMode=new byte[4];
        System.arraycopy(byte_menu,12,temp_ViewMode,0,4);
        int colorScale= ByteUtil.bytes2int(temp_ViewMode);


        Log.w(TAG,">>>>>>>>>>>>>gen_BmpExtInf_colorScale>>>>>>>>>>>>>>"+colorScale+"----"+ByteUtil.bytesToHexString(temp_ViewMode));

        return colorScale;
    }


    /**
     * Parses the 40-byte image state section with a new DataParser_ImageState_384h, scales it with
     * the visible-image size 640 by 480, and returns null on exception.
     */
    @Override
    public ImageModeState gen_BmpExtInf_uImageState() {

        try{
            byte[] temp_byte=byte_uImageState;
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uImageState  >>>>>>>>:&dataHexStr:"+ByteUtil.bytesToHexString( temp_byte));
            DataParser_ImageState_384h image_ImageState = new DataParser_ImageState_384h( temp_byte );
            image_ImageState.parserData();

            //对缩放比例进行计算--------------------
            image_ImageState.mImageState.calScaleRate( 640, 480 );

            return image_ImageState.mImageState;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same pattern for the 132-byte color scale section, without scaling; null on exception.
     */
    @Override
    public ColorScaleState gen_BmpExtInf_uColorScaleState() {

        try{
            byte[] temp_byte=byte_uColorScaleState;
            Log.d(TAG, ">>>>>>>>>parserData gen_BmpExtInf_uColorScaleState  >>>>>>>>:&dataHexStr:"+ByteUtil.bytesToHexString( temp_byte));
            DataParser_ColorScaleState_384h colorScaleState = new DataParser_ColorScaleState_384h( temp_byte );
            colorScaleState.parserData();

            return colorScaleState.mColorScaleState;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Skips the first 54 bytes of the visible-image buffer and converts the next 640 * 480 * 3 =
     * 921600 bytes into packed pixels; null on exception.
     */
    @Override
    public BmpInfo gen_BmpExtInf_BmpInfo_VS() {
        try{
            BmpInfo bitmap_VI= new BmpInfo();
            bitmap_VI.width=640;
            bitmap_VI.height=480;

            Log.d("parserData", ">>>>>>>>>parserData bitmap_VI>>>>>>>>"+bitmap_VI.width+ "*" +bitmap_VI.height);
            int   ixx=640*480*3;
            byte[] temp=new byte[ixx];
            System.arraycopy(byte_uVImage,54,temp,0,ixx);
            bitmap_VI.pixes_rgb=rgb888ToPix_bmp(temp,640,480);
            return bitmap_VI;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reserved bytes 12 to 15 through bytes2int_Big; 0 on exception.
     */
    public int gen_BmpExtInf_tmOffset_X() {

        try{
            byte[] temp_byte=new byte[4];

            System.arraycopy(byte_uReservedData,12,temp_byte,0,4);
            int tmOffset_X= ByteUtil.bytes2int_Big(temp_byte);

            return tmOffset_X;
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * Reserved bytes 16 to 19 through bytes2int_Big; 0 on exception.
     */
    public int gen_BmpExtInf_tmOffset_Y() {

        try{
            byte[] temp_byte=new byte[4];

            System.arraycopy(byte_uReservedData,16,temp_byte,0,4);
            int tmOffset_Y= ByteUtil.bytes2int_Big(temp_byte);
            return tmOffset_Y;
        }catch (Exception e){
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * Converts rows of 3-byte pixels stored bottom row first into top-down packed colors: source
     * row h goes to output row height - h - 1, and within a pixel the first byte becomes blue and
     * the third red. The output has data.length / 3 entries, so data needs at least width * height
     * * 3 bytes.
     */
    static public int[] rgb888ToPix_bmp(byte[] data,int width,int height){
        try{
            int len=data.length/3;
            int[] rt=new int[len];
            int r;
            int g;
            int b;
            int xx=0;
            int hn=0;
            for(int h=height-1;h>=0;h--) {
                hn=height-h-1;
                for (int w = 0; w < width*3; w += 3) {
                    try{
                        // For width 640 and height 480, source row 479 starts at byte 479 * 1920 =
                        // 919680 and fills output row 0.
                        r=data[w + h * width*3] & 0xff;
                        g=data[(w+1) + h * width*3] & 0xff;
                        b=data[(w+2) + h * width*3] & 0xff;
                        xx = Color.rgb(b, g, r);
                        rt[(w/ 3) + hn * width] = xx;
                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("rgb888ToPix_bmp", ">>>>>>>>>rgb888ToPix_bmp error:>>>>>>>>h:" + h + "&w:" + w);
                    }
                }
            }

            return rt;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


}
