/*
 * Turns a palette index into an array of packed ARGB colour ints read from a text asset.
 * getColors_rgb888 picks the asset path, getAssetsContent reads the file and joins its lines with
 * commas, and genColorMap parses each token into a colour. Nothing is cached or shared between
 * calls, and initColorMaps does no work, so callers need no setup step.
 */
package com.mitezo.uti384g.common;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ColorBoard_384g {

    public static int Index_RainBowHC = 1;
    public static int Index_RainBow = 2;
    public static int Index_Lava = 3;
    public static int Index_Iron = 4;
    public static int Index_BlackHot = 5;
    public static int Index_WhiteHot = 6;
    /**
     * Each value from 0 to 6 selects one palette asset in getColors_rgb888. The fields are not
     * final, so reassigning one changes which index picks that asset.
     */
    public static int Index_RedHot = 0;

    /**
     * Always returns true without using the Context. ModuleConfig_384G.initModuleConfig calls it
     * during module setup.
     */
    public static boolean initColorMaps(Context mContext){


        return true;
    }

    /**
     * Loads and parses the palette file on every call. An unknown index, a thrown exception or a
     * parse failure inside genColorMap gives a 256-entry array of zeros.
     */
    public static int[] getColors_rgb888(Context mContext, int index){
        try {
            if (index == Index_Iron) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/Iron.dat2"));
            } else if (index == Index_RainBow) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/RainBow.dat2"));
            } else if (index == Index_RainBowHC) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/RainBow_HC.dat2"));
            } else if (index == Index_RedHot) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/RedHot.dat2"));
            } else if (index == Index_Lava) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/Lava.dat2"));
            } else if (index == Index_WhiteHot) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/WhiteHot.dat2"));
            } else if (index == Index_BlackHot) {
                return genColorMap(getAssetsContent(mContext, "palettes_384g/BlackHot.dat2"));
            }
        }catch (Exception e){
            e.printStackTrace();
            Log.e("xx", ">>>>>>>>>>>>>>>PseudoColorTable index:" + index);
        }
        // This fallback always has 256 entries, while a parsed palette has one entry per token, so
        // its length follows the file.
        return new int[256];
    }

    /**
     * Returns a new array in reverse order, e.g. {a, b, c} gives {c, b, a}. A null argument throws
     * inside the try, and null is returned.
     */
    private static int[] getReverse(int[] arr) {
        try {
            int[] finalArr = new int[arr.length];
            int index = 0;
            for (int val : arr) {
                finalArr[arr.length - 1 - index++] = val;
            }
            return finalArr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each comma-separated token has "0x" removed and "#" prepended, e.g. "0xFF8000" becomes
     * "#FF8000", an opaque colour. Any token Color.parseColor rejects makes the whole result a
     * 256-entry array of zeros.
     */
    private static int[] genColorMap(String map) {
        try {
            // trim drops surrounding whitespace and line ends. An empty input splits into one
            // empty token, which becomes "#" and fails to parse, so an empty or unread asset
            // yields the zero array.
            String[] arr = map.trim().split(",");
            int[] colorArr = new int[arr.length];
            int index = 0;
            for (String s : arr) {
                // replace strips every "0x" in the token. Six hex digits get full alpha, while
                // eight digits keep their first pair as the alpha.
                colorArr[index++] = Color.parseColor("#" + s.replace("0x", "").trim());
            }
            return colorArr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return new int[256];
    }

    /**
     * Lines "0xFF0000" and "0x00FF00" give "0xFF0000,0x00FF00". If opening or reading fails,
     * result is never assigned from buf, and the empty string is returned.
     */
    private static String getAssetsContent(Context mContext, String filePath) {
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String result = "";
        try {
            is = mContext.getAssets().open(filePath);
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String line;
            int count = 0;
            StringBuffer buf = new StringBuffer();
            while ((line = br.readLine()) != null) {
                if (count == 0) {
                    buf.append(line);
                } else {
                    // A blank line still adds a comma, which gives an empty token that makes
                    // genColorMap return zeros.
                    buf.append("," + line);
                }
                count++;
            }

            result = buf.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


}
