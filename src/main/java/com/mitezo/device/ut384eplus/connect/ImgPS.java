/*
 * Turns decoded stream pictures into bitmaps. A YUV420 picture is an infrared frame: its Y plane
 * (kept as the Y8 image, getDat_) is coloured through PalettesRGB888 with the style set by
 * setIrStyle, after the optional TWB and IR edge filters and, when enabled, shown at twice the
 * size through super-resolution. An RGB888 or NV21 picture is the visible camera and is shown as
 * it is (an RGB888 picture's bytes are kept as getDat_). While disabled (setEnable(false)) pictures are dropped. The newest bitmap is kept (getBitmap) and handed to the image callback;
 * a stream failure reaches the crash callback through onCrash.
 */
package com.mitezo.device.ut384eplus.connect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.mitezo.device.x640.utils.PalettesRGB888;
import com.sures.UNIT_Image;
import com.sures.UNIT_SuRes;

public class ImgPS {
    public enum DatType {
        YUV420,
        RGB888,
        NV21
    }

    public interface NewImgCallback {
        void onCallback(Bitmap bitmap);
    }

    public interface crashCallback {
        void onCallback(int code);
    }

    Activity activity;
    DatType datType = DatType.YUV420;
    private NewImgCallback imgCallback;
    private crashCallback crashCallback;
    private final UNIT_Image unitImage = new UNIT_Image("");
    private volatile Bitmap bitmap;
    private volatile byte[] dat_;
    private int[] pixels;
    private int palette = 3, top = 255, bottom = 0;
    private boolean flip;
    private boolean twb, irEdge, sr;
    private UNIT_SuRes unitSuRes;
    private volatile boolean enable = true;

    public ImgPS(Activity activity) {
        this.activity = activity;
    }

    public void setDatType(DatType datType) {
        this.datType = datType;
    }

    /** Palette index, the grey levels at the top and bottom of the palette, and its direction. */
    public void setIrStyle(int palette, int top, int bottom, boolean flip, boolean reserved) {
        this.palette = palette;
        this.top = top;
        this.bottom = bottom;
        this.flip = flip;
    }

    public void enableTWB(boolean enable) {
        twb = enable;
    }

    public void enableIrEdge(boolean enable) {
        irEdge = enable;
    }

    public void enableSuRes(boolean enable) {
        if (enable && unitSuRes == null) unitSuRes = new UNIT_SuRes(activity, "cpu");
        sr = enable;
    }

    public boolean isTWB() {
        return twb;
    }

    public boolean isIrEdge() {
        return irEdge;
    }

    public boolean isSR() {
        return sr;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public synchronized void bytesToBitmap(byte[] data, int W, int H, DatType type) {
        if (!enable) return;
        int n = W * H;
        if (type == DatType.YUV420) {
            byte[] y8 = new byte[n];
            System.arraycopy(data, 0, y8, 0, n);
            dat_ = y8;
            byte[] shown = y8;
            if (twb) shown = unitImage.imageTWB(shown, W, H, 1);
            if (irEdge) shown = unitImage.imageIREdge(shown, W, H, 6, 1);
            if (sr) {
                shown = unitSuRes.imageSuperRes(shown, W, H, 1);
                W *= 2;
                H *= 2;
                n = W * H;
            }
            if (pixels == null || pixels.length != n) pixels = new int[n];
            for (int i = 0; i < n; i++)
                pixels[i] = PalettesRGB888.getColor(shown[i], palette, top, bottom, flip, false);
        } else if (type == DatType.NV21) {
            if (pixels == null || pixels.length != n) pixels = new int[n];
            // Y plane, then one V,U pair for each 2x2 block.
            for (int y = 0; y < H; y++) {
                for (int x = 0; x < W; x++) {
                    int Y = data[y * W + x] & 0xFF;
                    int uv = n + (y >> 1) * W + (x & ~1);
                    int V = (data[uv] & 0xFF) - 128;
                    int U = (data[uv + 1] & 0xFF) - 128;
                    int r = clamp(Math.round(Y + 1.402f * V));
                    int g = clamp(Math.round(Y - 0.344f * U - 0.714f * V));
                    int b = clamp(Math.round(Y + 1.772f * U));
                    pixels[y * W + x] = Color.rgb(r, g, b);
                }
            }
        } else {
            // the visible picture's RGB888 bytes (getDat_), which a capture stores beside the IR data
            byte[] rgb = new byte[n * 3];
            System.arraycopy(data, 0, rgb, 0, n * 3);
            dat_ = rgb;
            if (pixels == null || pixels.length != n) pixels = new int[n];
            for (int i = 0; i < n; i++)
                pixels[i] = Color.rgb(rgb[i * 3] & 0xFF, rgb[i * 3 + 1] & 0xFF, rgb[i * 3 + 2] & 0xFF);
        }
        // mutable, as the screens' MyImageView draws over its copy of the last picture
        Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, W, 0, 0, W, H);
        bitmap = b;
        NewImgCallback cb = imgCallback;
        if (cb != null) cb.onCallback(b);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public byte[] getDat_() {
        return dat_;
    }

    public void registerImgCallback(NewImgCallback callback) {
        imgCallback = callback;
    }

    public void unRegisterCallback() {
        imgCallback = null;
    }

    public void registerCrashCallback(crashCallback callback) {
        crashCallback = callback;
    }

    public void onCrash(int code) {
        crashCallback cb = crashCallback;
        if (cb != null) cb.onCallback(code);
    }
}
