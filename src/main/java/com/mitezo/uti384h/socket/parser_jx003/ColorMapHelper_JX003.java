/*
 * Translates colour-map codes between remote values 0 to 6 and the local MenuID.ColorMap indexes,
 * with one method for each direction. Both methods share the seven code fields, so a new palette
 * needs a field plus a branch in each method. A value with no match falls back to Iron in either
 * direction, so unknown input never produces an error.
 */
package com.mitezo.uti384h.socket.parser_jx003;

import com.mitezo.uti384h.bean.MenuID;

public class ColorMapHelper_JX003 {
    /**
     * One remote code per palette; each pairs with the MenuID.ColorMap index of the same name.
     */
    private static int Iron_Remote = 0x00;
    private static int WhiteHot_Remote = 0x01;
    private static int RedHot_Remote = 0x02;
    private static int Lava_Remote = 0x03;
    private static int RainBowHC_Remote = 0x04;
    private static int RainBow_Remote = 0x05;
    private static int BlackHot_Remote = 0x06;

    /**
     * 远程编码转为本地编码
     *
     * @param index remote
     * @return
     */
    public static int changeToLocal(int index) {

        // Default for unmatched codes, so 7 or -1 both become the Iron index.
        int index_local = MenuID.ColorMap.Index_Iron;
        try {
            if (index == Iron_Remote) {
                index_local = MenuID.ColorMap.Index_Iron;
            } else if (index == WhiteHot_Remote) {
                index_local = MenuID.ColorMap.Index_WhiteHot;
            } else if (index == RedHot_Remote) {
                index_local = MenuID.ColorMap.Index_RedHot;
            } else if (index == Lava_Remote) {
                index_local = MenuID.ColorMap.Index_Lava;
            } else if (index == RainBowHC_Remote) {
                index_local = MenuID.ColorMap.Index_RainBowHC;
            } else if (index == RainBow_Remote) {
                index_local = MenuID.ColorMap.Index_RainBow;
            } else if (index == BlackHot_Remote) {
                index_local = MenuID.ColorMap.Index_BlackHot;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return index_local;
    }

    /**
     * 本地编码转为远程编码
     *
     * @param index_local
     * @return
     */
    public static int changeToRemote(int index_local) {
        // A local index outside the seven palettes becomes code 0x00.
        int index_remote = Iron_Remote;
        try {
            // Branches are tested in order, so if two MenuID.ColorMap indexes shared a value the
            // earlier branch would win and the round trip would change the palette.
            if (index_local == MenuID.ColorMap.Index_Iron) {
                index_remote = Iron_Remote;
            } else if (index_local == MenuID.ColorMap.Index_WhiteHot) {
                index_remote = WhiteHot_Remote;
            } else if (index_local == MenuID.ColorMap.Index_RedHot) {
                index_remote = RedHot_Remote;
            } else if (index_local == MenuID.ColorMap.Index_Lava) {
                index_remote = Lava_Remote;
            } else if (index_local == MenuID.ColorMap.Index_RainBowHC) {
                index_remote = RainBowHC_Remote;
            } else if (index_local == MenuID.ColorMap.Index_RainBow) {
                index_remote = RainBow_Remote;
            } else if (index_local == MenuID.ColorMap.Index_BlackHot) {
                index_remote = BlackHot_Remote;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return index_remote;
    }
}
