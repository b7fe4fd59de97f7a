/*
 * Decodes a 132-byte buffer into a ThermalSettings. The layout is a 4-byte integer at 0, seven
 * 16-byte geometry blocks covering bytes 4 to 115, and four 4-byte floats at 116, 120, 124 and
 * 128. parse calls the per-field methods in layout order and returns false at the first failure.
 * Each method sums the lengths of the arrays ahead of it for its offset, copies its slice into its
 * instance array and writes to result. Every geometry block goes through a new ResponseParser
 * whose left, top, right and bottom are copied into a new Region, and the floats fill maxTemp,
 * minTemp, scaleX and scaleY.
 */
package app.socket;

import android.util.Log;
import app.thermal.files.ByteUtils;
import app.thermal.model.Region;
import app.thermal.model.ThermalSettings;
import com.mitezo.common.util.ByteUtil_Float;

public class ScaleColorParser {

    /**
     * The buffer that parse reads. The public per-field methods read whatever array is passed to
     * them instead.
     */
    public byte[] data;
    /**
     * The slice arrays are overwritten on each call, and their lengths are the field widths in
     * every offset sum.
     */
    public byte[] select = new byte[4];

    /**
     * Seven 16-byte blocks. The later offset sums use the colorStatusLabelDown and
     * colorStatusLabelMid lengths where scaleDownValue's length would go, so they stay right only
     * while all seven blocks are 16 bytes.
     */
    public byte[] scaleUp = new byte[16];
    public byte[] scaleUpValue = new byte[16];
    public byte[] colorStatusLabelUp = new byte[16];
    public byte[] scaleDown = new byte[16];
    public byte[] scaleDownValue = new byte[16];
    public byte[] colorStatusLabelDown = new byte[16];
    public byte[] colorStatusLabelMid = new byte[16];
    /**
     * Four trailing 4-byte floats at 116, 120, 124 and 128; the last one ends at byte 131.
     */
    public byte[] scaleUpValueText = new byte[4];
    public byte[] scaleDownValueText = new byte[4];
    public byte[] colorMin = new byte[4];
    public byte[] colorMax = new byte[4];


    /**
     * Created once in the constructor and filled in place, so repeated parse calls share one
     * ThermalSettings, and a failed call keeps whatever earlier steps already set.
     */
    public ThermalSettings result;

    public ScaleColorParser(byte[] data) {
        this.data = data;
        this.result = new ThermalSettings();
    }

