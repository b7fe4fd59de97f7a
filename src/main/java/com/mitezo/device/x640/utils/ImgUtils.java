/*
 * Converts device frames into Android bitmaps and composes them for display and export. Thermal
 * byte arrays become palette-coloured bitmaps, and camera frames in interleaved or planar YUV
 * 4:2:0 become ARGB bitmaps. Static helpers convert BGR or RGB bytes back into planar YVU or NV21,
 * and copy picture-in-picture regions. Other helpers render views into bitmaps, merge view
 * overlays onto a shared canvas bitmap, and crop or combine layered images. The instance methods
 * reuse their pixel buffers and output bitmaps between calls, so each returned bitmap is
 * overwritten by the next call that produces the same kind of image.
 */
package com.mitezo.device.x640.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.example.mybasemodule.utils.other.DebugLog;
import com.mitezo.device.x640.baen.SharedLock;
import com.mitezo.device.x640.config.DeviceConfig;

import java.util.List;
import java.util.stream.IntStream;

import static com.mitezo.device.x640.config.DeviceConfig.HEIGHT;
import static com.mitezo.device.x640.config.DeviceConfig.WIDTH;

public class ImgUtils {

    /**
     * Working buffers for the normal thermal image, one ARGB int per sensor pixel.
     */
    private int[] irPixels = new int[WIDTH * HEIGHT];
    private Bitmap irMap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);

    /**
     * Super-resolution buffers are twice as wide and twice as high, so they hold four times the
     * pixels of the normal frame.
     */
    private int[] irPixels_SR = new int[WIDTH * HEIGHT * 4];
    private Bitmap irMap_SR = Bitmap.createBitmap(WIDTH * 2, HEIGHT * 2, Bitmap.Config.ARGB_8888);


    /**
     * Shared by both YUV decoders below; either decoder may replace them when the frame size
     * changes.
     */
    Bitmap viMap;
    int[] viMap_argb;

    /**
     * Public copies of the visible-light frame size; getViMapFromYUV420SP refreshes them from
     * DeviceConfig, while getViMapFromYVU420 reads them as they stand.
     */
    public int VI_WIDTH = DeviceConfig.VI_WIDTH;
    public int VI_HEIGHT = DeviceConfig.VI_HEIGHT;

    /**
     * array must hold at least one byte per output pixel: WIDTH*HEIGHT normally, or
     * (2*WIDTH)*(2*HEIGHT) when isSuperRes is set; each byte is mapped to a colour using the
     * range, minimum, palette and bRGB flag.
     */
    public Bitmap getIrMap(byte[] array, int MAX_MINUS_MIN, int minValue, int palette, boolean bRGB, boolean isSuperRes) {
        if (isSuperRes){
            for (int i = 0; i < irPixels_SR.length; i++) {
                irPixels_SR[i] = PalettesRGB888.getColor(array[i], MAX_MINUS_MIN, minValue, palette, bRGB, false);
            }
        }
        else{
            for (int i = 0; i < irPixels.length; i++) {
                irPixels[i] = PalettesRGB888.getColor(array[i], MAX_MINUS_MIN, minValue, palette, bRGB, false);//每一个像素转换成色卡
            }
        }

        // The returned bitmap is the cached field itself, so callers that keep it will see it
        // change on the next call.
        if (isSuperRes){
            if (irMap_SR == null) {
                irMap_SR = Bitmap.createBitmap(WIDTH*2, HEIGHT*2, Bitmap.Config.ARGB_8888);
            }
            irMap_SR.setPixels(irPixels_SR, 0, WIDTH*2, 0, 0, WIDTH*2, HEIGHT*2);
            return irMap_SR;
        }
        else{
            if (irMap == null) {
                irMap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            }
            Log.d("xx", ">>>>>>>>ImgUtils getIrMap:" + WIDTH + "_" + HEIGHT + "_" + irPixels.length);
            irMap.setPixels(irPixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
            return irMap;
        }

    }

    /**
     * Decodes an encoded image such as JPEG or PNG; BitmapFactory returns null when the bytes
     * cannot be decoded.
     */
    public Bitmap createViMapFromArray(byte[] array) {
        return BitmapFactory.decodeByteArray(array, 0, array.length);
    }

    public static Bitmap getThumbnailFromArray(byte[] array) {
        Bitmap srcBitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
        DebugLog.e("bitmap.getWidth():" + srcBitmap.getWidth() + ",bitmap.getHeight():" + srcBitmap.getHeight());

        Bitmap resizeBitmap = null;
        // Only a 640x512 frame is enlarged, to 900x720 without filtering; every other size is
        // returned exactly as decoded.
        if (srcBitmap.getWidth() == 640 && srcBitmap.getHeight() == 512) {
            resizeBitmap = Bitmap.createScaledBitmap(srcBitmap, 900, 720, false);
        } else {
            resizeBitmap = srcBitmap;
        }

        DebugLog.e("bitmap.getWidth():" + resizeBitmap.getWidth() + ",bitmap.getHeight():" + resizeBitmap.getHeight());

        return resizeBitmap;
    }

    /**
     * Reads an interleaved 4:2:0 frame: a full Y plane followed by one chroma row per two image
     * rows, so at least VI_WIDTH*VI_HEIGHT*3/2 bytes are read.
     */
    public Bitmap getViMapFromYUV420SP(byte[] array) {
        if (array == null || array.length < 100) {
            return null;
        }
        // The buffer length acts as a size check, so a change to DeviceConfig's frame size
        // reallocates the bitmap, the pixel array and the public size fields before decoding.
        if (viMap_argb == null || viMap_argb.length != DeviceConfig.VI_WIDTH * DeviceConfig.VI_HEIGHT) {
            VI_WIDTH = DeviceConfig.VI_WIDTH;
            VI_HEIGHT = DeviceConfig.VI_HEIGHT;
            viMap = Bitmap.createBitmap(VI_WIDTH, VI_HEIGHT, Bitmap.Config.ARGB_8888);
            viMap_argb = new int[VI_WIDTH * VI_HEIGHT];
        }

        int frameSize = VI_WIDTH * VI_HEIGHT;

        // Rows are decoded in parallel; each row writes only its own slice of viMap_argb, so no
        // two tasks touch the same element.
        IntStream.range(0, VI_HEIGHT).parallel().forEach(j -> {
            for (int i = 0; i < VI_WIDTH; i++) {
                int y = (0xff & ((int) array[j * VI_WIDTH + i]));
                // Each 2x2 block shares one chroma pair at an even column of the half-height
                // chroma area, e.g. j=3, i=5 gives offset 1*VI_WIDTH + 4.
                int uvp = j / 2 * VI_WIDTH + (i / 2 * 2);
                // The byte at the even offset is read as v and the following byte as u.
                int v = (0xff & array[uvp + frameSize]);
                int u = (0xff & array[uvp + frameSize + 1]);
                u = u - 128;
                v = v - 128;
                // Fixed-point conversion with coefficients scaled by 1024, then shifted back down
                // by 10 bits.
                int r = y + ((v * 1436) >> 10);
                int g = y - ((v * 732 + u * 354) >> 10);
                int b = y + ((u * 1814) >> 10);
                // Clamping is needed because strong chroma can push a channel below 0 or above
                // 255, which would otherwise spill into neighbouring colour bits.
                r = Math.max(0, Math.min(r, 255));
                g = Math.max(0, Math.min(g, 255));
                b = Math.max(0, Math.min(b, 255));
                viMap_argb[j * VI_WIDTH + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        });

        viMap.setPixels(viMap_argb, 0, VI_WIDTH, 0, 0, VI_WIDTH, VI_HEIGHT);
        return viMap;
    }
    /**
     * Reads a planar frame: Y plane, then a quarter-size plane read as v, then a quarter-size
     * plane read as u. Null or short input returns null before anything is allocated.
     */
    public Bitmap getViMapFromYVU420(byte[] yuv420Data) {
        int requiredLength = VI_WIDTH * VI_HEIGHT * 3 / 2;
        if (yuv420Data == null || yuv420Data.length < requiredLength) {
            return null;
        }

        // 检查是否需要重新初始化缓冲区
        if (viMap == null || viMap.getWidth() != VI_WIDTH || viMap.getHeight() != VI_HEIGHT) {
            viMap = Bitmap.createBitmap(VI_WIDTH, VI_HEIGHT, Bitmap.Config.ARGB_8888);
            viMap_argb = new int[VI_WIDTH * VI_HEIGHT];
        }

        final int ySize = VI_WIDTH * VI_HEIGHT;
        final int uvSize = ySize / 4; // 每个色度平面为Y平面的1/4

        // 使用并行流处理
        IntStream.range(0, VI_HEIGHT).parallel().forEach(j -> {
            for (int i = 0; i < VI_WIDTH; i++) {
                // Y 分量位置
                int yIndex = j * VI_WIDTH + i;
                int y = yuv420Data[yIndex] & 0xFF;

                // U 和 V 分量位置 (4:2:0 采样)
                // 每个2x2像素块共享一个U和V值
                int uvRow = j / 2;
                int uvCol = i / 2;
                // Chroma planes have half the width, e.g. j=3, i=5 gives uvRow 1, uvCol 2 and
                // index VI_WIDTH/2 + 2.
                int uvIndex = uvRow * (VI_WIDTH / 2) + uvCol;

                // 注意：在 YV12 中，V 在前，U 在后
                int v = yuv420Data[ySize + uvIndex] & 0xFF;                    // 第一个色度平面
                int u = yuv420Data[ySize + uvSize + uvIndex] & 0xFF;           // 第二个色度平面

                // 中心化 U 和 V (从 [0,255] 到 [-128,127])
                u = u - 128;
                v = v - 128;

                // 浮点运算转换 YUV 到 RGB
                int r = (int) (1.402 * v + y);
                int g = (int) (y - 0.344 * u - v * 0.714);
                int b = (int) (y + u * 1.772);

                // 裁剪到 [0, 255]
                r = Math.max(0, Math.min(r, 255));
                g = Math.max(0, Math.min(g, 255));
                b = Math.max(0, Math.min(b, 255));

                // 设置像素值 (ARGB)
                viMap_argb[j * VI_WIDTH + i] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        });

        // 设置 Bitmap 像素
        viMap.setPixels(viMap_argb, 0, VI_WIDTH, 0, 0, VI_WIDTH, VI_HEIGHT);

        return viMap;
    }

    /**
     * 将RGB数据转换为YVU420P格式
     *
     * @param rgbData RGB字节数组，格式为[R,G,B,R,G,B,...]，按行存储
     * @param width   图像宽度
     * @param height  图像高度
     * @return YVU420P格式的字节数组，包含完整的图像数据（无padding或alignment）
     * 格式说明：
     * - Y平面：width × height 个字节
     * - V平面：(width/2) × (height/2) 个字节
     * - U平面：(width/2) × (height/2) 个字节
     * - 总大小：width × height × 3/2
     */
    public static byte[] rgbToYVU420P(byte[] rgbData, int width, int height) {
        int frameSize = width * height;
        int qframeSize = frameSize / 4;  // 每个色度平面仅占Y平面的1/4

        // 为YVU420P分配内存
        // YVU420P = Y平面（frameSize）+ V平面（frameSize/4）+ U平面（frameSize/4）
        byte[] yvu420p = new byte[frameSize * 3 / 2];

        int yIndex = 0;        // Y平面当前索引
        // The V plane starts straight after Y and the U plane a quarter-frame later, and each
        // pointer advances once per sampled block.
        int vIndex = frameSize;            // V值存储在Y平面之后的开始位置
        int uIndex = frameSize + qframeSize; // U值存储在V平面之后的开始位置

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // 获取RGB值并处理符号位
                int r = rgbData[(j * width + i) * 3] & 0xFF;          // Red
                int g = rgbData[(j * width + i) * 3 + 1] & 0xFF;  // Green
                int b = rgbData[(j * width + i) * 3 + 2] & 0xFF;  // Blue

                // 整数运算（ITU-R BT.601转换系数）
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;

                // 裁剪到0-255范围
                y = y < 0 ? 0 : (y > 255 ? 255 : y);
                yvu420p[yIndex++] = (byte) y;

                // 每隔一个像素采样一次色度值（2x2方块共享一个色度值）
                if (j % 2 == 0 && i % 2 == 0) {
                    // V值（色度红色）- 在YVU格式中先存储
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    v = v < 0 ? 0 : (v > 255 ? 255 : v);
                    yvu420p[vIndex++] = (byte) v;

                    // U值（色度蓝色）
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    u = u < 0 ? 0 : (u > 255 ? 255 : u);
                    yvu420p[uIndex++] = (byte) u;
                }
            }
        }

        return yvu420p;
    }


    /**
     * 将RGB数据转换为YUV420SP（NV21）格式
     *
     * @param rgbData RGB字节数组，每像素3字节，按行存储
     * @param width   图像宽度
     * @param height  图像高度
     * @return NV21格式的字节数组，包含完整的图像数据（无padding或alignment）
     * <p>
     * 格式说明：
     * - Y平面：width × height 个字节
     * - UV平面：交错存储 width × (height/2) 个字节（每个像素2字节，先V后U）
     * - 总大小：width × height × 3/2
     */
    public static byte[] rgbToNV21(byte[] rgbData, int width, int height) {
        if (rgbData == null) return null;

        int frameSize = width * height;
        // NV21 = Y平面 + UV交错平面（总大小 = width × height × 3/2）
        byte[] nv21 = new byte[frameSize + frameSize / 2];

        // 第一阶段：处理Y平面
        int yIndex = 0;
        int rgbIndex = 0;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                // 获取RGB值
                int r = rgbData[rgbIndex++] & 0xFF;
                int g = rgbData[rgbIndex++] & 0xFF;
                int b = rgbData[rgbIndex++] & 0xFF;

                // ITU-R BT.601标准 RGB转Y（亮度）
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;

                // 裁剪到0-255范围
                nv21[yIndex++] = (byte) (y < 0 ? 0 : (y > 255 ? 255 : y));
            }
        }

        // 第二阶段：处理UV平面（交错存储，先V后U）
        int uvIndex = frameSize;
        int halfWidth = width / 2;
        int halfHeight = height / 2;

        // 使用原始RGB数据进行2x2块平均
        for (int j = 0; j < halfHeight; j++) {
            for (int i = 0; i < halfWidth; i++) {
                // 取2x2像素块的RGB值
                int p = (j * 2 * width + i * 2) * 3;
                // p2 points at the same column one image row lower, i.e. the bottom half of the
                // 2x2 block.
                int p2 = p + width * 3;

                // 获取2x2块的RGB值（色度计算中第1字节作为R，第3字节作为B）
                int r11 = rgbData[p] & 0xFF, g11 = rgbData[p + 1] & 0xFF, b11 = rgbData[p + 2] & 0xFF;
                int r12 = rgbData[p + 3] & 0xFF, g12 = rgbData[p + 4] & 0xFF, b12 = rgbData[p + 5] & 0xFF;
                int r21 = rgbData[p2] & 0xFF, g21 = rgbData[p2 + 1] & 0xFF, b21 = rgbData[p2 + 2] & 0xFF;
                int r22 = rgbData[p2 + 3] & 0xFF, g22 = rgbData[p2 + 4] & 0xFF, b22 = rgbData[p2 + 5] & 0xFF;

                // 计算4个像素的平均色度
                // ITU-R BT.601标准 RGB转U（蓝色差分量）
                int u_sum = (-38 * r11 - 74 * g11 + 112 * b11) +
                        (-38 * r12 - 74 * g12 + 112 * b12) +
                        (-38 * r21 - 74 * g21 + 112 * b21) +
                        (-38 * r22 - 74 * g22 + 112 * b22);
                // Adding 512 before the 10-bit shift rounds to nearest while dividing by 1024,
                // which averages four pixels and removes the 256 coefficient scale; a uniform grey
                // block gives u_sum 0, so u becomes 128.
                int u = (u_sum + 512) >> 10;  // 平均除以4x256

                // ITU-R BT.601标准 RGB转V（红色差分量）
                int v_sum = (112 * r11 - 94 * g11 - 18 * b11) +
                        (112 * r12 - 94 * g12 - 18 * b12) +
                        (112 * r21 - 94 * g21 - 18 * b21) +
                        (112 * r22 - 94 * g22 - 18 * b22);
                int v = (v_sum + 512) >> 10;  // 平均除以4x256

                // 添加128偏移并裁剪到16-240范围
                u = u + 128;
                u = u < 16 ? 16 : (u > 240 ? 240 : u);
                v = v + 128;
                v = v < 16 ? 16 : (v > 240 ? 240 : v);

                // NV21格式先存V后存U
                nv21[uvIndex++] = (byte) v;
                nv21[uvIndex++] = (byte) u;
            }
        }

        return nv21;
    }

