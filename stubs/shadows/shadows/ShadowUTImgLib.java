// Stand-in for libimglib, the native library behind com.mitezo.imglib.UTImgLib
// (System.loadLibrary("imglib")), which cannot be had: a Robolectric shadow (named in
// src/test/resources/robolectric.properties) doing in Java the native methods the project calls.
package shadows;

import com.mitezo.imglib.UTImgLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(UTImgLib.class)
public class ShadowUTImgLib {

    private static final int WIDTH_320 = 320;

    @Implementation
    protected String stringFromJNI() {
        return "imglib " + WIDTH_320 + " (Java)";
    }

    /**
     * Smooths a 320-wide Y16 frame (3x3 mean, edges clamped) into param, which holds one float a
     * pixel.
     */
    @Implementation
    protected String filter320(int[] srcData, float[] param) {
        int w = WIDTH_320, h = srcData.length / w;
        int n = Math.min(w * h, param.length);
        for (int i = 0; i < n; i++) {
            int x = i % w, y = i / w;
            float sum = 0;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int xx = Math.max(0, Math.min(w - 1, x + dx)), yy = Math.max(0, Math.min(h - 1, y + dy));
                    sum += srcData[yy * w + xx];
                }
            }
            param[i] = sum / 9;
        }
        return "filter320 " + n;
    }

    /**
     * Colours srcData (grey values) in place as ARGB: with colour mode 0 (auto) by grey between
     * w (max grey) and h (min grey), otherwise by the temperature in order between param5 and
     * param4 (the fixed-mode bounds); param9 is the palette index.
     */
    @Implementation
    protected String imageConversion(int[] srcData, float[] order, int w, int h, float param2, float param3,
                                     float param4, float param5, boolean param6, boolean param7, float param8,
                                     float param9) {
        int[] colours = ShadowGuideMedia.palette((int) param9);
        for (int i = 0; i < srcData.length; i++) {
            float pos;
            if ((int) param8 == 0 || order == null || i >= order.length) {
                pos = w == h ? 0 : (srcData[i] - h) / (float) (w - h);
            } else {
                pos = param4 == param5 ? 0 : (order[i] - param5) / (param4 - param5);
            }
            srcData[i] = colours[Math.max(0, Math.min(255, (int) (pos * 255)))];
        }
        return "imageConversion " + srcData.length;
    }
}
