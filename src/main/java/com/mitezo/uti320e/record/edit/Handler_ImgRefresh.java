/*
 * Rebuilds the infrared, visible and combined images of the edit panel after a display setting
 * changes. A refresh request either runs at once or goes through a Handler on the constructing
 * thread's looper, so a burst of requests within 100 ms collapses into one. Each refresh runs on a
 * new thread. The panel's gray values are mapped to colors by palette and color-scale mode, turned
 * into the IR bitmap, and saved with the visible image as temporary JPEGs. When native methods are
 * present, both images then go to the native library for picture-in-picture and fusion output.
 * Afterwards the UI thread hides the progress dialog and redraws the selected image mode.
 */
package com.mitezo.uti320e.record.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.evdato.android.IA_ByteImgInfo;
import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.ColorUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.imglib.UTImgLib;
import com.mitezo.uti320e.bean.Bmp_ExtInf;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.common.ColorBoard;
import com.mitezo.uti320e.config.ModuleConfig;
import com.mitezo.uti320e.language.LangHelp;
import com.mitezo.uti320e.record.FileEditPanel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class Handler_ImgRefresh {

    /**
     * Held weakly so that a queued message or a running thread does not keep the panel alive;
     * doRefresh returns early once it has been collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel outer) {
        super();
        this.mOuter = new WeakReference<FileEditPanel>(outer);
    }

    public void onDestroy() {
    }

    /**
     * 操作点击请求后进行刷新
     *
     * @param showProgressDialog 是否显示加载框
     * @param isRefreshNow       是否立刻刷新
     */
    public void onImgRefresh(final boolean showProgressDialog, boolean isRefreshNow) {
        // The immediate path may show the progress dialog; the deferred path never does, because
        // handleMessage always passes false.
        if (isRefreshNow) {
            doRefresh(showProgressDialog);
        } else {
            addTask();
        }
    }

    /**
     * One message code is used both to queue a refresh and to cancel queued ones.
     */
    int ACTION_refresh = 100;

    private void addTask() {
        try {
            // Dropping any queued refresh first means only the last request in a burst runs: three
            // calls 30 ms apart give a single refresh 100 ms after the third.
            handler.removeMessages(ACTION_refresh);
            Message message = new Message();
            message.what = ACTION_refresh;
            handler.sendMessageDelayed(message, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looper.myLooper() binds the handler to the thread that constructs this object, so deferred
     * refreshes start from that thread.
     */
    Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ACTION_refresh) {
                doRefresh(false);
            }
            return false;
        }
    });

    private void doRefresh(boolean showProgressDialog) {
        final FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        // Captured once, so the background work and the posted UI runnable both use the same info
        // object.
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        if (showProgressDialog) {
            outer.showProgressDialog(true, LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));
        }
        // The per-pixel conversion and native calls run off the UI thread; results reach the UI
        // only through fields on the panel.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An exception here, including one from a null mode state, is caught, and the
                    // finally block still hides the dialog.
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally so the dialog is dismissed and the mode, if any, redrawn
                    // even when the conversion throws.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            outer.showProgressDialog(false, " ");
                            if (mBmp_ExtInf.mImageModeState != null) {
                                outer.handler_showImgMode.showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                            }
                        }
                    });
                }
            }
        });
        thread.start();
    }

    /**
     * Input descriptors reused by every fusion call and refilled each time; the lock on
     * ChangeImgStatus keeps two refresh threads from filling them at once.
     */
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();

    /**
     * 改变显示图模式
     *
     * @param imageSelectID 图像模式
     */
    private synchronized void ChangeImgStatus(int imageSelectID) {
        // Stores the mode, colors the gray frame into a new BmpInfo that becomes bmp_infrared_cur,
        // builds and saves the IR and visible bitmaps, then runs fusion if native methods exist.
        // Any exception is only printed, and the panel keeps whatever bitmaps were set before it.
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf bmp_ExtInf = outer.mBmp_ExtInf;
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex" + ">>>>>" + imageSelectID);
            if (bmp_ExtInf.mImageModeState != null) {
                bmp_ExtInf.mImageModeState.imageSelect = imageSelectID;
            }
            BmpInfo pic = new BmpInfo();

            pic.width = bmp_ExtInf.getWIDTH();
            pic.height = bmp_ExtInf.getHIGHT();
            //原始灰度
            int[] array_gray_temp = outer.array_gray_temp;
            //自动增益
            if (bmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                // Auto scale colors the AGC-processed gray values; every other scale mode uses the
                // raw ones.
                array_gray_temp = outer.array_gray_temp_agc;
            }
            // grayToRGB indexes both arrays as h * width + w, so the gray array must hold at least
            // width * height values.
            int[] rgb_temp = new int[array_gray_temp.length];
            // If the conversion fails, bmp_infrared_cur and all bitmaps keep their previous
            // values.
            if (!grayToRGB(pic.width, pic.height, array_gray_temp, rgb_temp)) return;
            pic.pixes_rgb = rgb_temp;
            bmp_ExtInf.bmp_infrared_cur = pic;

            if (bmp_ExtInf != null
                    && bmp_ExtInf.bmp_infrared_cur != null
                    && bmp_ExtInf.bmp_infrared_cur.pixes_rgb != null) {
                int WIDTH = bmp_ExtInf.bmp_infrared_cur.width;
                int HIGHT = bmp_ExtInf.bmp_infrared_cur.height;
                outer.bitmap_IR = Bitmap.createBitmap(bmp_ExtInf.bmp_infrared_cur.pixes_rgb, WIDTH, HIGHT, Bitmap.Config.ARGB_8888);
                // Scaled by 1.5 with truncation: 160x120 becomes 240x180, and a width of 161 gives
                // 241.
                outer.bitmap_IR = BitmapUtil.getScaleBitmap(outer.bitmap_IR, (int) (WIDTH * 1.5), (int) (HIGHT * 1.5));
                // Each refresh overwrites IR.jpg in the module's temp directory.
                FileUtil.saveBitmap(outer.bitmap_IR, ModuleConfig.getTempPath(outer.getContext()) + File.separator + "IR.jpg");
            }

            if (bmp_ExtInf != null
                    && bmp_ExtInf.bmp_visible != null
                    && bmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pix_vis_rgb = bmp_ExtInf.bmp_visible.pixes_rgb;
                int vis_width = bmp_ExtInf.bmp_visible.width;
                int vis_height = bmp_ExtInf.bmp_visible.height;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // The visible bitmap is built only while the panel has none; later refreshes reuse
                // it even if bmp_visible changed, until bitmap_vis is set to null.
                if (outer.bitmap_vis == null) {
                    outer.bitmap_vis = Bitmap.createBitmap(pix_vis_rgb, vis_width, vis_height, Bitmap.Config.ARGB_8888);
                }
                FileUtil.saveBitmap(outer.bitmap_vis, ModuleConfig.getTempPath(outer.getContext()) + File.separator + "VIS.jpg");

            }
            // Without native methods, bitmap_Fuse and bitmap_vis_pip keep their earlier values.
            if (outer.mNativeMethods != null) {
                imageFusion();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * 图像融合
     *
     * @return 是否执行成功
     */
    private boolean imageFusion() {
        // Copies both bitmaps' raw pixels into the reused descriptors, asks the native library for
        // picture-in-picture and fusion with zero offsets, and converts both outputs back to
        // bitmaps. If either bitmap is missing, the fused image falls back to the IR bitmap and
        // the pip bitmap is left as it was. Returns false on any exception.
        try {
            //使用本地算法库执行画中画和图像融合
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

            if (outer.bitmap_vis != null && outer.bitmap_IR != null) {
                Bitmap infraedImg = outer.bitmap_IR;
                Bitmap irImgOriginal = outer.bitmap_vis;

                //红外位图32位数据
                ByteBuffer buffer = ByteBuffer.allocate(infraedImg.getByteCount());
                // For an ARGB_8888 bitmap, copyPixelsToBuffer writes 4 bytes per pixel in R, G, B,
                // A order, which matches the 4 channels declared below and the bytes
                // changeToBitmap reads.
                infraedImg.copyPixelsToBuffer(buffer);
                mInputIrImg.imgData = buffer.array();
                // Dimensions are cast to short, so a size above 32767 would wrap.
                mInputIrImg.width = (short) infraedImg.getWidth();
                mInputIrImg.height = (short) infraedImg.getHeight();
                mInputIrImg.imgChannels = 4; //RGBA位图32位
                // The step is given in pixels, not bytes.
                mInputIrImg.imgStep = mInputIrImg.width;

                //可见光位图32位数据
                buffer = ByteBuffer.allocate(irImgOriginal.getByteCount());
                irImgOriginal.copyPixelsToBuffer(buffer);
                mInputViImg.imgData = buffer.array();
                mInputViImg.width = (short) irImgOriginal.getWidth();
                mInputViImg.height = (short) irImgOriginal.getHeight();
                mInputViImg.imgChannels = 4; //RGBA位图32位
                mInputViImg.imgStep = mInputViImg.width;


                //可见光对齐热成像的偏移量，仅输出日志，融合时偏移传0
                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>" + mBmp_ExtInf.tm_offSet_X + "," + mBmp_ExtInf.tm_offSet_Y);
                int mOffSetX = mBmp_ExtInf.tm_offSet_X;
                int mOffSetY = mBmp_ExtInf.tm_offSet_Y;

                int Fusion_Mode = 1;

                int loopIndex = 0;
                IA_ByteImgInfo fusion = null;
                IA_ByteImgInfo pip = null;
                // loopIndex is 0, so the loop runs exactly once; each pass overwrites pip and
                // fusion.
                for (int i = 0; i < loopIndex + 1; i++) {
                    pip = outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg, 0, 0, false);
                    fusion = outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg, Fusion_Mode, 0, 0, false);
                }
                // A null result from the native call throws in changeToBitmap, is caught below,
                // and leaves the earlier fused bitmap in place.
                outer.bitmap_Fuse = changeToBitmap(fusion);
                outer.bitmap_vis_pip = changeToBitmap(pip);
            } else {
                outer.bitmap_Fuse = outer.bitmap_IR;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * IA_ByteImgInfo转Bitmap
     *
     * @param imgInfo 算法库输出的图像数据
     * @return 转换后的位图
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo imgInfo) {
        // Reads imgChannels bytes per pixel, takes the first three as R, G, B and forces alpha to
        // 255. The loop bound skips a partial trailing pixel: with 4 channels and 10 bytes, it
        // reads offsets 0 and 4 and stops before 8. More pixels than width * height overflow
        // colors and throw to the caller.
        Bitmap bmp = Bitmap.createBitmap(imgInfo.width, imgInfo.height, Bitmap.Config.ARGB_8888);
        int[] colors = new int[imgInfo.width * imgInfo.height];
        int colors_index = 0;
        int imgData_len = imgInfo.imgData.length;
        short imgIndexInc = imgInfo.imgChannels;
        for (int imgData_index = 0; imgData_index <= imgData_len - imgIndexInc; imgData_index += imgIndexInc) {
            colors[colors_index] = Color.argb(255, imgInfo.imgData[imgData_index] & 0xFF, imgInfo.imgData[imgData_index + 1] & 0xFF, imgInfo.imgData[imgData_index + 2] & 0xFF);
            colors_index++;
        }
        // Any entries left unfilled stay 0, which is transparent black.
        bmp.setPixels(colors, 0, imgInfo.width, 0, 0, imgInfo.width, imgInfo.height);
        return bmp;
    }


    /**
     * Finds the gray range, picks temperature limits by scale mode, then colors each pixel. Auto
     * mode uses the normalized gray index; the other modes use temperature. Pixels outside the
     * limits get white-hot gray, and pixels outside the inner rectangle are dimmed. Returns false
     * on any exception, possibly with rgb_temp only partly filled.
     */
    private boolean grayToRGB(int width, int height, int[] gray_temp, int[] rgb_temp) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        try {
            int min = 0, max = 0;
            // The first element seeds both min and max; an empty array leaves both at 0.
            for (int i = 0; i < gray_temp.length; i++) {
                int gray = gray_temp[i];
                if (0 == i) {
                    min = max = gray;
                }

                if (gray > max) {
                    max = gray;
                }

                if (gray < min) {
                    min = gray;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + min + "&max:" + max);

            //灰度缩放系数
            int gray_delta = max - min;
            // Maps min to index 0 and max to 255: with min 1000 and max 1510 the ratio is 0.5, so
            // gray 1255 gives 127.5, which rounds to 128. If every gray is equal the ratio is
            // infinite, 0 * Infinity is NaN, and Math.round returns 0 for every pixel.
            float ratio = 255.0f / gray_delta;

            float MaxTemper = mBmp_ExtInf.MaxTemper;
            float MinTemper = mBmp_ExtInf.MinTemper;
            int inner_offset_x = 0, inner_offset_y = 0;
            int inner_width = width;
            int inner_height = height;
            // The inner rectangle defaults to the whole frame, so the dimming step changes
            // nothing. Only inner mode narrows it, dividing the pipGeo values by ration_X and
            // ration_Y; for example, x 300 with ration_X 1.5 gives an offset of 200.
            if (mBmp_ExtInf.mImageModeState == null) {
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            } else {
                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                    inner_offset_x = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x / mBmp_ExtInf.ration_X);
                    inner_offset_y = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y / mBmp_ExtInf.ration_Y);
                    inner_width = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w / mBmp_ExtInf.ration_X);
                    inner_height = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h / mBmp_ExtInf.ration_Y);
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:"
                            + inner_offset_x + "&:" + inner_offset_y + "&:" + inner_width + "&:" + inner_height);
                } else {
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"
                            + mBmp_ExtInf.mImageModeState.imageSelect);

                }
            }

            // Section and menu modes take both limits from the scale state; UP replaces only the
            // lower limit, Down only the upper; every other mode keeps the image's max and min
            // temperature.
            float temp_upSet = MaxTemper;
            float temp_downSet = MinTemper;
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section
                    || mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                //分段模式\量温点
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                //高温
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                //低温
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            }

            //如果上下限一致，下限设置小0.01f值
            temp_downSet = temp_upSet == temp_downSet ? (temp_downSet - 0.01f) : temp_downSet;

            //上限小于下限时交换上下限
            float temp_downSet_temp = temp_downSet;
            float temp_upSet_temp = temp_upSet;
            // For example, up 20 and down 30 become up 30 and down 20.
            if (temp_upSet < temp_downSet) {
                temp_upSet = temp_downSet_temp;
                temp_downSet = temp_upSet_temp;
            }


            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);
            int colorIndex = mBmp_ExtInf.index_colorPlane;
            // The selected palette colors in-range pixels; the fixed white-hot palette colors
            // out-of-range ones.
            int grayIndex = MenuID.ColorMap.Index_WhiteHot;

            int[] colors_rgb888 = ColorBoard.getColors_rgb888(outer.getContext(), colorIndex);
            int[] colors_rgb_gray888 = ColorBoard.getColors_rgb888(outer.getContext(), grayIndex);
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {

                    int gray_temp_index = h * width + w;
                    int gray = gray_temp[gray_temp_index];
                    // This gray-based index is used by auto mode and by every gray overlay below,
                    // whatever the pixel's temperature.
                    int index = Math.round((gray - min) * ratio);

                    //点温程序
                    float current_temp = mBmp_ExtInf.plat_temper[h][w];

                    int colorBuffer = gray_temp.length;
                    // Menu mode colors purely by temperature between the user's limits and skips
                    // the gray overlays.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu && temp_upSet != temp_downSet) { //量温点
                        rgb_temp[gray_temp_index] = getColor_FixMode(gray_temp_index, colors_rgb888, temp_upSet, temp_downSet, current_temp);

                    } else {

                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {

                            //温差不超过3度时，颜色索引压缩到调色板中段
                            float delta = mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper;
                            if (delta <= 3.0f) {
                                // Integer division compresses 0..255 into 113..141: 255 / 9 is 28,
                                // plus 113 gives 141.
                                index = Math.round((gray - min) * ratio) / 9 + 113;
                            }
                            // The palette needs at least 256 entries for index 255.
                            rgb_temp[gray_temp_index] = colors_rgb888[index];

                        } else {
                            // Other modes color by temperature over the full image range; the
                            // blocks below then recolor pixels outside the mode's limits with
                            // white-hot gray of the same gray index.
                            rgb_temp[gray_temp_index] = getColor_FixMode(gray_temp_index, colors_rgb888, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, current_temp);
                        }
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                            //高温 温度下限以下的用白热灰度
                            if (current_temp < temp_downSet) {
                                rgb_temp[gray_temp_index] = colors_rgb_gray888[index];
                            }
                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                            //低温 温度上限以上的用白热灰度
                            if (current_temp > temp_upSet) {
                                rgb_temp[gray_temp_index] = colors_rgb_gray888[index];
                            }
                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                            //分段模式，温度区间以上以下的为灰色
                            if (current_temp > temp_upSet || current_temp < temp_downSet) {
                                rgb_temp[gray_temp_index] = colors_rgb_gray888[index];
                            }
                        }
                    }


                    if (w < inner_offset_x || w >= inner_offset_x + inner_width
                            || h < inner_offset_y || h >= inner_offset_y + inner_height) {
                        // Outside the inner rectangle, white at alpha 50 replaces whatever color
                        // was chosen above.
                        rgb_temp[gray_temp_index] = Color.argb(50, 255, 255, 255);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps a temperature linearly onto the palette: with 256 colors, min 20 and max 40, a
     * temperature of 30 gives 256 * 10 / 20 = 128, and 40 gives 256, clamped to 255. On an
     * exception it returns transparent white.
     */
    private int getColor_FixMode(int h, int[] colors_rgb888, float maxTemp, float minTemp, float current_temp) {

        int color = Color.argb(0, 255, 255, 255);
        try {
            int colorBuffer = colors_rgb888.length;
            int index = (int) (colorBuffer * (current_temp - minTemp) / (maxTemp - minTemp));
            if (index >= colorBuffer) {
                index = colorBuffer - 1;
            }
            if (index <= 0) {
                index = 0;
            }
            // Temperatures outside the range go straight to the end colors, whatever the computed
            // index.
            if (current_temp > maxTemp) {
                index = colorBuffer - 1;
            } else if (current_temp < minTemp) {
                index = 0;
            }

            color = colors_rgb888[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Gathers the gray frame, the flattened temperature grid, the raw and temperature ranges, the
     * scale mode and the palette index, and hands them to UTImgLib.imageConversion. Returns true
     * once the call completes and false on any exception.
     */
    private boolean grayToRGB_native(int[] gray_temp) {
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

            float[] temperSource = ColorUtil.OneArray(mBmp_ExtInf.plat_temper);
            int maxValue = mBmp_ExtInf.MaxValue;
            int minValue = mBmp_ExtInf.MinValue;

            float maxTemper = mBmp_ExtInf.MaxTemper;
            float minTemper = mBmp_ExtInf.MinTemper;

            float colorMode = mBmp_ExtInf.mColorScaleState.scaleSelect;
            float schieme = mBmp_ExtInf.index_colorPlane;

            //分段量温点模式温度区间，配置无效时使用最高低点数据
            float maxTemper_FixMode;
            float minTemper_FixMode;
            // User limits are used only when both are nonzero and up is at least down; an upper
            // limit of 0, for example, falls back to the image's max and min.
            if (mBmp_ExtInf.mColorScaleState != null && mBmp_ExtInf.mColorScaleState.scaleUpValueText != 0
                    && mBmp_ExtInf.mColorScaleState.scaleDownValueText != 0
                    && mBmp_ExtInf.mColorScaleState.scaleUpValueText >= mBmp_ExtInf.mColorScaleState.scaleDownValueText) {
                //从配置界面获取的数据
                maxTemper_FixMode = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                minTemper_FixMode = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else {
                maxTemper_FixMode = maxTemper;
                minTemper_FixMode = minTemper;
            }
            //如果分段上下限一致，则需要调整保证分段有效
            if (maxTemper_FixMode == minTemper_FixMode) {
                minTemper_FixMode -= 0.01f;
            }

            Log.e("xx", ">>>>>>>>>>>>UTImgLib:" +
                    "" + maxValue + "_" + minValue + "_" + maxTemper + "_" + minTemper + "_" + maxTemper_FixMode + "_" + minTemper_FixMode + "_" + true + "_" + true + "_" + colorMode + "_" + schieme
            );

            byte[] byteRGB = new byte[3 * gray_temp.length];
            UTImgLib utImgLib = new UTImgLib();
            utImgLib.imageConversion(gray_temp, temperSource,
                    maxValue, minValue, maxTemper, minTemper, maxTemper_FixMode, minTemper_FixMode,
                    true, true, colorMode, schieme);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
