/*
 * Decodes four consecutive 4-byte integers from a reply into a Region: offsets 0, 4, 8 and 12 fill
 * left, top, right and bottom. parseData calls the four field parsers in that order and stops at
 * the first one that fails. Each parser keeps its raw bytes in the matching bytesAt field and logs
 * the value in decimal and hex. data needs at least 16 bytes for all four fields to be set.
 */
package app.socket;

import android.util.Log;

import app.thermal.files.ByteUtils;
import app.thermal.model.Region;

public class ResponseParser {
    public byte[] data;
    public Region info;
    public byte[] bytesAt0 = new byte[4];
    public byte[] bytesAt4 = new byte[4];
    public byte[] bytesAt8 = new byte[4];
    public byte[] bytesAt12 = new byte[4];

    public ResponseParser(byte[] data) {
        this.data = data;
        info = new Region();
    }

    /**
     * Returns true only when all four fields parse. With a 10-byte array, offsets 0 and 4 succeed,
     * but the copy at offset 8 throws inside parseField8, which returns false. That leaves left
     * and top set and right and bottom unchanged.
     */
    public boolean parseData(){
        try {
            if (!parseField0(data)) {
                Log.e("ResponseParser", ">>>>>>>>>parserData parserX Error >>>>>>>>");
                return false;
            }
            if (!parseField4(data)) {
                Log.d("ResponseParser", ">>>>>>>>>parserData parserY Error >>>>>>>>");
                return false;
            }
            if (!parseField8(data)) {
                Log.e("ResponseParser", ">>>>>>>>>parserData parserW Error >>>>>>>>");
                return false;
            }
            if (!parseField12(data)) {
                Log.e("ResponseParser", ">>>>>>>>>parserData parserH Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

/**
 * Copies bytes 12 to 15 into bytesAt12 and stores their ByteUtils.readInt value as info.bottom. A
 * short or null array makes the copy throw, which is caught here and returned as false.
 */
public final boolean parseField12(byte[] data) {
    try {
        System.arraycopy(data, 12, this.bytesAt12, 0, this.bytesAt12.length);
        int readInt = ByteUtils.readInt(this.bytesAt12);
        this.info.bottom = readInt;
        Log.d("ResponseParser", ">>>>>>>>>parserH>>>>>>>>&pos:12&-Str:" + ByteUtils.readInt(this.bytesAt12) + "&-HStr:" + ByteUtils.bytesToHexPadded(this.bytesAt12));
        return true;
    } catch (Exception e) {
        e.printStackTrace();
        return false;
    }
}

/**
 * Same pattern for bytes 8 to 11, stored as info.right.
 */
public final boolean parseField8(byte[] data) {
    try {
        System.arraycopy(data, 8, this.bytesAt8, 0, this.bytesAt8.length);
        int readInt = ByteUtils.readInt(this.bytesAt8);
        this.info.right = readInt;
        Log.d("ResponseParser", ">>>>>>>>>parserW>>>>>>>>&pos:8&-Str:" + ByteUtils.readInt(this.bytesAt8) + "&-HStr:" + ByteUtils.bytesToHexPadded(this.bytesAt8));
        return true;
    } catch (Exception e) {
        e.printStackTrace();
        return false;
    }
}

/**
 * Same pattern for bytes 0 to 3, stored as info.left.
 */
public final boolean parseField0(byte[] data) {
    try {
        System.arraycopy(data, 0, this.bytesAt0, 0, this.bytesAt0.length);
        this.info.left = ByteUtils.readInt(this.bytesAt0);
        Log.d("ResponseParser", ">>>>>>>>>parserX>>>>>>>>&pos:0&-Str:" + ByteUtils.readInt(this.bytesAt0) + "&-HStr:" + ByteUtils.bytesToHexPadded(this.bytesAt0));
        return true;
    } catch (Exception e) {
        e.printStackTrace();
        return false;
    }
}

/**
 * Same pattern for bytes 4 to 7, stored as info.top.
 */
public final boolean parseField4(byte[] data) {
    try {
        System.arraycopy(data, 4, this.bytesAt4, 0, this.bytesAt4.length);
        this.info.top = ByteUtils.readInt(this.bytesAt4);
        Log.d("ResponseParser", ">>>>>>>>>parserY>>>>>>>>&pos:4&-Str:" + ByteUtils.readInt(this.bytesAt4) + "&-HStr:" + ByteUtils.bytesToHexPadded(this.bytesAt4));
        return true;
    } catch (Exception e) {
        e.printStackTrace();
        return false;
    }
}
}
