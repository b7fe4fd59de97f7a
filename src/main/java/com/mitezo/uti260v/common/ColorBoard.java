/*
 * Turns a palette menu index into a lookup table of RGB888 ints, read from an asset text file of
 * RGB565 hex values. getColors_rgb888 maps the index to one of the asset paths in
 * Config_ColorScale, reads the file through FileUtil.getAssetsContent and hands the text to
 * genColorMap_565. The black-hot table is then reversed end to end. An unmatched index or a thrown
 * exception falls through to a 256-entry array of zeros.
 */
package com.mitezo.uti260v.common;

import android.content.Context;
import android.util.Log;

import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.config.Config_ColorScale;

public class ColorBoard {
    public static int[] getColors_rgb888(Context context,int index_curr){
        try{
            if(index_curr== MenuID.ColorMap.Index_Iron){
                return  genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_Iron));
            }else if(index_curr==MenuID.ColorMap.Index_RainBow){
                return  genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_RainBow));
            }else if(index_curr==MenuID.ColorMap.Index_RainBowHC){
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_RainBowHC));
            }else if(index_curr==MenuID.ColorMap.Index_RedHot){
                return  genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_RedHot));

            }else if(index_curr==MenuID.ColorMap.Index_Lava){
                return  genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_Lava));
            }else if(index_curr==MenuID.ColorMap.Index_WhiteHot){
                return genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_WhiteHot));

            }else if(index_curr==MenuID.ColorMap.Index_BlackHot){
                // The black-hot table is read from its own asset and then reversed, so its first
                // file entry becomes the last; every other palette keeps file order.
                return getReverse(genColorMap_565(FileUtil.getAssetsContent(context,Config_ColorScale.ColorPath_BlackHot)));
            }

        }catch (Exception e){
            e.printStackTrace();
            Log.e("xx",">>>>>>>>>>>>>>>PseudoColorTable index:"+index_curr);
        }
        // Reached when no index matches or loading threw; gives 256 zeros, the same size the
        // parser uses on failure.
        return new int[256];
    }


    private static int[] getReverse(int[] orig){
        try{

            int[] newTable=new int[orig.length];
            int i=0;
            for(int x:orig){
                // Mirrors position i to length-1-i: for 256 entries, entry 0 lands at 255 and
                // entry 255 at 0.
                newTable[orig.length-1-i]=x;
                i++;
            }
            return newTable;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }



    /**
     * Parses text like "{0xF800, 0x07E0}" into one RGB888 int per comma-separated RGB565 hex
     * value. Braces and "0x" are stripped first. Any entry that fails to parse makes the whole
     * result a 256-entry array of zeros.
     */
    private static int[] genColorMap_565(String colorStr){
        try{
            int[] result;
            colorStr=colorStr.replace("{","");
            colorStr=colorStr.replace("}","");
            colorStr=colorStr.trim();
            // String.split drops trailing empty pieces, so a final comma is harmless, but an empty
            // entry between two commas fails parseInt and triggers the fallback.
            String[] mColorList=colorStr.split(",");
            // The table length follows the file's entry count, not a fixed 256.
            result=new int[mColorList.length];
            int i=0;
            for(String color:mColorList){
                // For example " 0xF800" becomes "F800" after the prefix is removed and the text
                // trimmed, and parses in base 16 to 63488 before conversion.
                int intColor= ColorUtil.RGB565_TO_RGB888(Integer.parseInt(color.replace("0x","").trim(),16));
                result[i]=intColor;
                i++;
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
            return new int[256];
        }
    }


    public static boolean initColorMaps(Context context){
        return true;
    }


}
