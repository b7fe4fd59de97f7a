// Stand-in for libimage_algorithms_lite, the native library behind com.evdato.android.IA_NativeMethods
// (System.loadLibrary("image_algorithms_lite")), which cannot be had: a Robolectric shadow (named in
// src/test/resources/robolectric.properties) doing its native methods in Java. An instance holds the
// visible-to-infrared alignment read from its yaml config (ImgAlignRect, ImgLeftOffset, ImgTopOffset).
// Images are packed rows of imgChannels bytes a pixel (R, G, B[, A]; 4 channels: Bitmap bytes in the host's
// order); results are 3-channel R, G, B.
package shadows;

import android.graphics.Bitmap;

import com.evdato.android.IA_ByteImgInfo;
import com.evdato.android.IA_NativeMethods;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(IA_NativeMethods.class)
public class ShadowIA_NativeMethods {

    /** One algorithm instance, keyed by the handle written to instPs[0]. */
    static class Instance {
        String defaultConfig;
        // left, top, right, bottom of the part of the visible image the infrared image covers; null: all of it
        int[] alignRect;
        int leftOffset, topOffset;
        boolean superResReady;
    }

    private static final Map<Long, Instance> INSTANCES = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    @Implementation
    protected boolean createInstance(long[] instPs, String configFileName) {
        Instance inst = new Instance();
        if (!readConfig(inst, configFileName)) {
            return false;
        }
        inst.defaultConfig = configFileName;
        long handle = NEXT_HANDLE.getAndIncrement();
        INSTANCES.put(handle, inst);
        instPs[0] = handle;
        return true;
    }

    @Implementation
    protected boolean replaceConfigFile(long[] instPs, String configFile) {
        Instance inst = INSTANCES.get(instPs[0]);
        return inst != null && readConfig(inst, configFile);
    }

    @Implementation
    protected boolean resetConfigFile(long[] instPs) {
        Instance inst = INSTANCES.get(instPs[0]);
        return inst != null && readConfig(inst, inst.defaultConfig);
    }

    @Implementation
    protected void deleteInstance(long[] instPs) {
        INSTANCES.remove(instPs[0]);
        instPs[0] = 0;
    }

    /**
     * Fused image the size of src (infrared): the covered part of the visible image is resampled
     * onto it. fusionMode 0 adds the visible image's detail (its high-pass) to the infrared image;
     * any other mode mixes the two, infrared weighted fusionLev percent (0: half). With Is_YCbCr
     * only the luminance is fused and the infrared colours are kept. fusionDiffThresh scales the
     * detail in percent (0: 100).
     */
    @Implementation
    protected boolean imageFusion(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo src_vis, IA_ByteImgInfo dst,
                                  int fusionMode, int fusionLev, int fusionDiffThresh, boolean Is_YCbCr) {
        Instance inst = INSTANCES.get(instPs[0]);
        if (inst == null || !valid(src) || !valid(src_vis)) {
            return false;
        }
        int w = src.width, h = src.height;
        int[] vis = alignedVisible(inst, src_vis, w, h);
        float[] visY = new float[w * h];
        for (int i = 0; i < visY.length; i++) {
            visY[i] = luma(vis[i]);
        }
        float[] visBlur = boxBlur(visY, w, h, 2);
        float irWeight = fusionLev > 0 ? Math.min(fusionLev, 100) / 100f : 0.5f;
        float gain = fusionDiffThresh > 0 ? fusionDiffThresh / 100f : 1f;
        byte[] out = new byte[w * h * 3];
        for (int i = 0; i < w * h; i++) {
            int ir = pixel(src, i);
            float r = (ir >> 16) & 0xff, g = (ir >> 8) & 0xff, b = ir & 0xff;
            float detail = gain * (visY[i] - visBlur[i]);
            if (Is_YCbCr) {
                float y = luma(ir);
                float cb = -0.1687f * r - 0.3313f * g + 0.5f * b;
                float cr = 0.5f * r - 0.4187f * g - 0.0813f * b;
                y = fusionMode == 0 ? y + detail : irWeight * y + (1 - irWeight) * visY[i];
                r = y + 1.402f * cr;
                g = y - 0.34414f * cb - 0.71414f * cr;
                b = y + 1.772f * cb;
            } else if (fusionMode == 0) {
                r += detail;
                g += detail;
                b += detail;
            } else {
                r = irWeight * r + (1 - irWeight) * ((vis[i] >> 16) & 0xff);
                g = irWeight * g + (1 - irWeight) * ((vis[i] >> 8) & 0xff);
                b = irWeight * b + (1 - irWeight) * (vis[i] & 0xff);
            }
            out[i * 3] = clamp(r);
            out[i * 3 + 1] = clamp(g);
            out[i * 3 + 2] = clamp(b);
        }
        setRgb(dst, w, h, out);
        return true;
    }

