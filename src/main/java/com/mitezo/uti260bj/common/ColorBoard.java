package com.mitezo.uti260bj.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.config.Config_ColorScale;

public class ColorBoard {


    /**
     * Returns the palette for the given index as RGB888 ints. An unknown index falls through to a
     * 256-entry array of zeros, as does a palette file that fails to parse.
     */
    public static int[] getColors_rgb888(Context mContext, int PseudoColorTable_index) {

        try {
            // 生成系统默认色表，已转化为 rgb888 格式

            if (PseudoColorTable_index == MenuID.ColorMap.Index_Iron) {

                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_Iron));

            } else if (PseudoColorTable_index == MenuID.ColorMap.Index_RainBow) {

                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RainBow));

            } else if (PseudoColorTable_index == MenuID.ColorMap.Index_RainBowHC) {

                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RainBowHC));

            } else if (PseudoColorTable_index == MenuID.ColorMap.Index_RedHot) {

                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RedHot));

            } else if (PseudoColorTable_index == MenuID.ColorMap.Index_Lava) {

                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_Lava));

            } else if (PseudoColorTable_index == MenuID.ColorMap.Index_WhiteHot) {

                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_WhiteHot));

            } else if (PseudoColorTable_index == MenuID.ColorMap.Index_BlackHot) {

                int[] tm = genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_BlackHot));

                // Black-hot is read from its own file and then reversed end to end, so entry 0
                // becomes the file's last entry.
                return getReverse(tm);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + PseudoColorTable_index);
        }

        return new int[256];
    }


    /**
     * Returns a reversed copy, e.g. {a, b, c} gives {c, b, a}. A null input makes this return
     * null.
     */
    private static int[] getReverse(int[] arr) {

        try {

            int[] reverse_color = new int[arr.length];

            int index = 0;
            for (int i : arr) {
                reverse_color[arr.length - 1 - index] = i;
                index++;
            }

            return reverse_color;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses text such as "{0xF800, 0x07E0}": braces are dropped, it is split on commas, and each
     * token is read as hex with an optional 0x prefix and converted from RGB565 to RGB888. The
     * result has one entry per token. An empty token between two commas, or any non-hex token,
     * makes the whole result a 256-entry array of zeros.
     */
    private static int[] genColorMap_565(String color_32bit) {

        try {
            color_32bit = color_32bit.replace("{", "");
            color_32bit = color_32bit.replace("}", "");
            String[] color_32bit_single = color_32bit.trim().split(",");


            int[] colors = new int[color_32bit_single.length];
            int index = 0;

            for (String str : color_32bit_single) {

                str = str.replace("0x", "").trim();

                int rgb_565 = Integer.parseInt(str, 16);

                colors[index] = ColorUtil.RGB565_TO_RGB888(rgb_565);  //按rgb888保持色值
                index++;
            }
            return colors;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[256];
    }


    /**
     * Always reports success. Nothing is preloaded; each palette is read and parsed on every
     * getColors_rgb888 call.
     */
    public static boolean initColorMaps(Context mContext) {
        return true;
    }

}
