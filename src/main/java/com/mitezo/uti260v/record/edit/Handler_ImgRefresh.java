/*
 * Rebuilds the infrared, visible and fused bitmaps of the panel being edited after palette, scale
 * or image-mode changes. onImgRefresh either converts at once or schedules one conversion 100 ms
 * later through a handler on the constructing thread's looper. Conversion runs on a worker thread:
 * ChangeImgStatus colours the gray temperature array via grayToRGB, scales it into bitmap_IR and
 * writes IR.jpg and VIS.jpg to the temp folder, then imageFusion hands both bitmaps to the panel's
 * native methods for the fused and picture-in-picture results. A post to the panel root then hides
 * the progress dialog and re-applies the image mode on the UI thread.
 */
package com.mitezo.uti260v.record.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evdato.android.IA_ByteImgInfo;
import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.BitmapUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260v.bean.Bmp_ExtInf;
import com.mitezo.uti260v.bean.MenuID;
import com.mitezo.uti260v.common.ColorBoard;
import com.mitezo.uti260v.config.ModuleConfig;
import com.mitezo.uti260v.language.LangHelp;
import com.mitezo.uti260v.record.FileEditPanel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class Handler_ImgRefresh {
    /**
     * Weak so a pending refresh does not keep a closed panel reachable; doRefresh stops once it
     * has been cleared.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }

    /**
     * Only the immediate path can show progress; the delayed path always converts without a
     * dialog, so ifShowProgress is ignored when ifNow is false.
     */
    public void onImgRefresh(boolean ifShowProgress, boolean ifNow) {
        if (ifNow) {
            doRefresh(ifShowProgress);
        } else {
            addTask();
        }
    }

    /**
     * Repeated calls within 100 ms keep replacing the pending message, so one conversion runs 100
     * ms after the last call; any exception while posting is printed and dropped.
     */
    private void addTask() {
        try {
            handler.removeMessages(ACTION_refresh);
            Message msg = new Message();
            msg.what = ACTION_refresh;
            handler.sendMessageDelayed(msg, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    int ACTION_refresh = 100;
    /**
     * Created when this object is constructed, on that thread's looper, so the delayed refresh
     * starts on that thread; the heavy work still moves to a worker thread inside doRefresh.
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

    /**
     * The panel and its Bmp_ExtInf are read once here and captured by both runnables, so the
     * UI-side step works on the same instance the worker converted.
     */
    private void doRefresh(boolean showProgressDialog) {
        FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if(showProgressDialog){
            outer.showProgressDialog(true, LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));
        }
        // Conversion runs off the UI thread. The finally block posts to the root view, so the
        // dialog is hidden and the image mode, if any, is re-shown even when conversion throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the current image mode, so ChangeImgStatus writes back the same
                    // value; a null mImageModeState throws here, the catch absorbs it and the
                    // finally step still runs.
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                                outer.showProgressDialog(false, " ");
                                if (mBmp_ExtInf.mImageModeState != null) {
                                    outer
                                            .handler_showImgMode
                                            .showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                                }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Native input descriptors reused across refreshes, their data and sizes overwritten on every
     * fusion; they are touched only from the synchronized ChangeImgStatus path.
     */
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();

    /**
     * Synchronized so worker threads from successive refreshes run one after another on this
     * object instead of writing the shared bitmaps and descriptors at once. Any exception,
     * including a cleared panel, is printed and the previous bitmaps are kept.
     */
    private synchronized void ChangeImgStatus(int changeIndex) {
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + changeIndex);
            //改图片显示模式
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = changeIndex;
            }

            //改色板
            {
                // A new BmpInfo each time, stored into bmp_infrared_cur only after colouring
                // succeeds.
                BmpInfo bmp_infrared_cur = new BmpInfo();
                bmp_infrared_cur.width = mBmp_ExtInf.getWIDTH();
                bmp_infrared_cur.height = mBmp_ExtInf.getHIGHT();
                int[] mGrayImg_Temp = outer.array_gray_temp;
                // Auto scale colours the AGC-processed gray data; every other scale mode uses the
                // raw array_gray_temp.
                if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                    mGrayImg_Temp = outer.array_gray_temp_agc;
                }
                //把灰度转换为RGB
                int[] mBmpData_RGB = new int[mGrayImg_Temp.length];
                // On failure returns before building bitmaps or fusing, so the displayed images
                // stay as they were.
                if (!grayToRGB(bmp_infrared_cur.width, bmp_infrared_cur.height, mGrayImg_Temp, mBmpData_RGB)) return;
                bmp_infrared_cur.pixes_rgb = mBmpData_RGB;
                mBmp_ExtInf.bmp_infrared_cur = bmp_infrared_cur;
            }
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur != null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb != null) {
                int width_new = mBmp_ExtInf.bmp_infrared_cur.width;
                int height_new = mBmp_ExtInf.bmp_infrared_cur.height;
                outer.bitmap_IR = Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb, width_new, height_new, Bitmap.Config.ARGB_8888);
                // Upscales by 1.5 with truncation, e.g. 256x192 becomes 384x288 and a width of 255
                // becomes 382.
                outer.bitmap_IR = BitmapUtil.getScaleBitmap(outer.bitmap_IR, (int) (width_new * 1.5), (int) (height_new * 1.5));
                FileUtil.saveBitmap(outer.bitmap_IR, ModuleConfig.getTempPath(outer.getContext()) + File.separator + "IR.jpg");
            }

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] mVisIrImg_RGB = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int width_vis = mBmp_ExtInf.bmp_visible.width;
                int height_vis = mBmp_ExtInf.bmp_visible.height;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // Built from bmp_visible on the first refresh only and reused afterwards; palette
                // and scale changes do not reach it.
                if (outer.bitmap_vis == null) {
                    outer.bitmap_vis = Bitmap.createBitmap(mVisIrImg_RGB, width_vis, height_vis, Bitmap.Config.ARGB_8888);
                }
                FileUtil.saveBitmap(outer.bitmap_vis, ModuleConfig.getTempPath(outer.getContext()) + File.separator + "VIS.jpg");
            }

            // Runs even when the infrared block above was skipped, using whatever bitmaps the
            // panel already holds.
            imageFusion();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies both bitmaps as raw 4-byte pixels into the reused descriptors, then asks the native
     * layer for a picture-in-picture and a fused image. Returns false only when something throws.
     */
    private boolean imageFusion() {
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            if (outer.bitmap_vis != null && outer.bitmap_IR != null) {
                Bitmap irBmp = outer.bitmap_IR;
                Bitmap viBmp = outer.bitmap_vis;
                // Sized from getByteCount, e.g. 384x288 at ARGB_8888 needs 442368 bytes;
                // copyPixelsToBuffer fills it four bytes per pixel, matching imgChannels of 4.
                ByteBuffer byteBufferIr = ByteBuffer.allocate(irBmp.getByteCount());
                irBmp.copyPixelsToBuffer(byteBufferIr);
                mInputIrImg.imgData = byteBufferIr.array();
                // Dimensions are stored as short, so widths and heights must stay within 32767.
                mInputIrImg.width = (short) irBmp.getWidth();
                mInputIrImg.height = (short) irBmp.getHeight();
                mInputIrImg.imgChannels = 4;
                // The step is given in pixels, equal to the width, not in bytes.
                mInputIrImg.imgStep = mInputIrImg.width;

                ByteBuffer byteBufferVi = ByteBuffer.allocate(viBmp.getByteCount());
                viBmp.copyPixelsToBuffer(byteBufferVi);
                mInputViImg.imgData = byteBufferVi.array();
                mInputViImg.width = (short) viBmp.getWidth();
                mInputViImg.height = (short) viBmp.getHeight();
                mInputViImg.imgChannels = 4;
                mInputViImg.imgStep = mInputViImg.width;

                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>"
                        + mBmp_ExtInf.tm_offSet_X + "," + mBmp_ExtInf.tm_offSet_Y + "," + mInputIrImg.width
                        + "," + mInputIrImg.height + "," + mInputViImg.width + "," + mInputViImg.height);

                int drawXY_x = mBmp_ExtInf.tm_offSet_X, drawXY_y = mBmp_ExtInf.tm_offSet_Y;
                IA_ByteImgInfo imageFusion = null;
                IA_ByteImgInfo imagePip = null;
                for (int i = 0; i < 1; i++) {
                    imagePip = outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg, 0, 0, false);
                    imageFusion = outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg,
                            1, 0, 0, false);
                }
                outer.bitmap_Fuse = changeToBitmap(imageFusion);
                outer.bitmap_vis_pip = changeToBitmap(imagePip);
            } else {
                // Without both source bitmaps the fused view falls back to the infrared bitmap and
                // bitmap_vis_pip keeps its previous value.
                outer.bitmap_Fuse = outer.bitmap_IR;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads imgChannels bytes per pixel, takes the first three as red, green and blue and forces
     * full opacity. The loop bound drops a trailing partial pixel: with 4 channels and 18 bytes it
     * reads offsets 0, 4, 8 and 12 only.
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo imageFusion) {
        Bitmap bmFusion = Bitmap.createBitmap(imageFusion.width, imageFusion.height, Bitmap.Config.ARGB_8888);
        int[] mBmp1 = new int[imageFusion.width * imageFusion.height];
        int len = imageFusion.imgData.length;
        int channels = imageFusion.imgChannels;
        int index = 0;
        for (int j = 0; j <= len - channels; j += channels) {
            mBmp1[index] = Color.argb(255, imageFusion.imgData[j] & 0xFF, imageFusion.imgData[j + 1] & 0xFF, imageFusion.imgData[j + 2] & 0xFF);
            index++;
        }
        bmFusion.setPixels(mBmp1, 0, imageFusion.width, 0, 0, imageFusion.width, imageFusion.height);
        return bmFusion;
    }

    /**
     * The first pass finds the gray minimum and maximum; an empty array leaves both at 0. Each
     * pixel is then coloured by scale mode, manual modes override out-of-range pixels from a
     * white-hot palette, and the mask turns pixels outside the picture-in-picture box translucent.
     * Returns false if any step throws, e.g. an index past the palette or past plat_temper.
     */
    private boolean grayToRGB(int width, int height, int[] mGrayImg, int[] mBmpData_Result) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        try {
            int temp_max = 0;
            int temp_minG = 0;
            for (int i = 0; i < mGrayImg.length; i++) {
                int grayTemp = mGrayImg[i];
                if (i == 0) {
                    temp_max = grayTemp;
                    temp_minG = temp_max;
                }
                if (grayTemp > temp_max) {
                    temp_max = grayTemp;
                }
                if (grayTemp < temp_minG) {
                    temp_minG = grayTemp;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + temp_minG + "&max:" + temp_max);
            // A zero range, when all gray values are equal, makes the scale factor below infinite;
            // 0 times infinity is NaN and Math.round gives 0, so every pixel maps to index 0.
            int temp_ranage = temp_max - temp_minG;
            //画中画 显示那个选框内的
            int temp_x = 0, temp_y = 0, temp_w = width, temp_h = height;

            if (mBmp_ExtInf.mImageModeState != null) {
                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                    temp_x = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x / mBmp_ExtInf.ration_X);
                    temp_y = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y / mBmp_ExtInf.ration_Y);
                    temp_w = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w / mBmp_ExtInf.ration_X);
                    temp_h = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h / mBmp_ExtInf.ration_Y);

                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:" + temp_x + "&:" + temp_y + "&:" + temp_w + "&:" + temp_h);
                } else {
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:" + mBmp_ExtInf.mImageModeState.imageSelect);
                }
            } else {
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }

            //开始着色
            //固定模式 的最大最小温
            float temp_Temp_MAX = mBmp_ExtInf.MaxTemper;
            float temp_Temp_MIN = mBmp_ExtInf.MinTemper;
            // Section and Menu take both bounds from the scale values, UP replaces only the lower
            // bound, Down only the upper, and any other mode keeps the file's MaxTemper and
            // MinTemper.
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section ||
                    mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                temp_Temp_MAX = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_Temp_MIN = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                temp_Temp_MIN = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                temp_Temp_MAX = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            }
            float temp_upSet = 0;
            float temp_downSet = 0;
            // Equal bounds are spread apart and reversed bounds swapped, e.g. 30 and 30 give upper
            // 30 and lower 29.99, while max 25 with min 40 gives upper 40 and lower 25.
            if (temp_Temp_MAX == temp_Temp_MIN) {
                temp_upSet = temp_Temp_MAX;
                temp_downSet = temp_Temp_MIN - (float) 0.01;
            } else if (temp_Temp_MAX < temp_Temp_MIN) {
                temp_upSet = temp_Temp_MIN;
                temp_downSet = temp_Temp_MAX;
            } else {
                temp_upSet = temp_Temp_MAX;
                temp_downSet = temp_Temp_MIN;
            }
            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);
            int index_colorPlane = mBmp_ExtInf.index_colorPlane;
            //偷换一下色板
            int index_colorPlane_temp = MenuID.ColorMap.Index_WhiteHot;
            int[] mColor_Plane = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane);
            int[] mColor_Plane_temp = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane_temp);
            for (int h = 0; h < height; h++) {
                for (int w = 0; w < width; w++) {
                    // Row-major index into the gray array, while plat_temper is read as
                    // [row][column], so it must be at least height rows by width columns.
                    int index = w + h * width;
                    //线性插值 取得灰度对应的插值结果
                    float lingxing_Temp = mGrayImg[index] - temp_minG;
                    float bili_Temp = 255 / (float) temp_ranage;
                    // Stretches the gray value over 0..255, e.g. min 1000, max 2000 and gray 1500
                    // give 500 times 0.255 = 127.5, rounded to 128.
                    int index_temp = Math.round(lingxing_Temp * bili_Temp);
                    float temp = mBmp_ExtInf.plat_temper[h][w];
                    int gray_Size = mGrayImg.length;
                    // Menu mode maps the per-pixel temperature, not the gray value, onto the
                    // palette between the chosen bounds.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu && temp_upSet != temp_downSet) {
                        //菜单固定模式
                        mBmpData_Result[index] = getColor_FixMode(index, mColor_Plane, temp_upSet, temp_downSet, temp);
                    } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                        //自动模式
                        float bili_Temp_temp = mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper;
                        // When the file's temperature span is 3 or less, the index is squeezed
                        // into 102..153, e.g. 0 gives 102, 128 gives 127 and 255 gives 153, so
                        // narrow scenes use only the middle of the palette.
                        if (bili_Temp_temp <= 3) {
                            lingxing_Temp = mGrayImg[index] - temp_minG;
                            bili_Temp = 255 / (float) temp_ranage;
                            index_temp = Math.round(lingxing_Temp * bili_Temp);
                            index_temp = index_temp / 5 + 102;
                        }
                        // Indexing by gray position needs a palette of at least 256 entries.
                        mBmpData_Result[index] = mColor_Plane[index_temp];
                    } else {
                        //色板固定模式
                        mBmpData_Result[index] = getColor_FixMode(index, mColor_Plane,
                                mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, temp);
                    }

                    // Manual overrides run after the base colour: UP replaces pixels colder than
                    // the lower bound, Down those hotter than the upper bound, and Section both,
                    // using the white-hot entry at the same gray index.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                        //手动挡 最小
                        if (temp < temp_downSet) {
                            mBmpData_Result[index] = mColor_Plane_temp[index_temp];
                        }
                    }
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                        //手动挡 最大
                        if (temp > temp_upSet) {
                            mBmpData_Result[index] = mColor_Plane_temp[index_temp];
                        }
                    }
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                        //锁定挡
                        if (temp > temp_upSet || temp < temp_downSet) {
                            mBmpData_Result[index] = mColor_Plane_temp[index_temp];
                        }
                    }

                    // Applied last so the mask wins. Columns temp_x through temp_x+temp_w-1 stay
                    // coloured and everything else becomes translucent white.
                    if (w < temp_x || w >= (temp_x + temp_w) || h < temp_y || h >= (temp_y + temp_h)) {
                        mBmpData_Result[index] = Color.argb(50, 255, 255, 255);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Maps temperature linearly onto the table, e.g. 256 entries, MinTemp 20, MaxTemp 40 and temp
     * 30 give index 128; temp exactly 40 gives 256, clamped to 255.
     */
    private int getColor_FixMode(int index, int[] mColor_Table, float MaxTemp, float MinTemp,
                                 float temp) {
        try {
            int mColor_Table_size = mColor_Table.length;
            int index_temp = (int) (mColor_Table_size * (temp - MinTemp) / (MaxTemp - MinTemp));
            if (index_temp >= mColor_Table_size) {
                index_temp = mColor_Table_size - 1;
            }
            if (index_temp <= 0) {
                index_temp = 0;
            }

            // Values outside the range are pinned to the end entries whatever the computed index;
            // with equal bounds the quotient is infinite or NaN, and the cast plus the clamps
            // still land on a valid index.
            if (temp > MaxTemp) {
                index_temp = mColor_Table_size - 1;
            } else if (temp < MinTemp) {
                index_temp = 0;
            }
            return mColor_Table[index_temp];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty table throws on the lookup and lands here, giving a fully transparent pixel.
        return Color.argb(0, 255, 255, 255);
    }

    public void onDestroy() {
    }
}
