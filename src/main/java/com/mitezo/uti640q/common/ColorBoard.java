package com.mitezo.uti640q.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.config.Config_ColorScale;

public class ColorBoard {

    // color maps are read from the assets on every request, nothing to preload
    public static boolean initColorMaps(Context mContext) {
        return true;
    }

    /**
     * Returns one RGB888 int per entry of the palette asset, which is read fresh on every call. An
     * unknown index, a read error or a parse error gives 256 zero entries.
     */
    public static int[] getColors_rgb888(Context mContext, int pseudoType) {
        //--------from disk
        try {
            // BlackHot is the only palette reversed after parsing, so its first file entry becomes
            // its last color.
            if(pseudoType==MenuID.ColorMap.Index_Iron)
                return genColorMap_565( FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_Iron));
            else if(pseudoType==MenuID.ColorMap.Index_RainBow)
                return genColorMap_565( FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RainBow));
            else if(pseudoType==MenuID.ColorMap.Index_RainBowHC)
                return genColorMap_565(  FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RainBowHC));
            else if(pseudoType==MenuID.ColorMap.Index_RedHot)
                return genColorMap_565(  FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_RedHot));
            else if(pseudoType==MenuID.ColorMap.Index_Lava)
                return genColorMap_565(  FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_Lava));
            else if(pseudoType==MenuID.ColorMap.Index_WhiteHot)
                return  genColorMap_565( FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_WhiteHot));
            else if(pseudoType==MenuID.ColorMap.Index_BlackHot)
                return  getReverse (genColorMap_565( FileUtil.getAssetsContent(mContext, Config_ColorScale.ColorPath_BlackHot)));
        }catch (Exception e){
            e.printStackTrace();
            Log.e("xx",">>>>>>>>>>>>>>>PseudoColorTable index:"+pseudoType);
        }
        // Fallback for unmatched indexes and exceptions from the asset read: 256 entries, all 0.
        return new int[256];
    }
    /**
     * Returns a new array in reverse order, for example {a,b,c} becomes {c,b,a}. The input array
     * is left as it is.
     */
    private static int[] getReverse(int[] colors){
        try {
            int[] tmp=new int[colors.length];
            int cnt=0;
            for (int val:colors){
                tmp[colors.length - 1 - cnt]=val;
                cnt++;
            }
            return tmp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Parses text like "{0xF800, 0x07E0}". Braces are dropped, the text is split on commas, each
     * item is read as hex with or without "0x", and each value is widened from RGB565 to RGB888.
     * The result has one entry per item.
     */
    private static int[] genColorMap_565(String color565Str){
        try {
            color565Str = color565Str.replace("{", "");
            color565Str = color565Str.replace("}", "");
            color565Str = color565Str.trim();
            // split drops trailing empty items, so a trailing comma is harmless. An empty item in
            // the middle makes parseInt throw, and the whole palette comes back as 256 zero
            // entries.
            String[] colorItems = color565Str.split(",");
            int cnt=0;
            int[] tmp=new int[colorItems.length];

            int color565;
            for (String valStr : colorItems) {
                color565 = Integer.parseInt(valStr.replace("0x","").trim(), 16);
                tmp[cnt]=ColorUtil.RGB565_TO_RGB888(color565);
                cnt++;
            }
            return tmp;
        }catch (Exception e){
            e.printStackTrace();
        }
        return new int[256];
    }
}
