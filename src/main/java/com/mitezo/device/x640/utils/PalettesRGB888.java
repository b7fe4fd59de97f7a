/*
 * Colour maps of the X and H family images: each of the 12 palettes is a 256-entry ARGB table
 * built by init from a few colour stops (index 11 is the user's custom palette, installed by
 * setCustomPalette). getColor maps one 8-bit grey value through a palette, stretching the grey
 * range between bottom and top over the whole table and clamping outside it; flip reverses the
 * table. getPaletteMap draws the same mapping as a vertical bar, hot end at the top (getPaletteMap2
 * redraws one bar bitmap kept by the instance).
 */
package com.mitezo.device.x640.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ralsanix.ut_basemodule.Bean.CustomPaletteBean;

import java.util.List;

public class PalettesRGB888 {
    private static final int[][] STOPS = {
            {0x000000, 0xFFFFFF},                                         // white hot
            {0xFFFFFF, 0x000000},                                         // black hot
            {0x000000, 0x4B0082, 0xD03030, 0xFFA000, 0xFFFFE0},           // iron
            {0x0000A0, 0x00C0FF, 0x00FF00, 0xFFFF00, 0xFF0000},           // rainbow
            {0x000000, 0x800000, 0xFF2000, 0xFFFF80},                     // red hot
            {0x000020, 0x2040C0, 0xE0E0FF, 0xFFFFFF},                     // arctic
            {0x000000, 0x400080, 0xFF0080, 0xFFC000, 0xFFFFFF},           // lava
            {0x000000, 0x606060, 0xC0C0C0, 0xFF0000},                     // grey, red top
            {0x102040, 0x00A0A0, 0xC0FF60, 0xFFFFFF},                     // medical
            {0x000000, 0x00FF00, 0xFFFFFF},                               // green
            {0x000000, 0xFF8000, 0xFFFF00, 0xFFFFFF},                     // amber
            {0x000000, 0xFFFFFF},                                         // custom until set
    };
    private static int[][] maps;

    public static synchronized void init() {
        if (maps != null) return;
        int[][] m = new int[STOPS.length][];
        for (int i = 0; i < STOPS.length; i++) m[i] = ramp(STOPS[i]);
        maps = m;
    }

    private static int[] ramp(int[] stops) {
        int[] table = new int[256];
        int seg = stops.length - 1;
        for (int i = 0; i < 256; i++) {
            float t = i / 255f * seg;
            int k = Math.min((int) t, seg - 1);
            table[i] = mix(stops[k], stops[k + 1], t - k);
        }
        return table;
    }

    private static int mix(int a, int b, float f) {
        int r = (int) (((a >> 16) & 0xFF) + (((b >> 16) & 0xFF) - ((a >> 16) & 0xFF)) * f);
        int g = (int) (((a >> 8) & 0xFF) + (((b >> 8) & 0xFF) - ((a >> 8) & 0xFF)) * f);
        int bl = (int) ((a & 0xFF) + ((b & 0xFF) - (a & 0xFF)) * f);
        return Color.rgb(r, g, bl);
    }

    /** The custom palette: colours at positions 0..1 along the table, in any order. */
    public static synchronized void setCustomPalette(CustomPaletteBean bean) {
        init();
        List<Float> pos = bean.getPosList();
        List<Integer> col = bean.getColorList();
        if (pos == null || col == null || pos.isEmpty()) return;
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            float t = i / 255f;
            int lo = -1, hi = -1;
            for (int k = 0; k < pos.size(); k++) {
                float p = pos.get(k);
                if (p <= t && (lo < 0 || p > pos.get(lo))) lo = k;
                if (p >= t && (hi < 0 || p < pos.get(hi))) hi = k;
            }
            if (lo < 0) lo = hi;
            if (hi < 0) hi = lo;
            float span = pos.get(hi) - pos.get(lo);
            table[i] = mix(col.get(lo), col.get(hi), span <= 0 ? 0 : (t - pos.get(lo)) / span);
        }
        maps[STOPS.length - 1] = table;
    }

    /** reserved: every caller passes false; it has no effect. */
    public static int getColor(byte grey, int palette, int top, int bottom, boolean flip, boolean reserved) {
        if (maps == null) init();
        int[] table = maps[Math.max(0, Math.min(palette, maps.length - 1))];
        int v = grey & 0xFF;
        int idx;
        if (top <= bottom) {
            idx = v >= top ? 255 : 0;
        } else if (v <= bottom) {
            idx = 0;
        } else if (v >= top) {
            idx = 255;
        } else {
            idx = (v - bottom) * 255 / (top - bottom);
        }
        return table[flip ? 255 - idx : idx];
    }

    public static Bitmap getPaletteMap(int palette, int top, int bottom, boolean flip) {
        int[] pixels = new int[8 * 256];
        for (int y = 0; y < 256; y++) {
            int c = getColor((byte) (255 - y), palette, top, bottom, flip, false);
            for (int x = 0; x < 8; x++) pixels[y * 8 + x] = c;
        }
        return Bitmap.createBitmap(pixels, 8, 256, Bitmap.Config.ARGB_8888);
    }

    private Bitmap paletteMap;

    /** The same bar as getPaletteMap, drawn into this instance's one bitmap, reused from call to call. */
    public Bitmap getPaletteMap2(int palette, int top, int bottom, boolean flip) {
        if (paletteMap == null) paletteMap = Bitmap.createBitmap(8, 256, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[8 * 256];
        for (int y = 0; y < 256; y++) {
            int c = getColor((byte) (255 - y), palette, top, bottom, flip, false);
            for (int x = 0; x < 8; x++) pixels[y * 8 + x] = c;
        }
        paletteMap.setPixels(pixels, 0, 8, 0, 0, 8, 256);
        return paletteMap;
    }
}
