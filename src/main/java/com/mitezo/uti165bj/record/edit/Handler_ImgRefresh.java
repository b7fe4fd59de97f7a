/*
 * Renders the record's infrared frame as colours, writes the IR and visible images to the temp
 * folder, and fuses them through the panel's native methods. onImgRefresh either renders at once
 * or waits 100 ms, and a newer request within that time replaces the older one. Each render runs
 * on a new thread, locked on this instance. It maps gray and temperature values to palette colours
 * in grayToRGB and getColor_FixMode, builds bitmap_IR, makes bitmap_vis only once, then calls
 * imagePip and imageFusion. The results are stored on the panel as bitmap_Fuse and bitmap_vis_pip,
 * and the UI thread then closes the progress dialog and updates the mode bar.
 */
package com.mitezo.uti165bj.record.edit;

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
import com.mitezo.uti165bj.bean.Bmp_ExtInf;
import com.mitezo.uti165bj.bean.MenuID;
import com.mitezo.uti165bj.common.ColorBoard;
import com.mitezo.uti165bj.config.ModuleConfig;
import com.mitezo.uti165bj.language.LangHelp;
import com.mitezo.uti165bj.record.FileEditPanel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class Handler_ImgRefresh {
    /**
     * Input descriptors for the native calls, refilled on every fusion. The synchronized block in
     * doRefresh keeps two renders from filling them at the same time.
     */
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();
    /**
     * Held weakly so this helper does not keep the panel alive; doRefresh does nothing once the
     * panel is gone.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel outer) {
        this.mOuter = new WeakReference<>(outer);
    }

    /**
     * Only refreshNow=true can show the progress dialog; the delayed path always passes false.
     */
    public void onImgRefresh(boolean showProgress, boolean refreshNow) {
        if (refreshNow) {
            doRefresh(showProgress);
        } else {
            addTask();
        }
    }


    //delay 100ms
    int ACTION_refresh = 100;

    /**
     * Bound to Looper.myLooper() at construction, so the object must be created on a thread that
     * has a Looper. Delayed refreshes start from that thread.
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
     * Dropping the pending message first means a burst of calls gives one render. For example,
     * calls at 0, 40 and 90 ms lead to a single render at about 190 ms.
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

    private void doRefresh(boolean showProgress) {
        FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        // Read before the thread starts, so the worker and the posted UI runnable both use the
        // state object present at call time.
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if (showProgress) {
            outer.showProgressDialog(true,
                    LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));

        }
        // Rendering runs on a worker thread. The finally block posts to the root view, so the
        // progress dialog is closed and the mode bar updated (when the record has a mode state)
        // even if rendering throws.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Renders started by this instance run one after another, because they share
                    // the input descriptors and replace the panel's bitmaps.
                    synchronized (Handler_ImgRefresh.this) {
                        // Passes the mode already stored, so the write-back inside ChangeImgStatus
                        // keeps the same value.
                        ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // Runs even when no dialog was shown.
                            outer.showProgressDialog(false, " ");
                            //update image mode bar
                            if (mBmp_ExtInf.mImageModeState != null) {
                                outer.handler_showImgMode.showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                            }
                        }
                    });
                }

            }
        }).start();

    }


    //处理图像显示模式变更
    private void ChangeImgStatus(int imgMode) {
        // Any exception here, including a missing panel or missing arrays, is logged and ends the
        // render with the bitmaps produced so far.
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>"
                    + imgMode);
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = imgMode;
            }

            BmpInfo bmp_cur_infrared = new BmpInfo();
            bmp_cur_infrared.width = mBmp_ExtInf.getWIDTH();
            bmp_cur_infrared.height = mBmp_ExtInf.getHIGHT();
            int[] array_gray_temp = outer.array_gray_temp;
            // Auto scale colours the AGC gray array; every other mode uses the raw gray array. The
            // RGB output gets the same length.
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                array_gray_temp = outer.array_gray_temp_agc;
            }
            int[] array_rgb_temp = new int[array_gray_temp.length];
            // When conversion fails, the method returns before anything is saved or fused, and the
            // earlier bitmaps remain.
            if (!grayToRGB(bmp_cur_infrared.width, bmp_cur_infrared.height, array_gray_temp, array_rgb_temp)) {
                return;
            }
            bmp_cur_infrared.pixes_rgb = array_rgb_temp;
            mBmp_ExtInf.bmp_infrared_cur = bmp_cur_infrared;

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur != null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb != null) {
                //1、Bitmap
                int width = mBmp_ExtInf.bmp_infrared_cur.width;
                int height = mBmp_ExtInf.bmp_infrared_cur.height;
                int[] array_rgb = mBmp_ExtInf.bmp_infrared_cur.pixes_rgb;

                outer.bitmap_IR = Bitmap.createBitmap(array_rgb, width, height, Bitmap.Config.ARGB_8888);
                // The IR image is doubled on each axis before saving and fusion. For example,
                // 256×192 becomes 512×384.
                outer.bitmap_IR = BitmapUtil.getScaleBitmap(outer.bitmap_IR, width * 2, height * 2);
                FileUtil.saveBitmap(outer.bitmap_IR,
                        ModuleConfig.getTempPath(outer.getContext()) + File.separator + "IR.jpg");
            }
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                //1、Bitmap
                int[] array_rgb = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int width = mBmp_ExtInf.bmp_visible.width;
                int height = mBmp_ExtInf.bmp_visible.height;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // The visible bitmap is built on the first render only, and later renders reuse
                // it.
                if (outer.bitmap_vis == null) {
                    outer.bitmap_vis = Bitmap.createBitmap(array_rgb, width, height, Bitmap.Config.ARGB_8888);
                }
                FileUtil.saveBitmap(outer.bitmap_vis,
                        ModuleConfig.getTempPath(outer.getContext()) + File.separator + "VIS.jpg");

            }
            // Fusion runs only when native methods are present; otherwise bitmap_Fuse is left as
            // before.
            if (outer.mNativeMethods != null) {
                imageFusion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills rgb_array in row-major order (index j*width+i) and returns false if anything throws.
     * Both arrays and plat_temper must cover width×height.
     */
    private boolean grayToRGB(int width, int height, int[] gray_array, int[] rgb_array) {
        FileEditPanel outer = mOuter.get();

        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        boolean success = false;
        try {
            int max_gray = 0;
            int min_gray = max_gray;
            // Min and max are seeded from the first element, so an empty array leaves both at 0.
            for (int i = 0; i < gray_array.length; i++) {
                int val = gray_array[i];
                if (i == 0) {
                    min_gray = val;
                    max_gray = val;
                }
                if (val > max_gray) {
                    max_gray = val;
                }
                if (val < min_gray) {
                    min_gray = val;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + min_gray + "&max:" + max_gray);
            // Gray values are stretched to 0–255. For example, with min 1000 and max 1510, a value
            // of 1255 gives 255×0.5 = 127.5, which rounds to 128. When every pixel is equal, delta
            // is 0, the float scale becomes Infinity and 0×Infinity is NaN, which Math.round turns
            // into 0.
            int delta_gray = max_gray - min_gray;
            int gray_base = 255;

            // The visible window defaults to the whole frame. In inner (picture-in-picture) mode,
            // pipGeo is divided by ration_X and ration_Y to get pixels; for example, x 200 with
            // ration_X 2.0 gives w_offset 100.
            int w_limit = width;
            int h_limit = height;
            int h_offset = 0;
            int w_offset = 0;
            if (mBmp_ExtInf.mImageModeState != null) {
                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                    w_offset = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x / mBmp_ExtInf.ration_X);
                    h_offset = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y / mBmp_ExtInf.ration_Y);
                    w_limit = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w / mBmp_ExtInf.ration_X);
                    h_limit = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h / mBmp_ExtInf.ration_Y);
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:" + w_offset + "&:" + h_offset + "&:" + w_limit + "&:" + h_limit);
                } else {
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"
                            + mBmp_ExtInf.mImageModeState.imageSelect);
                }
            } else {
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }

            //设置的标定  修改为动态 根据 上下线自动调整
            float temp_upSet = mBmp_ExtInf.MaxTemper;
            float temp_downSet = mBmp_ExtInf.MinTemper;
            int scaleMode = mBmp_ExtInf.mColorScaleState.scaleSelect;
            if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Menu
                    || scaleMode == MenuID.ColorScaleMode.Type_Scale_Section) {
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_UP) {
                //上限
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (scaleMode == MenuID.ColorScaleMode.Type_Scale_Down) {
                //下限
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            }

            float temp_a;
            // Equal bounds get the lower one pulled 0.01 down; for example, 30/30 becomes
            // 30/29.99. Reversed bounds are swapped. Either way the bounds are distinct and upper
            // is above lower.
            if (temp_upSet == temp_downSet) {
                temp_a = temp_upSet;
                temp_upSet = temp_downSet;
                temp_downSet = temp_a - 0.01f;
            } else if (temp_upSet < temp_downSet) {
                temp_a = temp_upSet;
                temp_upSet = temp_downSet;
                temp_downSet = temp_a;
            }
            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);

            int mapIndex = mBmp_ExtInf.index_colorPlane;
            int mapIndex_whiteHot = MenuID.ColorMap.Index_WhiteHot;

            // Two palettes are loaded: the chosen one for in-range pixels and white-hot for the
            // pixels that a band mode marks out.
            int[] colorNodes = ColorBoard.getColors_rgb888(outer.getContext(), mapIndex);
            int[] colorNodes_whiteHot = ColorBoard.getColors_rgb888(outer.getContext(), mapIndex_whiteHot);


            for (int j = 0; j < height; j++) {
                for (int i = 0; i < width; i++) {
                    float gray = (float) (gray_array[j * width + i] - min_gray);
                    float gray_scale = (float) gray_base / delta_gray;
                    int gray_out = Math.round(gray * gray_scale);
                    float temper = mBmp_ExtInf.plat_temper[j][i];

                    int size = gray_array.length;

                    // Menu mode colours each pixel by its temperature's place inside the user
                    // range.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu && temp_upSet != temp_downSet) {
                        int color = getColor_FixMode(j * width + i, colorNodes, temp_upSet, temp_downSet, temper);
                        rgb_array[j * width + i] = color;

                    } else {

                        // In auto mode both branches end by using the AGC gray value itself as the
                        // palette index, so AGC values must stay below colorNodes.length.
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                            int agcVal;
                            if ((mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper) <= 3.0f) {
                                agcVal = Math.round((float) (gray_array[j * width + i] - min_gray) * gray_scale);
                                agcVal = agcVal / 5;
                                agcVal = gray_array[j * width + i];
                            } else {
                                agcVal = gray_array[j * width + i];
                            }
                            rgb_array[j * width + i] = colorNodes[agcVal];
                        } else {
                            // Non-auto, non-menu modes are first coloured over the calibrated
                            // MinTemper to MaxTemper range. The band check below may then repaint
                            // the pixel.
                            rgb_array[j * width + i] = getColor_FixMode(j * width + i, colorNodes,
                                    mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, temper);
                        }
                        // Pixels outside the chosen band are repainted from the white-hot palette
                        // at gray_out (0–255), so that palette needs at least 256 entries.
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                            //上限
                            if (temper < temp_downSet) {
                                rgb_array[j * width + i] = colorNodes_whiteHot[gray_out];
                            }
                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                            //下限
                            if (temper > temp_upSet) {
                                rgb_array[j * width + i] = colorNodes_whiteHot[gray_out];
                            }
                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                            //区间
                            if (temper > temp_upSet || temper < temp_downSet) {
                                rgb_array[j * width + i] = colorNodes_whiteHot[gray_out];
                            }

                        }


                    }

                    // pixels outside the picture-in-picture window are dimmed
                    if (i < w_offset || i >= w_offset + w_limit) {
                        rgb_array[j * width + i] = Color.argb(50, 255, 255, 255);
                    } else if (j < h_offset || j >= h_offset + h_limit) {
                        rgb_array[j * width + i] = Color.argb(50, 255, 255, 255);
                    }
                }
            }
            success = true;
        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }

        return success;
    }

    //用校准温度范围替代色标范围
    private int getColor_FixMode(int index, int[] colorNodes, float temp_upSet, float temp_downSet, float temper) {
        try {
            int size = colorNodes.length;
            int colorIndex = (int) (size * (temper - temp_downSet) / (temp_upSet - temp_downSet));
            if (colorIndex >= size) {
                colorIndex = size - 1;
            }
            if (colorIndex <= 0) {
                colorIndex = 0;
            }

            // Temperatures beyond either bound take the end colours of the palette.
            if (temper > temp_upSet) {
                colorIndex = size - 1;
            } else if (temper < temp_downSet) {
                colorIndex = 0;
            }
            return colorNodes[colorIndex];

        } catch (Exception e) {
            e.printStackTrace();
            return Color.argb(0, 255, 255, 255);
        }
    }


    public void onDestroy() {

    }


    /**
     * Copies bitmap_IR and bitmap_vis into byte descriptors and runs the native picture-in-picture
     * and fusion calls. When either bitmap is missing it returns true without any native call, and
     * bitmap_Fuse simply takes bitmap_IR, which may itself be null.
     */
    private boolean imageFusion() {
        boolean success = false;
        try {
            FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            if (outer.bitmap_vis == null || outer.bitmap_IR == null) {
                outer.bitmap_Fuse = outer.bitmap_IR;//nothing to fuse
                return true;
            }

            Bitmap bmp_ir = outer.bitmap_IR;
            Bitmap bmp_vis = outer.bitmap_vis;

            Bitmap bmp_IR = bmp_ir;
            Bitmap bmp_vis_vis = bmp_vis;

            // The descriptors get four channels, one per byte of each ARGB_8888 pixel. Widths and
            // heights are cast to short, so they must fit in that type.
            ByteBuffer buffer = ByteBuffer.allocate(bmp_IR.getByteCount());
            bmp_IR.copyPixelsToBuffer(buffer);
            mInputIrImg.imgData = buffer.array();
            mInputIrImg.width = (short) bmp_IR.getWidth();
            mInputIrImg.height = (short) bmp_IR.getHeight();
            mInputIrImg.imgChannels = 4;
            mInputIrImg.imgStep = mInputIrImg.width;

            ByteBuffer buffer_vis = ByteBuffer.allocate(bmp_vis_vis.getByteCount());
            bmp_vis_vis.copyPixelsToBuffer(buffer_vis);
            mInputViImg.imgData = buffer_vis.array();
            mInputViImg.width = (short) bmp_vis_vis.getWidth();
            mInputViImg.height = (short) bmp_vis_vis.getHeight();
            mInputViImg.imgChannels = 4;
            mInputViImg.imgStep = mInputViImg.width;

            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>" + mBmp_ExtInf.tm_offSet_X
                    + "," + mBmp_ExtInf.tm_offSet_Y);

            int p_X = mBmp_ExtInf.tm_offSet_X;
            int p_Y = mBmp_ExtInf.tm_offSet_Y;

            int translateMode = 1;
            boolean isNight = true;
            IA_ByteImgInfo mOutputImg = null;
            IA_ByteImgInfo mOutPut_PIPInfo = null;
            int runCount = 1;
            // runCount is 1, so each native call runs once, with zero offsets, translateMode 1 and
            // isNight true. Both calls use the same two inputs.
            for (int i = 0; i < runCount; i++) {
                mOutPut_PIPInfo = outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg, 0,
                        0, isNight);
                mOutputImg = outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg,
                        translateMode, 0, 0, isNight);
            }

            // Both native results become bitmaps. If either call or conversion throws, the
            // exception is logged and false is returned.
            outer.bitmap_Fuse = changeToBitmap(mOutputImg);
            outer.bitmap_vis_pip = changeToBitmap(mOutPut_PIPInfo);

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return success;
    }

    /**
     * Reads the bytes one pixel stride (imgChannels) at a time. The first three bytes of each
     * pixel become red, green and blue, and alpha is forced to 255. For example, four channels and
     * 8 bytes give two pixels, from bytes 0–2 and 4–6; any pixels left unfilled stay 0.
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo imgInfo) {
        Bitmap bitmap = Bitmap.createBitmap(imgInfo.width, imgInfo.height, Bitmap.Config.ARGB_8888);

        int[] data = new int[imgInfo.width * imgInfo.height];
        int mDataLength = imgInfo.imgData.length;
        int index = 0;
        for (int i = 0; i <= (mDataLength - (int) imgInfo.imgChannels); i = i + (int) imgInfo.imgChannels) {
            data[index] = Color.argb(255, (imgInfo.imgData[i] & 0xFF), (imgInfo.imgData[i + 1] & 0xFF),
                    (imgInfo.imgData[i + 2] & 0xFF));
            index++;
        }
        bitmap.setPixels(data, 0, imgInfo.width, 0, 0, imgInfo.width, imgInfo.height);
        return bitmap;
    }

}
