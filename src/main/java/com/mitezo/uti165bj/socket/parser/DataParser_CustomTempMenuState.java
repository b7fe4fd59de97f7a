/*
 * Splits a custom temperature menu record into fixed slices: a 12-byte name at offset 0, two
 * DataParser_Rect.LEN_TOTAL-byte slices after it, and a 12-byte diff at the end. parserData fills
 * the public byte arrays in that order and wraps each middle slice in a DataParser_Rect, stopping
 * at the first failing step. The getters decode afterwards: getName and getDiff turn the raw
 * arrays into strings, and getX to getH read integers from the first rect only, so parserData must
 * run before them.
 */
package com.mitezo.uti165bj.socket.parser;

import android.util.Log;

import com.mitezo.common.util.ByteUtil;

public class DataParser_CustomTempMenuState {
    private static  String TAG =DataParser_CustomTempMenuState.class.getSimpleName();

    /**
     * Kept by reference and read only during parserData; it must be at least 24 + 2 *
     * DataParser_Rect.LEN_TOTAL bytes long.
     */
    byte[]bytes_input;

    public DataParser_CustomTempMenuState(byte[] bytes_input) {
        this.bytes_input = bytes_input;
    }

    /**
     * Allocated once per instance and overwritten in place by each parse; the read offsets are
     * sums of these lengths.
     */
    public byte[] bytes_name = new byte[12];
    public byte[] bytes_geoType = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_geoName = new byte[DataParser_Rect.LEN_TOTAL];
    public byte[] bytes_diff = new byte[12];

    /**
     * Null until parserData reaches the matching step; a new DataParser_Rect replaces any earlier
     * one on each parse.
     */
    public DataParser_Rect geoType;
    public DataParser_Rect geoName;

    /**
     * Steps run in layout order and the first false return stops the rest. A short input fails at
     * that step's arraycopy, leaving earlier slices filled and later arrays or rects holding old
     * contents.
     */
    public boolean parserData(){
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
            int pos = 0 ;
            byte[] subBuf = bytes_name;
            System.arraycopy(bytes_input, pos, subBuf, 0, subBuf.length);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserGeoType() {
        try {
            // Starts right after the 12-byte name; the rect wraps the slice array itself, so
            // geoType.bytes_x and the other getter fields come from this slice.
            int pos = bytes_name.length;
            byte[] subBuf = bytes_geoType;
            System.arraycopy(bytes_input, pos, subBuf, 0, subBuf.length);

            geoType=new DataParser_Rect(subBuf);
            geoType.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    private boolean parserGeoName() {
        try {
            // Offset is 12 + LEN_TOTAL. This rect is parsed and kept but none of the getters here
            // read from it.
            int pos = bytes_name.length+ bytes_geoType.length;
            byte[] subBuf = bytes_geoName;
            System.arraycopy(bytes_input, pos, subBuf, 0, subBuf.length);

            geoName=new DataParser_Rect(subBuf);
            geoName.parserData();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserDiff() {
        try {
            // Offset is 12 + 2 * LEN_TOTAL, the last slice. It is logged as text and hex only;
            // getDiff decodes the same bytes on demand.
            int pos = bytes_name.length+ bytes_geoType.length+ bytes_geoName.length;
            byte[] subBuf = bytes_diff;
            System.arraycopy(bytes_input, pos, subBuf, 0, subBuf.length);
            String str = ByteUtil.bytes2String(subBuf);
            String hexStr = ByteUtil.bytesToHexString(subBuf);
            Log.e(TAG, ">>>>>>>>>parserDiff>>>>>>>>" + "&pos:" + pos + "&-Str:" + str + "&-HStr:" + hexStr);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Decodes bytes_diff on each call, so it reflects the latest parse; any exception from the
     * conversion gives "".
     */
    public String getDiff() {
        try {
            return ByteUtil.bytes2String(bytes_diff);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Same as getDiff but for the 12-byte name slice.
     */
    public String getName() {
        try {
            return ByteUtil.bytes2String(bytes_name);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Reads from geoType; before parserData has built it, the null access is caught and 0 comes
     * back, so a returned 0 does not prove the record holds 0.
     */
    public int getX() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_x);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Same pattern as getX, reading the y bytes of geoType.
     */
    public int getY() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_y);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Same pattern as getX, reading the w bytes of geoType.
     */
    public int getW() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_w);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

    /**
     * Same pattern as getX, reading the h bytes of geoType.
     */
    public int getH() {
        try {
            return ByteUtil.bytes2int(geoType.bytes_h);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

}
