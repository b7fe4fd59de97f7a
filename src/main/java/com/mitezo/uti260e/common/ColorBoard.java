/*
 * Builds integer color tables from palette asset files on demand. getColors_rgb888 picks an asset
 * by palette index and passes its text to genColorMap_565, which parses comma-separated
 * hexadecimal RGB565 entries and converts each one through ColorUtil. The black-hot table is then
 * reversed by getReverse. An unknown index or any failure gives a 256-entry all-zero table rather
 * than null.
 */
package com.mitezo.uti260e.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.config.Config_ColorScale;

public class ColorBoard {

    /**
     * 伪彩板按需加载，此处无需预先初始化
     */
    public static boolean initColorMaps(Context context) {
        return  true;
    }

    /**
     * 获取指定Index的伪彩板 RGB888格式
     * @param index 伪彩板Index
     * @return 伪彩色表
     */
    public static int[] getColors_rgb888(Context context,int index)
    {
        // A table's length equals the number of entries in its asset, so it has 256 entries only
        // when the file holds 256 values.
        try {
            if(index == MenuID.ColorMap.Index_Iron) {
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_Iron));
            } else if(index == MenuID.ColorMap.Index_RainBow) {
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_RainBow));
            } else if(index == MenuID.ColorMap.Index_RainBowHC) {
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_RainBowHC));
            }else if(index == MenuID.ColorMap.Index_RedHot) {
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_RedHot));
            }else if(index == MenuID.ColorMap.Index_Lava) {
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_Lava));
            }else if(index == MenuID.ColorMap.Index_WhiteHot) {
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_WhiteHot));
            }else if(index == MenuID.ColorMap.Index_BlackHot) {
                // Black-hot has its own asset but is still reversed after parsing, so its first
                // entry comes from the file's last value.
                return getReverse(genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_BlackHot)));
            } else {
                return new int [256];
            }
        }catch (Exception e) {
            e.printStackTrace();
            Log.e("xx",">>>>>>>>>>>>>>>PseudoColorTable index:"+index);
        }
        return new int [256];
    }

    /**
     * 色标反序
     * @param data 伪彩色表
     * @return int[] RGB888
     */
    private static int[] getReverse(int[] data) {
        int[] out = null;
        try {
            out = new int[data.length];
            int index = 0;
            // Entry i goes to out[length-1-i]. For [a, b, c], a lands at index 2 and c at index 0.
            for(int i : data) {
                out[data.length - 1 - index] = i;
                index ++;
            }
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return out;
    }

    /**
     * 将RGB565格式的伪彩板文本转换为Android的伪彩板
     * @param data 以逗号分隔的十六进制RGB565数据
     * @return int[] RGB888
     */
    private static int[] genColorMap_565(String data) {
        int[] res = null;
        try{

            // Braces are stripped, so the text may be an array body such as "{0xF800, 0x001F}".
            // split drops trailing empty tokens, so a final comma does no harm.
            data = data.replace("{","").replace("}","").trim();
            String[] strings = data.split(",");

            res = new int[strings.length];
            int index = 0;

            for(String s : strings) {
                // Each token loses its "0x" prefix and outer spaces before base-16 parsing, so "
                // 0x001F" parses as 31. An empty token between two commas throws and ends in the
                // catch below.
                int itemRGB565 = Integer.parseInt(s.replace("0x", "").trim(),16);
                res[index] = ColorUtil.RGB565_TO_RGB888(itemRGB565); // 转成RGB888
                index++;
            }
        }catch (Exception e) {
            e.printStackTrace();
            // A single unparsable token gives the 256-entry zero table rather than a partly filled
            // one.
            return new int[256];
        }
        return res;
    }
}
