package com.mitezo.common.util;

public class BitUtil {

    /**
     * The 8 bits of a byte, most significant first: 0x0E gives "00001110", so bit 0 is index 7.
     */
    public static String byteToBit(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            sb.append((b >> i) & 0x1);
        }
        return sb.toString();
    }

    /**
     * '0'..'9' to 0..9.
     */
    public static int charToInt(char c) {
        return c - '0';
    }
}
