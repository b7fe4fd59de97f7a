package com.mitezo.uti384h.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.config.Config_ColorScale;

/**
 * 伪彩色板
 */
public class ColorBoard {

    /**
     * 初始化调色板
     *
     * @param context
     * @return
     */
    public static boolean initColorMaps(Context context) {
        return true;
    }

    /**
     * 获取调色板数组
     *
     * @param context
     * @return
     */
    public static int[] getColors_rgb888(Context context, int type) {
        // Any type not listed, or an exception while reading the asset, falls back to a 256-entry
        // all-zero table, and so does a parse failure inside genColorMap_565.
        try {
            // Black hot reads its own asset and then reverses the entry order, so the first color
            // becomes the last.
            if (type == MenuID.ColorMap.Index_Iron)//铁红色板
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_Iron));
            else if (type == MenuID.ColorMap.Index_RainBow)//彩虹色板
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RainBow));
            else if (type == MenuID.ColorMap.Index_RainBowHC)//彩虹高对比调色板
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RainBowHC));
            else if (type == MenuID.ColorMap.Index_RedHot)//红热调色板
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_RedHot));
            else if (type == MenuID.ColorMap.Index_Lava)//熔岩调色板
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_Lava));
            else if (type == MenuID.ColorMap.Index_WhiteHot)//白热调色板
                return genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_WhiteHot));
            else if (type == MenuID.ColorMap.Index_BlackHot)//黑热调色板
                return getReverse(genColorMap_565(FileUtil.getAssetsContent(context, Config_ColorScale.ColorPath_BlackHot)));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + type);
        }
        return new int[256];
    }

    /**
     * 获取黑热黑白反转的
     *
     * @param rgb888
     * @return
     */
    private static int[] getReverse(int[] rgb888) {
        // Reverses the order, e.g. [a, b, c] becomes [c, b, a]. A null input throws inside the
        // try, so it yields null.
        try {
            int[] rs = new int[rgb888.length];
            int index = 0;
            for (int c : rgb888) {
                rs[rs.length - 1 - index] = c;
                index++;
            }
            return rs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成彩色板
     *
     * @param content
     * @return
     */
    private static int[] genColorMap_565(String content) {
        try {
            // Braces are stripped and the text is split on commas, e.g. "{0xF800, 0x001F}" gives
            // two tokens. An empty token, such as one after a trailing comma, fails to parse, and
            // then the whole table is the 256-entry all-zero fallback.
            String[] strs = content.replace("{", "").replace("}", "").trim().split(",");
            // The table length follows the token count in the file; it is not fixed at 256.
            int[] pseudoColorTable_ = new int[strs.length];
            int idx = 0;
            for (String str : strs) {
                // Each token is read as a hex RGB565 value and passed to
                // ColorUtil.RGB565_TO_RGB888.
                pseudoColorTable_[idx++] = ColorUtil.RGB565_TO_RGB888(Integer.parseInt(str.replace("0x", "").trim(), 16));
            }
            return pseudoColorTable_;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[256];
    }

}
