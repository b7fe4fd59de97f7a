/*
 * Splits a byte record into a 12-byte name, two rectangle blocks of DataParser_Rect.LEN_TOTAL
 * bytes each and a 12-byte diff text, read back to back. parserData runs the four copy steps in
 * that order and stops at the first failure. The getters then decode the stored bytes, with getX
 * to getH reading the geoType rectangle. The input array is kept by reference and read only during
 * parserData.
 */
package com.mitezo.uti260e.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

public class DataParser_CustomTempMenuState {
    private static String TAG = "DataParser_CustomTempMenuState";

    public byte[] bytes_name = new byte[12];

    /**
     * Both rectangle buffers are sized by DataParser_Rect.LEN_TOTAL, so the offsets of geoName and
     * diff move with that constant.
     */
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];

    /**
     * Set only by parserGeoType and null until then. While it is null, getX to getH hit a
     * NullPointerException, catch it and return 0.
     */
    public DataParser_Rect geoType;

    public DataParser_Rect geoName;

    byte[] bytes_input;

    public DataParser_CustomTempMenuState(byte[] inputs) {
        bytes_input = inputs;
    }

    /**
     * Returns true only when all four steps succeed, which needs at least 24 + 2 × LEN_TOTAL input
     * bytes. A short or null input makes the first step whose slice runs past the end throw inside
     * that step, which returns false.
     */
    public boolean parserData() {
        try {

            if (!parserName()) {
                Log.e(TAG, ">>>>>>>>>parserData parserName Error >>>>>>>>");
                return false;
            }
            if (!parserGeoType()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
                return false;
            }
            if (!parserGeoName()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }
            if (!parserDiff()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private boolean parserName() {
        try {
            System.arraycopy(bytes_input, 0,
                    this.bytes_name, 0, this.bytes_name.length);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    private boolean parserGeoType() {
        try {
            System.arraycopy(bytes_input, bytes_name.length,
                    this.bytes_geoType, 0, this.bytes_geoType.length);

            geoType = new DataParser_Rect(this.bytes_geoType);
            geoType.parserData();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }


    private boolean parserGeoName() {
        try {
            System.arraycopy(bytes_input, bytes_name.length + bytes_geoType.length,
                    this.bytes_geoName, 0, this.bytes_geoName.length);

            geoName = new DataParser_Rect(this.bytes_geoName);
            geoName.parserData();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Offset is 12 + 2 × LEN_TOTAL, so the diff text fills the last 12 bytes of the required
     * input.
     */
    private boolean parserDiff() {
        try {
            System.arraycopy(bytes_input, bytes_name.length + bytes_geoType.length + bytes_geoName.length
                    , this.bytes_diff, 0, this.bytes_diff.length);

            Log.e(TAG, ">>>>>>>>>parserDiff>>>>>>>>&pos:" + (bytes_name.length + bytes_geoType.length + bytes_geoName.length)
                    + "&-Str:" + ByteUtil.bytes2String(this.bytes_diff)
                    + "&-HStr:" + ByteUtil.bytesToHexString(this.bytes_diff));
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Decodes bytes_diff on each call; before parserData the buffer is still zero-filled. It
     * returns "" only if the conversion throws.
     */
    public String getDiff(){
        try{
            return ByteUtil.bytes2String(this.bytes_diff);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    public String getName(){
        try{
            return ByteUtil.bytes2String(this.bytes_name);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * The four getters decode the x, y, w and h buffers of geoType with ByteUtil.bytes2int, and
     * none of them reads geoName.
     */
    public int getX(){
        try{
            return ByteUtil.bytes2int(geoType.bytes_x);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    public int getY(){
        try{
            return ByteUtil.bytes2int(geoType.bytes_y);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    public int getW(){
        try{
            return ByteUtil.bytes2int(geoType.bytes_w);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    public int getH(){
        try{
            return ByteUtil.bytes2int(geoType.bytes_h);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }
}
