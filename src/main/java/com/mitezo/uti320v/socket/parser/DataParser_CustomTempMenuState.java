/*
 * Splits a binary menu record into four consecutive slices: a 12-byte name, two rectangle blocks
 * each DataParser_Rect.LEN_TOTAL long, and a 12-byte diff field. parserData() must run before the
 * getters, because it fills the byte arrays and creates geoType and geoName, and the getters only
 * decode what it leaves behind. Each step catches its own exception, so a short or null input
 * makes parserData() return false without throwing.
 */
package com.mitezo.uti320v.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

/**
 * 自定义伪彩色-------添加菜单
 */
public class DataParser_CustomTempMenuState {

    private static String TAG = "DataParser_CustomTempMenuState";

    /**
     * Held by reference; every step copies from it at a fixed offset.
     */
    byte[] bytes_input;

    public byte[] bytes_name = new byte[12];//名称
    /**
     * Sized from DataParser_Rect.LEN_TOTAL, so the offsets of geoName and diff move if that
     * constant changes.
     */
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];//温度框类型
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];

    /**
     * Null until the matching parse step runs. getX, getY, getW and getH read geoType only, and no
     * getter here reads geoName.
     */
    public DataParser_Rect geoType;
    public DataParser_Rect geoName;

    public DataParser_CustomTempMenuState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }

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
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserName() {
        try {
            int pos = 0;
            System.arraycopy(bytes_input, pos,
                    bytes_name, 0, bytes_name.length);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserGeoType() {
        try {
            // Offset 12, right after the name.
            int pos = bytes_name.length;
            System.arraycopy(bytes_input, pos,
                    bytes_geoType, 0, bytes_geoType.length);

            // Replaced on every parse. The boolean from parserData() is ignored, so this step
            // fails only if the copy or that call throws.
            geoType = new DataParser_Rect(bytes_geoType);

            geoType.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean parserGeoName() {
        try {
            // Offset 12 + LEN_TOTAL.
            int pos = bytes_name.length + bytes_geoType.length;
            System.arraycopy(bytes_input, pos,
                    bytes_geoName, 0, bytes_geoName.length);

            geoName = new DataParser_Rect(bytes_geoName);

            geoName.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    private boolean parserDiff() {
        try {
            // Offset 12 + 2 × LEN_TOTAL; the input must hold 24 + 2 × LEN_TOTAL bytes for this
            // last copy to succeed.
            int pos = bytes_name.length + bytes_geoType.length + bytes_geoName.length;
            System.arraycopy(bytes_input, pos,
                    bytes_diff, 0, bytes_diff.length);


            Log.e(TAG, ">>>>>>>>>parserDiff>>>>>>>>" +
                    "&pos:" + pos + "&" + "-Str:" + ByteUtil.bytes2String(bytes_diff) + "&" + "-HStr:" + ByteUtil.bytesToHexString(bytes_diff));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 获取解析出来的参数
     */
    public String getDiff() {
        try {
            // Decoded on each call by ByteUtil.bytes2String; any exception yields an empty string.
            String diff = ByteUtil.bytes2String(bytes_diff);
            return diff;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取解析出来的参数
     */
    public String getName() {
        try {
            String name = ByteUtil.bytes2String(bytes_name);
            return name;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public int getX() {
        try {
            // If parserData() was not run, or stopped before parserGeoType, geoType is null and
            // the resulting exception makes this return 0, the same value as a decoded 0.
            int start_x_geoType = ByteUtil.bytes2int(geoType.bytes_x);
            return start_x_geoType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public int getY() {
        try {
            int start_y_geoType = ByteUtil.bytes2int(geoType.bytes_y);
            return start_y_geoType;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getW() {
        try {
            // Same fallback as getX: 0 when geoType is missing.
            int w = ByteUtil.bytes2int(geoType.bytes_w);
            return w;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getH() {
        try {
            int h = ByteUtil.bytes2int(geoType.bytes_h);
            return h;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


}