    /**
     * Picture in picture the size of src_vis: the infrared image is inset into the aligned part of
     * the visible image, laid over it by its own alpha (premultiplied, as Bitmap bytes are).
     * dpiMode 0 insets it as it is; any other mode mixes it with the visible image, fusionLev
     * percent infrared (0: half). is_ctrl_global_enhance first stretches the visible image to the
     * full 0..255 range.
     */
    @Implementation
    protected boolean imagePip(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo src_vis, IA_ByteImgInfo dst,
                               int dpiMode, int fusionLev, boolean is_ctrl_global_enhance) {
        Instance inst = INSTANCES.get(instPs[0]);
        if (inst == null || !valid(src) || !valid(src_vis)) {
            return false;
        }
        int vw = src_vis.width, vh = src_vis.height;
        int[] vis = new int[vw * vh];
        for (int i = 0; i < vis.length; i++) {
            vis[i] = pixel(src_vis, i);
        }
        if (is_ctrl_global_enhance) {
            stretch(vis);
        }
        int[] rect = coveredRect(inst, vw, vh);
        int rw = Math.max(1, rect[2] - rect[0]), rh = Math.max(1, rect[3] - rect[1]);
        float irWeight = dpiMode == 0 ? 1f : (fusionLev > 0 ? Math.min(fusionLev, 100) / 100f : 0.5f);
        byte[] out = new byte[vw * vh * 3];
        for (int y = 0; y < vh; y++) {
            for (int x = 0; x < vw; x++) {
                int i = y * vw + x;
                int v = vis[i];
                float r = (v >> 16) & 0xff, g = (v >> 8) & 0xff, b = v & 0xff;
                if (x >= rect[0] && x < rect[2] && y >= rect[1] && y < rect[3]) {
                    int sx = Math.min(src.width - 1, (x - rect[0]) * src.width / rw);
                    int sy = Math.min(src.height - 1, (y - rect[1]) * src.height / rh);
                    int ir = pixel(src, sy * src.width + sx);
                    float keep = 1 - ((ir >>> 24) / 255f);
                    float ir_r = ((ir >> 16) & 0xff) + r * keep;
                    float ir_g = ((ir >> 8) & 0xff) + g * keep;
                    float ir_b = (ir & 0xff) + b * keep;
                    r = irWeight * ir_r + (1 - irWeight) * r;
                    g = irWeight * ir_g + (1 - irWeight) * g;
                    b = irWeight * ir_b + (1 - irWeight) * b;
                }
                out[i * 3] = clamp(r);
                out[i * 3 + 1] = clamp(g);
                out[i * 3 + 2] = clamp(b);
            }
        }
        setRgb(dst, vw, vh, out);
        return true;
    }

