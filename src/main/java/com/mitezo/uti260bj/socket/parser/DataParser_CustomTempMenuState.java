/*
 * Splits an input record into four consecutive slices: a 12-byte name, two blocks of
 * DataParser_Rect.LEN_TOTAL bytes each, and a 12-byte diff. parserData copies them in that order
 * into the public buffers and builds the geoType and geoName parsers from the two blocks. getName
 * and getDiff turn their buffers into strings through ByteUtil, and getX, getY, getW and getH read
 * the int fields of geoType. The getters reflect parsed data only after parserData has run.
 */
package com.mitezo.uti260bj.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

/**
 * <pre>
 *     @desc : 自定义测温点数据解析器
 * </pre>
 */
public class DataParser_CustomTempMenuState {
    private static String TAG = "DataParser_CustomTempMenuState";
    /**
     * With LEN_TOTAL written as n, name starts at 0, geoType at 12, geoName at 12 + n and diff at
     * 12 + 2n. The input therefore needs at least 24 + 2n bytes for every step to succeed.
     */
    public byte[] bytes_name = new byte[12];
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];

    /**
     * Held by reference from the constructor, with no copy; it is first read when parserData runs.
     */
    byte[] bytes_input;

    public DataParser_CustomTempMenuState(byte[] data) {
        this.bytes_input = data;
    }



    /**
     * Stops at the first step that returns false, leaving later buffers and parsers as they were.
     * A null or short input makes System.arraycopy throw inside a step, and that step then returns
     * false.
     */
    public boolean parserData() {
        try {
            boolean result;
            //1.解析--name
            result = parserName();
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserName Error >>>>>>>>");
                return false;
            }

            //2.解析--geoType
            result = parserGeoType();
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
                return false;
            }

            //3.解析--geoName
            result = parserGeoName();
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }

            //4.解析--diff
            result = parserDiff();
            if (!result) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                return false;
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析name
     * pos=0 len=bytes_name.length=12
     */
    private boolean parserName() {
        try {
            int pos = 0;
            System.arraycopy(bytes_input, pos, bytes_name, 0, bytes_name.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析geoType
     * pos=bytes_name.length len=bytes_geoType.length=DataParser_Rect.LEN_TOTAL
     */
    public DataParser_Rect geoType;
    private boolean parserGeoType() {
        try {
            int pos = bytes_name.length;
            System.arraycopy(bytes_input, pos, bytes_geoType, 0, bytes_geoType.length);
            geoType = new DataParser_Rect(bytes_geoType);
            geoType.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析geoName
     * pos=bytes_name.length+bytes_geoType.length len=bytes_geoName.length=DataParser_Rect.LEN_TOTAL
     */
    public DataParser_Rect geoName;
    private boolean parserGeoName() {
        try {
            int pos = bytes_name.length + bytes_geoType.length;
            System.arraycopy(bytes_input, pos, bytes_geoName, 0, bytes_geoName.length);
            geoName = new DataParser_Rect(bytes_geoName);
            geoName.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
     * 解析diff
     * pos=bytes_name.length+bytes_geoType.length+bytes_geoName.length len=bytes_diff.length=12
     */
    private boolean parserDiff() {
        try {
            int pos = bytes_name.length + bytes_geoType.length + bytes_geoName.length;
            System.arraycopy(bytes_input, pos, bytes_diff, 0, bytes_diff.length);
            Log.e(TAG, ">>>>>>>>>parserDiff>>>>>>>>&pos:" + pos + "&-Str:" + ByteUtil.bytes2String(bytes_diff) + "&-HStr:" + ByteUtil.bytesToHexString(bytes_diff));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts whatever bytes_diff holds at call time, so it reflects parsed data only after
     * parserData. Any exception thrown by the conversion yields "".
     */
    public String getDiff() {
        try {
            return ByteUtil.bytes2String(bytes_diff);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same rule as getDiff, reading the 12-byte name slice taken from the start of the input.
     */
    public String getName() {
        try {
            return ByteUtil.bytes2String(bytes_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Before a successful parserGeoType, geoType is null, so the NullPointerException is caught
     * and 0 is returned. A decoded 0 and a missing parse therefore give the same result.
     */
    public int getX(){
        try {
            return ByteUtil.bytes2int(geoType.bytes_x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same fallback as getX: 0 whenever geoType is null or the conversion throws. This one reads
     * geoType.bytes_y, and getW and getH read bytes_w and bytes_h the same way.
     */
    public int getY(){
        try {
            return ByteUtil.bytes2int(geoType.bytes_y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getW(){
        try {
            return ByteUtil.bytes2int(geoType.bytes_w);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getH(){
        try {
            return ByteUtil.bytes2int(geoType.bytes_h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
