/*
 * Rebuilds the edit panel's infrared, visible, fused and picture-in-picture bitmaps from its
 * stored gray and temperature data. onImgRefresh either starts a refresh at once with a progress
 * dialog, or queues one through a Handler that collapses requests arriving within 100 ms. Each
 * refresh runs ChangeImgStatus on a new thread. That method colors the gray array through
 * grayToRGB, builds and saves the infrared and visible bitmaps, then calls the native PIP and
 * fusion routines through imageFusion. The results are written into bitmap fields on the panel.
 * Afterwards the root view's UI thread hides the dialog and shows the current image mode.
 * ChangeImgStatus is synchronized, so overlapping refresh threads take turns on the shared panel
 * fields and the reused input holders.
 */
package com.mitezo.uti260e.record.edit;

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
import com.mitezo.uti260e.bean.Bmp_ExtInf;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.common.ColorBoard;
import com.mitezo.uti260e.config.ModuleConfig;
import com.mitezo.uti260e.language.LangHelp;
import com.mitezo.uti260e.record.FileEditPanel;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class Handler_ImgRefresh {

    /**
     * Input holders for the native calls, reused and overwritten on every fusion rather than
     * allocated per refresh.
     */
    private IA_ByteImgInfo mInputIrImg =new IA_ByteImgInfo();
    private IA_ByteImgInfo mInputViImg =new IA_ByteImgInfo();
    /**
     * A weak reference, so a queued message or running thread does not keep the panel alive.
     */
    private WeakReference<FileEditPanel> mOuter;

    /**
     * Message code for a queued refresh. It is also the key used to cancel one still pending.
     */
    int ACTION_refresh=100;

    public Handler_ImgRefresh(FileEditPanel panel) {
        mOuter = new WeakReference<FileEditPanel>(panel) ;
    }

    /**
     * isDelay matters only on the dialog path. A queued refresh always runs with isDelay false.
     */
    public void onImgRefresh(boolean isDelay,boolean showDialog){
        if(showDialog){
            doRefresh(isDelay);
        }else{
            addTask();
        }
    }

    //add task------------------------------------------------------------------------------------
    private void addTask() {
        try {
            // Dropping any pending refresh before posting a new one means three calls within 100
            // ms yield a single refresh, 100 ms after the last call.
            handler.removeMessages(ACTION_refresh);
            Message msg = new Message();
            msg.what = ACTION_refresh;
            handler.sendMessageDelayed(msg, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Messages are handled on the looper of the thread that constructs this object. Returning
     * false lets the Handler's own handleMessage run after this callback.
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

    //do refresh -----------------------------------------------------------------
    private void doRefresh(boolean isDelay) {
        // A refresh that runs once the panel is gone does nothing.
        final FileEditPanel outer = mOuter.get();
        if (outer == null) return;
        // The panel's extended info is read once here, and both the worker thread and the UI
        // callback use this same object.
        final Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
        if (isDelay) {
            outer.showProgressDialog(true,LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));
        }

        // The coloring, bitmap encoding and native fusion run off the caller's thread, so a
        // refresh started from the UI does not block it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //刷新-----------------------------------------
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    // The dialog is hidden in finally and posted to the root view, so it closes on
                    // the UI thread even when the refresh throws.
                    outer.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            outer.showProgressDialog(false," ");
                            //刷新图像模式-----
                            if (mBmp_ExtInf.mImageModeState != null) {
                                // The current imageSelect is read at this point, after the refresh
                                // has set it.
                                outer.handler_showImgMode.showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    //refresh image status ---------------------------------------------------------
    private synchronized void ChangeImgStatus(int index_ImgMode) {//----------index of menu list
        try{
            final FileEditPanel  outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + index_ImgMode);

            //image mode ----------------
            if(mBmp_ExtInf.mImageModeState!=null){
                // The mode index must be stored before coloring, because grayToRGB reads
                // imageSelect to decide which region stays opaque.
                mBmp_ExtInf.mImageModeState.imageSelect=index_ImgMode;
            }

            //红外位图 -------------------------------------------------------------------------------------------
            BmpInfo bmp_info = new BmpInfo();
            bmp_info.width=mBmp_ExtInf.getWIDTH();
            bmp_info.height=mBmp_ExtInf.getHIGHT();
            //灰度数据
            int[] intArr_temp_dest = outer.array_gray_temp;
            // Auto scale colors the AGC gray array. Every other scale mode uses the plain gray
            // temperature array.
            if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto){//自动
                intArr_temp_dest=outer.array_gray_temp_agc;
            }
            int[] temp_rgb = new int[intArr_temp_dest.length];
            // When coloring fails, the method returns before touching bmp_infrared_cur or any
            // bitmap, so the previous images stay in place.
            if (!grayToRGB(bmp_info.width, bmp_info.height, intArr_temp_dest, temp_rgb)) return;
            bmp_info.pixes_rgb = temp_rgb;

            mBmp_ExtInf.bmp_infrared_cur=bmp_info;

            //红外bitmap----------------------------------------------------------------------------------------------------
            if (mBmp_ExtInf!=null&&mBmp_ExtInf.bmp_infrared_cur != null && mBmp_ExtInf.bmp_infrared_cur.pixes_rgb!= null) {
                int width = mBmp_ExtInf.bmp_infrared_cur.width;
                int higth = mBmp_ExtInf.bmp_infrared_cur.height;

                outer.bitmap_IR = Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb, width, higth, Bitmap.Config.ARGB_8888);
                // The infrared bitmap is enlarged to 1.5 times each side. For example, 160×120
                // pixels become 240×180.
                outer.bitmap_IR=BitmapUtil.getScaleBitmap(outer.bitmap_IR,(int)(1.5*width),(int)(1.5*higth));

                // Both bitmaps are written as IR.jpg and VIS.jpg into the module's temp path on
                // every refresh.
                FileUtil.saveBitmap(outer.bitmap_IR,
                        ModuleConfig.getTempPath(outer.getContext())+File.separator +"IR.jpg");
            }

            //可见光-----------
            if(mBmp_ExtInf!=null&&mBmp_ExtInf.bmp_visible!=null&&mBmp_ExtInf.bmp_visible.pixes_rgb!=null) {
                int[] vis_data = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int vis_Width = mBmp_ExtInf.bmp_visible.width;
                int vis_Height = mBmp_ExtInf.bmp_visible.height;

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig=Bitmap.Config.RGB_565;
                options.inSampleSize=1;

                // The visible bitmap is built only once. Later refreshes reuse it, because its
                // source pixels do not depend on the color scale or palette.
                if(outer.bitmap_vis==null){
                    outer.bitmap_vis=Bitmap.createBitmap(vis_data, vis_Width, vis_Height, Bitmap.Config.ARGB_8888);
                }

                FileUtil.saveBitmap(outer.bitmap_vis,
                        ModuleConfig.getTempPath(outer.getContext())+File.separator +"VIS.jpg");
            }

            //计算融合图
            if(outer.mNativeMethods!=null){
                // Fusion runs only when the panel has native methods. Without them, bitmap_Fuse
                // and bitmap_vis_pip keep their earlier values.
                imageFusion();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //图像融合---------------------
    private boolean imageFusion() {
        // Turns both bitmaps into raw byte images for the native library and stores the fused and
        // PIP results back on the panel. It returns false only when an exception is caught.
        try{
            final FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;

            if((outer.bitmap_vis!=null)&&(outer.bitmap_IR!=null)){//可见光
                Bitmap mBitmap_infrared=outer.bitmap_IR;
                Bitmap mBitmap_img=outer.bitmap_vis;
                //bitmap 2 byteImg ---------------------------------------
                ByteBuffer buffer_img = ByteBuffer.allocate(mBitmap_infrared.getByteCount());
                // ARGB_8888 bitmaps hold four bytes per pixel, which is why imgChannels is set to
                // 4. The step is given in pixels, equal to the width.
                mBitmap_infrared.copyPixelsToBuffer(buffer_img);
                mInputIrImg.imgData=buffer_img.array();
                mInputIrImg.width= (short) mBitmap_infrared.getWidth();
                mInputIrImg.height= (short) mBitmap_infrared.getHeight();
                mInputIrImg.imgChannels=4;
                mInputIrImg.imgStep= mInputIrImg.width;

                ByteBuffer  buffer_infrared= ByteBuffer.allocate(mBitmap_img.getByteCount());
                mBitmap_img.copyPixelsToBuffer(buffer_infrared);
                mInputViImg.imgData=buffer_infrared.array();
                mInputViImg.width= (short) mBitmap_img.getWidth();
                mInputViImg.height= (short) mBitmap_img.getHeight();
                mInputViImg.imgChannels=4;
                mInputViImg.imgStep= mInputViImg.width;

                //run in debug----------------
                Log.e("Constraints", ">>>>>>>>>>>>>>gen_BmpExtInf_tmOffset_X >>>>>>>>"+mBmp_ExtInf.tm_offSet_X+","+mBmp_ExtInf.tm_offSet_Y);
                int offset_x=mBmp_ExtInf.tm_offSet_X;
                int offset_y=mBmp_ExtInf.tm_offSet_Y;

                //test for time use
                IA_ByteImgInfo r_img_fusion1_temp=null;
                IA_ByteImgInfo r_img_fusion2_temp=null;

                // The loop body runs exactly once: the PIP result comes from imagePip and the
                // fused result from imageFusion, both using the same two inputs.
                for(int it=0;it<1;it++){
                    //picture-in-picture
                    r_img_fusion1_temp=outer.mNativeMethods.imagePip(outer.mPInstance, mInputIrImg, mInputViImg,0,0,false);
                    //fusion
                    r_img_fusion2_temp=outer.mNativeMethods.imageFusion(outer.mPInstance, mInputIrImg, mInputViImg,1,0,0,false);
                }

                outer.bitmap_Fuse= changeToBitmap(r_img_fusion2_temp);

                outer.bitmap_vis_pip=changeToBitmap(r_img_fusion1_temp);
            }else{
                // Without both bitmaps, the fused image falls back to the infrared bitmap, and
                // bitmap_vis_pip is left as it was.
                outer.bitmap_Fuse=outer.bitmap_IR;
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    //convert to bitmap ------------------------------
    private Bitmap changeToBitmap(IA_ByteImgInfo src_info) {
        // Reads one pixel per imgChannels bytes and takes the first three as red, green and blue,
        // with full alpha. With four channels and 16 bytes, i takes the values 0, 4, 8 and 12,
        // giving four pixels.
        Bitmap v_resultImageBitmap = Bitmap.createBitmap(src_info.width, src_info.height, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[src_info.width * src_info.height];
        int index = 0;
        for (int i = 0, len = src_info.imgData.length - src_info.imgChannels; i <= len; i += src_info.imgChannels) {
            //将byte强制转换成int类型，然后通过Color.argb方法拼接成一个int值；
            int r_blue = Color.argb(255,(src_info.imgData[i] & 0xff), (src_info.imgData[i+1] & 0xff), (src_info.imgData[i+2] & 0xff));
            pixels[index] = r_blue;
            index++;
        }
        v_resultImageBitmap.setPixels(pixels, 0, src_info.width,0, 0, src_info.width, src_info.height);
        return v_resultImageBitmap;
    }

    //灰度图像转化为RGB图像
    private boolean grayToRGB(int width, int height, int[] gray_temp,int[] dest_rgb) {

        // Maps each gray value to a palette color under the current color-scale mode. It then
        // fades pixels outside the PIP region to a translucent white and fills dest_rgb row by
        // row.
        boolean result = true;
        final FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf=outer.mBmp_ExtInf;
        try {
            //灰度数据greyTemp--------------------
            int min_temp=0;
            int max_temp=0;
            // 找出最大与最小灰度-----------------------------------------------------------------------
            boolean mister = true;
            // The first element seeds both extremes, so an empty array leaves min and max at 0.
            for (int i = 0; i < gray_temp.length; i++) {
                int _gray=gray_temp[i];
                if (mister) {
                    min_temp = _gray;
                    max_temp = min_temp;
                    mister = false;
                }
                if (_gray > max_temp) {
                    max_temp = _gray;
                }
                if (_gray < min_temp) {
                    min_temp = _gray;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + min_temp + "&max:" + max_temp);

            // When every gray value is equal, cha is 0. Each pixel then computes 0 × Infinity =
            // NaN, which Math.round turns into palette index 0.
            int cha=max_temp-min_temp;

            //scale of rgb-----------------------------
            float temp_maxSet = mBmp_ExtInf.MaxTemper;
            float temp_minSet = mBmp_ExtInf.MinTemper;

            float temp_upSet=temp_maxSet;
            float temp_downSet=temp_minSet;

            //for vis
            int temp_startX_iris=0;
            int temp_startY_iris=0;
            // By default the whole frame counts as the visible region, so no pixel is faded.
            int temp_endX_iris=width;
            int temp_endY_iris=height;

            //get the visible region on image -----------
            if (mBmp_ExtInf.mImageModeState != null) {
                // In PIP mode, the region's origin and size come from pipGeo divided by the
                // ratios. The faded test below treats the end values as a width and height added
                // to the start.
                if(mBmp_ExtInf.mImageModeState.imageSelect== MenuID.ImgMode.Type_inner){
                    //双光
                    temp_startX_iris=(int)(mBmp_ExtInf.mImageModeState.pipGeo.x/mBmp_ExtInf.ration_X);
                    temp_startY_iris=(int)(mBmp_ExtInf.mImageModeState.pipGeo.y/mBmp_ExtInf.ration_Y);
                    temp_endX_iris=(int)(mBmp_ExtInf.mImageModeState.pipGeo.w/mBmp_ExtInf.ration_X);
                    temp_endY_iris=(int)(mBmp_ExtInf.mImageModeState.pipGeo.h/mBmp_ExtInf.ration_Y);

                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:"+temp_startX_iris+"&:"+temp_startY_iris+"&:"+temp_endX_iris+"&:"+temp_endY_iris);
                }
                else{
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:"+mBmp_ExtInf.mImageModeState.imageSelect);
                }
            }else{
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");
            }

            //色带温标刻度设置-----------------------------------------------------------------
            int scaleSelect=mBmp_ExtInf.mColorScaleState.scaleSelect;
            // Section and menu modes take both bounds from the user. UP mode keeps the file
            // maximum on top and takes the lower bound from the user, and Down mode does the
            // reverse.
            if(scaleSelect== MenuID.ColorScaleMode.Type_Scale_Section||scaleSelect== MenuID.ColorScaleMode.Type_Scale_Menu){
                temp_upSet=mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_downSet=mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            }
            else if(scaleSelect== MenuID.ColorScaleMode.Type_Scale_UP){
                temp_upSet=temp_maxSet;
                temp_downSet=mBmp_ExtInf.mColorScaleState.scaleDownValueText;
            }
            else if(scaleSelect== MenuID.ColorScaleMode.Type_Scale_Down){
                temp_upSet=mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                temp_downSet=temp_minSet;
            }

            // Equal bounds are widened by 0.01 below, and reversed bounds are swapped. For
            // example, up 30 and down 35 become up 35 and down 30.
            if(temp_upSet==temp_downSet)        //最大与最小温度等温
            {
                temp_downSet=temp_downSet-0.01f;
            }
            else if(temp_upSet<temp_downSet)
            {
                float temp_swap=temp_upSet;
                temp_upSet=temp_downSet;
                temp_downSet=temp_swap;
            }
            Log.d("filePath_edit", ">>>>>>>>>>>>>grayToRGB>>>>>>>>>>>>>>>>>temp_upSet:"+temp_upSet+"&temp_downSet:"+temp_downSet+"_scaleType:"+scaleSelect);

            int index_colorPlane=mBmp_ExtInf.index_colorPlane;
            int index_whiteHot=MenuID.ColorMap.Index_WhiteHot;
            // The chosen palette colors normal pixels. The white-hot palette marks pixels that
            // fall outside the user's bounds.
            int[] usePalatter = ColorBoard.getColors_rgb888(outer.getContext(),index_colorPlane);
            int[] whitHot_colors = ColorBoard.getColors_rgb888(outer.getContext(),index_whiteHot);
            for (int j = 0; j < height; j++) {
                for (int k = 0; k < width; k++) {
                    int index = j * width + k;
                    int grayValue = gray_temp[index];
                    // The index is the gray value spread across 0 to 255. With min 100, max 200
                    // and gray 150, 50 × 2.55 = 127.5 rounds to 128.
                    int colorIndex = Math.round((grayValue - min_temp) * (255.0f / cha));//0-255
                    int length=gray_temp.length;
                    // In menu mode, the color comes from the pixel's own temperature, placed
                    // linearly between the bounds, instead of from its gray value.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu&&(temp_upSet!=temp_downSet)) {//菜单模式
                        dest_rgb[index] = getColor_FixMode(index,usePalatter,temp_upSet,temp_downSet,mBmp_ExtInf.plat_temper[j][k]);
                    }else {//auto,updown,sections
                        if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto) {
                            float distance = mBmp_ExtInf.MaxTemper - mBmp_ExtInf.MinTemper;
                            // When the file spans 3 degrees or less, auto mode squeezes the index
                            // into 113 to 141. For example, a pixel at max gray gives 113 + 255/9
                            // = 141.
                            if(distance<=3.0f){
                                int temp_greyOffset=gray_temp[index]-min_temp;
                                float temp_delta=temp_greyOffset*(255.0f/cha);
                                colorIndex = 113+Math.round(temp_delta) / 9;
                            }
                            dest_rgb[index] = usePalatter[colorIndex];
                        }else{
                            dest_rgb[index] = usePalatter[colorIndex];
                        }

                        // After the palette color is set, UP, Down and Section modes switch any
                        // pixel outside their bounds to the white-hot color at the same index.
                        if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP){
                            if(mBmp_ExtInf.plat_temper[j][k]<temp_downSet){
                            dest_rgb[index] = whitHot_colors[colorIndex];
                            }
                        }else if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down){
                            if(mBmp_ExtInf.plat_temper[j][k]>temp_upSet){
                                dest_rgb[index] = whitHot_colors[colorIndex];
                            }
                        }else if(mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section){
                            if((mBmp_ExtInf.plat_temper[j][k]>temp_upSet)||(mBmp_ExtInf.plat_temper[j][k]<temp_downSet)){
                                dest_rgb[index] = whitHot_colors[colorIndex];
                            }
                        }
                    }
                    //alph 透明值，在选区之外
                    if((k<temp_startX_iris)||(k>=(temp_startX_iris+temp_endX_iris))||(j<temp_startY_iris)||(j>=(temp_startY_iris+temp_endY_iris))){
                        // Pixels outside the PIP region get alpha 50 white, so only the inset
                        // stays fully colored.
                        dest_rgb[index] = Color.argb(50,255,255,255);
                    }

                }
            }
            // result is never changed from true, so failure is reported only through the catch
            // below.
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Places a temperature linearly between the two bounds on the palette, clamped to its ends. On
     * any exception it returns transparent white.
     */
    private int getColor_FixMode(int index,int[] usePalatter,float temp_upSet,float temp_downSet,float template){
        try{
            int length=usePalatter.length;

            // For a 256-entry palette with bounds 20 to 40, a temperature of 30 gives 256 × 10 /
            // 20 = 128.
            int colorIndex=(int)(length*(template-temp_downSet)/(temp_upSet-temp_downSet));

            if(colorIndex>=length){
                colorIndex=length-1;
            }
            if (colorIndex<=0){
                colorIndex=0;
            }

            // Temperatures above the upper bound always take the last entry, and those below the
            // lower bound take the first.
            if((template>temp_upSet)) {
                colorIndex=length-1;
            }
            else if((template<temp_downSet)) {
                colorIndex=0;
            }
            return usePalatter[colorIndex];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.argb(0,255,255,255);
    }

    //destory -------------------------------------------------------------------
    public void onDestroy(){

    }
}
