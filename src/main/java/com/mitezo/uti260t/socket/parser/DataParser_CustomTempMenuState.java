/*
 * Splits a custom temperature-menu record into four back-to-back slices: a 12-byte name, two
 * rectangle blocks of DataParser_Rect.LEN_TOTAL bytes each decoded by their own DataParser_Rect,
 * and a 12-byte diff text. parserData must run first. After that the getters turn the name and
 * diff bytes into strings and read x, y, w and h from the geoType rectangle, returning "" or 0
 * when a conversion throws.
 */
package com.mitezo.uti260t.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

/**
 * 解析终端或主机发来的 数据
 */
public class DataParser_CustomTempMenuState {
    private static String TAG = "DataParser_CustomTempMenuState";

    /**
     * Stored by reference. A full parse needs at least 24 + 2 × DataParser_Rect.LEN_TOTAL bytes.
     */
    byte[] bytes_input;
    //Parser 次序
    public byte[] bytes_name = new byte[12];//0
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];//12
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];
    /**
     * Both stay null until their own step runs, so a failure in an earlier step leaves them null.
     */
    public DataParser_Rect geoType;
    public DataParser_Rect geoName;

    public DataParser_CustomTempMenuState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }
    /**
     * 赋值
     */
    public boolean parserData() {
        // Steps run in slice order and stop at the first false return. A null or short bytes_input
        // ends parsing at the first slice it cannot cover.
        try {

            //Parser 单项指令后移，注意pos位置的偏移量
            if(!parserName()) {
                Log.e(TAG, ">>>>>>>>>parserData parserName Error >>>>>>>>");
                return false;
            }

            if(!parserGeoType()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
                return false;
            }
            if(!parserGeoName()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }
            if(!parserDiff()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }

        return true;
    }



    private boolean parserName(){
        try {

            System.arraycopy(bytes_input, 0, bytes_name, 0,
                    bytes_name.length);

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserGeoType(){
        try {
            // Starts right after the 12-byte name, at offset 12.
            System.arraycopy(bytes_input, bytes_name.length, bytes_geoType, 0,
                    bytes_geoType.length);

            geoType = new DataParser_Rect(bytes_geoType);
            geoType.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    private boolean parserGeoName(){
        try {

            // 12 + LEN_TOTAL, directly after the geoType block.
            int pos = bytes_name.length
                    +bytes_geoType.length;

            System.arraycopy(bytes_input, pos, bytes_geoName, 0,
                    bytes_geoName.length);

            geoName = new DataParser_Rect(bytes_geoName);
            geoName.parserData();

        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserDiff(){
        try {

            // 12 + 2 × LEN_TOTAL. The 12 diff bytes end at 24 + 2 × LEN_TOTAL.
            int pos = bytes_name.length
                    +bytes_geoType.length
                    +bytes_geoName.length;

            System.arraycopy(bytes_input, pos, bytes_diff, 0,
                    bytes_diff.length);

            Log.e(TAG, ">>>>>>>>>parserDiff>>>>>>>>"+"&pos:"+pos+"&-Str:"+ByteUtil.bytes2String(bytes_diff)+"&-HStr:"+ ByteUtil.bytesToHexString(bytes_diff));
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }


    /**
     * Converts whatever bytes_diff holds. Before parserData that is still the freshly allocated
     * array, and any exception from the conversion yields "".
     */
    public String getDiff() {
        try {
            return ByteUtil.bytes2String(bytes_diff);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getName() {
        try {
            return ByteUtil.bytes2String(bytes_name);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Reads geoType, not geoName. If parserData has not reached parserGeoType, geoType is null and
     * the caught NullPointerException yields 0. getY, getW and getH follow the same pattern.
     */
    public int getX() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getY() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_y);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    public int getW() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_w);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getH() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_h);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