//from pip1 =pip * f
    public static Bitmap getPipMap(Bitmap base, Bitmap pip, int startX, int startY, float f) {
        Bitmap bitmap;
        if (f <= 0.0f || f > 1.0f) {
            return base;
        }
        int[] arr_pixels = new int[(int) (pip.getWidth() * f) * (int) (pip.getHeight() * f)];
        pip.getPixels(arr_pixels, 0, (int) (pip.getWidth() * f), startX, startY, (int) (pip.getWidth() * f), (int) (pip.getHeight() * f));
        bitmap = Bitmap.createBitmap(base);
        bitmap.setPixels(arr_pixels, 0, (int) (pip.getWidth() * f), startX, startY, (int) (pip.getWidth() * f), (int) (pip.getHeight() * f));
        return bitmap;
    }

    //from pip
    public static Bitmap getPipMap(Bitmap base, Bitmap pip, int startX, int startY, int endX, int endY) {
        int PIP_WIDTH = endX - startX;
        int PIP_HEIGHT = endY - startY;
        if (base.getWidth() != pip.getWidth() || base.getHeight() != pip.getHeight()) {
            pip = Bitmap.createScaledBitmap(pip, base.getWidth(), base.getHeight(), false);
        }
        // The region is clipped to pip's edge; for example, startX 600 and endX 700 on a 640-wide
        // image copy 40 columns instead of 100.
        PIP_WIDTH = Math.min(PIP_WIDTH, pip.getWidth() - startX);
        PIP_HEIGHT = Math.min(PIP_HEIGHT, pip.getHeight() - startY);

        int[] arr_pixels = new int[PIP_WIDTH * PIP_HEIGHT];
        pip.getPixels(arr_pixels, 0, PIP_WIDTH, startX, startY, PIP_WIDTH, PIP_HEIGHT);
        Bitmap bitmap = Bitmap.createBitmap(base);
        bitmap.setPixels(arr_pixels, 0, PIP_WIDTH, startX, startY, PIP_WIDTH, PIP_HEIGHT);
        return bitmap;
    }

    /**
     * For a BitmapDrawable, this returns the drawable's own bitmap; any other drawable is drawn
     * into a new bitmap at its intrinsic size. Returns null when the view has no drawable.
     */
    public static Bitmap getBitmapFromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            }
        }
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Lays the view out at its current size at the origin before drawing it into the new
        // bitmap.
        v.layout(0, 0, v.getWidth(), v.getHeight());
        v.draw(c);
        return b;
    }

    /**
     * Cached output bitmap shared by both instance merge methods; it is reused while the size
     * matches, so the result is overwritten on the next merge.
     */
    Bitmap MergeView;
    private final Object lock_MergeView = new Object();

    /**
     * The output takes v1's size, and v2 and v3 are laid out to that same size. Only visible views
     * are drawn, in order v1, v2, v3, so later views paint over earlier ones.
     */
    public Bitmap getBitmapMergeView(View v1, View v2, View v3) {
        synchronized (SharedLock.lock_analysisView) {
            int WIDTH = v1.getWidth();
            int HEIGHT = v1.getHeight();

            if (MergeView == null || MergeView.getWidth() != WIDTH || MergeView.getHeight() != HEIGHT) {
                MergeView = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
            }

            Canvas mCanvas = new Canvas(MergeView);
            // The bitmap is reused, so it is cleared to transparent first; otherwise pixels from
            // the previous merge would remain.
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (v1 != null && v1.getVisibility() == View.VISIBLE) {
                v1.layout(0, 0, v1.getWidth(), v1.getHeight());
                v1.draw(mCanvas);
            }
            if (v2 != null && v2.getVisibility() == View.VISIBLE) {
                v2.layout(0, 0, v1.getWidth(), v1.getHeight());
                if (isView2Scale) {
                    mCanvas.save();
                    // With scaling enabled, v2 is drawn at half size about the pivot (0,
                    // height/2), so it sits against the left edge and is centred vertically.
                    mCanvas.scale(0.5f, 0.5f, 0, v2.getHeight() / 2);
                    v2.draw(mCanvas);
                    mCanvas.restore();
                } else {
                    v2.draw(mCanvas);
                }
            }
            if (v3 != null && v3.getVisibility() == View.VISIBLE) {
                v3.layout(0, 0, v1.getWidth(), v1.getHeight());
                v3.draw(mCanvas);
            }
            return MergeView;
        }
    }

    /**
     * Read by both instance merge methods and by combineBitmap.
     */
    boolean isView2Scale = false;//是否将view2按0.5f缩放

    public void setView2ScaleEnable(boolean enable) {
        isView2Scale = enable;
    }

    /**
     * Like the view-only merge, but the canvas takes irMap's size, starts from irMap drawn at the
     * origin, and synchronises on the shared analysis lock.
     */
    public Bitmap getBitmapMergeView(Bitmap irMap, View v1, View v2, View v3) {
        synchronized (SharedLock.lock_analysisView) {
            int width = irMap.getWidth();
            int height = irMap.getHeight();

            if (MergeView == null || MergeView.getWidth() != width || MergeView.getHeight() != height) {
                MergeView = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(MergeView);
            canvas.drawBitmap(irMap, 0, 0, new Paint());

            if (v1 != null && v1.getVisibility() == View.VISIBLE) {
                v1.layout(0, 0, irMap.getWidth(), irMap.getHeight());
                v1.draw(canvas);
            }
            if (v2 != null && v2.getVisibility() == View.VISIBLE) {
                v2.layout(0, 0, irMap.getWidth(), irMap.getHeight());
                if (isView2Scale) {
                    canvas.save();
                    canvas.scale(0.5f, 0.5f, 0, v2.getHeight() / 2);
                    v2.draw(canvas);
                    canvas.restore();
                } else {
                    v2.draw(canvas);
                }
            }
            if (v3 != null && v3.getVisibility() == View.VISIBLE) {
                v3.layout(0, 0, irMap.getWidth(), irMap.getHeight());
                v3.draw(canvas);
            }
            return MergeView;
        }
    }

    final private static Object lock_MergeView2 = new Object();

    /**
     * Allocates a new bitmap on every call instead of using the cache. Both views are drawn
     * whatever their visibility and are laid out to irMap's size.
     */
    public static Bitmap getBitmapMergeView(Bitmap irMap, View v1, View v2) {
        synchronized (lock_MergeView2) {
            int width = irMap.getWidth();
            int height = irMap.getHeight();

            Bitmap bitmap = Bitmap.createBitmap(irMap);
            Canvas canvas = new Canvas(bitmap);

            if (v1 != null) {
                v1.layout(0, 0, width, height);
                v1.draw(canvas);
            }
            if (v2 != null) {
                v2.layout(0, 0, width, height);
                v2.draw(canvas);
            }
            return bitmap;
        }
    }

    /**
     * 按比例裁剪图片
     *
     * @param bitmap
     * @param targetRatio 目标比例= 宽:高
     * @return
     */
    public static Bitmap cropBitmapToRatio(Bitmap bitmap, float targetRatio) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();

        int newWidth;
        int newHeight;

        // Keeps the largest centred window with the given width:height ratio. Example: 640x512
        // with ratio 1 gives 512x512 at x = 64, y = 0.
        if (originalWidth > originalHeight * targetRatio) {
            // 原始图像更宽，按高度裁剪宽度
            newHeight = originalHeight;
            newWidth = (int) (originalHeight * targetRatio);
        } else {
            // 原始图像更高，按宽度裁剪高度
            newWidth = originalWidth;
            newHeight = (int) (originalWidth / targetRatio);
        }

        // 计算裁剪的起始位置，使图像居中
        int x = (originalWidth - newWidth) / 2;
        int y = (originalHeight - newHeight) / 2;

        return Bitmap.createBitmap(bitmap, x, y, newWidth, newHeight);
    }


    /**
     * 生成拼图：底图叠加各图层，再加水印
     *
     * @return 拼缝后的
     */
    public Bitmap combineBitmap(Bitmap back, List<Bitmap> top, Bitmap watermark) {
        try {
            if (back == null || top == null || top.size() == 0) {
                return null;
            }
            // The canvas takes the first layer's size, while each layer is stretched to back's
            // size starting at the origin.
            Bitmap allBitmap = Bitmap.createBitmap(top.get(0).getWidth(), top.get(0).getHeight(), Bitmap.Config.ARGB_8888);//创建一个空的的bitmap
            Canvas canvas = new Canvas(allBitmap);  //把创建的bitmap作为画板
            canvas.drawBitmap(back, 0, 0, null);

            for (Bitmap bitmap : top) {
                // Both branches draw the layer the same way, so the scale flag has no effect here.
                if (isView2Scale) {
                    if (bitmap != null) {
                        Rect backSrc = new Rect(0, 0, back.getWidth(), back.getHeight());
                        Rect topSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        canvas.drawBitmap(bitmap, topSrc, backSrc, null);
                    }
                } else {
                    if (bitmap != null) {
                        Rect backSrc = new Rect(0, 0, back.getWidth(), back.getHeight());
                        Rect topSrc = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        canvas.drawBitmap(bitmap, topSrc, backSrc, null);
                    }
                }
            }

            if (watermark != null) {
                // The watermark is inset from the bottom-left corner by 1/36 of back's width, e.g.
                // 20 px for a width of 720.
                int px = back.getWidth() / 36;
                canvas.drawBitmap(watermark, px, back.getHeight() - watermark.getHeight() - px, null);
            }
            canvas.save();
            canvas.restore();
            return allBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