    /**
     * Colours a one-channel grey image by temperature with the palette given in isotherm (ARGB
     * ints). Grey spans coef_b (min) .. coef_a (max); the palette spans the band the scale mode
     * (temperatureLevel) picks: 5 auto / 0 ratio: min..max, 4 menu / 3 section: coef_e..coef_d,
     * 2 up: coef_c..max, 1 down: min..coef_c.
     */
    @Implementation
    protected boolean imageIsotherm(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst, float coef_a, float coef_b,
                                    float coef_c, float coef_d, float coef_e, int temperatureLevel, int temperatureMode,
                                    int[] isotherm) {
        if (!valid(src) || isotherm == null || isotherm.length == 0) {
            return false;
        }
        int w = src.width, h = src.height, n = w * h;
        int[] grey = new int[n];
        int gMin = 255, gMax = 0;
        for (int i = 0; i < n; i++) {
            grey[i] = Math.round(luma(pixel(src, i)));
            gMin = Math.min(gMin, grey[i]);
            gMax = Math.max(gMax, grey[i]);
        }
        float lo = coef_b, hi = coef_a;
        if (temperatureLevel == 4 || temperatureLevel == 3) {
            lo = coef_e;
            hi = coef_d;
        } else if (temperatureLevel == 2) {
            lo = coef_c;
        } else if (temperatureLevel == 1) {
            hi = coef_c;
        }
        byte[] out = new byte[n * 3];
        for (int i = 0; i < n; i++) {
            float t = coef_b + (gMax == gMin ? 0 : (grey[i] - gMin) * (coef_a - coef_b) / (gMax - gMin));
            int index = hi <= lo ? 0 : (int) ((t - lo) / (hi - lo) * (isotherm.length - 1));
            int c = isotherm[Math.max(0, Math.min(isotherm.length - 1, index))];
            out[i * 3] = (byte) (c >> 16);
            out[i * 3 + 1] = (byte) (c >> 8);
            out[i * 3 + 2] = (byte) c;
        }
        setRgb(dst, w, h, out);
        return true;
    }

    /** Edge image: Sobel gradient magnitude of the luminance; magnitudes below drop_end become 0. */
    @Implementation
    protected boolean imageIREdge(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst, int drop_end) {
        if (!valid(src)) {
            return false;
        }
        int w = src.width, h = src.height;
        float[] y = new float[w * h];
        for (int i = 0; i < y.length; i++) {
            y[i] = luma(pixel(src, i));
        }
        byte[] out = new byte[w * h * 3];
        for (int r = 0; r < h; r++) {
            for (int c = 0; c < w; c++) {
                float gx = at(y, w, h, c + 1, r - 1) + 2 * at(y, w, h, c + 1, r) + at(y, w, h, c + 1, r + 1)
                        - at(y, w, h, c - 1, r - 1) - 2 * at(y, w, h, c - 1, r) - at(y, w, h, c - 1, r + 1);
                float gy = at(y, w, h, c - 1, r + 1) + 2 * at(y, w, h, c, r + 1) + at(y, w, h, c + 1, r + 1)
                        - at(y, w, h, c - 1, r - 1) - 2 * at(y, w, h, c, r - 1) - at(y, w, h, c + 1, r - 1);
                float m = (float) Math.sqrt(gx * gx + gy * gy);
                if (m < drop_end) {
                    m = 0;
                }
                int i = (r * w + c) * 3;
                out[i] = out[i + 1] = out[i + 2] = clamp(m);
            }
        }
        setRgb(dst, w, h, out);
        return true;
    }

    /** Grey-world white balance: each channel scaled so its mean equals the mean of all three. */
    @Implementation
    protected boolean imageTWB(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst) {
        if (!valid(src)) {
            return false;
        }
        int n = src.width * src.height;
        double sr = 0, sg = 0, sb = 0;
        for (int i = 0; i < n; i++) {
            int p = pixel(src, i);
            sr += (p >> 16) & 0xff;
            sg += (p >> 8) & 0xff;
            sb += p & 0xff;
        }
        double mean = (sr + sg + sb) / 3;
        float kr = (float) (sr == 0 ? 1 : mean / sr), kg = (float) (sg == 0 ? 1 : mean / sg), kb = (float) (sb == 0 ? 1 : mean / sb);
        byte[] out = new byte[n * 3];
        for (int i = 0; i < n; i++) {
            int p = pixel(src, i);
            out[i * 3] = clamp(((p >> 16) & 0xff) * kr);
            out[i * 3 + 1] = clamp(((p >> 8) & 0xff) * kg);
            out[i * 3 + 2] = clamp((p & 0xff) * kb);
        }
        setRgb(dst, src.width, src.height, out);
        return true;
    }

    @Implementation
    protected boolean initSuperRes(long[] instPs, String modelDir, String cacheDir, int maxThreadCount, boolean transferSafe,
                                   boolean useGpu, boolean useBigCore, String options) {
        Instance inst = INSTANCES.get(instPs[0]);
        if (inst == null) {
            return false;
        }
        inst.superResReady = true;
        return true;
    }

