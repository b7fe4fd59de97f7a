/*
 * Rebuilds the edit panel's display images on a worker thread. Gray values are coloured with the
 * current palette and colour-scale mode, with alarm pixels recoloured white-hot and pixels outside
 * the picture-in-picture area dimmed. The IR and visible bitmaps are then written to temp files,
 * and when native methods exist the fused and picture-in-picture bitmaps are produced. Requests
 * either run at once or are debounced through a Looper handler. Each run posts back to the root
 * view to hide the progress dialog and reapply the image mode. Results are stored on the
 * FileEditPanel fields bitmap_IR, bitmap_vis, bitmap_Fuse and bitmap_vis_pip, and in
 * mBmp_ExtInf.bmp_infrared_cur.
 */
package com.mitezo.uti320v.record.edit;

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
import com.mitezo.uti320v.bean.Bmp_ExtInf;
import com.mitezo.uti320v.bean.MenuID;
import com.mitezo.uti320v.common.ColorBoard;
import com.mitezo.uti320v.config.ModuleConfig;
import com.mitezo.uti320v.language.LangHelp;
import com.mitezo.uti320v.record.FileEditPanel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 图像实时刷新,图像融合
 * 将热像 可见光的数据出来要存的数据
 * 1回绘图片
 * 2存图
 */

public class Handler_ImgRefresh {
    /**
     * Held weakly, so doRefresh returns quietly once the panel has been garbage-collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    /**
     * These two input structs are reused on every fusion; imageFusion overwrites their fields each
     * time. It is only reached through the synchronized ChangeImgStatus, so one refresh at a time
     * writes them.
     */
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();//图像融合的IR原图
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();//图像融合的VI原图

    public Handler_ImgRefresh(FileEditPanel outer) {
        mOuter = new WeakReference<>(outer);
    }


    /**
     * With now set, the refresh starts at once and may show the loading dialog. Otherwise it is
     * debounced and never shows the dialog, because the handler calls doRefresh(false).
     */
    public void onImgRefresh(final boolean isShowLoading, boolean now) {
        if (now) {
            doRefresh(isShowLoading);
        } else {
            addTask();
        }
    }

