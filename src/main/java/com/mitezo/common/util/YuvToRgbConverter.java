package com.mitezo.common.util;

/**
 * Planar YUV 4:2:0 (I420: Y plane, then U, then V, each chroma plane w/2 x h/2) to ARGB pixels.
 */
public class YuvToRgbConverter {

    public static void YUV420P_toRGB(byte[] yuv, int width, int height, int[] pix) {
        int frameSize = width * height;
        int chromaWidth = width / 2;
        int uStart = frameSize;
        int vStart = frameSize + frameSize / 4;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (yuv[j * width + i] & 0xFF);
                int c = (j / 2) * chromaWidth + (i / 2);
                int u = (yuv[uStart + c] & 0xFF) - 128;
                int v = (yuv[vStart + c] & 0xFF) - 128;
                // BT.601 full range
                int r = clamp(y + (int) (1.402f * v));
                int g = clamp(y - (int) (0.344f * u + 0.714f * v));
                int b = clamp(y + (int) (1.772f * u));
                pix[j * width + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int x) {
        return x < 0 ? 0 : (x > 255 ? 255 : x);
    }
}
