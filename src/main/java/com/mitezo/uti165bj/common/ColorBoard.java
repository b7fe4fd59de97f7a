package com.mitezo.uti165bj.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.config.Config_ColorScale;

/**
 * Palette loader: turns a MenuID.ColorMap index into an array of RGB888 colors read from a text
 * asset.
 */
public class ColorBoard {

    public static boolean initColorMaps(Context context) {

        return true;
    }


    /**
     * An index with no matching branch, an exception while reading the asset, or a parse failure
     * inside genColorMap_565 gives a 256-entry all-zero array.
     */
    public static int[] getColors_rgb888(Context context, int type) {
        try {
            if (type == MenuID.ColorMap.Index_Iron) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_Iron));
            } else if (type == MenuID.ColorMap.Index_RainBow) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RainBow));
            } else if (type == MenuID.ColorMap.Index_RainBowHC) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RainBowHC));
            } else if (type == MenuID.ColorMap.Index_RedHot) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RedHot));
            } else if (type == MenuID.ColorMap.Index_Lava) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_Lava));
            } else if (type == MenuID.ColorMap.Index_WhiteHot) {
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_WhiteHot));
            } else if (type == MenuID.ColorMap.Index_BlackHot) {
                // BlackHot is read from its own file and then reversed, so its first entry becomes
                // the last.
                return getReverse(genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_BlackHot)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + type);
        }
        return new int[256];
    }


    /**
     * Returns a reversed copy, e.g. {a, b, c} becomes {c, b, a}. A null input ends in the catch
     * and returns null.
     */
    private static int[] getReverse(int[] arr) {
        try {
            int index = 0;
            int[] ret = new int[arr.length];
            for (int i : arr) {
                ret[ret.length - 1 - (index++)] = i;
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Parses text like "{0xF800, 0x07E0}": comma-separated RGB565 hex values, braces optional.
     * Each one is widened to RGB888. Split drops a trailing comma. Only a lowercase "0x" prefix is
     * stripped, and any field that is not hex makes the whole result the 256-entry zero array.
     */
    private static int[] genColorMap_565(String colorTxt) {
        try {
            String[] str = colorTxt.replace("{", "").replace("}", "").trim().split(",");
            int index = 0;
            int[] ret = new int[str.length];
            for (String color : str) {
                ret[index++] = ColorUtil.RGB565_TO_RGB888(Integer.parseInt(color.replace("0x", "").trim(), 16));
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[256];
    }

}
