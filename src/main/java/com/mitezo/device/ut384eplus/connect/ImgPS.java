/*
 * Turns decoded stream pictures into bitmaps. A YUV420 picture is an infrared frame: its Y plane
 * (kept as the Y8 image, getDat_) is coloured through PalettesRGB888 with the style set by
 * setIrStyle, after the optional TWB and IR edge filters and super-resolution (which doubles its
 * size). While disabled (setEnable(false), during a capture) pictures are dropped, so the last
 * bitmap and Y8 image stay as they were. An RGB888 picture is the visible camera
 * and is shown as it is. The newest bitmap is kept (getBitmap) and handed to the image callback;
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
        RGB888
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
    private boolean twb, irEdge;
    private volatile boolean enable = true;
    private boolean isSR;
    private UNIT_SuRes unitSuRes;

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

    public boolean isTWB() {
        return twb;
    }

    public boolean isIrEdge() {
        return irEdge;
    }

    public void enableSuRes(boolean enable) {
        if (enable && unitSuRes == null) {
            unitSuRes = new UNIT_SuRes(activity, "cpu");
        }
        isSR = enable;
    }

    public boolean isSR() {
        return isSR;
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
            if (isSR) {
                shown = unitSuRes.imageSuperRes(shown, W, H, 1);
                W *= 2;
                H *= 2;
                n = W * H;
            }
            if (pixels == null || pixels.length != n) pixels = new int[n];
            for (int i = 0; i < n; i++)
                pixels[i] = PalettesRGB888.getColor(shown[i], palette, top, bottom, flip, false);
        } else {
            if (pixels == null || pixels.length != n) pixels = new int[n];
            for (int i = 0; i < n; i++)
                pixels[i] = Color.rgb(data[i * 3] & 0xFF, data[i * 3 + 1] & 0xFF, data[i * 3 + 2] & 0xFF);
        }
        Bitmap b = Bitmap.createBitmap(pixels, W, H, Bitmap.Config.ARGB_8888);
        bitmap = b;
        NewImgCallback cb = imgCallback;
        if (cb != null) cb.onCallback(b);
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
