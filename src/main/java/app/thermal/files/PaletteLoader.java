/*
 * Loads false-color palettes for thermal images from text assets into the shared static palettes
 * table, one array per slot. loadPalettes picks one of two asset sets by its flag and decodes each
 * file with parseRgb565Palette (hex RGB565 values) or parseRgb888Palette (decimal RGBA groups),
 * each giving Android packed color ints. A slot holds whatever array the parser returns, so its
 * length follows the asset file, not the initial 256.
 */
package app.thermal.files;

import android.content.Context;
import android.graphics.Color;

public class PaletteLoader {
    /**
     * Eleven slots, each starting as 256 zero colors; loadPalettes replaces slots 1 to 9 in both
     * modes and slot 0 in RGB888 mode, and never assigns slot 10.
     */
    public static int[][] palettes = new int[11][256];

    /**
     * Slot that receives the Iron palette in RGB565 mode; as a static int it is 0 unless assigned.
     */
    public static int defaultPalette;


    /**
     * Returns false only if an exception reaches the outer catch, such as a failed asset read;
     * slots assigned before that point keep their new arrays.
     */
    public static boolean loadPalettes(Context context, boolean isDecupleTemp565) {
        try {
            if (isDecupleTemp565) {
                palettes[2] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_WhiteHot.txt"));
                palettes[3] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_RedHot.txt"));
                palettes[defaultPalette] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_Iron.txt"));
                // palette 4 is palette 2 in reverse order
                int[] temp = palettes[2];
                // If palette 2 failed to parse it is null, temp.length throws inside this try, and
                // slot 4 is set to null.
                int[] bluePalette = null;
                try {
                    bluePalette = new int[temp.length];
                    int index = 0;
                    for (int i : temp) {
                        bluePalette[bluePalette.length - 1 - index++] = i;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                palettes[4] = bluePalette;
                palettes[6] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_RainBowHC.txt"));

                palettes[5] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_Lava.txt"));
                palettes[1] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_RainBow.txt"));
                palettes[7] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_Iron.txt"));
                palettes[8] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_Iron.txt"));
                palettes[9] = parseRgb565Palette(ThermalFiles.readAssetText(context, "palettes565/palettes565_Iron.txt"));
                return true;
            } else {
                palettes[0] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_0.txt"));
                palettes[1] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_1.txt"));
                palettes[2] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_2.txt"));
                palettes[3] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_3.txt"));
                palettes[4] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_4.txt"));
                palettes[5] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_5.txt"));
                palettes[6] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_6.txt"));
                palettes[7] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_7.txt"));
                palettes[8] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_8.txt"));
                palettes[9] = parseRgb888Palette(ThermalFiles.readAssetText(context, "palettes888/guideColors_rgba_9.txt"));
            }
            return true;
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any bad entry makes the whole result null. Each channel's bits are moved to the top of an
     * 8-bit value: 0xFFFF gives red 0xF8 (248), green 0xFC (252) and blue 0xF8 (248).
     */
    public static int[] parseRgb565Palette(String content) {
        try {
            content = content.replace("{", "");
            content = content.replace("}", "");
            String[] splits = content.trim().split(",");
            int[] colors = new int[splits.length];
            int index = 0;
            for (String split : splits) {
                int rgb565 = Integer.parseInt(split.replace("0x", "").trim(), 16);
                colors[index++] = Color.rgb((rgb565 & 0xF800) >> 8, (rgb565 & 0x07E0) >> 3, (rgb565 & 0x001F) << 3);
            }
            return colors;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int[] parseRgb888Palette(String content) {
        content = content.replace("{", "");
        content = content.replace("}", "");
        String[] splits = content.trim().split(",");
        // Four values make one color and the fourth, alpha, is ignored; for example
        // "255,0,0,255,0,0,255,255" gives red then blue, and a trailing partial group is dropped.
        int[] colors = new int[splits.length / 4];
        int index = 0;
        for (int i = 0; i < splits.length; i++) {
            if (i % 4 == 0) {
                try {
                    // index advances before the values are parsed, so a bad group leaves its slot
                    // as 0 instead of shifting the later colors down.
                    colors[index++] = Color.rgb(Integer.valueOf(splits[i].trim()), Integer.valueOf(splits[i + 1].trim()),
                            Integer.valueOf(splits[i + 2].trim()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return colors;
    }
}
