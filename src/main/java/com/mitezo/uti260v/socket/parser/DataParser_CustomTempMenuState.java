/*
 * Splits a custom temperature menu entry into a 12-byte name, two DataParser_Rect blocks of
 * DataParser_Rect.LEN_TOTAL bytes each, and a 12-byte trailing field, laid out back to back.
 * parserData must run before the getters, because it fills the byte-array fields and creates
 * geoType and geoName, which getX, getY, getW and getH read. Reading stops at the first slice that
 * fails. The getters catch their own errors and return 0 or an empty string instead.
 */
package com.mitezo.uti260v.socket.parser;

import com.mitezo.common.util.ByteUtil;

public class DataParser_CustomTempMenuState {
    private static String TAG = "DataParser_CustomTempMenuState";
    /**
     * Null until parserGeoType reaches its assignment. The coordinate getters read its raw x, y, w
     * and h byte fields.
     */
    public  DataParser_Rect geoType;
    public  DataParser_Rect geoName;

    /**
     * The name and diff slices are decoded by ByteUtil.bytes2String only when getName or getDiff
     * is called, not during parsing.
     */
    public byte[] bytes_name = new byte[12];
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];
    /**
     * Kept by reference from the constructor; nothing is read until parserData.
     */
    byte[] bytes_input;

    public DataParser_CustomTempMenuState(byte[] data) {
        bytes_input = data;
    }

    public boolean parserData() {
        try {

            {
                if (!parserName()) {
                    android.util.Log.e(TAG, ">>>>>>>>>parserData parserName Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parserGeoType()) {
                    android.util.Log.e(TAG, ">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parserGeoName()) {
                    android.util.Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                    return false;
                }

            }
            {
                if (!parserDiff()) {
                    android.util.Log.e(TAG, ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                    return false;
                }

            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * The name occupies bytes 0 to 11. A null input or one shorter than 12 bytes makes arraycopy
     * throw, and the step returns false.
     */
    private boolean parserName() {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_name);
            System.arraycopy(bytes_input, startIndex, res, 0, res.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    private boolean parserGeoType() {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_geoType);

            // The geoType block starts at byte 12, right after the name.
            startIndex = startIndex + bytes_name.length;
            System.arraycopy(bytes_input, startIndex, res, 0, res.length);


            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            // geoType is assigned before its own parse, so it stays set even if
            // DataParser_Rect.parserData throws and this step returns false.
            geoType = dataParser_rect;
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    private boolean parserGeoName() {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_geoName);

            // The geoName block starts at 12 + LEN_TOTAL, right after the geoType block.
            startIndex = startIndex + bytes_name.length + bytes_geoType.length;
            System.arraycopy(bytes_input, startIndex, res, 0, res.length);


            DataParser_Rect dataParser_rect = new DataParser_Rect(res);
            geoName = dataParser_rect;
            dataParser_rect.parserData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    private boolean parserDiff() {
        try {
            byte[] res;
            int startIndex = 0;
            res = (bytes_diff);
            // The diff field starts at 12 + 2 × LEN_TOTAL, so the whole input must hold 24 + 2 ×
            // LEN_TOTAL bytes.
            startIndex = startIndex + bytes_name.length + bytes_geoType.length + bytes_geoName.length;
            System.arraycopy(bytes_input, startIndex, res, 0, res.length);
            android.util.Log.e(TAG, ">>>>>>>>>parserDiff>>>>>>>>"
                    + "&pos:" + startIndex
                    + "&-Str:" + ByteUtil.bytes2String(res)
                    + "&-HStr:" + ByteUtil.bytesToHexString(res));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;

        }
    }

    /**
     * Returns "" only if decoding throws. Before parserData, the buffer still holds its initial
     * contents.
     */
    public String getDiff() {

        String res = "";
        try {
            res = ByteUtil.bytes2String(bytes_diff);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return res;
    }

    public String getName() {

        String res = "";
        try {
            res = ByteUtil.bytes2String(bytes_name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Before parserData runs, or when the geoType copy failed before the assignment, geoType is
     * null; the call then throws and 0 is returned. getY, getW and getH behave the same way on
     * their own fields.
     */
    public int getX() {
        int res = 0;
        try {
            res = ByteUtil.bytes2int(geoType.bytes_x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public int getY() {
        int res = 0;
        try {
            res = ByteUtil.bytes2int(geoType.bytes_y);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    public int getW() {
        int res = 0;
        try {
            res = ByteUtil.bytes2int(geoType.bytes_w);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
    public int getH() {
        int res = 0;
        try {
            res = ByteUtil.bytes2int(geoType.bytes_h);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
}
