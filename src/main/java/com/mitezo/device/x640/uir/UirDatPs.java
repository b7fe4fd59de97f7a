/*
 * Reads a .uir radiometric video written by UirRec (layout there): setUir reads the header and the
 * record table, then getBitmap gives the thumbnail, getJsonLen the number of records (two a
 * second), getJsonDat / getTemp one record's parameter JSON and Y16 frame, and getMp4Add /
 * getVideoSize where the MP4 video lies in the file.
 */
package com.mitezo.device.x640.uir;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class UirDatPs {
    private String path;
    private int count;
    private long thumbAdd, mp4Add, videoSize;
    private int thumbLen;
    private long[] recordAdd;
    private int[] jsonLen, tempLen;

    /**
     * Returns false when the file is missing or not a .uir of this layout.
     */
    public boolean setUir(String path) {
        this.path = path;
        count = 0;
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            byte[] head = new byte[UirRec.HEAD_LEN];
            raf.readFully(head);
            ByteBuffer b = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
            byte[] magic = new byte[4];
            b.get(magic);
            if (!UirRec.MAGIC.equals(new String(magic, StandardCharsets.US_ASCII))) return false;
            b.getInt();//width
            b.getInt();//height
            int n = b.getInt();
            thumbAdd = b.getLong();
            thumbLen = b.getInt();
            mp4Add = b.getLong();
            videoSize = b.getLong();
            if (n < 0 || (long) n * UirRec.ENTRY_LEN > raf.length()) return false;
            byte[] table = new byte[n * UirRec.ENTRY_LEN];
            raf.readFully(table);
            ByteBuffer t = ByteBuffer.wrap(table).order(ByteOrder.LITTLE_ENDIAN);
            recordAdd = new long[n];
            jsonLen = new int[n];
            tempLen = new int[n];
            for (int i = 0; i < n; i++) {
                recordAdd[i] = t.getLong();
                jsonLen[i] = t.getInt();
                tempLen[i] = t.getInt();
            }
            count = n;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The thumbnail, at the recorded frame size; null when there is none.
     */
    public Bitmap getBitmap() {
        if (thumbLen <= 0) return null;
        byte[] jpg = read(thumbAdd, thumbLen);
        return jpg == null ? null : BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
    }

    public int getJsonLen() {
        return count;
    }

    /**
     * The parameter JSON of record index (kept within the records).
     */
    public byte[] getJsonDat(int index) {
        if (count == 0) return null;
        int i = Math.max(0, Math.min(count - 1, index));
        return read(recordAdd[i], jsonLen[i]);
    }

    /**
     * The Y16 frame of record index (kept within the records).
     */
    public byte[] getTemp(int index) {
        if (count == 0) return null;
        int i = Math.max(0, Math.min(count - 1, index));
        return read(recordAdd[i] + jsonLen[i], tempLen[i]);
    }

    public long getMp4Add() {
        return mp4Add;
    }

    public long getVideoSize() {
        return videoSize;
    }

    private byte[] read(long offset, int len) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            byte[] out = new byte[len];
            raf.seek(offset);
            raf.readFully(out);
            return out;
        } catch (IOException e) {
            return null;
        }
    }
}
