/*
 * Recolours the edit panel's infrared image from its grey arrays and, when native methods are
 * present, builds fused and picture-in-picture bitmaps from it. onImgRefresh either refreshes at
 * once or posts a refresh debounced by 100 ms. doRefresh runs the synchronized ChangeImgStatus on
 * a new thread; that calls grayToRGB to fill an ARGB array, makes bitmap_IR scaled by 1.5 and
 * bitmap_vis, then imageFusion, storing every result in fields of the panel. Afterwards the UI
 * thread hides the progress dialog and shows the selected image mode. The panel is held through a
 * weak reference.
 */
package com.mitezo.uti260t.record.edit;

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
import com.mitezo.uti260t.bean.Bmp_ExtInf;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.common.ColorBoard;
import com.mitezo.uti260t.language.LangHelp;
import com.mitezo.uti260t.record.FileEditPanel;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class Handler_ImgRefresh {

    /**
     * Weak so this helper does not keep the panel alive; doRefresh stops when it has been
     * collected.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel mOuter){
        this.mOuter = new WeakReference<>(mOuter);
    }

    /**
     * isImmediate true refreshes now and may show progress; false schedules through addTask, and
     * that scheduled refresh never shows progress.
     */
    public void onImgRefresh(boolean showProgress,boolean isImmediate){
        if(isImmediate){
            doRefresh(showProgress);
            return;
        }
        addTask();
    }

    private void addTask(){
        try{
            // Removing a pending ACTION_refresh first means several calls within 100 ms produce a
            // single refresh.
            handler.removeMessages(ACTION_refresh);
            Message msg = new Message();
            msg.what = ACTION_refresh;
            handler.sendMessageDelayed(msg,100);
        }catch (Exception e){e.printStackTrace();}
    }

    int ACTION_refresh= 100;
    /**
     * Bound to the looper of the thread that constructs this object, so delayed refreshes start
     * from that thread and then hand off to their own worker thread.
     */
    Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == ACTION_refresh){
                doRefresh(false);
            }
            return false;
        }
    });

    private void doRefresh(boolean showProgress){
        // A refresh that runs after the panel has been collected does nothing.
        FileEditPanel outer = mOuter.get();
        if (outer == null) return;

        // Captured once, so the worker thread and the posted UI runnable both use this same
        // instance even if the panel's field is replaced meanwhile.
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if(showProgress)outer.showProgressDialog(true, LangHelp.getValueByKey(outer.getContext(),0, LangKey_Com.loadingTips));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    //子线程计算
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                    Log.e("", ">>>>>>>>>checkFuseOK ChangeImgStatus End");
                }catch (Exception e){e.printStackTrace();}
                finally{
                    // Posting from finally hides the dialog and shows the image mode on the UI
                    // thread even when recolouring threw.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("", ">>>>>>>>>checkFuseOK ChangeImgStatus End 2");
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

    /**
     * Reused input descriptors for the native calls, overwritten on each fusion under the lock of
     * ChangeImgStatus.
     */
    private IA_ByteImgInfo mInputIrImg = new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg = new IA_ByteImgInfo();
    private synchronized void ChangeImgStatus(int status){
        try{
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
            //切换显示得时候，颜色刷新
            if(mBmp_ExtInf.mImageModeState!= null){
                mBmp_ExtInf.mImageModeState.imageSelect = status;
            }
            //设置图片
            BmpInfo cur = new BmpInfo();
            cur.width = mBmp_ExtInf.getWIDTH();
            cur.height = mBmp_ExtInf.getHIGHT();
            int[] gray_sorce_temp = outer.array_gray_temp;

            // In auto scale mode the AGC grey array is used when present; all other modes use
            // array_gray_temp.
            if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto){
                //自动取使用自动的灰度值  & 手动&片上不取自动灰度值
                if(outer.array_gray_temp_agc != null){
                    gray_sorce_temp = outer.array_gray_temp_agc;
                }
            }
            int[] handle_go_data = new int[gray_sorce_temp.length];

            //转换出来给图片
            if(!grayToRGB(cur.width,cur.height,gray_sorce_temp,handle_go_data))
                return;

            cur.pixes_rgb = handle_go_data;
            mBmp_ExtInf.bmp_infrared_cur = cur;

            //把温度和彩色缓存下来---用于绘制
            if(mBmp_ExtInf != null){

                if(mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur !=null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb !=null){
                    int width =mBmp_ExtInf.bmp_infrared_cur.width;
                    int height = mBmp_ExtInf.bmp_infrared_cur.height;
                    // Rebuilt on every refresh and then scaled by 1.5, e.g. 256x192 pixels become
                    // 384x288.
                    outer.bitmap_IR =  Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb,width,height, Bitmap.Config.ARGB_8888);
                    outer.bitmap_IR = BitmapUtil.getScaleBitmap(outer.bitmap_IR,(int)(width*1.5),(int)(height*1.5));
                }
                if(mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible .pixes_rgb !=null){
                    int [] pixes_rgb = mBmp_ExtInf.bmp_visible .pixes_rgb;
                    int width = mBmp_ExtInf.bmp_visible.width;
                    int height = mBmp_ExtInf.bmp_visible.height;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inSampleSize = 1;
                    // Created only while the field is null, so later refreshes keep the first
                    // visible bitmap.
                    if(outer.bitmap_vis == null){
                        outer.bitmap_vis =  Bitmap.createBitmap(pixes_rgb,width,height, Bitmap.Config.ARGB_8888);
                    }
                }
            }
            //底层包在的时候，才做底层的处理
            if(outer.mNativeMethods != null){
                imageFusion();//专用于融合图，其他图(可见光，红外)直接显示图片
            }

        }catch (Exception e){e.printStackTrace();}
    }

    //融合显示
    private boolean imageFusion(){
        try{
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

            if(outer.bitmap_vis  != null && outer.bitmap_IR != null){
                //融合所有的图
                Bitmap bitmap_ir = outer.bitmap_IR;
                Bitmap bitmap_vi = outer.bitmap_vis;
                // copyPixelsToBuffer writes in the bitmap's config; both bitmaps here are
                // ARGB_8888, giving 4 bytes per pixel to match imgChannels 4, while imgStep is set
                // in pixels.
                ByteBuffer irBuffer = ByteBuffer.allocate(bitmap_ir.getByteCount());
                bitmap_ir.copyPixelsToBuffer(irBuffer);
                mInputIrImg.imgData = irBuffer.array();
                mInputIrImg.width = (short)bitmap_ir.getWidth();
                mInputIrImg.height = (short)bitmap_ir.getHeight();
                mInputIrImg.imgChannels = 4;
                mInputIrImg.imgStep = mInputIrImg.width;

                ByteBuffer viBuffer = ByteBuffer.allocate(bitmap_vi.getByteCount());
                bitmap_vi.copyPixelsToBuffer(viBuffer);
                mInputViImg.imgData = viBuffer.array();
                mInputViImg.width = (short)bitmap_vi.getWidth();
                mInputViImg.height = (short)bitmap_vi.getHeight();
                mInputViImg.imgChannels = 4;
                mInputViImg.imgStep = mInputViImg.width;

                Log.e("TAG", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>"+mBmp_ExtInf.tm_offSet_X+","+mBmp_ExtInf.tm_offSet_Y);
                int extraOffsetX = mBmp_ExtInf.tm_offSet_X;
                int extraOffsetY = mBmp_ExtInf.tm_offSet_Y;
                IA_ByteImgInfo irViFuseImg = null;
                IA_ByteImgInfo irViPipImg = null;

                //三次判断.避免异常
                boolean checkFuseOK = false;
                // Tries up to three times and stops at the first attempt where both native calls
                // return non-null; if none do, the last results go to changeToBitmap, and a
                // failure there is caught and returns false with bitmap_Fuse unchanged.
                for(int i=0;(i<3) && (!checkFuseOK);i++){

                    irViPipImg = outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg,
                            0, 0, false);
                    irViFuseImg =  outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg, 1,
                            0, 0, false);
                    if(irViPipImg != null && irViFuseImg != null){
                        checkFuseOK=true;
                    }

                    Log.d("xx",">>>>>>>>checkFuseOK:"+checkFuseOK);
                }
                //获得融合图片
                outer.bitmap_Fuse = changeToBitmap(irViFuseImg);
                //获得画中画
                outer.bitmap_vis_pip = changeToBitmap(irViPipImg);
            }else{
                // With no visible bitmap, the fused output is simply the infrared bitmap.
                outer.bitmap_Fuse = outer.bitmap_IR;
            }
            return true;
        }catch (Exception e){ e.printStackTrace();}
        return false;
    }

    /**
     * Reads the first three bytes of each imgChannels-sized pixel as r, g, b with alpha forced to
     * 255, e.g. bytes 10, 20, 30, x give argb(255, 10, 20, 30); the bound i <= length - step skips
     * a partial trailing pixel.
     */
    private Bitmap changeToBitmap(IA_ByteImgInfo src){
        Bitmap ret =  Bitmap.createBitmap(src.width,src.height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[src.width* src.height];
        int pixelLength = src.imgData.length;
        short pixelStep = src.imgChannels;
        int addSize =0;
        for (int i = 0; i <= pixelLength - pixelStep; i = i + pixelStep) {
            //通道数  r g b
            int r = src.imgData[i] & 255;
            int g = src.imgData[i + 1] & 255;
            int b = src.imgData[i + 2] & 255;

            pixels[addSize++] = Color.argb(0xFF, r, g, b);
        }
        ret.setPixels(pixels, 0, src.width, 0, 0, src.width, src.height);

        return ret;
    }

    //温度灰度值转为彩色--全图转换
    private boolean grayToRGB(int src_w, int src_h, int[] src , int[] handle_go_data) {
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        // Fills handle_go_data with one colour per source pixel, choosing between a grey-level
        // palette index and a temperature-to-palette mapping by the scale mode, then masks pixels
        // outside the picture-in-picture window.
        try {
            int min, max;
            min = max = 0;
            // The first element seeds both min and max; for an empty array both stay 0.
            for (int i = 0; i < src.length; i++) {
                int value = src[i];
                if (i == 0) {
                    min = value;
                    max = min;
                }
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + min + "&max:" + max);
            int dst_min, dst_max;
            dst_min = 0;
            dst_max = 255;
            // s is the grey span used to map each value to 0..255, e.g. min 1000, max 2000, value
            // 1500 gives round(500 * 255 / 1000) = 128.
            int s = max - min;

            // Start from the file's own temperature range; the scale mode below replaces one or
            // both bounds.
            float temp_downSet = mBmp_ExtInf.MinTemper;
            float temp_upSet = mBmp_ExtInf.MaxTemper;

            //计算温度的缩减靶子
            int col_go, row_go, width_go, height_go;
            row_go = 0;col_go = 0;width_go = src_w;height_go = src_h;
            // In Type_inner mode the pip geometry divided by ration_X and ration_Y gives a window
            // in source pixels, e.g. pipGeo.x 120 with ration_X 1.5 gives col_go 80.
            if(mBmp_ExtInf.mImageModeState != null){

                if(mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner){
                    col_go = (int)( mBmp_ExtInf.mImageModeState.pipGeo.x /mBmp_ExtInf.ration_X);
                    row_go = (int)(mBmp_ExtInf.mImageModeState.pipGeo.y /mBmp_ExtInf.ration_Y );
                    width_go = (int)( mBmp_ExtInf.mImageModeState.pipGeo.w /mBmp_ExtInf.ration_X);
                    height_go = (int)( mBmp_ExtInf.mImageModeState.pipGeo.h /mBmp_ExtInf.ration_Y);

                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:"+col_go +"&:"+row_go
                        +"&:"+width_go +"&:"+height_go );
                }else{
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"+mBmp_ExtInf.mImageModeState.imageSelect );
                }
            }else{
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }

            //取色板值
            int scaleSelect = mBmp_ExtInf.mColorScaleState.scaleSelect;
            // Auto keeps the file range; UP replaces only the lower bound, Down only the upper,
            // Section and Menu both.
            if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto){
            }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP){
                    temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;//分割线
            }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down){
                    temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;//分割线
            }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section){
                    temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;//分割线
                    temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;//分割线
            }else if(scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu){
                    temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;//分割线
                    temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;//分割线
            }

            //判定上下限的值
            //需要进行判断防止上下限设置问题--如果上下限一致，下限取前一个差值点
            if(temp_upSet == temp_downSet){
                temp_downSet = temp_downSet - 0.01f;
            }else if(temp_upSet < temp_downSet){
                //对调数值
                //上下限设置错误修正--将最热点移动到最高位
                float temp_up_new = temp_downSet;
                float temp_down_new = temp_upSet;
                temp_upSet = temp_up_new;
                temp_downSet = temp_down_new;
            }
            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet +"&temp_downSet:"+temp_downSet);

            int index_colorPlane = mBmp_ExtInf.index_colorPlane;
            int Index_WhiteHot = MenuID.ColorMap.Index_WhiteHot;
            // colors is the selected palette; colors_White is the white-hot palette used to mark
            // pixels outside the chosen band.
            int [] colors = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane);
            int [] colors_White = ColorBoard.getColors_rgb888(outer.getContext(), Index_WhiteHot);

            for (int y = 0; y < src_h; ++y) {
                for (int x = 0; x < src_w; ++x) {
                    int index = y * src_w + x;
                    int d;
                    d = Math.round((src[index] - min) * ((float) (dst_max - dst_min) / (float) s));
                    // plat_temper is indexed [y][x], so it must hold at least src_h rows of src_w
                    // temperatures.
                    float temp_current = mBmp_ExtInf.plat_temper[y][x];
                    int tempLength = src.length;

                    //原始温度
                    if((mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu && temp_upSet != temp_downSet)){
                        //菜单模式--固定模式区分，温度。百分比
                        int color = getColor_FixMode( index,
                             colors,  temp_upSet,  temp_downSet,temp_current);
                        handle_go_data[index] = color;
                    }else{
                        // Auto mode uses the grey index d directly; when the file range is 3
                        // degrees or less, d/5 + 102 squeezes 0..255 into 102..153, e.g. 255
                        // becomes 153.
                        if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto){
                            //自动判定谈不上，百分比模式
                            if(mBmp_ExtInf.MaxTemper-mBmp_ExtInf.MinTemper<= 3){
                                //温差较小时压缩到色板中段
                                d = Math.round((src[index] - min) * ((float) (dst_max - dst_min) / (float) s));
                                d = d/5;
                                d = d+102;
                            }
                            handle_go_data[index] = colors[d];
                        }else{
                            //最大值最小值都用于进行判断和显示吧
                            int color = getColor_FixMode( index, colors, mBmp_ExtInf.MaxTemper, mBmp_ExtInf.MinTemper,temp_current);
                            handle_go_data[index] = color;
                        }

                        if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP){
                            //底温--温度小于温下限款切换
                            if(temp_current <temp_downSet){
                                handle_go_data[index] = colors_White[d];
                            }
                        }else if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down){
                            //热线--温度大于温上限款切换
                            if(temp_current >temp_upSet){
                                handle_go_data[index] = colors_White[d];
                            }
                        }
                        else if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section){
                            //区间--区间外的温度显示为白热色板
                            if(temp_current > temp_upSet  || temp_current <temp_downSet ){
                                handle_go_data[index] = colors_White[d];
                            }
                        }
                    }

                    // x == col_go + width_go is outside. Masked pixels become white at alpha 50.
                    if( x<col_go || x>= (col_go+width_go ) || y <row_go  || y>= (row_go+height_go ) ){
                        //把多余的边界设置为半透明
                        handle_go_data[index] = Color.argb(50, 0xFF, 0xFF, 0xFF);
                    }

                }
            }

            return true;
        } catch (Exception e) { e.printStackTrace();}
        return false;
    }

    /**
     * @param x
     * @param dst 颜色表//  0-255矩阵
     * @param temp_upSet
     * @param temp_downSet
     * @param temp_current      当前温度
     * @return
     */
    private int getColor_FixMode(int x, int dst[], float temp_upSet, float temp_downSet,float temp_current) {
        try {
            //温度分布值
            int tempLength = dst.length;
            // The palette index is proportional to the temperature's place between the bounds,
            // e.g. 256 entries with bounds 20..40 and current 30 give 256 * 10 / 20 = 128; results
            // are then clamped to 0..length-1 and temperatures beyond either bound pinned to the
            // matching end.
            int temp_location = (int)(tempLength * (temp_current - temp_downSet) / ( temp_upSet - temp_downSet));

            if(temp_location >=dst.length){
                temp_location = dst.length-1;
            }
            if(temp_location <=0){
                temp_location =0;
            }

            if(temp_current > temp_upSet ){
                temp_location =dst.length-1;
            }else if(temp_current <temp_downSet){
                temp_location =0;
            }
            return dst[temp_location];
        } catch (Exception e) {e.printStackTrace();}
        // Any exception, such as an empty palette, yields fully transparent white.
        return Color.argb(0x00, 0xFF, 0xFF, 0xFF);
    }

    public void onDestroy(){

    }



}
