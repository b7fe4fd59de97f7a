/*
 * Renders the thermal gray frame into a false-color bitmap, saves infrared and visible images to
 * the temp folder, and runs native picture-in-picture and fusion on them. onImgRefresh either
 * refreshes at once or schedules a refresh 100 ms later on this object's Handler, replacing any
 * pending one. A refresh runs on a new thread: ChangeImgStatus maps gray values to colors through
 * grayToRGB and getColor_FixMode, builds and scales bitmap_IR, caches bitmap_vis, then calls
 * imageFusion, which feeds both bitmaps to the native methods and converts the results with
 * changeToBitmap. Results land in fields of the outer panel, and a post to its root view hides the
 * progress dialog and reapplies the image mode on the UI thread.
 */
package com.mitezo.uti260bj.record.edit;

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
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti260bj.bean.Bmp_ExtInf;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.common.ColorBoard;
import com.mitezo.uti260bj.config.ModuleConfig;
import com.mitezo.uti260bj.language.LangHelp;
import com.mitezo.uti260bj.record.FileEditPanel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/*
 * 刷新伪彩色图片
 * */

public class Handler_ImgRefresh {
    /**
     * Held weakly, so a refresh requested after the panel is collected returns at once in
     * doRefresh.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel mContext) {
        this.mOuter = new WeakReference<>(mContext);
    }

    public void onImgRefresh(boolean _isNeedLoading, boolean _isImmediately) {
        if (_isImmediately) {
            doRefresh(_isNeedLoading);
        } else {
            addTask();
        }
    }

    int ACTION_refresh = 100;
    /**
     * Bound to the looper of the thread that constructs this object, so delayed refreshes are
     * dispatched there; queued refreshes always run without the loading dialog.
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
     * A call within 100 ms of the previous one cancels the earlier message, so only the last of a
     * burst reaches doRefresh.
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

    /**
     * Bmp_ExtInf is read before the thread starts, so the worker and the posted UI step use the
     * same object. The finally block posts even when rendering throws, including when
     * mImageModeState is null, so the progress dialog is still dismissed.
     */
    private void doRefresh(boolean _isNeedLoading) {
        final FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if (_isNeedLoading) {
            outer.showProgressDialog(true, LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            outer.showProgressDialog(false, " ");
                            //更新显示模式
                            if (mBmp_ExtInf.mImageModeState != null) {
                                outer.handler_showImgMode.showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Synchronized so overlapping refresh threads render one at a time and do not interleave their
     * writes to the shared bitmaps.
     */
    private synchronized void ChangeImgStatus(int imageModeIndex) {
        try {
            FileEditPanel mOuter = this.mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = mOuter.mBmp_ExtInf;

            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + imageModeIndex);

            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = imageModeIndex;
            }
            BmpInfo bmp_infrared_cur = new BmpInfo();
            bmp_infrared_cur.width = mBmp_ExtInf.getWIDTH();
            bmp_infrared_cur.height = mBmp_ExtInf.getHIGHT();
            int[] array_temp = mOuter.array_gray_temp;

            // The automatic scale renders from the AGC gray array, whose values grayToRGB uses
            // directly as palette indices; every other scale uses array_gray_temp.
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                array_temp = mOuter.array_gray_temp_agc;
            }
            int[] pixes_rgb = new int[array_temp.length];

            //灰度图 转换 RGB图，处理色标
            if (!grayToRGB(bmp_infrared_cur.width, bmp_infrared_cur.height, array_temp, pixes_rgb)) {//当灰度图转换
                return;
            }

            bmp_infrared_cur.pixes_rgb = pixes_rgb;
            mBmp_ExtInf.bmp_infrared_cur = bmp_infrared_cur;

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur != null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb != null) {
                int width = mBmp_ExtInf.bmp_infrared_cur.width;
                int height = mBmp_ExtInf.bmp_infrared_cur.height;
                mOuter.bitmap_IR = Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb, width, height, Bitmap.Config.ARGB_8888);
                // Both sides are scaled by 1.5 with truncation, e.g. 256 x 192 becomes 384 x 288;
                // this scaled bitmap is what gets saved and fused.
                mOuter.bitmap_IR = BitmapUtil.getScaleBitmap(mOuter.bitmap_IR, (int) (width * 1.5), (int) (height * 1.5));//放大1.5倍
                FileUtil.saveBitmap(mOuter.bitmap_IR, ModuleConfig.getTempPath(mOuter.getContext()) + File.separator + "IR.jpg");
            }

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] data = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int w = mBmp_ExtInf.bmp_visible.width;
                int h = mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inSampleSize = 1;
                // Built on the first refresh only and reused afterwards; later refreshes just save
                // it again.
                if (mOuter.bitmap_vis == null) {
                    mOuter.bitmap_vis = Bitmap.createBitmap(data, w, h, Bitmap.Config.ARGB_8888);
                }
                FileUtil.saveBitmap(mOuter.bitmap_vis, ModuleConfig.getTempPath(mOuter.getContext()) + File.separator + "VIS.jpg");
            }

            if (mOuter.mNativeMethods != null) {
                imageFusion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();

    private boolean imageFusion() {
        try {
            FileEditPanel mOuter = this.mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = mOuter.mBmp_ExtInf;

            if (mOuter.bitmap_vis != null && mOuter.bitmap_IR != null) {
                Bitmap bitIr = mOuter.bitmap_IR;
                Bitmap bitVI = mOuter.bitmap_vis;

                // imgChannels is fixed at 4, so both bitmaps are expected to hold four bytes per
                // pixel as ARGB_8888 does; imgStep is set to the width in pixels.
                ByteBuffer byteBuffer1 = ByteBuffer.allocate(bitIr.getByteCount());//创建一个字节缓冲区
                bitIr.copyPixelsToBuffer(byteBuffer1);//通过字节缓冲区获取位图数据
                mInputIrImg.imgData = byteBuffer1.array();
                mInputIrImg.width = (short) bitIr.getWidth();
                mInputIrImg.height = (short) bitIr.getHeight();
                mInputIrImg.imgChannels = 4;
                mInputIrImg.imgStep = mInputIrImg.width;

                ByteBuffer byteBuffer2 = ByteBuffer.allocate(bitVI.getByteCount());//创建一个字节缓冲区
                bitVI.copyPixelsToBuffer(byteBuffer2);//通过字节缓冲区获取位图数据
                mInputViImg.imgData = byteBuffer2.array();
                mInputViImg.width = (short) bitVI.getWidth();
                mInputViImg.height = (short) bitVI.getHeight();
                mInputViImg.imgChannels = 4;
                mInputViImg.imgStep = mInputViImg.width;

                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>" + mBmp_ExtInf.tm_offSet_X + "," + mBmp_ExtInf.tm_offSet_Y);

                IA_ByteImgInfo fuseImage = null, pipImage = null;
                int tm_offSet_X = mBmp_ExtInf.tm_offSet_X;
                int tm_offSet_Y = mBmp_ExtInf.tm_offSet_Y;

                // Runs once; both native calls take the same two inputs and the outer panel's
                // mPInstance.
                for (int i = 0; i < 1; i++) {
                    pipImage = mOuter.mNativeMethods.imagePip(mOuter.mPInstance, mInputIrImg, mInputViImg, 0, 0, true);
                    fuseImage = mOuter.mNativeMethods.imageFusion(mOuter.mPInstance, mInputIrImg, mInputViImg, 1, 0, 0, true);
                }

                mOuter.bitmap_Fuse = changeToBitmap(fuseImage);
                mOuter.bitmap_vis_pip = changeToBitmap(pipImage);
            } else {
                mOuter.bitmap_Fuse = mOuter.bitmap_IR;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Reads one pixel per imgChannels bytes, taking the first three as red, green and blue and
     * forcing alpha to 255; extra channel bytes and a trailing partial pixel are skipped. Example:
     * a 2 x 2 image with 4 channels has 16 bytes, so i runs 0, 4, 8, 12 and fills dec[0] to
     * dec[3].
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo imgData) {
        Bitmap bitmap = Bitmap.createBitmap(imgData.width, imgData.height, Bitmap.Config.ARGB_8888);

        int pixCount =  imgData.width * imgData.height;
        int dataSize = imgData.imgData.length;

        int step = imgData.imgChannels;

        int[] dec = new int[pixCount];

        int g = 0;
        for(int i=0; i<=(dataSize - step); i += step, g++) {
            dec[g] = Color.argb(255, (imgData.imgData[i] & 0xFF), (imgData.imgData[i+1] & 0xFF), (imgData.imgData[i+2] & 0xFF));
        }

        bitmap.setPixels(dec, 0, imgData.width, 0, 0, imgData.width, imgData.height);

        return bitmap;
    }
    //灰度图 转换 RGB图
    private boolean grayToRGB(int _Bmp_dstWidth, int _Bmp_dstHeight, int[] gray_temp, int[] pixes_rgb) {
        FileEditPanel mOuter = this.mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = mOuter.mBmp_ExtInf;

        // One pass finds the gray range; the first element seeds both min and max, so an empty
        // array leaves both at 0.
        int max = 0;
        int min = 0;

        try {
            for (int i = 0; i < gray_temp.length; i++) {
                int item = gray_temp[i];
                if (i == 0) {
                    min = item;
                    max = item;
                }

                if (item > max) {
                    max = item;
                }

                if (item < min) {
                    min = item;
                }
            }

            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + min + "&max:" + max);

            // Stretches gray values to 0-255: with min 100 and max 300, a value of 200 gives
            // round(100 * 255 / 200) = 128. A flat frame gives grayLeven 0, and 0 * (255 / 0) is
            // NaN, which Math.round turns into index 0.
            int grayLeven = max - min;

            float temp_upSet = mBmp_ExtInf.MaxTemper;
            float temp_downSet = mBmp_ExtInf.MinTemper;

            int pipX, pipY, pipW, pipH;
            {
                // Only the inner image mode limits the window, converting pipGeo to image pixels
                // by dividing by ration_X and ration_Y; e.g. x 150 with ration_X 1.5 gives column
                // 100. Any other mode, or a null mode state, covers the whole frame, so no pixel
                // is dimmed.
                if (mBmp_ExtInf.mImageModeState != null) {
                    if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                        pipX = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x / mBmp_ExtInf.ration_X);
                        pipY = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y / mBmp_ExtInf.ration_Y);
                        pipW = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w / mBmp_ExtInf.ration_X);
                        pipH = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h / mBmp_ExtInf.ration_Y);

                        Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:" + pipX + "&:" + pipY + "&:" + pipW + "&:" + pipH);
                    } else {
                        pipX = 0;
                        pipY = 0;
                        pipW = _Bmp_dstWidth;
                        pipH = _Bmp_dstHeight;
                        Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:" + mBmp_ExtInf.mImageModeState.imageSelect);
                    }
                } else {
                    pipX = 0;
                    pipY = 0;
                    pipW = _Bmp_dstWidth;
                    pipH = _Bmp_dstHeight;
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
                }
            }

            // Section and menu scales take both bounds from the user's values; the up scale takes
            // only the lower bound and the down scale only the upper, keeping the file's MaxTemper
            // or MinTemper for the other. Other scales keep both file values.
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section || mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            }

            // Equal bounds are split by 0.01 and reversed bounds are swapped, so the code below
            // always sees upSet above downSet.
            if (temp_upSet == temp_downSet) {
                temp_downSet = temp_upSet - 0.01f;
            } else if (temp_upSet < temp_downSet) {
                float temp = temp_upSet;
                temp_upSet = temp_downSet;
                temp_downSet = temp;
            }

            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);

            int colorIndex_cur = mBmp_ExtInf.index_colorPlane;
            // The white-hot palette colors pixels outside the chosen band in the up, down and
            // section scales.
            int colorIndex_def = MenuID.ColorMap.Index_WhiteHot;

            int[] colors_rgb888 = ColorBoard.getColors_rgb888(mOuter.getContext(), colorIndex_cur);
            int[] temp_colors_rgb888 = ColorBoard.getColors_rgb888(mOuter.getContext(), colorIndex_def);

            for (int i = 0; i < _Bmp_dstHeight; i++) {
                for (int j = 0; j < _Bmp_dstWidth; j++) {
                    int index = i * _Bmp_dstWidth + j;

                    int rgb_grayIndex = Math.round((gray_temp[index] - min) * (255f / grayLeven));

                    // plat_temper is indexed row then column, so it must be at least the frame's
                    // height by width.
                    float temp = mBmp_ExtInf.plat_temper[i][j];

                    int gray_leven = gray_temp.length;

                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu && temp_upSet != temp_downSet) {
                        pixes_rgb[index] = getColor_FixMode(index, colors_rgb888, temp_upSet, temp_downSet, temp);
                    } else {
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                            float diff = mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper;
                            if (diff <= 3) {
                                int rgb_grayIndex_low = (Math.round((gray_temp[index] - min) * (255f / grayLeven)) / 5);
                            }
                            // The gray value itself is the palette index here, so it must lie
                            // within colors_rgb888; an index outside it throws and the catch makes
                            // grayToRGB return false.
                            rgb_grayIndex = gray_temp[index];
                            pixes_rgb[index] = colors_rgb888[rgb_grayIndex];
                        } else {

                            pixes_rgb[index] = getColor_FixMode(index, colors_rgb888, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, temp);
                        }
                        // In the up scale pixels colder than the lower bound, in the down scale
                        // those hotter than the upper bound, and in the section scale those
                        // outside both bounds lose the palette color and take the white-hot color
                        // at their stretched gray index.
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                            if (temp < temp_downSet) {
                                pixes_rgb[index] = temp_colors_rgb888[rgb_grayIndex];
                            }

                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                            if (temp > temp_upSet) {
                                pixes_rgb[index] = temp_colors_rgb888[rgb_grayIndex];
                            }

                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                            if (temp > temp_upSet || temp < temp_downSet) {
                                pixes_rgb[index] = temp_colors_rgb888[rgb_grayIndex];
                            }
                        }
                    }
                    // The window spans pipW by pipH pixels. Every pixel outside it becomes
                    // translucent white (alpha 50), overriding the color mapping.
                    if (j >= pipX && (j < pipX + pipW) && i >= pipY && i < (pipY + pipH)) {
                    } else {//pip区域透明化处理
                        pixes_rgb[index] = Color.argb(50, 255, 255, 255);
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    //取得 指定 温度 所处 RGB色标
    private int getColor_FixMode(int index, int[] colors, float _tMax, float _tMin, float tmp) {
        // Picks the palette entry by the temperature's share of the range, truncated: with 256
        // colors, range 20 to 40 and tmp 30, the index is 256 * 10 / 20 = 128, and tmp equal to
        // _tMax gives 256, clamped to 255. A zero range makes the float division give infinity or
        // NaN, which the int cast and clamps still turn into an index inside the array.
        try {
            int collen_max = colors.length;
            float temp_zero = (tmp - _tMin);
            float temp_range = (_tMax - _tMin);
            int index_new = (int) ((collen_max) * temp_zero / temp_range);

            if (index_new >= collen_max) {
                index_new = collen_max - 1;
            }

            if (index_new <= 0) {
                index_new = 0;
            }

            // Temperatures past either bound take the end colors, whatever the computed index.
            if (tmp > _tMax) {//handling the peak
                index_new = collen_max - 1;
            } else if (tmp < _tMin) {
                index_new = 0;
            }

            return colors[index_new];

        } catch (Exception e) {
            e.printStackTrace();
        }

        // An exception, such as from an empty palette, yields fully transparent white instead of a
        // palette color.
        return Color.argb(0, 255, 255, 255);//透明色
    }

    public void onDestroy() {
    }

}
