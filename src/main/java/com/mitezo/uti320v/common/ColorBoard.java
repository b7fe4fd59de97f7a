/*
 * Loads a pseudo-color palette, chosen by menu index, from an asset text file and converts each
 * RGB565 hex entry to an RGB888 int for use as a lookup table. getColors_rgb888 picks the asset
 * path and genColorMap_565 parses it. getReverse flips the entry order for the black-hot index
 * only. An unknown index or any read or parse failure yields a 256-entry table of zeros.
 */
package com.mitezo.uti320v.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.config.Config_ColorScale;

/**
 * 色标（伪彩色管理）
 */
public class ColorBoard {

    /**
     * Checks the index against each palette ID in turn, and the first match reads and parses
     * exactly one file. An index that matches no branch falls through to the default table. So
     * does any exception from reading or parsing, which is logged together with the index.
     */
    public static int[] getColors_rgb888(Context context, int index) {
        try {
            if (index == MenuID.ColorMap.Index_Iron) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_Iron));
            } else if (index == MenuID.ColorMap.Index_RainBow) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RainBow));
            } else if (index == MenuID.ColorMap.Index_RainBowHC) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RainBowHC));
            } else if (index == MenuID.ColorMap.Index_RedHot) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RedHot));
            } else if (index == MenuID.ColorMap.Index_Lava) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_Lava));
            } else if (index == MenuID.ColorMap.Index_WhiteHot) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_WhiteHot));
            } else if (index == MenuID.ColorMap.Index_BlackHot) {
                // This is the only reversed palette: entry 0 of the file becomes the last entry of
                // the returned table.
                return getReverse(genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_BlackHot)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + index);
        }
        // Every entry is 0, so callers always get a non-null array even when no palette was found.
        return new int[256];//使用空的伪彩
    }


    /**
     * Returns true without loading anything; palettes are read from assets again on every
     * getColors_rgb888 call instead.
     */
    public static boolean initColorMaps(Context context) {

        return true;
    }

    /**
     * Writes the entries into a new array back to front: for {a, b, c}, a goes to r[2], b to r[1]
     * and c to r[0]. The input array is left unchanged.
     */
    private static int[] getReverse(int[] cs) {
        try {
            int[] r = new int[cs.length];
            int index = 0;
            for (int i : cs) {
                r[cs.length - 1 - index] = i;
                index++;
            }
            return r;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a brace-wrapped, comma-separated list of hex RGB565 values, e.g. "{0x001F, 0xF800}",
     * into one RGB888 int per entry; any unparsable entry makes the whole result the 256-entry
     * fallback table.
     */
    private static int[] genColorMap_565(String content) {
        try {
            // Both braces are stripped before splitting, so only the commas separate entries;
            // "{0x001F, 0xF800}" splits into "0x001F" and " 0xF800". A trailing comma leaves an
            // empty last entry, which parseInt rejects.
            String[] cc = content.replace("{", "").replace("}", "").trim().split(",");
            int[] colors = new int[cc.length];
            int j = 0;
            for (String ss : cc) {
                // Drops the prefix and spaces so parseInt with radix 16 sees bare digits, e.g. "
                // 0xF800" becomes "F800", which is 63488.
                ss = ss.replace("0x", "").trim();
                colors[j] = ColorUtil.RGB565_TO_RGB888(Integer.parseInt(ss, 16));
                j++;
            }
            return colors;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[256];
    }

}
