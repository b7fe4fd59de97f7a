/*
 * Turns the panel's decoded grayscale frame into a colored infrared image, writes the infrared and
 * visible images to temp JPEG files and, when a native library instance is present, builds fused
 * and picture-in-picture bitmaps. Requests come through onImgRefresh: forced ones run at once,
 * while others are queued on a Handler with a 100 ms delay so that a burst collapses into one run.
 * Each run starts a worker thread that calls the synchronized ChangeImgStatus, which picks
 * grayToRGB or the native-backed grayToRGB_JX003 by device type and then calls imageFusion.
 * Afterwards it posts back to the view to hide the progress dialog and redraw the image mode. All
 * input is read from, and all output written back into, the FileEditPanel, which is held only
 * weakly.
 */
package com.mitezo.uti384h.record.edit;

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
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti384h.bean.Bmp_ExtInf;
import com.mitezo.uti384h.bean.MenuID;
import com.mitezo.uti384h.common.ColorBoard;
import com.mitezo.uti384h.config.ModuleConfig;
import com.mitezo.uti384h.language.LangHelp;
import com.mitezo.uti384h.record.FileEditPanel;
import com.mitezo.uti384h.socket.parser_jx003.ColorMapHelper_JX003;
import com.mitezo.uti384h.socket.parser_jx003.ScaleModeHelper_JX003;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * 解码数据后更新图片的统一处理类；避免高频率多次执行导致卡顿
 */
public class Handler_ImgRefresh {

    /**
     * Weak so that a pending delayed message or a running worker does not keep the panel alive;
     * each method re-reads it with get() and may see null once the panel is gone.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel fileEditPanel) {
        mOuter = new WeakReference<>(fileEditPanel);
    }

    public void onDestroy(){

    }


    /**
     * 统一调用接口,根据设置和实际情况自动化选择刷新
     * @param showProgress 是否显示加载提示
     * @param force true 强制刷新(特殊称单步,拖动显示也归此类)、false 延迟刷新(当多次连续刷新时可能将多次刷新集合为一次刷新)
     */
    public void onImgRefresh(boolean showProgress,boolean force) {
        // Forced requests bypass the queue and do not remove a delayed request already queued, so
        // that one can still run afterwards.
        if(force){//强制刷新(特殊称单步,拖动显示也归此类)
            doRefresh(showProgress);
        }else{//延迟刷新,连续的多次请求合并为一次
            // Deferred requests drop the showProgress flag: the queued run always passes false.
            addTask();
        }
    }

