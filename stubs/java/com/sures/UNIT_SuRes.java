// Stand-in for the sures image library's UNIT_SuRes (vendor, native model): doubles a Y8 image's size by
// bilinear interpolation.
package com.sures;

import android.content.Context;

public class UNIT_SuRes {

    /** device names where the model would run ("cpu"); interpolation needs no model. */
    public UNIT_SuRes(Context context, String device) {
    }

    /** Returns a (2w) x (2h) Y8 image. */
    public byte[] imageSuperRes(byte[] y8, int w, int h, int mode) {
        int ow = 2 * w;
        int oh = 2 * h;
        byte[] out = new byte[ow * oh];
        for (int oy = 0; oy < oh; oy++) {
            float fy = Math.max(0f, Math.min(h - 1f, (oy + 0.5f) / 2f - 0.5f));
            int y0 = (int) fy;
            int y1 = Math.min(h - 1, y0 + 1);
            float ty = fy - y0;
            for (int ox = 0; ox < ow; ox++) {
                float fx = Math.max(0f, Math.min(w - 1f, (ox + 0.5f) / 2f - 0.5f));
                int x0 = (int) fx;
                int x1 = Math.min(w - 1, x0 + 1);
                float tx = fx - x0;
                float top = (y8[y0 * w + x0] & 0xFF) * (1 - tx) + (y8[y0 * w + x1] & 0xFF) * tx;
                float bottom = (y8[y1 * w + x0] & 0xFF) * (1 - tx) + (y8[y1 * w + x1] & 0xFF) * tx;
                out[oy * ow + ox] = (byte) Math.round(top * (1 - ty) + bottom * ty);
            }
        }
        return out;
    }
}
