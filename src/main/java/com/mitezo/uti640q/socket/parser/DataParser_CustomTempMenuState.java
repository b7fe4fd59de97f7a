/*
 * Splits one custom menu entry's bytes into four consecutive slots: a 12-byte name, two
 * DataParser_Rect-sized blocks, and a 12-byte note. parserData() copies the slots in that order
 * and wraps each block in its own DataParser_Rect. After that, the getters read the text and the
 * geoType block's x, y, w and h. On an exception the getters return "" or 0, which includes being
 * called before parsing.
 */
package com.mitezo.uti640q.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

/**
 * 自定义菜单信息包
 **/
public class DataParser_CustomTempMenuState {

    private static String TAG = "DataParser_CustomTempMenuState";

    /**
     * The name takes bytes 0 to 11, and the two blocks follow it, each DataParser_Rect.LEN_TOTAL
     * long. The note starts at 12 + 2 × LEN_TOTAL, so a full entry is 24 + 2 × LEN_TOTAL bytes.
     */
    public byte[] bytes_name = new byte[12];
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];

    //////////////////////
    byte[] bytes_input;


    public DataParser_CustomTempMenuState(byte[] bytes_in ) {
        bytes_input = bytes_in;
    }


    /**
     * Stops at the first failing step, leaving the earlier slots filled. An input shorter than 24
     * + 2 × LEN_TOTAL bytes fails at the slot that overruns it.
     */
    public boolean parserData() {
        try{

            if(!parserName()){
                Log.e(TAG,">>>>>>>>>parserData parserName Error >>>>>>>>");
                return false;
            }

            if(!parserGeoType()){
                Log.e(TAG,">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
                return false;
            }

            if(!parserGeoName()){
                Log.e(TAG,">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }

            if(!parserDiff()){
                Log.e(TAG,">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserName() {
        try{

            System.arraycopy(bytes_input, 0, bytes_name, 0, bytes_name.length);

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Stays null until parserGeoType() runs, which is why getX() through getH() catch exceptions.
     */
    public DataParser_Rect geoType;
    private boolean parserGeoType() {
        try{
            int int_offset = bytes_name.length;
            System.arraycopy(bytes_input, int_offset, bytes_geoType, 0, bytes_geoType.length);
            // Built over the copied buffer, not over the caller's input array.
            geoType = new DataParser_Rect(bytes_geoType);
            geoType.parserData();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public DataParser_Rect geoName;
    private boolean parserGeoName() {
        try{
            int int_offset = bytes_name.length + bytes_geoType.length;
            System.arraycopy(bytes_input, int_offset, bytes_geoName, 0, bytes_geoName.length);
            geoName = new DataParser_Rect(bytes_geoName);
            geoName.parserData();
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDiff() {
        try{
            // Start offset 12 + 2 × LEN_TOTAL.
            int int_offset = bytes_name.length + bytes_geoType.length + bytes_geoName.length;
            System.arraycopy(bytes_input, int_offset, bytes_diff, 0, bytes_diff.length);

            Log.e(TAG,">>>>>>>>>parserDiff>>>>>>>>"
                            + "&pos:" + int_offset
                            + "&-Str:" + ByteUtil.bytes2String(bytes_diff)
                            + "&-HStr:" + ByteUtil.bytesToHexString(bytes_diff)
            );

        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    ///////////////////////////////////////////////
    /*
    * 取得备注信息
    * */
    public String getDiff() {
        // Returns "" if ByteUtil.bytes2String throws.
        String string_rtn = "";
        try{

            string_rtn = ByteUtil.bytes2String(bytes_diff);


        }catch(Exception e){
            e.printStackTrace();
        }
        return string_rtn;
    }

    /*
    * 取得名称信息
    * */
    public String getName() {
        String string_rtn = "";
        try{

            string_rtn = ByteUtil.bytes2String(bytes_name);


        }catch(Exception e){
            e.printStackTrace();
        }
        return string_rtn;
    }


    /*
    * 取得绘制的X
    * */
    public int getX() {
        // If geoType is still null, the dereference throws and is caught, so 0 comes back. This
        // cannot be told apart from a real x of 0.
        int mInt = 0;
        try{
            mInt =  ByteUtil.bytes2int(geoType.bytes_x);
        }catch(Exception e){
            e.printStackTrace();
        }
        return mInt;
    }
    /*
    * 取得绘制的Y
    * */
    public int getY() {
        int mInt = 0;
        try{
            mInt =  ByteUtil.bytes2int(geoType.bytes_y);
        }catch(Exception e){
            e.printStackTrace();
        }
        return mInt;
    }
    /*
    * 取得绘制的W
    * */
    public int getW() {
        int mInt = 0;
        try{
            mInt =  ByteUtil.bytes2int(geoType.bytes_w);
        }catch(Exception e){
            e.printStackTrace();
        }
        return mInt;
    }
    /*
    * 取得绘制的H
    * */
    public int getH() {
        int mInt = 0;
        try{
            mInt =  ByteUtil.bytes2int(geoType.bytes_h);
        }catch(Exception e){
            e.printStackTrace();
        }
        return mInt;
    }

}
