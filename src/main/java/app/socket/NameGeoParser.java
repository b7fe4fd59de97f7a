/*
 * Splits a 56-byte buffer into four consecutive slices: a 12-byte name at 0, a 16-byte type block
 * at 12, a 16-byte name block at 28 and a 12-byte tail at 44. parse runs them in that order and
 * stops at the first failure. Each of the two 16-byte blocks is decoded by its own ResponseParser,
 * kept in geoType or geoName. The first and last slices are only copied, and the last one is also
 * logged.
 */
package app.socket;

import android.util.Log;
import app.thermal.files.ByteUtils;

public class NameGeoParser {

    public byte[] data;
    public byte[] name = new byte[12];
    public byte[] geoTypeBytes = new byte[16];
    public byte[] geoNameBytes = new byte[16];
    public byte[] diff = new byte[12];

    /**
     * Stays null until its step succeeds. A later step that fails does not clear a parser set
     * earlier.
     */
    public ResponseParser geoName;
    public ResponseParser geoType;

    public NameGeoParser(byte[] data) {
        this.data = data;
    }

    /**
     * True only if all four steps succeed. A buffer shorter than 56 bytes fails at the first slice
     * that runs past its end; for example, 40 bytes passes name and type, then fails on the name
     * block, which needs bytes 28 to 43.
     */
    public boolean parse() {
        try {
            boolean parserName = parserName();
                if (!parserName) {
                    Log.e("NameGeoParser", ">>>>>>>>>parserData parserName Error >>>>>>>>");
                    return false;
                }

                boolean parserGeoType = parserGeoType();
                if (!parserGeoType) {
                    Log.e("NameGeoParser", ">>>>>>>>>parserData parserGeoType Error >>>>>>>>");
                    return false;
                }

                boolean parserGeoName = parserGeoName();
                if (!parserGeoName) {
                    Log.e("NameGeoParser", ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                    return false;
                }
                boolean parseDiff = parseDiff();
                if (!parseDiff) {
                    Log.e("NameGeoParser", ">>>>>>>>>parserData parserGeoName Error >>>>>>>>");
                    return false;
                }
                return true;

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public final boolean parseDiff() {
        try {
            byte[] target = diff;
            // 12 + 16 + 16 = 44, so this reads bytes 44 to 55, and nothing from them is decoded
            // into a field.
            int startPos = name.length + geoTypeBytes.length + geoNameBytes.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("NameGeoParser", ">>>>>>>>>parserDiff>>>>>>>>&pos:" + startPos + "&-Str:" + ByteUtils.bytesToString(target) + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserGeoName() {
        try {
            byte[] target = geoNameBytes;
            // 12 + 16 = 28, so this reads bytes 28 to 43.
            int startPos = name.length + geoTypeBytes.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            geoName = new ResponseParser(target);
            geoName.parseData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserGeoType() {
        try {
            byte[] target = geoTypeBytes;
            int startPos = name.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            geoType = new ResponseParser(target);
            geoType.parseData();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean parserName() {
        // Only copies, so the name stays as raw bytes in the name array.
        int pos = 0;
        try {
            byte[] target = name;
            System.arraycopy(data, pos, target, 0, target.length);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
