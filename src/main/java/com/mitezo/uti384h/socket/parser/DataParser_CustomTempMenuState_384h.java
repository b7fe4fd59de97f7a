/*
 * Splits a fixed-layout record into a 12-byte name, a geometry block of
 * DataParser_Rect_384h.LEN_TOTAL bytes, an optional geometry-name block and a 12-byte diff field,
 * in that order. parserData runs the four steps in sequence and stops at the first failure. Each
 * step copies its slice from the shared input at an offset summed from the earlier buffers'
 * lengths. The geometry block is parsed into geoType, which the coordinate getters read. The name
 * and diff getters turn their raw bytes into strings on each call.
 */
package com.mitezo.uti384h.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

public class DataParser_CustomTempMenuState_384h {
    private static String TAG = DataParser_CustomTempMenuState_384h.class.getSimpleName();
    /**
     * Bytes 0-11 of the input.
     */
    public byte[] bytes_name = new byte[12];
    public DataParser_Rect_384h geoType;
    /**
     * Sized from DataParser_Rect_384h.LEN_TOTAL and read from offset 12.
     */
    public byte[] bytes_geoType = new byte[DataParser_Rect_384h.LEN_TOTAL];
    /**
     * Zero length, so parserGeoName skips its copy, geoName stays null, and the diff field begins
     * right after the geometry block.
     */
    public byte[] bytes_geoName = new byte[0];
    public DataParser_Rect_384h geoName;


    /**
     * Read from 12 + LEN_TOTAL while bytes_geoName is empty, so the input needs at least 24 +
     * LEN_TOTAL bytes.
     */
    public byte[] bytes_diff = new byte[12];


    /**
     * The caller's array, kept by reference and read by every step.
     */
    byte[] bytes_input = null;

    public DataParser_CustomTempMenuState_384h(byte[] bytes) {
        bytes_input = bytes;
    }

    /**
     * Returns false at the first failing step; an exception from a short or null input is caught
     * inside that step and becomes false.
     */
    public boolean parserData() {
        try {

            if (!parserName()) {
                Log.e(TAG, ">>>>>>>>>parserData parserName Error "
                        + ">>>>>>>>");
                return false;
            }

            if (!parserGeoType()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoType Error "
                        + ">>>>>>>>");

                return false;
            }

            if (!parserGeoName()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error "
                        + ">>>>>>>>");
                return false;
            }

            if (!parserDiff()) {
                Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error "
                        + ">>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 图形名称
     */
    private boolean parserName() {
        try {
            System.arraycopy(bytes_input, 0, bytes_name, 0, bytes_name.length);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserGeoType() {
        try {

            System.arraycopy(bytes_input, bytes_name.length,
                    bytes_geoType, 0,
                    bytes_geoType.length);
            // Assigned before its parse runs, so geoType is set even if the rectangle parse then
            // throws and this step returns false.
            geoType = new DataParser_Rect_384h(bytes_geoType);
            geoType.parserData();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    private boolean parserGeoName() {
        try {
            if (bytes_geoName.length > 0)
            {
                // With the name and geometry lengths this is 12 + LEN_TOTAL, the same place the
                // diff field reads from while this block is empty.
                int pos = bytes_name.length + bytes_geoType.length;
                System.arraycopy(bytes_input, pos,
                        this.bytes_geoName, 0,
                        this.bytes_geoName.length);
                geoName = new DataParser_Rect_384h(bytes_geoName);
                geoName.parserData();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }



    private boolean parserDiff() {
        try {
            int pos =bytes_name.length + bytes_geoType.length+bytes_geoName.length;
            System.arraycopy(bytes_input, pos, bytes_diff, 0, bytes_diff.length);

            Log.e(TAG, ">>>>>>>>>parserDiff"
                    + ">>>>>>>>" + "&pos:" + pos + "&-Str:" + ByteUtil.bytes2String(bytes_diff)
                    + "&-HStr:" + ByteUtil.bytesToHexString(bytes_diff));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Converts on every call; any exception from ByteUtil.bytes2String yields an empty string.
     */
    public String getDiff() {
        try {

            String ret = ByteUtil.bytes2String(bytes_diff);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getName() {
        try {

            String ret = ByteUtil.bytes2String(bytes_name);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Decodes the x bytes of the parsed geometry; if parserData never set geoType, the null access
     * is caught and 0 is returned, the same as a real 0.
     */
    public int getX()
    {
        try {

            return ByteUtil.bytes2int_Big(geoType.bytes_x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public int getY()
    {
        try {
            return ByteUtil.bytes2int_Big(geoType.bytes_y);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Works like getX on the width bytes, falling back to 0 on any exception.
     */
    public int getW() {
        try {
            return ByteUtil.bytes2int_Big(geoType.bytes_w);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    public int getH()
    {
        try {
            return ByteUtil.bytes2int_Big(geoType.bytes_h);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