    /** Twice the size in each direction, bilinear; needs initSuperRes on the instance first. */
    @Implementation
    protected boolean imageSuperRes(long[] instPs, IA_ByteImgInfo src, IA_ByteImgInfo dst) {
        Instance inst = INSTANCES.get(instPs[0]);
        if (inst == null || !inst.superResReady || !valid(src) || dst == null) {
            return false;
        }
        int w = src.width, h = src.height, ow = w * 2, oh = h * 2;
        byte[] out = new byte[ow * oh * 3];
        for (int y = 0; y < oh; y++) {
            float fy = Math.max(0, (y + 0.5f) / 2 - 0.5f);
            int y0 = Math.min(h - 1, (int) fy), y1 = Math.min(h - 1, y0 + 1);
            float ay = fy - y0;
            for (int x = 0; x < ow; x++) {
                float fx = Math.max(0, (x + 0.5f) / 2 - 0.5f);
                int x0 = Math.min(w - 1, (int) fx), x1 = Math.min(w - 1, x0 + 1);
                float ax = fx - x0;
                int p00 = pixel(src, y0 * w + x0), p01 = pixel(src, y0 * w + x1);
                int p10 = pixel(src, y1 * w + x0), p11 = pixel(src, y1 * w + x1);
                for (int c = 0; c < 3; c++) {
                    int shift = 16 - 8 * c;
                    float top = ((p00 >> shift) & 0xff) * (1 - ax) + ((p01 >> shift) & 0xff) * ax;
                    float bottom = ((p10 >> shift) & 0xff) * (1 - ax) + ((p11 >> shift) & 0xff) * ax;
                    out[(y * ow + x) * 3 + c] = clamp(top * (1 - ay) + bottom * ay);
                }
            }
        }
        setRgb(dst, ow, oh, out);
        return true;
    }

    // ---- helpers