    private void addTask() {
        try {
            // Dropping any queued refresh before posting collapses a burst into one run. For
            // example, three calls 30 ms apart produce a single refresh 100 ms after the last
            // call.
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
     * Bound to the Looper of the thread that constructs this object, because field initialisers
     * run in the constructor. That thread must have a Looper for the Handler to be created.
     */
    Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == ACTION_refresh) {
                doRefresh(false);
            }
            // Returning false also lets the Handler's own handleMessage run, which has no body in
            // the base Handler.
            return false;
        }
    });

    private void doRefresh(final boolean isShowLoading) {
        // The panel and its Bmp_ExtInf are captured here, so the worker and the posted UI task use
        // this snapshot even if the field is replaced later.
        final FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if (isShowLoading) {
            outer.showProgressDialog(true, LangHelp.getValueByKey(outer.getContext(),
                    0, LangKey_Com.loadingTips));
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The current imageSelect is passed in and written back unchanged; the real
                    // work is rebuilding the bitmaps for that mode.
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posting from finally hides the progress dialog even when the rebuild throws.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {

                            outer.showProgressDialog(false, " ");
                            // showImgMode runs on the UI thread after the bitmaps are rebuilt, so
                            // it sees the new bitmap fields.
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
     * 实时更改不同模式的图像状态
     */
    private synchronized void ChangeImgStatus(int imageSelect) {

        // Synchronized, so overlapping worker threads from rapid refreshes rebuild one after
        // another instead of interleaving writes to the panel's bitmaps.
        try {
            FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            String path = "";

            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + imageSelect);
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = imageSelect;
            }


            BmpInfo bmpInfo_cur = new BmpInfo();
            bmpInfo_cur.width = mBmp_ExtInf.getWIDTH();
            bmpInfo_cur.height = mBmp_ExtInf.getHIGHT();
            int[] gray_temp_current = outer.array_gray_temp;
            // The auto colour scale uses the AGC gray array, and every other mode uses the raw
            // one.
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                gray_temp_current = outer.array_gray_temp_agc;
            }
            // grayToRGB writes index row*width+col, so both arrays must hold at least width*height
            // entries.
            int[] rgb_temp = new int[gray_temp_current.length];
            // On failure it returns early: bmp_infrared_cur and every bitmap keep their previous
            // values and no file is written.
            if (!grayToRGB(bmpInfo_cur.width, bmpInfo_cur.height, gray_temp_current, rgb_temp))
                return;
            bmpInfo_cur.pixes_rgb = rgb_temp;
            mBmp_ExtInf.bmp_infrared_cur = bmpInfo_cur;

            //热像图 保存
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur != null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb != null) {
                int width = mBmp_ExtInf.bmp_infrared_cur.width;
                int height = mBmp_ExtInf.bmp_infrared_cur.height;
                outer.bitmap_IR = Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb, width, height, Bitmap.Config.ARGB_8888);
                // Scaled by 1.5 in each direction, so a 160x120 frame becomes 240x180; fusion
                // below works on this enlarged bitmap.
                outer.bitmap_IR = BitmapUtil.getScaleBitmap(outer.bitmap_IR, (int) (width * 1.5), (int) (height * 1.5));//放大1.5倍

                path = ModuleConfig.getTempPath(outer.getContext()) + File.separator + "IR.jpg";
                FileUtil.saveBitmap(outer.bitmap_IR, path);

            }


            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pixes_rgb = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int width = mBmp_ExtInf.bmp_visible.width;
                int height = mBmp_ExtInf.bmp_visible.height;

                BitmapFactory.Options options = new BitmapFactory.Options();//options配置解码方式
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                // The visible bitmap is built only while the field is null, so later refreshes
                // save and fuse the first bitmap created.
                if (outer.bitmap_vis == null) {
                    outer.bitmap_vis = Bitmap.createBitmap(pixes_rgb, width, height, Bitmap.Config.ARGB_8888);//分辨率不变
                }
                path = ModuleConfig.getTempPath(outer.getContext()) + File.separator + "VIS.jpg";
                FileUtil.saveBitmap(outer.bitmap_vis, path);
            }

            // Without native methods no fusion runs, and bitmap_Fuse and bitmap_vis_pip keep
            // whatever they held before.
            if (outer.mNativeMethods != null) {
                imageFusion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 图像融合变幻
     *
     * @return
     */
    private boolean imageFusion() {
        try {

            FileEditPanel outer = mOuter.get();
            final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            if (outer.bitmap_vis != null && outer.bitmap_IR != null) {

                Bitmap bitmap_IR = outer.bitmap_IR;
                Bitmap bitmap_vis = outer.bitmap_vis;

                // Both bitmaps built in ChangeImgStatus are ARGB_8888, so the buffer holds 4 bytes
                // per pixel. A 240x180 IR bitmap gives 172800 bytes, matching imgChannels 4.
                ByteBuffer buff_ir = ByteBuffer.allocate(bitmap_IR.getByteCount());
                bitmap_IR.copyPixelsToBuffer(buff_ir);
                mInputIrImg.imgData = buff_ir.array();
                // Width and height are cast to short, so sizes above 32767 would wrap.
                mInputIrImg.width = (short) bitmap_IR.getWidth();
                mInputIrImg.height = (short) bitmap_IR.getHeight();
                mInputIrImg.imgChannels = 4;
                mInputIrImg.imgStep = mInputIrImg.width;

                ByteBuffer buff_vis = ByteBuffer.allocate(bitmap_vis.getByteCount());
                bitmap_vis.copyPixelsToBuffer(buff_vis);
                mInputViImg.imgData = buff_vis.array();
                mInputViImg.width = (short) bitmap_vis.getWidth();
                mInputViImg.height = (short) bitmap_vis.getHeight();
                mInputViImg.imgChannels = 4;
                mInputViImg.imgStep = mInputViImg.width;

                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>" + mBmp_ExtInf.tm_offSet_X + ","
                        + mBmp_ExtInf.tm_offSet_Y);

                int offSet_x = mBmp_ExtInf.tm_offSet_X;
                int offSet_y = mBmp_ExtInf.tm_offSet_Y;

                //1 画中画
                IA_ByteImgInfo pip_info = null;
                //2 图像融合
                IA_ByteImgInfo output = null;

                for (int i = 0; i < 1; i++) {

                    // Both native calls take the same two inputs and the panel's mPInstance; the
                    // pip result and the fusion result go to separate bitmaps.
                    pip_info = outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg, 0, 0, false);
                    output = outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg, 1, 0, 0, false);

                }
                outer.bitmap_Fuse = changeToBitmap(output);

                outer.bitmap_vis_pip = changeToBitmap(pip_info);

            } else {
                // With no visible image the fused view falls back to the IR bitmap itself, and
                // bitmap_vis_pip is left as it was.
                outer.bitmap_Fuse = outer.bitmap_IR;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns false, but ChangeImgStatus does not read the result.
            return false;
        }

        return true;
    }

    /**
     * ByteImgInfo对象转图片
     *
     * @param inInfo
     * @return
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo inInfo) {
        Bitmap bitmap_Fuse = Bitmap.createBitmap(inInfo.width, inInfo.height, Bitmap.Config.ARGB_8888);
        int[] colors_ENHANCE = new int[inInfo.width * inInfo.height];
        int index = 0;
        // Bytes are read in groups of imgChannels, and only the first three of each group become
        // R, G and B, with alpha forced to 255. For a 2x1 image with 4 channels and 8 bytes,
        // groups start at 0 and 4. The bound stops before a partial trailing group.
        for (int index_data = 0; index_data <= inInfo.imgData.length - inInfo.imgChannels; index_data += inInfo.imgChannels) {
            colors_ENHANCE[index++] = Color.argb(255,
                    inInfo.imgData[index_data] & 0xff,
                    inInfo.imgData[index_data + 1] & 0xff,
                    inInfo.imgData[index_data + 2] & 0xff);
        }

        // Pixels beyond the last full byte group stay 0, which is transparent black.
        bitmap_Fuse.setPixels(colors_ENHANCE, 0, inInfo.width, 0, 0, inInfo.width, inInfo.height);
        return bitmap_Fuse;
    }

    /**
     * 灰度图转彩色图像
     *
     * @param width
     * @param height
     * @param gray_temp
     * @param rgb_temp
     * @return
     */
    private boolean grayToRGB(int width, int height, int[] gray_temp, int[] rgb_temp) {
        //1、找出当前温度值的动态范围

        FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        try {
            // Defaults to the file's own max and min temperatures; the scale mode below may
            // replace one or both bounds.
            float temp_upSet = mBmp_ExtInf.MaxTemper;
            float temp_downSet = mBmp_ExtInf.MinTemper;
            int min = 0;
            int max = 0;
            // Single pass to find the gray min and max. An empty array leaves both at 0.
            for (int index = 0; index < gray_temp.length; index++) {

                int v = gray_temp[index];
                if (index == 0) {
                    min = v;
                    max = min;
                }
                if (v > max) {
                    max = v;
                }

                if (v < min) {
                    min = v;
                }

            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + min + "&max:" + max);

            // When every gray value is equal, range is 0, so gain is infinite and value*gain is
            // NaN. Math.round(NaN) then gives v 0.
            int range = max - min;//计算图像色阶的动态范围

            int roi_x = 0;
            int roi_y = 0;
            int roi_width = width;
            int roi_height = height;

            if (mBmp_ExtInf.mImageModeState != null) {
                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner) {
                    //画中画位置 实际还原范围
                    roi_x = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x / mBmp_ExtInf.ration_X);
                    roi_y = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y / mBmp_ExtInf.ration_Y);
                    roi_width = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w / mBmp_ExtInf.ration_X);
                    roi_height = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h / mBmp_ExtInf.ration_Y);
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:" + roi_x + "&:" + roi_y + "&:" + roi_width+"&:"+roi_height);
                } else {
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:" + mBmp_ExtInf.mImageModeState.imageSelect);
                }
            } else {
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }
            //有可能有坐标，但是可以无画中画
            //固定色阶
            if ((mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section)
                    || (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu)) {
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            }

            // Equal bounds are pulled 0.01 apart so getColor_FixMode never divides by zero;
            // reversed bounds are swapped so upSet is the larger.
            if (temp_upSet == temp_downSet) {
                temp_downSet = temp_downSet - 0.01f;
            } else if (temp_upSet < temp_downSet) {
                float temper = temp_upSet;
                temp_upSet = temp_downSet;
                temp_downSet = temper;
            }

            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);

            int Index_plane = mBmp_ExtInf.index_colorPlane;//获取当前图版
            int Index_fix = MenuID.ColorMap.Index_WhiteHot;//固定色阶

            int[] colors_plane = ColorBoard.getColors_rgb888(outer.getContext(), Index_plane);//获取色环
            int[] colors_fix = ColorBoard.getColors_rgb888(outer.getContext(), Index_fix);//获取色环

            for (int index_height = 0; index_height < height; index_height++) {
                for (int index_width = 0; index_width < width; index_width++) {

                    int index = index_height * width + index_width;
                    float value = gray_temp[index] - min;
                    // Maps [min, max] onto 0..255. With min 1000, max 1510 and a pixel of 1255,
                    // value is 255 and gain is 0.5, so v = round(127.5) = 128.
                    float gain = 255 / (float) range;
                    int v = Math.round(value * gain);//取最后的颜色值
                    // plat_temper is indexed [row][column] and must cover height by width.
                    float temp_current = mBmp_ExtInf.plat_temper[index_height][index_width];
                    int len = gray_temp.length;

                    //Type_Scale_Menu 固定色阶
                    if ((mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu)
                            && temp_upSet != temp_downSet) {
                        // The Menu scale colours by the pixel's temperature against the user
                        // bounds rather than by its gray value.
                        rgb_temp[index] = getColor_FixMode(index, colors_plane, temp_upSet,
                                temp_downSet, temp_current);
                    } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {  //Type_Scale_Auto 自动色阶

                        // When the file's temperature span is 3 or less, v is squeezed into
                        // 102..153 by integer division. A normalised 255 gives 51+102 = 153, and 0
                        // gives 102.
                        if (mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper <= 3) {
                            v = Math.round((gray_temp[index] - min) * gain) / 5 + 84 + 18;
                        }
                        //黑体的动态范围小 会导致显示问题
                        rgb_temp[index] = colors_plane[v];
                    } else { //固定模式
                        // Section, UP, Down and any other mode colour by the file's own max and
                        // min temperatures; the alarm passes below then overwrite out-of-bound
                        // pixels.
                        rgb_temp[index] = getColor_FixMode(index, colors_plane, mBmp_ExtInf.MaxTemper,
                                mBmp_ExtInf.MinTemper, temp_current);
                    }

                    //白热
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                        if (temp_current < temp_downSet) {//低温报警 白热
                            rgb_temp[index] = colors_fix[v];
                        }

                    } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                        if (temp_current > temp_upSet) {//高温报警 白热
                            rgb_temp[index] = colors_fix[v];
                        }
                    } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {
                        //区间温度报警 白热
                        //超过阈值温度 显示白热模式
                        if ((temp_current > temp_upSet) || (temp_current < temp_downSet)) {
                            rgb_temp[index] = colors_fix[v];
                        }
                    }

                    // Pixels outside the picture-in-picture area become translucent white (alpha
                    // 50). Without picture-in-picture the area is the whole frame, so no pixel is
                    // changed.
                    if (index_width < roi_x || index_width >= roi_x + roi_width
                            || index_height < roi_y || index_height >= roi_y + roi_height) {
                        //不在画中画区间位置 则图像模糊处理
                        rgb_temp[index] = Color.argb(50, 255, 255, 255);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as a short array or a short palette, returns false, and
            // ChangeImgStatus then skips the rebuild.
            return false;
        }

        return true;
    }

    /**
     * 固定色阶/固定色阶
     *
     * @param index
     * @param color_plane
     * @param max
     * @param min
     * @return
     */
    private int getColor_FixMode(int index, int[] color_plane, float max, float min, float temp_data) {
        try {
            int len = color_plane.length;

            float temperValue = temp_data;
            // Linear mapping of temperature onto the palette. For len 256, min 20, max 40 and a
            // temperature of 30, the index is 256*10/20 = 128. Results at or past either end are
            // clamped to 0..len-1.
            int temp_index = (int) (len * (temperValue - min) / (max - min));
            if (temp_index >= len) {
                temp_index = len - 1;
            }

            if (temp_index <= 0) {
                temp_index = 0;
            }

            //是否为超过固定色阶
            if (temperValue > max) {
                //最大值 则取色板最后一个颜色值
                temp_index = len - 1;
            } else if (temperValue < min) {
                temp_index = 0;
            }

            return color_plane[temp_index];

        } catch (Exception e) {
            e.printStackTrace();
            // On an exception the pixel becomes fully transparent white.
            return Color.argb(0, 255, 255, 255);
        }
    }

    /**
     * Has no body, so calling it leaves the handler and any queued refresh message as they are.
     */
    public void onDestroy() {


    }
}