    //内部逻辑！！！！
    /**
     * 内部实现:加入刷新项目1-目的是为了统一刷新连续操作合并
     * 采用延迟刷新机制,需增加时间间隔
     */
    int ACTION_refresh=100;
    /**
     * Debounce: each call drops the pending ACTION_refresh message and reschedules it 100 ms out.
     * Requests arriving every 50 ms keep pushing the run back, so only one run happens, 100 ms
     * after the last request of the burst.
     */
    private void addTask(){
        try {
            handler.removeMessages(ACTION_refresh);//先移除尚未执行的刷新,不在乎是否存在
            Message msg = new Message();
            msg.what = ACTION_refresh;
            handler.sendMessageDelayed(msg, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //内部逻辑！！！！
    /**
     * 内部实现:加入刷新项目2-目的是为了统一刷新连续操作合并
     */
    Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        // The Handler is bound to the looper of the thread that constructs this object, so queued
        // refreshes are dispatched on that thread; Looper.myLooper() returns null on a thread
        // without a looper. Returning false lets the message continue to the Handler's own
        // handleMessage, which does nothing for a plain Handler.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == ACTION_refresh) {
                // Debounced runs never show the progress dialog.
                doRefresh(false);
            }
            return false;
        }
    });

    /**
     * 内部逻辑！！！！
     * 真正的刷新动作:后台线程生成图像,完成后回到界面线程更新显示
     */
    private void doRefresh(boolean showProgress) {
        // If the panel has been collected nothing is started and no dialog is touched.
        final FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        // Captured once so that the worker and the posted UI runnable both act on the same
        // Bmp_ExtInf object.
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if(showProgress)outer.showProgressDialog(true, LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));
        // Image generation runs off the UI thread on a new thread per request. Because
        // ChangeImgStatus is synchronized, overlapping requests run one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Passes the current imageSelect back in; ChangeImgStatus writes it into the
                    // same field, so the mode stays the same. If mImageModeState is null this
                    // throws, the error is printed, and the finally block still runs.
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Posted from finally, so the progress dialog is always dismissed and the mode
                    // redrawn, when there is an image state, on the UI thread, even if image
                    // generation throws.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            // Hides the dialog even when this request never showed it.
                            outer.showProgressDialog(false, " ");
                            if (mBmp_ExtInf.mImageModeState != null) {
                                outer.handler_showImgMode.showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                            }
                        }
                    });
                }
            }
        }).start();
    }


    //================================  图像类型刷新    =================================================

    private synchronized void ChangeImgStatus(int scaleIndex) {

        try {



            // Synchronized on this object, which also guards mInputIrImg and mInputViImg,
            // overwritten in turn by grayToRGB_JX003 and imageFusion. Any exception, including a
            // cleared weak reference, is caught at the bottom and ends the run with the bitmaps
            // only partly updated.
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>"+scaleIndex);
            if (mBmp_ExtInf.mImageModeState != null) {
                mBmp_ExtInf.mImageModeState.imageSelect = scaleIndex;
            }

            // Frame size comes from Bmp_ExtInf; the converters index the gray and rgb arrays as
            // row-major width×height.
            BmpInfo oharc_BmpInfo_Fuse = new BmpInfo();
            oharc_BmpInfo_Fuse.width = mBmp_ExtInf.getWIDTH();
            oharc_BmpInfo_Fuse.height = mBmp_ExtInf.getHIGHT();


            int[] gray_temp = outer.array_gray_temp;
            // Auto scale colors from the AGC-processed gray data; every other scale mode uses the
            // raw gray array.
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                gray_temp = outer.array_gray_temp_agc;
            }

            // Output buffer the same length as the gray input, filled in place by the chosen
            // converter.
            int[] rgb = new int[gray_temp.length];
            // Device type 110 goes through the native isotherm path; any other value uses the Java
            // palette mapping. A false result returns before any bitmap or file is written,
            // leaving the previous bitmap_IR in place.
            if(outer.mRecordBean.deviceType == 110){
                if (!grayToRGB_JX003(oharc_BmpInfo_Fuse.width, oharc_BmpInfo_Fuse.height, gray_temp, rgb)) return;

            }else{
                if (!grayToRGB(oharc_BmpInfo_Fuse.width, oharc_BmpInfo_Fuse.height, gray_temp, rgb)) return;
            }


            oharc_BmpInfo_Fuse.pixes_rgb = rgb;
            // Replaces the stored infrared BmpInfo with the new colored frame.
            mBmp_ExtInf.bmp_infrared_cur = oharc_BmpInfo_Fuse;

            //
            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur != null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb != null) {
                int t_weight = mBmp_ExtInf.bmp_infrared_cur.width;
                int t_heigh = mBmp_ExtInf.bmp_infrared_cur.height;
                // Rebuilt on every run and enlarged 1.5×, so 256×192 becomes 384×288 (casts
                // truncate odd halves), then saved as IR.jpg in the module temp folder,
                // overwriting the previous file.
                outer.bitmap_IR = Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb, t_weight, t_heigh, Bitmap.Config.ARGB_8888);
                outer.bitmap_IR = BitmapUtil.getScaleBitmap(outer.bitmap_IR, (int) (t_weight * 1.5), (int) (t_heigh * 1.5));
                String filePath0 = ModuleConfig.getTempPath(outer.getContext()) + File.separator + "IR.jpg";
                FileUtil.saveBitmap(outer.bitmap_IR, filePath0);
            }

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null) {
                int[] pixl_rgb = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int t_weight = mBmp_ExtInf.bmp_visible.width;
                int t_heigh = mBmp_ExtInf.bmp_visible.height;
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                opts.inSampleSize = 1;
                // Built only when bitmap_vis is null; later runs reuse it, so new bmp_visible
                // pixels do not appear until that field is set back to null.
                if (outer.bitmap_vis == null) {
                    outer.bitmap_vis = Bitmap.createBitmap(pixl_rgb, t_weight, t_heigh, Bitmap.Config.ARGB_8888);
                }
                String filePath2 = ModuleConfig.getTempPath(outer.getContext()) + File.separator + "VIS.jpg";
                // VIS.jpg is rewritten on every run, even when the bitmap was reused.
                FileUtil.saveBitmap(outer.bitmap_vis, filePath2);
            }
            //
            if (outer.mNativeMethods != null) {
                // Without the native library, bitmap_Fuse and bitmap_vis_pip keep whatever values
                // they had.
                imageFusion();
            }
            //

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    //融合用的输入图像
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    /**
     * Reused input descriptors: within one run grayToRGB_JX003 loads mInputIrImg with
     * single-channel gray bytes, then imageFusion reloads it with four-channel bitmap bytes.
     * Running both in one synchronized call keeps two workers from mixing these contents.
     */
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();

    //=====================    图像融合
    private boolean imageFusion() {
        // True on success or when fusion is skipped for a missing source; false only when an
        // exception is caught. ChangeImgStatus ignores the value.
        boolean result = false;

        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            // With a source missing, the fused view falls back to the infrared bitmap, which may
            // itself be null, and bitmap_vis_pip is left as it was.
            if (outer.bitmap_vis == null || outer.bitmap_IR == null) {
                outer.bitmap_Fuse = outer.bitmap_IR;
                return true;
            }
            Bitmap orig_bmp1 = outer.bitmap_IR;
            Bitmap orig_bmp2 = outer.bitmap_vis;
            // Copies the raw pixel bytes, getByteCount() long, which is width×height×4 for an
            // ARGB_8888 bitmap; the native side is then told 4 channels per pixel and a row step
            // equal to the width in pixels.
            ByteBuffer buf = ByteBuffer.allocate(orig_bmp1.getByteCount());
            orig_bmp1.copyPixelsToBuffer(buf);
            mInputIrImg.imgData = buf.array();
            // Dimensions are narrowed to short, so sizes above 32767 would wrap.
            mInputIrImg.width = (short) orig_bmp1.getWidth();
            mInputIrImg.height = (short) orig_bmp1.getHeight();
            mInputIrImg.imgChannels = 4;
            mInputIrImg.imgStep = mInputIrImg.width;
            //
            ByteBuffer buf2 = ByteBuffer.allocate(orig_bmp2.getByteCount());
            orig_bmp2.copyPixelsToBuffer(buf2);
            mInputViImg.imgData = buf2.array();
            mInputViImg.width = (short) orig_bmp2.getWidth();
            mInputViImg.height = (short) orig_bmp2.getHeight();
            mInputViImg.imgChannels = 4;
            mInputViImg.imgStep = mInputViImg.width;
            // 融合开始
            IA_ByteImgInfo fuseImgInfo = null;
            IA_ByteImgInfo pipImgInfo = null;

            Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>" + mBmp_ExtInf.tm_offSet_X + "," + mBmp_ExtInf.tm_offSet_Y);
            int t_tmOffset_X=mBmp_ExtInf.tm_offSet_X;
            int t_tmOffset_Y=mBmp_ExtInf.tm_offSet_Y;

            // The body runs once, asking the native instance for a picture-in-picture image and a
            // fused image from the same two inputs.
            for (int i = 0; i < 1; i++) {
                pipImgInfo = outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg, 0, 0, false);
                fuseImgInfo = outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg, 1, 0, 0, false);

            }
            // A null fused result throws in changeToBitmap and leaves both output fields
            // unchanged; a null pip result leaves only bitmap_vis_pip unchanged.
            outer.bitmap_Fuse = changeToBitmap(fuseImgInfo);
            outer.bitmap_vis_pip = changeToBitmap(pipImgInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Decodes a native byte image into an opaque ARGB bitmap: each pixel spans imgChannels bytes,
     * the first three read as red, green and blue, any further byte ignored, alpha forced to 255.
     * The loop stops once fewer than imgChannels bytes remain, so 10 bytes at 4 channels yield
     * pixels at offsets 0 and 4 and drop the last 2. imgChannels must be at least 3, and imgData
     * must not hold more than width×height pixels or pixes_rgb overflows.
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo imgInfoPip) {

        Bitmap t_bitmap = Bitmap.createBitmap(imgInfoPip.width, imgInfoPip.height, Bitmap.Config.ARGB_8888);
        int[] pixes_rgb = new int[imgInfoPip.width * imgInfoPip.height];

        int dataByteLenth = imgInfoPip.imgData.length;
        short imgChannels = imgInfoPip.imgChannels;
        //
        int j = 0;
        for (int i = 0; i <= dataByteLenth - imgChannels; i += imgChannels) {
            short alpha = 0xff;
            short red_temp = imgInfoPip.imgData[i];
            // Masking turns the signed byte into 0..255, so byte -1 becomes 255.
            short red = (short) (0xff & red_temp);
            short green_temp = imgInfoPip.imgData[i + 1];
            short green = (short) (0xff & green_temp);
            short blue_temp = imgInfoPip.imgData[i + 2];
            short blue = (short) (0xff & blue_temp);
            pixes_rgb[j] = Color.argb(alpha, red, green, blue);
            j++;
        }
        // Stride equals the width; pixels that imgData does not cover stay 0, which is transparent
        // black.
        t_bitmap.setPixels(pixes_rgb, 0, imgInfoPip.width, 0, 0, imgInfoPip.width, imgInfoPip.height);
        return t_bitmap;
    }


    /**
     * gray_temp 应该是均匀分布的灰度数据
     *
     * @param ohlc_gray_temp：原始灰度数据 （0~255）
     * @param rgb888 输出的RGB数据
     * @return 是否转换成功
     */
    private boolean grayToRGB(int t_weight, int t_heigh, int[] ohlc_gray_temp, int[] rgb888) {
        // Colors the gray frame with Java palettes. Gray values are stretched to 0..255 from their
        // own min and max, while temperatures in plat_temper pick colors in the fixed modes.
        // Returns false if any step throws, for example when the arrays are smaller than
        // width×height.
        boolean isSuc=false;
        int max = 0, min = 0;
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
        try {
            //----------------------------   读取最大最小值   --------------------
            for (int i = 0; i < ohlc_gray_temp.length; i++) {
                int d = ohlc_gray_temp[i];
                // The first sample seeds both extremes; for an empty array max and min stay 0.
                if (i == 0) {
                    max = d;
                    min = max;
                }
                if (d > max) {
                    max = d;
                }
                if (d < min) {
                    min = d;
                }
            }

            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>" + "min:" + min + "&max:" + max);
            // Gray span used for stretching. When every sample is equal it is 0: 255f/0 is
            // Infinity, 0×Infinity is NaN and Math.round(NaN) is 0, so a flat frame maps every
            // pixel to palette entry 0.
            int width = max-min;
            //-----
            int sround = 255;


            // Start from the frame's own highest and lowest temperatures; the color scale mode
            // below may replace one or both.
            float t_temp_upSet = mBmp_ExtInf.MaxTemper;
            float t_temp_downSet = mBmp_ExtInf.MinTemper;
            //
            //--------------------------局部显示区域 ----------------------

            int t_offset_x = 0, t_offset_y = 0, t_markW = t_weight, t_markH = t_heigh;
            // In inner mode the PIP rectangle is converted to frame pixels by dividing by ration_X
            // and ration_Y, so pipGeo.x 300 with ration_X 1.5 gives column 200. Every other mode
            // keeps the whole frame as the marked area.
            if (mBmp_ExtInf.mImageModeState!=null){
                if(mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner){
                    t_offset_x = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x/mBmp_ExtInf.ration_X);
                    t_offset_y = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y/mBmp_ExtInf.ration_Y);
                    t_markW = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w/mBmp_ExtInf.ration_X);
                    t_markH = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h/mBmp_ExtInf.ration_Y);
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:"+t_offset_x+"&:"+t_offset_y+"&:"+t_markW+"&:"+t_markH);
                }

                else{
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"+mBmp_ExtInf.mImageModeState.imageSelect);
                }
            }else{
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }
            //
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section || mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu) {//区间模式
                // Section and Menu take both bounds from the user. UP replaces only the lower
                // bound and Down only the upper, and the other side stays at the frame extreme.
                t_temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                t_temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                t_temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                t_temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
            }
            // 上限取较大值,下限取较小值
            float temp_upSet = 0, temp_downSet = 0;
            // Equal bounds are split by 0.01 so the span is never zero, and reversed bounds are
            // swapped: up 30 and down 30 give 30 and 29.99, while up 20 and down 35 give 35 and
            // 20.
            if (t_temp_upSet == t_temp_downSet) {
                temp_upSet = t_temp_upSet;
                temp_downSet = temp_upSet - 0.01f;
            } else if (t_temp_upSet < t_temp_downSet) {
                temp_upSet = t_temp_downSet;
                temp_downSet = t_temp_upSet;
            } else {
                temp_upSet = t_temp_upSet;
                temp_downSet = t_temp_downSet;
            }
            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>" + "temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);

            // Palette for the chosen color map, plus the White Hot palette used to repaint pixels
            // outside the selected temperature band.
            int index_colorPlane = mBmp_ExtInf.index_colorPlane;
            //---------- color 数据选择
            int index_colorPlane_def = MenuID.ColorMap.Index_WhiteHot;
            int[] colors_rgb888 = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane);
            int[] colors_rgb888_def = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane_def);
            int index, sround_temp;
            for (int y = 0; y < t_heigh; y++) {
                for (int x = 0; x < t_weight; x++) {
                    // Row-major index; plat_temper is read as [row][column], so it must be at
                    // least height×width.
                    index = y * t_weight + x;
                    // Stretches the gray value to 0..255: with min 100 and max 200, a value of 150
                    // gives round(50×2.55) = 128. The index is used with both palettes, so each
                    // needs at least 256 entries.
                    sround_temp = Math.round(((float)(ohlc_gray_temp[index] - min) * ((float)sround / width)));
                    float plate_temper = mBmp_ExtInf.plat_temper[y][x];
                    int round = ohlc_gray_temp.length;

                    //     Type_Scale_Menu: 按设定的上下限选择颜色
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu && temp_upSet != temp_downSet) {
                        // Menu mode colors purely by temperature against the user bounds.
                        rgb888[index] = getColor_FixMode(index, colors_rgb888, temp_upSet, temp_downSet, plate_temper);
                    }
                    //
                    else {
                        // 自动模式
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                            // 温差较小时压缩到色板中间段
                            boolean lw_smallTemp = (mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper) <= 3.0F;
                            // When MaxTemper minus MinTemper is 3.0 or less, auto mode squeezes
                            // the index into 102..153 using integer division by 5 plus 102 (128
                            // gives 127, 255 gives 153), so a near-uniform scene uses only the
                            // middle of the palette.
                            if (lw_smallTemp) {
                                sround_temp = Math.round(((float) (ohlc_gray_temp[index] - min) * ((float) sround / width))) / 5 + 102;
                            }
                            rgb888[index] = colors_rgb888[sround_temp];//
                        }
                        //
                        else {
                            // 按当前图像最高温和最低温选择颜色
                            float temp_up = mBmp_ExtInf.MaxTemper;
                            float temp_down = mBmp_ExtInf.MinTemper;
                            // UP, Down and Section first color by temperature across the frame's
                            // full range; the checks below then repaint the out-of-band pixels.
                            rgb888[index] = getColor_FixMode(index, colors_rgb888, temp_up, temp_down, plate_temper);


                        }
                        //   范围之外的像素使用默认色板
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                            // Out-of-band pixels take the White Hot color of their stretched gray
                            // value, so only the band keeps the chosen palette.
                            if (plate_temper < temp_downSet) {
                                rgb888[index] = colors_rgb888_def[sround_temp];
                            }
                        }
                        else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                            if (plate_temper > temp_upSet) {
                                rgb888[index] =   colors_rgb888_def[sround_temp];
                            }
                        }
                        else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {//区域
                            if (plate_temper > temp_upSet || plate_temper < temp_downSet) {
                                rgb888[index] =   colors_rgb888_def[sround_temp];
                            }
                        }
                    }
                    //
                    //--------------------------局部区域之外的像素淡化：---------------------
                    if (x < t_offset_x || x >= (t_offset_x + t_markW) || y < t_offset_y || y >= (t_offset_y + t_markH)) {
                        // Applied last, so it overrides every mode: pixels outside the PIP
                        // rectangle become mostly transparent white (alpha 50). Outside inner mode
                        // the rectangle is the whole frame and nothing is faded.
                        rgb888[index] = Color.argb(50, 255, 255, 255);
                    }
                }
            }
            isSuc = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuc;
    }

    /**
     * 固定模式:按温度在上下限之间的位置选取颜色
     *
     * @param index
     * @param colors_rgb888
     * @param temp_upSet
     * @param temp_downSet
     * @param temp
     * @return
     */
    private int getColor_FixMode(int index, int[] colors_rgb888, float temp_upSet, float temp_downSet, float temp) {
        // Maps temp linearly onto the palette between downSet and upSet: with 256 colors and
        // bounds 20..40, temp 30 gives 256×10/20 = 128, and temp 40 gives 256, clamped to 255.
        // Temperatures beyond either bound take the end colors. On an exception, such as an empty
        // palette, it returns fully transparent white.
        int t_color = 0;
        try {
            int round = colors_rgb888.length;
            // When the bounds are equal, which can happen with the frame's own max and min, the
            // quotient is NaN or infinite; the int cast turns these into 0 or an extreme that the
            // clamps below absorb.
            int sround_temp = (int) (round * (temp - temp_downSet) / (temp_upSet - temp_downSet));
            if (sround_temp >= round) {
                sround_temp = round - 1;
            }
            if (sround_temp <= 0) {
                sround_temp = 0;
            }

            if (temp > temp_upSet) {
                sround_temp = round - 1;
            } else if (temp < temp_downSet) {
                sround_temp = 0;
            }

            t_color = colors_rgb888[sround_temp];

        } catch (Exception e) {
            e.printStackTrace();
            t_color = Color.argb(0, 255, 255, 255);
        }
        return t_color;
    }

    /**
     * @param info
     * @param intpls
     * @param nMaxTemper
     * @param nMinTemper
     * @param max 灰度最大值
     * @param min 灰度最小值
     * @param x
     * @param y
     * @param t_markW
     * @param t_markH
     * @param colors_rgb888
     * @return
     */
    private Bitmap changeToBitmap_JX003(IA_ByteImgInfo info, int[] intpls, float nMaxTemper, float nMinTemper, int max, int min, int x, int y, int t_markW, int t_markH, int[] colors_rgb888) {
        // Decodes the native isotherm output like changeToBitmap. When intpls matches the pixel
        // count, it also copies each pixel into intpls and lets markScalePix repaint out-of-band
        // and out-of-PIP pixels there. The returned bitmap holds the unmarked native colors, and
        // the marked result exists only in intpls. Returns null for a null input or any exception;
        // an intpls of another length is left untouched.
        if (info == null) {
            return null;
        }
        Bitmap t_bitmap = null;
        try {
            t_bitmap = Bitmap.createBitmap(info.width, info.height, Bitmap.Config.ARGB_8888);
            int[] pixes_rgb = new int[info.width * info.height];

            int dataByteLenth = info.imgData.length;
            short imgChannels = info.imgChannels;
            //
            int j = 0;
            for (int i = 0; i <= dataByteLenth - imgChannels; i += imgChannels) {
                short alpha = 0xff;
                short red_temp = info.imgData[i];
                short red = (short) (0xff & red_temp);
                short green_temp = info.imgData[i + 1];
                short green = (short) (0xff & green_temp);
                short blue_temp = info.imgData[i + 2];
                short blue = (short) (0xff & blue_temp);
                pixes_rgb[j] = Color.argb(alpha, red, green, blue);
                // Must follow the assignment above, because that native color is the starting
                // value that markScalePix may replace.
                if (intpls != null && intpls.length == pixes_rgb.length) {
                    intpls[j] = pixes_rgb[j];
                    markScalePix(intpls, info.width, info.height, j, nMaxTemper, nMinTemper, max, min, x, y, t_markW, t_markH, colors_rgb888);
                }
                j++;
            }


            t_bitmap.setPixels(pixes_rgb, 0, info.width, 0, 0, info.width, info.height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return t_bitmap;
    }

    /**
     * 标记区间
     *
     * @param intpls
     * @param width
     * @param height
     * @param i
     * @param nMaxTemper
     * @param nMinTemper
     * @param max 灰度最大值
     * @param min 灰度最小值
     * @param x
     * @param y
     * @param t_markW
     * @param t_markH
     * @param colors_rgb888
     */
    private void markScalePix(int[] intpls, int width, int height, int i, float nMaxTemper, float nMinTemper, int max, int min, int x, int y, int t_markW, int t_markH, int[] colors_rgb888) {
        try {
            int index, sround_temp;
            // Post-processes one pixel of intpls. The stretch uses array_gray_temp with the max
            // and min the caller measured, and the band test reads outer.tempData at the same
            // index, so both arrays need width×height entries. An exception is printed and leaves
            // the copied native color in place.
            FileEditPanel outer = mOuter.get();

            int[] ohlc_gray_temp=outer.array_gray_temp;
            Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            index = i;
            // t_x 为行, t_y 为列
            int t_x = index /width;
            int t_y = index %width;
            // Same 0..255 stretch as grayToRGB; a zero span gives NaN and index 0.
            sround_temp = Math.round(((float) (ohlc_gray_temp[index] - min) * ((float) 255 / (max-min))));
            float plate_temper = mBmp_ExtInf.plat_temper[t_x][t_y];
            float plate_temper_1 = outer.tempData[index];
            //    范围之外的像素使用默认色板
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                // nMinTemper and nMaxTemper are the caller's normalized bounds, and the palette
                // passed in is White Hot.
                if (plate_temper_1 < nMinTemper) {
                    intpls[index] = colors_rgb888[sround_temp];
                }
            }
            else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                if (plate_temper_1 > nMaxTemper) {
                    intpls[index] = colors_rgb888[sround_temp];
                }
            }
            else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section) {//区域
                if (plate_temper_1 > nMaxTemper || plate_temper_1 < nMinTemper) {
                    intpls[index] = colors_rgb888[sround_temp];
                }
            }
            // x and y are the column and row offsets, so they are compared against t_y and t_x
            // respectively. The bounds match grayToRGB.
            if (t_y < x || t_y >= (x + t_markW) || t_x < y || t_x >= (y + t_markH)) {
                {
                    intpls[index]= Color.argb(50, 255, 255, 255);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private boolean grayToRGB_JX003(int w, int h, int[] gray, int[] rgb) {
        // Native-backed colorization. The bounds and the PIP rectangle are worked out as in
        // grayToRGB, and the gray frame is packed into mInputIrImg as one byte per pixel.
        // imageIsotherm renders it, and changeToBitmap_JX003 copies and marks the result into rgb.
        // Starts true and turns false on a null bitmap or any exception; a null mNativeMethods
        // also throws and yields false.
        boolean isSuc=true;
        try {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            int index_colorPlane = mBmp_ExtInf.index_colorPlane;
            //---------- color 数据选择
            int index_colorPlane_def = MenuID.ColorMap.Index_WhiteHot;
            int[] colors_rgb888 = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane);
            int[] colors_rgb888_def = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane_def);

            //----------------------------   读取最大最小值   --------------------
            int max = 0;
            int min = 0;
            // The measured max and min are passed to markScalePix for its gray stretch.
            for (int i = 0; i < gray.length; i++) {
                int d = gray[i];
                if (i == 0) {
                    max = d;
                    min = max;
                }
                if (d > max) {
                    max = d;
                }
                if (d < min) {
                    min = d;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>" + "min:" + min + "&max:" + max);



            //--------------------------局部显示区域 ----------------------
            int t_offset_x = 0, t_offset_y = 0, t_markW = w, t_markH = h;
            if (mBmp_ExtInf.mImageModeState!=null){
                if(mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner){
                    t_offset_x = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x/mBmp_ExtInf.ration_X);
                    t_offset_y = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y/mBmp_ExtInf.ration_Y);
                    t_markW = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w/mBmp_ExtInf.ration_X);
                    t_markH = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h/mBmp_ExtInf.ration_Y);
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:"+t_offset_x+"&:"+t_offset_y+"&:"+t_markW+"&:"+t_markH);
                }

                else{
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"+mBmp_ExtInf.mImageModeState.imageSelect);
                }
            }else{
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }

            // Used unchanged when mColorScaleState is null; in that case scaleSelect and setTemp
            // stay 0.
            float t_temp_upSet = mBmp_ExtInf.MaxTemper;
            float t_temp_downSet = mBmp_ExtInf.MinTemper;
            //


            float temp_upSet = t_temp_upSet, temp_downSet = t_temp_downSet;
            float setTemp = 0;
            int scaleSelect = 0;
            if (mBmp_ExtInf.mColorScaleState != null) {

                if (mBmp_ExtInf.mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Section || mBmp_ExtInf.mColorScaleState.scaleSelect==MenuID.ColorScaleMode.Type_Scale_Menu) {//区间模式
                    t_temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    t_temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    t_temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    t_temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                }

                // 上限取较大值,下限取较小值
                if (t_temp_upSet == t_temp_downSet) {
                    temp_upSet = t_temp_upSet;
                    temp_downSet = temp_upSet - 0.01f;
                } else if (t_temp_upSet < t_temp_downSet) {
                    temp_upSet = t_temp_downSet;
                    temp_downSet = t_temp_upSet;
                } else {
                    temp_upSet = t_temp_upSet;
                    temp_downSet = t_temp_downSet;
                }

                // setTemp is the single isotherm threshold: the lower bound for UP, the upper
                // bound for Down, and 0 otherwise.
                scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
                if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP) {
                    setTemp = temp_downSet;
                } else if (scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down) {
                    setTemp = temp_upSet;
                }
            }

            // Sized w×h, so a longer gray array throws and the method returns false;
            // ByteUtil.int2bytes decides which byte of each int is kept.
            mInputIrImg.imgData = new byte[w * h];
            for (int i = 0; i < gray.length; i++) {
                mInputIrImg.imgData[i] = ByteUtil.int2bytes(gray[i])[0];
            }

            mInputIrImg.width = (short) w;
            mInputIrImg.height = (short) h;
            // One channel with a step equal to the width describes a packed single-byte-per-pixel
            // image.
            mInputIrImg.imgChannels = 1;
            mInputIrImg.imgStep = mInputIrImg.width;

            float[] tempData=outer.tempData;
            IA_ByteImgInfo info;
            // Both branches convert the scale mode and color map index with the JX003 helpers.
            // Each then calls imageIsotherm with the frame's max and min temperatures, setTemp,
            // the normalized bounds and the chosen palette, so the two differ only in their log
            // tag.
            if (scaleSelect != MenuID.ColorScaleMode.Type_Scale_Section && scaleSelect != MenuID.ColorScaleMode.Type_Scale_Menu) {
                int scaleMode = ScaleModeHelper_JX003.changeToLib(scaleSelect);
                int colorPlane = ColorMapHelper_JX003.changeToRemote(index_colorPlane);
                float upSet = temp_upSet;
                float downSet = temp_downSet;
                info = outer.mNativeMethods.imageIsotherm(outer.mPInstance, mInputIrImg, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, setTemp, upSet, downSet, scaleMode, colorPlane, colors_rgb888);
                Log.d("imageIsotherm", ">>>>>>>>imageIsotherm B>>>>>setTemp:" + setTemp + "&upSet:" + upSet + "&downSet:" + downSet + "&scaleMode:" + scaleMode);
            } else {//区间模式
                int scaleMode = ScaleModeHelper_JX003.changeToLib(scaleSelect);
                int colorPlane = ColorMapHelper_JX003.changeToRemote(index_colorPlane);
                float upSet = temp_upSet;
                float downSet = temp_downSet;
                info = outer.mNativeMethods.imageIsotherm(outer.mPInstance, mInputIrImg, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper, setTemp, upSet, downSet, scaleMode, colorPlane, colors_rgb888);
                Log.d("imageIsotherm", ">>>>>>>>imageIsotherm A>>>>>setTemp:" + setTemp + "&upSet:" + upSet + "&downSet:" + downSet + "&scaleMode:" + scaleMode);

            }
            // rgb is passed as intpls, so it receives the marked pixels that ChangeImgStatus turns
            // into bitmap_IR, with out-of-band pixels drawn from the White Hot palette. The
            // returned bitmap is used only to detect failure.
            Bitmap bitmap=changeToBitmap_JX003(info, rgb, temp_upSet, temp_downSet, max, min, t_offset_x, t_offset_y, t_markW, t_markH, colors_rgb888_def);

            if(bitmap == null)isSuc=false;
        } catch (Exception e) {
            e.printStackTrace();
            isSuc=false;
        }
        return isSuc ;
    }



    //==================================END图像类型刷新===================================================

}
