// Stand-in for the native side of com.evdato.android.IA_NativeMethods_Base (also in
// libimage_algorithms_lite, which cannot be had): a Robolectric shadow (named in
// src/test/resources/robolectric.properties) doing its denoising and contrast stretch in Java.
package shadows;

import com.evdato.android.IA_ByteImgInfo;
import com.evdato.android.IA_NativeMethods_Base;
import com.evdato.android.IA_UshortImgInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;

@Implements(IA_NativeMethods_Base.class)
public class ShadowIA_NativeMethods_Base {

    /**
     * 3x3 median per channel; with isRemovalStripeHorizontal each row's mean is then pulled to
     * the image mean, taking out horizontal stripes.
     */
    @Implementation
    protected IA_ByteImgInfo image2DDenoising8b(long[] layerInstPs, IA_ByteImgInfo img, boolean isRemovalStripeHorizontal) {
        if (!ShadowIA_NativeMethods.valid(img)) {
            return null;
        }
        int w = img.width, h = img.height, ch = img.imgChannels;
        IA_ByteImgInfo out = new IA_ByteImgInfo();
        out.width = img.width;
        out.height = img.height;
        out.imgChannels = img.imgChannels;
        out.imgStep = img.width;
        out.imgData = new byte[w * h * ch];
        for (int c = 0; c < ch; c++) {
            int[] plane = new int[w * h];
            for (int i = 0; i < plane.length; i++) {
                plane[i] = img.imgData[i * ch + c] & 0xff;
            }
            int[] result = median3x3(plane, w, h);
            if (isRemovalStripeHorizontal) {
                removeStripes(result, w, h, true);
            }
            for (int i = 0; i < result.length; i++) {
                out.imgData[i * ch + c] = (byte) Math.max(0, Math.min(255, result[i]));
            }
        }
        return out;
    }

    /**
     * 3x3 median of the unsigned 16-bit samples; with isRemovalStripeVertical each column's mean
     * is then pulled to the image mean.
     */
    @Implementation
    protected IA_UshortImgInfo image2DDenoising14b(long[] layerInstPs, IA_UshortImgInfo img, boolean isRemovalStripeVertical) {
        if (img == null || img.imgData == null || img.width <= 0 || img.height <= 0) {
            return null;
        }
        int w = img.width, h = img.height;
        int[] plane = new int[w * h];
        for (int i = 0; i < plane.length; i++) {
            plane[i] = img.imgData[i] & 0xffff;
        }
        int[] result = median3x3(plane, w, h);
        if (isRemovalStripeVertical) {
            removeStripes(result, w, h, false);
        }
        IA_UshortImgInfo out = new IA_UshortImgInfo();
        out.width = img.width;
        out.height = img.height;
        out.imgChannels = 1;
        out.imgStep = img.width;
        out.imgData = new short[w * h];
        for (int i = 0; i < result.length; i++) {
            out.imgData[i] = (short) Math.max(0, Math.min(0xffff, result[i]));
        }
        return out;
    }

    /**
     * 16-bit to 8-bit: method 0 stretches min..max linearly, any other method equalises the
     * histogram. grey_8b gives one channel, otherwise three equal ones.
     */
    @Implementation
    protected IA_ByteImgInfo imageContrastStretch(long[] layerPs, IA_UshortImgInfo img_in, int method, boolean grey_8b) {
        if (img_in == null || img_in.imgData == null || img_in.width <= 0 || img_in.height <= 0) {
            return null;
        }
        int n = img_in.width * img_in.height;
        int min = 0xffff, max = 0;
        for (int i = 0; i < n; i++) {
            int v = img_in.imgData[i] & 0xffff;
            min = Math.min(min, v);
            max = Math.max(max, v);
        }
        int[] map = new int[max - min + 1];
        if (method == 0) {
            for (int v = 0; v < map.length; v++) {
                map[v] = max == min ? 0 : v * 255 / (max - min);
            }
        } else {
            int[] hist = new int[map.length];
            for (int i = 0; i < n; i++) {
                hist[(img_in.imgData[i] & 0xffff) - min]++;
            }
            long cumulative = 0;
            for (int v = 0; v < map.length; v++) {
                cumulative += hist[v];
                map[v] = (int) (cumulative * 255 / n);
            }
        }
        int ch = grey_8b ? 1 : 3;
        IA_ByteImgInfo out = new IA_ByteImgInfo();
        out.width = img_in.width;
        out.height = img_in.height;
        out.imgChannels = (short) ch;
        out.imgStep = img_in.width;
        out.imgData = new byte[n * ch];
        for (int i = 0; i < n; i++) {
            byte g = (byte) map[(img_in.imgData[i] & 0xffff) - min];
            for (int c = 0; c < ch; c++) {
                out.imgData[i * ch + c] = g;
            }
        }
        return out;
    }

    private static int[] median3x3(int[] v, int w, int h) {
        int[] out = new int[v.length];
        int[] win = new int[9];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int k = 0;
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int yy = Math.max(0, Math.min(h - 1, y + dy)), xx = Math.max(0, Math.min(w - 1, x + dx));
                        win[k++] = v[yy * w + xx];
                    }
                }
                Arrays.sort(win);
                out[y * w + x] = win[4];
            }
        }
        return out;
    }

    /** Shifts each row (rows) or column (!rows) so its mean equals the image mean. */
    private static void removeStripes(int[] v, int w, int h, boolean rows) {
        double total = 0;
        for (int p : v) {
            total += p;
        }
        double mean = total / v.length;
        int lines = rows ? h : w, length = rows ? w : h;
        for (int l = 0; l < lines; l++) {
            double sum = 0;
            for (int k = 0; k < length; k++) {
                sum += v[rows ? l * w + k : k * w + l];
            }
            int shift = (int) Math.round(mean - sum / length);
            for (int k = 0; k < length; k++) {
                v[rows ? l * w + k : k * w + l] += shift;
            }
        }
    }
}
