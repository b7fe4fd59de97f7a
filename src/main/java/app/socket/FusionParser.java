/*
 * Decodes a 40-byte binary record into a MeasureConfig by cutting it into seven consecutive
 * fields: a 4-byte value, a 16-byte geometry block, and then five 4-byte values. parse runs the
 * per-field methods in layout order and stops at the first one that fails. Each method sums the
 * lengths of the byte arrays ahead of it to get its start offset, copies its slice into the
 * matching instance array, decodes it and writes one member of result. The 16-byte block goes
 * through ResponseParser, and its left, top, right and bottom become the cursor region.
 */
package app.socket;

import android.util.Log;
import app.thermal.files.ByteUtils;
import app.thermal.model.MeasureConfig;
import app.thermal.model.Region;
import com.mitezo.common.util.ByteUtil_Float;

public class FusionParser {
    /**
     * Buffer given to the constructor. parse reads it, while the public per-field methods read
     * whatever array is passed to them.
     */
    public byte[] data;
    /**
     * The slice arrays are overwritten on every call, and their lengths are the field widths in
     * every offset sum. The offsets are imageSelect 0, pipGeo 4, distanceValue 20, fuseValue 24,
     * fuseX 28, fuseY 32 and irZoom 36, so resizing one array moves every later offset.
     */
    public byte[] imageSelect = new byte[4];
    public byte[] pipGeo = new byte[16];
    public byte[] distanceValue = new byte[4];
    public byte[] fuseValue = new byte[4];
    public byte[] fuseX = new byte[4];
    public byte[] fuseY = new byte[4];
    public byte[] irZoom = new byte[4];

    /**
     * Filled in place by the parse methods. A failed parse keeps the members set by the steps that
     * already ran and leaves the rest as they were.
     */
    public MeasureConfig result;

    /**
     * result is created only here, so repeated parse calls write into the same MeasureConfig.
     */
    public FusionParser(byte[] data) {
        this.data = data;
        result = new MeasureConfig();
    }

    /**
     * Returns true only when all seven steps succeed. If the buffer is shorter than 40 bytes, the
     * first step whose slice runs past the end throws inside its own try and returns false. For
     * example, a 30-byte buffer passes the steps at offsets 0, 4, 20 and 24, then fails at fuseX,
     * which needs bytes 28 to 31.
     */
    public boolean parse() {
        try {
            // The offsets are fixed, so step order only decides where parsing stops and which
            // members of result are set before a failure.
            boolean parserImageSelect = parseImageSelect(data);
            if (!parserImageSelect) {
                Log.e("FusionParser", ">>>>>>>>>parserImageSelect Error >>>>>>>>");
                return false;
            }
            boolean parserPipGeo = parsePipGeo(data);
            if (!parserPipGeo) {
                Log.d("FusionParser", ">>>>>>>>>parserPipGeo Error >>>>>>>>");
                return false;
            }
            boolean parserDistanceValue = parseDistanceValue(data);
            if (!parserDistanceValue) {
                Log.e("FusionParser", ">>>>>>>>>parserDistanceValue Error >>>>>>>>");
                return false;
            }
            boolean parserFuseValue = parseFuseValue(data);
            if (!parserFuseValue) {
                Log.e("FusionParser", ">>>>>>>>>parserFuseValue Error >>>>>>>>");
                return false;
            }
            boolean parserFuseX = parseFuseX(data);
            if (!parserFuseX) {
                Log.e("FusionParser", ">>>>>>>>>parserFuseX Error >>>>>>>>");
                return false;
            }
            boolean parserFuseY = parseFuseY(data);
            if (!parserFuseY) {
                Log.e("FusionParser", ">>>>>>>>>parserFuseY Error >>>>>>>>");
                return false;
            }

            boolean parserIrZoom = parseIrZoom(data);
            if (!parserIrZoom) {
                Log.e("FusionParser", ">>>>>>>>>parserIrZoom Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseDistanceValue(byte[] data) {
        try {
            byte[] target = distanceValue;
            // 4 + 16 = 20, so this reads bytes 20 to 23.
            int startPos = imageSelect.length + pipGeo.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            // The float decoded by ByteUtil_Float, with false passed as its flag, is stored in
            // result.gain.
            result.gain = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("FusionParser", ">>>>>>>>>parserDistanceValue>>>>>>>>value:" + result.gain + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseFuseValue(byte[] data) {
        try {
            byte[] target = fuseValue;
            // 4 + 16 + 4 = 24, so this reads bytes 24 to 27, decodes them the same way as
            // distanceValue and stores the float in result.offset.
            int startPos = imageSelect.length + pipGeo.length + distanceValue.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            result.offset = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("FusionParser", ">>>>>>>>>parserfuseValue>>>>>>>>value:" + result.offset + "&-HStr:" +
                    ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseFuseX(byte[] data) {
        try {
            byte[] target = fuseX;
            // 4 + 16 + 4 + 4 = 28, so this reads bytes 28 to 31, and readInt's integer becomes
            // result.width.
            int startPos = imageSelect.length + pipGeo.length + distanceValue.length + fuseValue.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("FusionParser", ">>>>>>>>>parserfuseX>>>>>>>>&pos:" + startPos + "&-Str:" + ByteUtils.readInt(target) +
                    "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            result.width = ByteUtils.readInt(target);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseFuseY(byte[] data) {
        try {
            byte[] target = fuseY;
            // Offset 32, so this reads bytes 32 to 35, and the integer becomes result.height.
            int startPos = imageSelect.length + pipGeo.length + distanceValue.length + fuseValue.length + fuseX.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            result.height = ByteUtils.readInt(target);
            Log.e("FusionParser", ">>>>>>>>>parserfuseY>>>>>>>>&pos:" + startPos + "&-Str:" + ByteUtils.readInt(target) +
                    "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This slice starts at offset 0, and its readInt value becomes result.colorMode.
     */
    public final boolean parseImageSelect(byte[] data) {
        try {
            byte[] target = imageSelect;
            int startPos = 0;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("FusionParser", ">>>>>>>>>parserImageSelect>>>>>>>>&pos:" + startPos + "&-Str:" + ByteUtils.readInt(target) +
                    "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            result.colorMode = ByteUtils.readInt(target);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseIrZoom(byte[] data) {
        try {
            byte[] target = irZoom;
            // 4 + 16 + 4 + 4 + 4 + 4 = 36, so bytes 36 to 39 are the last ones read, and their
            // float goes into result.scale.
            int startPos = imageSelect.length + pipGeo.length + distanceValue.length + fuseValue.length + fuseX.length + fuseY.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            result.scale = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("FusionParser", ">>>>>>>>>parserirZoom>>>>>>>>value:" + result.scale + "&-HStr:" +
                    ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parsePipGeo(byte[] data) {
        try {
            byte[] target = pipGeo;
            // Bytes 4 to 19, directly after imageSelect.
            int startPos = imageSelect.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("FusionParser", ">>>>>>>>>parserPipGeo>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            // A new Region is built on each call instead of updating the old one, so any
            // cursorRegion object taken from result earlier stays unchanged.
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            result.cursorRegion = new Region();
            result.cursorRegion.left = responseParser.info.left;
            result.cursorRegion.top = responseParser.info.top;
            result.cursorRegion.right = responseParser.info.right;
            result.cursorRegion.bottom = responseParser.info.bottom;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
