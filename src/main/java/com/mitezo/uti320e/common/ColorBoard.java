package com.mitezo.uti320e.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti320e.bean.MenuID;

public class ColorBoard {

    /**
     * Maps a palette menu index to a color table read from assets, reading the file again on every
     * call. An unknown index, an exception thrown here, or a parse failure inside genColorMap_565
     * gives 256 zero entries.
     */
    public static int[] getColors_rgb888(Context context, int index) {
        try {
            if (index == MenuID.ColorMap.Index_Iron) {
                String name = "palettes_320e/Iron.dat2";
                return genColorMap_565(FileUtil.getAssetsContent(context, name));
            } else if (index == MenuID.ColorMap.Index_RainBow) {
                String name = "palettes_320e/RainBow.dat2";
                return genColorMap_565(FileUtil.getAssetsContent(context, name));
            } else if (index == MenuID.ColorMap.Index_RainBowHC) {
                String name = "palettes_320e/RainBow_HC.dat2";
                return genColorMap_565(FileUtil.getAssetsContent(context, name));
            } else if (index == MenuID.ColorMap.Index_RedHot) {
                String name = "palettes_320e/RedHot.dat2";
                return genColorMap_565(FileUtil.getAssetsContent(context, name));
            } else if (index == MenuID.ColorMap.Index_Lava) {
                String name = "palettes_320e/Lava.dat2";
                return genColorMap_565(FileUtil.getAssetsContent(context, name));
            } else if (index == MenuID.ColorMap.Index_WhiteHot) {
                String name = "palettes_320e/WhiteHot.dat2";
                return genColorMap_565(FileUtil.getAssetsContent(context, name));
            } else if (index == MenuID.ColorMap.Index_BlackHot) {
                // BlackHot is loaded from its own file and then reversed, so its first entry
                // becomes the last.
                String name = "palettes_320e/BlackHot.dat2";
                int[] ints = genColorMap_565(FileUtil.getAssetsContent(context, name));
                return getReverse(ints);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + index);
        }
        return new int[256];
    }


    /**
     * 颠倒数组
     */
    private static int[] getReverse(int[] arrays) {
        try {
            int[] news = new int[arrays.length];
            int index = 0;
            // Writes each value to the mirrored slot, e.g. {a,b,c} becomes {c,b,a}. A null input
            // throws, which is caught here and gives null.
            for (int i : arrays) {
                news[arrays.length - 1 - index] = i;
                index++;
            }
            return news;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {0x1000,0x1001,0x1002},
     */
    private static int[] genColorMap_565(String text) {
        // Braces are stripped wherever they appear, and a "0x" prefix on each entry is optional.
        // "{0x1000,0x1001}," gives two entries, because String.split drops the trailing empty
        // field. One unparsable entry makes the whole table 256 zero entries.
        try {
            text = text.replace("{", "");
            text = text.replace("}", "");
            text = text.trim();

            String[] split = text.split(",");
            int[] dest = new int[split.length];
            int i = 0;
            for (String s : split) {
                String c = s.replace("0x", "");
                c = c.trim();
                int bgr565 = Integer.parseInt(c, 16);
                int argb8888 = ColorUtil.RGB565_TO_RGB888(bgr565);
                dest[i] = argb8888;
                i++;
            }
            return dest;
        } catch (Exception e) {
            e.printStackTrace();
            return new int[256];
        }
    }

    /**
     * Always returns true without loading anything, since tables are read on demand by
     * getColors_rgb888.
     */
    public static boolean initColorMaps(Context context) {
        return true;
    }


}