    /** Reads "%YAML:1.0" text with lines "Key: value" or "Key:value"; false if unreadable. */
    private static boolean readConfig(Instance inst, String path) {
        try {
            if (path == null || !new File(path).isFile()) {
                return false;
            }
            List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
            if (lines.isEmpty() || !lines.get(0).trim().startsWith("%YAML")) {
                return false;
            }
            int[] rect = null;
            int left = 0, top = 0;
            for (String line : lines) {
                int colon = line.indexOf(':');
                if (line.startsWith("%") || colon < 0) {
                    continue;
                }
                String key = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (key.equals("ImgAlignRect")) {
                    String[] parts = value.replace("[", "").replace("]", "").split(",");
                    rect = new int[4];
                    for (int i = 0; i < 4; i++) {
                        rect[i] = Integer.parseInt(parts[i].trim());
                    }
                } else if (key.equals("ImgLeftOffset")) {
                    left = Integer.parseInt(value);
                } else if (key.equals("ImgTopOffset")) {
                    top = Integer.parseInt(value);
                }
            }
            inst.alignRect = rect;
            inst.leftOffset = left;
            inst.topOffset = top;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The aligned rectangle in a visible image of vw x vh, offsets applied, kept inside it. */
    private static int[] coveredRect(Instance inst, int vw, int vh) {
        int[] r = inst.alignRect == null ? new int[]{0, 0, vw, vh} : inst.alignRect.clone();
        r[0] += inst.leftOffset;
        r[2] += inst.leftOffset;
        r[1] += inst.topOffset;
        r[3] += inst.topOffset;
        r[0] = Math.max(0, Math.min(vw - 1, r[0]));
        r[1] = Math.max(0, Math.min(vh - 1, r[1]));
        r[2] = Math.max(r[0] + 1, Math.min(vw, r[2]));
        r[3] = Math.max(r[1] + 1, Math.min(vh, r[3]));
        return r;
    }

    /** The covered part of the visible image, resampled (nearest) to w x h, as RGB ints. */
    private static int[] alignedVisible(Instance inst, IA_ByteImgInfo vis, int w, int h) {
        int[] r = coveredRect(inst, vis.width, vis.height);
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            int vy = r[1] + y * (r[3] - r[1]) / h;
            for (int x = 0; x < w; x++) {
                int vx = r[0] + x * (r[2] - r[0]) / w;
                out[y * w + x] = pixel(vis, vy * vis.width + vx);
            }
        }
        return out;
    }

    static boolean valid(IA_ByteImgInfo img) {
        return img != null && img.imgData != null && img.width > 0 && img.height > 0 && img.imgChannels > 0
                && img.imgData.length >= img.width * img.height * img.imgChannels;
    }

    /**
     * Where R, G, B and A sit in the 4 bytes of a 4-channel pixel (ARGB_8888 Bitmap bytes, as the
     * callers copy them): Android devices store R, G, B, A; the host's graphics may store them in
     * another order, so it is read off a probe pixel once.
     */
    private static volatile int[] bitmapByteOrder;

    private static int[] bitmapByteOrder() {
        if (bitmapByteOrder == null) {
            Bitmap probe = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            probe.setPixel(0, 0, 0xff112233);
            ByteBuffer bytes = ByteBuffer.allocate(probe.getByteCount());
            probe.copyPixelsToBuffer(bytes);
            int[] order = {0, 1, 2, 3};
            for (int i = 0; i < 4; i++) {
                int v = bytes.get(i) & 0xff;
                order[v == 0x11 ? 0 : v == 0x22 ? 1 : v == 0x33 ? 2 : 3] = i;
            }
            bitmapByteOrder = order;
        }
        return bitmapByteOrder;
    }

    /** Pixel i as 0xAARRGGBB (one channel: grey, opaque; three: R, G, B, opaque; four: Bitmap bytes). */
    static int pixel(IA_ByteImgInfo img, int i) {
        int ch = img.imgChannels, o = i * ch;
        byte[] d = img.imgData;
        if (ch < 3) {
            int v = d[o] & 0xff;
            return 0xff000000 | v << 16 | v << 8 | v;
        }
        if (ch == 3) {
            return 0xff000000 | (d[o] & 0xff) << 16 | (d[o + 1] & 0xff) << 8 | (d[o + 2] & 0xff);
        }
        int[] at = bitmapByteOrder();
        return (d[o + at[3]] & 0xff) << 24 | (d[o + at[0]] & 0xff) << 16 | (d[o + at[1]] & 0xff) << 8 | (d[o + at[2]] & 0xff);
    }

    static float luma(int p) {
        return 0.299f * ((p >> 16) & 0xff) + 0.587f * ((p >> 8) & 0xff) + 0.114f * (p & 0xff);
    }

    static byte clamp(float v) {
        return (byte) Math.max(0, Math.min(255, Math.round(v)));
    }

    static void setRgb(IA_ByteImgInfo dst, int w, int h, byte[] data) {
        dst.width = (short) w;
        dst.height = (short) h;
        dst.imgChannels = 3;
        dst.imgStep = (short) w;
        dst.imgData = data;
    }

    private static float at(float[] v, int w, int h, int x, int y) {
        return v[Math.max(0, Math.min(h - 1, y)) * w + Math.max(0, Math.min(w - 1, x))];
    }

    /** Mean over a (2r+1) square, edges clamped. */
    static float[] boxBlur(float[] v, int w, int h, int r) {
        float[] out = new float[v.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float sum = 0;
                for (int dy = -r; dy <= r; dy++) {
                    for (int dx = -r; dx <= r; dx++) {
                        sum += at(v, w, h, x + dx, y + dy);
                    }
                }
                out[y * w + x] = sum / ((2 * r + 1) * (2 * r + 1));
            }
        }
        return out;
    }

    /** Stretches the luminance range of the RGB ints to 0..255 in place. */
    private static void stretch(int[] rgb) {
        float lo = 255, hi = 0;
        for (int p : rgb) {
            lo = Math.min(lo, luma(p));
            hi = Math.max(hi, luma(p));
        }
        if (hi - lo < 1) {
            return;
        }
        float k = 255 / (hi - lo);
        for (int i = 0; i < rgb.length; i++) {
            int p = rgb[i];
            rgb[i] = 0xff000000 | (clamp((((p >> 16) & 0xff) - lo) * k) & 0xff) << 16
                    | (clamp((((p >> 8) & 0xff) - lo) * k) & 0xff) << 8 | (clamp(((p & 0xff) - lo) * k) & 0xff);
        }
    }
}