    /**
     * Example of stopping early: a 100-byte buffer passes select, the five blocks ending at byte
     * 83, and colorStatusLabelDown at 84 to 99. It then fails at colorStatusLabelMid at 100, so
     * ellipseRegion and the four floats keep their previous values.
     */
    public boolean parse() {
        try {

            boolean parserscaleSelect = parseSelect(data);
            if (!parserscaleSelect) {
                Log.e("ScaleColorParser", ">>>>>>>>>parserscaleSelect Error >>>>>>>>");
                return false;
            }
            boolean parserscaleUp = parseScaleUp(data);
            if (!parserscaleUp) {
                Log.d("ScaleColorParser", ">>>>>>>>>parser_scaleUp Error >>>>>>>>");
                return false;
            }
            boolean parserscaleUpValue = parseScaleUpValue(data);
            if (!parserscaleUpValue) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleUpValue Error >>>>>>>>");
                return false;
            }
            boolean parserColorStatusLabelUp = parseColorStatusLabelUp(data);
            if (!parserColorStatusLabelUp) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_ColorStatusLabelUp Error >>>>>>>>");
                return false;
            }
            boolean parserscaleDown = parseScaleDown(data);
            if (!parserscaleDown) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleDown Error >>>>>>>>");
                return false;
            }

            boolean parserscaleDownValue = parseScaleDownValue(data);
            if (!parserscaleDownValue) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleDownValue Error >>>>>>>>");
                return false;
            }
            boolean parserColorStatusLabelDown = parseColorStatusLabelDown(data);
            if (!parserColorStatusLabelDown) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_ColorStatusLabelDown Error >>>>>>>>");
                return false;
            }
            boolean parserColorStatusLabelMid = parseColorStatusLabelMid(data);
            if (!parserColorStatusLabelMid) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_ColorStatusLabelMid Error >>>>>>>>");
                return false;
            }
            boolean parserscaleUpValueText = parseScaleUpValueText(data);
            if (!parserscaleUpValueText) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleUpValueText Error >>>>>>>>");
                return false;
            }
            boolean parserscaleDownValueText = parseScaleDownValueText(data);
            if (!parserscaleDownValueText) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleDownValueText Error >>>>>>>>");
                return false;
            }
            boolean parserColorMin = parseColorMin(data);
            if (!parserColorMin) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_ColorMin Error >>>>>>>>");
                return false;
            }
            boolean parserColorMax = parseColorMax(data);
            if (!parserColorMax) {
                Log.e("ScaleColorParser", ">>>>>>>>>parser_ColorMax Error >>>>>>>>");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseColorMax(byte[] data) {
        try {
            byte[] target = colorMax;
            // scaleDownValue is covered by the second colorStatusLabelMid length; both blocks are 16 bytes
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length
                    + colorStatusLabelDown.length + colorStatusLabelMid.length + colorStatusLabelMid.length + scaleUpValueText.length + scaleDownValueText.length + colorMin.length;
            // Reads bytes 128 to 131, the last four of the record, and stores their float in
            // result.scaleY.
            System.arraycopy(data, startPos, target, 0, target.length);
            result.scaleY = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleColorMax>>>>>>>>" + result.scaleY + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseColorMin(byte[] data) {
        try {
            byte[] target = colorMin;
            // 4 + 7 × 16 + 4 + 4 = 124, so this reads bytes 124 to 127 and stores their float in
            // result.scaleX.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length + colorStatusLabelDown.length + colorStatusLabelMid.length + colorStatusLabelMid.length + scaleUpValueText.length + scaleDownValueText.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            result.scaleX = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleColorMin>>>>>>>>" + result.scaleX + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public final boolean parseColorStatusLabelDown(byte[] data) {
        try {
            byte[] target = colorStatusLabelDown;
            // 4 + 5 × 16 = 84, so this reads bytes 84 to 99, right after scaleDownValue at 68 to
            // 83. This block's own length fills the slot in the sum where scaleDownValue's length
            // would go.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length + colorStatusLabelDown.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parserColorStatusLabelDown>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            // ResponseParser decodes the 16 bytes. A fresh Region then takes its four edges, so a
            // boxRegion object read from result before this call is not changed.
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            result.boxRegion = new Region();
            result.boxRegion.left = responseParser.info.left;
            result.boxRegion.top = responseParser.info.top;
            result.boxRegion.right = responseParser.info.right;
            result.boxRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean parseColorStatusLabelMid(byte[] data) {
        try {
            byte[] target = colorStatusLabelMid;
            // 4 + 6 × 16 = 100, so this reads bytes 100 to 115, the last geometry block, which
            // fills ellipseRegion.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length + colorStatusLabelDown.length + colorStatusLabelMid.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parserColorStatusLabelMid>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            result.ellipseRegion = new Region();
            result.ellipseRegion.left = responseParser.info.left;
            result.ellipseRegion.top = responseParser.info.top;
            result.ellipseRegion.right = responseParser.info.right;
            result.ellipseRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean parseColorStatusLabelUp(byte[] data) {
        try {
            byte[] target = colorStatusLabelUp;
            // 4 + 16 + 16 = 36, so this reads bytes 36 to 51, which fill spotRegion.
            int startPos = select.length + scaleUp.length + scaleUpValue.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parserColorStatusLabelUp>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            result.spotRegion = new Region();
            result.spotRegion.left = responseParser.info.left;
            result.spotRegion.top = responseParser.info.top;
            result.spotRegion.right = responseParser.info.right;
            result.spotRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean parseScaleDown(byte[] data) {
        try {
            byte[] target = scaleDown;
            // 4 + 3 × 16 = 52, so this reads bytes 52 to 67.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleDown>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            // parse runs this after parseScaleUp, so the Region stored here replaces the
            // lineRegion set by parseScaleUp. After a full parse, lineRegion holds these bytes,
            // and parseScaleUp's values remain only if this method throws before reaching this
            // line.
            result.lineRegion = new Region();
            result.lineRegion.left = responseParser.info.left;
            result.lineRegion.top = responseParser.info.top;
            result.lineRegion.right = responseParser.info.right;
            result.lineRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean parseScaleDownValue(byte[] data) {
        try {
            byte[] target = scaleDownValue;
            // 4 + 4 × 16 = 68, so this reads bytes 68 to 83, which fill areaRegion.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleDownValue>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            result.areaRegion = new Region();
            result.areaRegion.left = responseParser.info.left;
            result.areaRegion.top = responseParser.info.top;
            result.areaRegion.right = responseParser.info.right;
            result.areaRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean parseScaleDownValueText(byte[] data) {
        try {
            byte[] target = scaleDownValueText;
            // 4 + 7 × 16 + 4 = 120, so this reads bytes 120 to 123 and stores their float in
            // result.minTemp.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length + colorStatusLabelDown.length + colorStatusLabelMid.length + colorStatusLabelMid.length + scaleUpValueText.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            result.minTemp = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleDownValueText>>>>>>>>" + result.minTemp + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseScaleUp(byte[] data) {
        try {
            byte[] target = scaleUp;
            // Bytes 4 to 19, directly after the 4-byte select value.
            int startPos = select.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleUp>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            // This lineRegion is replaced when parse later runs parseScaleDown.
            result.lineRegion = new Region();
            result.lineRegion.left = responseParser.info.left;
            result.lineRegion.top = responseParser.info.top;
            result.lineRegion.right = responseParser.info.right;
            result.lineRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Offset 20 (4 + 16). It fills result.cursorRegion.
     */
    public final boolean parseScaleUpValue(byte[] data) {
        try {
            byte[] target = scaleUpValue;
            int startPos = select.length + scaleUp.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            Log.e("ScaleColorParser", ">>>>>>>>>parser_scaleUpValue>>>>>>>>&-HStr:" + ByteUtils.bytesToHexPadded(target));
            ResponseParser responseParser = new ResponseParser(target);
            responseParser.parseData();
            result.cursorRegion = new Region();
            result.cursorRegion.left = responseParser.info.left;
            result.cursorRegion.top = responseParser.info.top;
            result.cursorRegion.right = responseParser.info.right;
            result.cursorRegion.bottom = responseParser.info.bottom;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public final boolean parseScaleUpValueText(byte[] data) {
        try {
            byte[] target = scaleUpValueText;
            // 4 + 7 × 16 = 116, so this reads bytes 116 to 119, the first float after the geometry
            // blocks, and stores it in result.maxTemp.
            int startPos = select.length + scaleUp.length + scaleUpValue.length + colorStatusLabelUp.length + scaleDown.length + colorStatusLabelDown.length + colorStatusLabelMid.length + colorStatusLabelMid.length;
            System.arraycopy(data, startPos, target, 0, target.length);
            result.maxTemp = ByteUtil_Float.bytesToFloat(target, false);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleUpValueText>>>>>>>>" + result.maxTemp + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final boolean parseSelect(byte[] data) {
        try {
            byte[] target = select;
            int pos = 0;
            System.arraycopy(data, pos, target, 0, target.length);
            // The readInt value of bytes 0 to 3 becomes result.type.
            result.type = ByteUtils.readInt(target);
            Log.e("ScaleColorParser", ">>>>>>>>>parserscaleSelect>>>>>>>>&pos:" + pos + "&-Str:" + result.type + "&-HStr:" + ByteUtils.bytesToHexPadded(target));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
