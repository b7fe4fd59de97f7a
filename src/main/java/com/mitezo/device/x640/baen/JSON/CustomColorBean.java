/*
 * A user palette as stored in a picture's parameters: a list of colour stops, each a position
 * (0..1 along the palette) and an RGB colour.
 */
package com.mitezo.device.x640.baen.JSON;

public class CustomColorBean extends BaseBean {
    public static class CustomColorUnitBean {
        private float pos;
        private int rgb;

        public float getPos() {
            return pos;
        }

        public int getRgb() {
            return rgb;
        }
    }
}
