package com.mitezo.uti260t.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.config.Config_ColorScale;

public class ColorBoard {

    /**
     * 获取 指定色带的 RGB888 颜色表
     */
    public static int[] getColors_rgb888(Context mContext, int index) { //选择色带
        // Every failure and any index not listed falls through to the 256-entry zero array; a
        // table that fails to parse gives that default too.
        try {
            if (index == MenuID.ColorMap.Index_Iron) {
                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_Iron));//铁红
            } else if (index == MenuID.ColorMap.Index_RainBow) {
                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RainBow));
            } else if (index == MenuID.ColorMap.Index_RainBowHC) {
                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RainBowHC));
            } else if (index == MenuID.ColorMap.Index_RedHot) { //红热
                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RedHot));
            } else if (index == MenuID.ColorMap.Index_Lava) { //岩浆
                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_Lava));
            } else if (index == MenuID.ColorMap.Index_WhiteHot) { //白热
                return genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_WhiteHot));
            } else if (index == MenuID.ColorMap.Index_BlackHot) { //黑热
                // Black-hot is its own asset table with its order reversed, so the colour ramp
                // runs the other way.
                return getReverse(genColorMap_565(FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_BlackHot)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + index);
        }
        return new int[256]; //默认
    }

    /**
     * Reverses the order, so {a, b, c} becomes {c, b, a}. A null input throws inside the try, and
     * the method returns null.
     */
    private static int[] getReverse(int[] ints) {
        try {
            int[] res = new int[ints.length];
            int i = 0;
            for (int c : ints) {
                res[ints.length - 1 - (i++)] = c;
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /*
        输入： 含有 16进制 RGB565 数的 字符串
        输出： RGB888 颜色数组
    */
    private static int[] genColorMap_565(String content) {
        try {
            // The asset holds a brace-wrapped, comma-separated list of hex RGB565 values.
            // Stripping the braces lets split(",") yield one token per colour.
            content = content.replace("{", "").replace("}", "").trim();
            String[] vs = content.split(",");
            int[] cs = new int[vs.length];
            int i = 0;
            for (String v : vs) {
                // An optional "0x" prefix is dropped before parsing as base 16, so " 0x001F" gives
                // 31. One bad token makes the whole table the 256-entry zero array.
                cs[i++] = ColorUtil.RGB565_TO_RGB888(Integer.parseInt(v.replace("0x", "").trim(), 16));
            }
            return cs;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[256];
    }

    /**
     * Loads nothing and always returns true. Tables are read from assets on each getColors_rgb888
     * call.
     */
    public static boolean initColorMaps(Context context) {
        return true;
    }

}
