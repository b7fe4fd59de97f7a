/*
 * Rebuilds the edit panel's infrared display image from its stored gray and temperature data, and
 * writes the result to temporary JPEG files. onImgRefresh can show a loading dialog, then runs
 * ChangeImgStatus on a new worker thread. ChangeImgStatus picks a gray source array and has
 * grayToRGB fill an ARGB pixel buffer for the current color-scale mode, using getColor_FixMode to
 * map temperatures onto the palette. It then stores the new image on the shared Bmp_ExtInf,
 * creates the panel's Bitmaps and saves IR.jpg and VIS.jpg. When the work ends, including by an
 * exception, a runnable posted to the root view hides the dialog and re-applies the image mode on
 * the UI thread.
 */
package com.mitezo.uti640q.record.edit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;

import com.mitezo.common.bean.BmpInfo;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.FileUtil;
import com.mitezo.uti640q.bean.Bmp_ExtInf;
import com.mitezo.uti640q.bean.MenuID;
import com.mitezo.uti640q.common.ColorBoard;
import com.mitezo.uti640q.config.ModuleConfig;
import com.mitezo.uti640q.language.LangHelp;
import com.mitezo.uti640q.record.FileEditPanel;
import com.xbl.libisoline.LibisolineHelper;
import com.xbl.libisoline.bean.InputParam;
import com.xbl.libisoline.bean.Obj_IsoLine;
import com.xbl.libisoline.bean.OutputObj;
import com.mitezo.common.util.ByteUtil_Float;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class Handler_ImgRefresh
{

    /**
     * Holds the panel weakly so this handler does not keep it alive; each method reads it through
     * get() at call time.
     */
    private WeakReference<FileEditPanel> mOuter;

    public Handler_ImgRefresh(FileEditPanel mOuter)
    {
        this.mOuter = new WeakReference<>(mOuter);
    }

    /**
     * progressBar only decides whether the loading dialog is shown; the refresh runs either way.
     */
    public void onImgRefresh(boolean progressBar)
    {
        // Captured before the thread starts, so the worker and the posted runnable both act on
        // this same panel and state object.
        final FileEditPanel outer = mOuter.get();
        final Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;
        if (progressBar)
            outer.showProgressDialog(true,
                    LangHelp.getValueByKey(outer.getContext(), 0, LangKey_Com.loadingTips));

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Passes the current imageSelect, which ChangeImgStatus writes back to the
                    // same field unchanged.
                    ChangeImgStatus(mBmp_ExtInf.mImageModeState.imageSelect);
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Done in finally so the dialog is dismissed and the mode re-applied even when
                    // conversion throws; post() moves this onto the UI thread, since views must
                    // not be touched from the worker thread.
                    outer.getRoot().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                outer.showProgressDialog(false, " ");
                                outer.handler_showImgMode.showImgMode(mBmp_ExtInf.mImageModeState.imageSelect);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Synchronized so overlapping refreshes on this handler run one at a time, since each replaces
     * the same shared bitmap fields and temp files.
     */
    private synchronized void ChangeImgStatus(int imageSelect)
    {
        try
        {
            FileEditPanel outer = mOuter.get();
            Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

            //跟随变化
            Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleIndex>>>>>" + imageSelect);
            if (mBmp_ExtInf.mImageModeState != null)
                mBmp_ExtInf.mImageModeState.imageSelect = imageSelect;

            BmpInfo bmp_infrared_new = new BmpInfo();
            bmp_infrared_new.width = mBmp_ExtInf.getWIDTH();
            bmp_infrared_new.height = mBmp_ExtInf.getHIGHT();

            // The raw gray array is the default source; auto scale mode uses the AGC array
            // instead, whose values grayToRGB stretches across the palette.
            int[] array_gray_temp_target = outer.array_gray_temp;
            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto)
                array_gray_temp_target = outer.array_gray_temp_agc;

            // The buffer is sized from the gray array, but grayToRGB fills w*h entries. If it
            // reports failure, the earlier bitmaps and files are kept as they were.
            int[] array_rgb_temp = new int[array_gray_temp_target.length];
            if (!grayToRGB(bmp_infrared_new.width, bmp_infrared_new.height, array_gray_temp_target, array_rgb_temp))
                return;

            if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_640Q &&
                    mBmp_ExtInf.mColorScaleState.isIsoOpen)//目前isothermal仅仅在640Ziti
            {
                int redIso = Color.parseColor("#4CAF50");
                Log.d("handleColorScaleChange", ">>>>>>>>>>>>>>>>>>handleColorScaleChange scaleUpValueText>>>>>" + mBmp_ExtInf.mColorScaleState.scaleUpValueText);
            }

            bmp_infrared_new.pixes_rgb = array_rgb_temp;
            // Replaces the shared current infrared image before the Bitmap is built from it below.
            mBmp_ExtInf.bmp_infrared_cur = bmp_infrared_new;

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_infrared_cur != null &&
                    mBmp_ExtInf.bmp_infrared_cur.pixes_rgb != null)
            {
                int w = mBmp_ExtInf.bmp_infrared_cur.width;
                int h = mBmp_ExtInf.bmp_infrared_cur.height;
                // createBitmap needs at least w*h colors laid out row by row with stride w, which
                // is how grayToRGB fills the buffer.
                outer.bitmap = Bitmap.createBitmap(mBmp_ExtInf.bmp_infrared_cur.pixes_rgb, w, h, Bitmap.Config.ARGB_8888);

                // Overwrites IR.jpg in the module temp directory on every refresh.
                FileUtil.saveBitmap(outer.bitmap,
                        ModuleConfig.getTempPath(outer.getContext()) + File.separator + "IR.jpg");
            }

            if (mBmp_ExtInf != null && mBmp_ExtInf.bmp_visible != null && mBmp_ExtInf.bmp_visible.pixes_rgb != null)
            {
                //初始化图片
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                int[] pixes_rgb = mBmp_ExtInf.bmp_visible.pixes_rgb;
                int w = mBmp_ExtInf.bmp_visible.width;
                int h = mBmp_ExtInf.bmp_visible.height;
                // The visible Bitmap is created only once and reused, so later refreshes just save
                // it again; new bmp_visible pixels show up only after outer.bitmap_vis is set back
                // to null.
                if (outer.bitmap_vis == null)
                    outer.bitmap_vis = Bitmap.createBitmap(pixes_rgb, w, h, Bitmap.Config.ARGB_8888);

                FileUtil.saveBitmap(outer.bitmap_vis,
                        ModuleConfig.getTempPath(outer.getContext()) + File.separator + "VIS.jpg");
            }


        } catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    /**
     * 获取显示的图
     */
    private boolean grayToRGB(int w, int h, int[] gray_infrared, int[] rgbData_infrared)
    {
        // Becomes true only after every pixel has been written; any exception, such as a palette
        // index out of range, returns false.
        boolean isHandled = false;
        FileEditPanel outer = mOuter.get();
        Bmp_ExtInf mBmp_ExtInf = outer.mBmp_ExtInf;

        try
        {
            //计算最小值和最大值
            int minI = 0;
            int maxI = 0;
            // One pass finds the gray minimum and maximum, with the first element seeding both; an
            // empty array leaves both at 0.
            for (int i = 0; i < gray_infrared.length; i++)
            {
                int data = gray_infrared[i];
                if (i == 0)
                    maxI = minI = data;
                if (data > maxI)
                {
                    maxI = data;
                }
                if (data < minI)
                {
                    minI = data;
                }
            }
            Log.w("filePath_edit", ">>>>>>>>>>>>>gray_temp >>>>>>>>>>>>>>>>>min:" + minI + "&max:" + maxI);


            int minIndex = minI;
            int maxIndex = maxI;
            // dif is the gray span used to stretch values to 0..255 for the auto index; e.g. min
            // 1000, max 1510 gives dif 510, so gray 1255 maps to round(255 * 0.5) = 128.
            int dif = maxIndex - minIndex;

            //获取真实的最大最小温度
            float temp_upSet = mBmp_ExtInf.MaxTemper;//最大阈值的温度
            float temp_downSet = mBmp_ExtInf.MinTemper;//最小阈值的温度

            int pip_x = 0;
            int pip_y = 0;
            // The default picture-in-picture rectangle covers the whole image, so no pixel is
            // whitened unless inner mode narrows it.
            int pip_wide = w;
            int pip_hight = h;

            if (mBmp_ExtInf.mImageModeState != null)
            {
                //模式判断，获取画中画的位置
                if (mBmp_ExtInf.mImageModeState.imageSelect == MenuID.ImgMode.Type_inner)
                {
                    // pipGeo values are divided by the ration_X/ration_Y factors to give pixel
                    // coordinates in the w*h image, which the overlay test compares with pos_w and
                    // pos_h.
                    pip_x = (int) (mBmp_ExtInf.mImageModeState.pipGeo.x / mBmp_ExtInf.ration_X);
                    pip_y = (int) (mBmp_ExtInf.mImageModeState.pipGeo.y / mBmp_ExtInf.ration_Y);
                    pip_wide = (int) (mBmp_ExtInf.mImageModeState.pipGeo.w / mBmp_ExtInf.ration_X);
                    pip_hight = (int) (mBmp_ExtInf.mImageModeState.pipGeo.h / mBmp_ExtInf.ration_Y);

                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>:" + pip_x + "&:" + pip_y + "&:" + pip_wide + "&:" + pip_hight);

                } else
                {
                    Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState!>>>>>>>>>>>>>>>>>imageSelect:" + mBmp_ExtInf.mImageModeState.imageSelect);

                }
            } else
                Log.e("filePath_edit", ">>>>>>>>>>>>>mImageState Null!>>>>>>>>>>>>>>>>>:");


            //根据设置和编辑修改色带最大最小值
            if (mBmp_ExtInf.mColorScaleState != null && mBmp_ExtInf.mColorScaleState.scaleUpValueText != 0 &&
                    mBmp_ExtInf.mColorScaleState.scaleDownValueText != 0)
            {

                if (mBmp_ExtInf.mColorScaleState.scaleUpValueText >= mBmp_ExtInf.mColorScaleState.scaleDownValueText)
                {
                    temp_upSet = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                    temp_downSet = mBmp_ExtInf.mColorScaleState.scaleDownValueText;
                }
            }
            // Equal bounds are pulled apart by 0.01 so getColor_FixMode never divides by zero;
            // e.g. 30.0/30.0 becomes 30.0/29.99.
            if (temp_upSet == temp_downSet)
                temp_downSet = temp_downSet - 0.01f;
            Log.e("filePath_edit", ">>>>>>>>>>>>>temp_upSet!>>>>>>>>>>>>>>>>>temp_upSet:" + temp_upSet + "&temp_downSet:" + temp_downSet);


            // The main palette comes from the selected color plane; the white-hot palette recolors
            // pixels outside the alarm range in the UP, Down and Section modes.
            int index_colorPlane = mBmp_ExtInf.index_colorPlane;
            int index_colorPlane_hot = MenuID.ColorMap.Index_WhiteHot;
            int[] colors_rgb888_format = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane);
            int[] colors_rgb888_format_hot = ColorBoard.getColors_rgb888(outer.getContext(), index_colorPlane_hot);

            for (int pos_h = 0; pos_h < h; pos_h++)
                for (int pos_w = 0; pos_w < w; pos_w++)
                {
                    // dif == 0 gives NaN here, which rounds to 0
                    int index = Math.round((gray_infrared[pos_h * w + pos_w] - minIndex) * (255.0f / dif));

                    // plat_temper is read as [row][column], so it must be at least h rows by w
                    // columns.
                    float temp = mBmp_ExtInf.plat_temper[pos_h][pos_w];
                    int len = gray_infrared.length;

                    // 640Q mode uses the raw gray value itself as the palette index, so every gray
                    // value must be below the palette length, or the whole conversion fails.
                    if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_640Q)
                    {
                        rgbData_infrared[pos_h * w + pos_w] = colors_rgb888_format[gray_infrared[pos_h * w + pos_w]];

                        if (mBmp_ExtInf.mColorScaleState.isIsoOpen)//目前isothermal仅仅在640Ziti
                        {
                            float item = mBmp_ExtInf.mColorScaleState.scaleUpValueText;
                            if(temp>=item- 0.2f)
                            {
                                ;
                            }
                        }
                    } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Menu &&
                            temp_upSet != temp_downSet)
                    {
                        // Menu mode maps each pixel's real temperature linearly between the chosen
                        // upper and lower bounds.
                        rgbData_infrared[pos_h * w + pos_w] = getColor_FixMode(
                                pos_h * w + pos_w,
                                colors_rgb888_format, temp_upSet,
                                temp_downSet, temp);
                    } else
                    {
                        // Auto mode uses the stretched gray index; every other mode first maps
                        // temperature against the file's MaxTemper/MinTemper, and the checks below
                        // may then recolor the pixel.
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Auto)
                        {
                            rgbData_infrared[pos_h * w + pos_w] = colors_rgb888_format[index];
                        } else
                            rgbData_infrared[pos_h * w + pos_w] = getColor_FixMode(pos_h * w + pos_w, colors_rgb888_format, mBmp_ExtInf.MaxTemper,
                                    mBmp_ExtInf.MinTemper, temp);//温度映射值


                        //判断模式
                        if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_UP)
                        {
                            if (temp < temp_downSet)
                            {
                                rgbData_infrared[pos_h * w + pos_w] = colors_rgb888_format_hot[index];
                            }
                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Down)
                        {
                            if (temp > temp_upSet)
                            {
                                rgbData_infrared[pos_h * w + pos_w] = colors_rgb888_format_hot[index];
                            }
                        } else if (mBmp_ExtInf.mColorScaleState.scaleSelect == MenuID.ColorScaleMode.Type_Scale_Section)
                        {
                            if (temp > temp_upSet || temp < temp_downSet)
                            {
                                rgbData_infrared[pos_h * w + pos_w] = colors_rgb888_format_hot[index];
                            }
                        }
                    }


                    //叠加画中画
                    if (pos_w < pip_x || pos_w >= pip_x + pip_wide || pos_h < pip_y || pos_h >= pip_y + pip_hight)
                    {
                        // Pixels outside the picture-in-picture rectangle are
                        // overwritten with translucent white whatever color they were given above.
                        rgbData_infrared[pos_h * w + pos_w] = Color.argb(50, 255, 255, 255);//半透明
                    }
                }

            // Reached only when the loop finished without an exception.
            isHandled = true;


        } catch (Exception e)
        {
            e.printStackTrace();
            isHandled = false;
        }
        return isHandled;
    }

    /**
     * 获取真实温度在色带的位置
     */
    private int getColor_FixMode(int pos_rgb, int[] mWhiteHot, float maxIndex, float minIndex, float temp)
    {
        try
        {
            int index = 0;
            int len = mWhiteHot.length;
            // If max equals min the quotient is NaN or infinite; the int cast makes that 0 or
            // Integer.MAX_VALUE, which the clamps below then bound.
            index = (int) (len * (temp - minIndex) / (maxIndex - minIndex));
            if (index >= len)
                index = len - 1;
            if (index <= 0)
                index = 0;
            // Temperatures outside the bounds are pinned to the palette ends, whatever the cast
            // produced.
            if (temp > maxIndex)
                index = len - 1;
            else if (temp < minIndex)
                index = 0;
            return mWhiteHot[index];
        } catch (Exception e)
        {
            e.printStackTrace();
            // On any exception the pixel becomes fully transparent.
            return Color.argb(0, 255, 255, 255);
        }

    }


    /**
     * Packs a 640x512 float temperature grid into bytes, runs isotherm extraction at the given
     * threshold, and decodes the line segments it returns.
     */
    private List<Obj_IsoLine> gen640ISO_line(float[] bytes, float thedshold)
    {


        //temperature阈值
        //根据温度数据生成ISO数据
        InputParam param = new InputParam();
        param.width = 640;
        param.height = 512;
        param.temperature = thedshold;
        param.headOffset = 0;
        // Four bytes per float for each of the 640*512 cells, so bytes must hold at least that
        // many values.
        param.bytes_temp = new byte[640 * 512 * 4];

        OutputObj obj = new OutputObj();
        // The output buffer allows 16 bytes per cell, the size of one segment record.
        obj.byte_data = new byte[640 * 512 * 4 * 4];


        //float to byte
        int len = 0;
        // Each float fills the next 4-byte slot, while len walks the source array one value at a
        // time.
        for (int i = 0; i < param.bytes_temp.length - 3; i += 4)
        {
            byte[] b = ByteUtil_Float.float2byte_Test((float) (bytes[len]));
            System.arraycopy(b, 0, param.bytes_temp, i, b.length);
            len++;

        }
        LibisolineHelper helper = new LibisolineHelper();
        helper.init(1);
        int iResult = helper.isothermProcess(param, obj);
        Log.e("TestClass", ">>>>>>>>>>TestClass:" + iResult + "," + obj.count);

        List<Obj_IsoLine> list_iso_cordinate = new ArrayList<>();
        // iResult is taken as the segment count; each 16-byte record holds startX, startY, endX
        // and endY as floats read with bytesToFloat(.., true). A result of 0 or less gives an
        // empty list.
        for (int i = 0; i < iResult; i++)
        {
            Obj_IsoLine obj_isoline = new Obj_IsoLine();
            int a = i * 16;
            byte[] bufData = new byte[4];
            System.arraycopy(obj.byte_data, a, bufData, 0, 4);
            obj_isoline.startX = ByteUtil_Float.bytesToFloat(bufData, true);

            System.arraycopy(obj.byte_data, a + 4, bufData, 0, 4);
            obj_isoline.startY = ByteUtil_Float.bytesToFloat(bufData, true);

            System.arraycopy(obj.byte_data, a + 8, bufData, 0, 4);
            obj_isoline.endX = ByteUtil_Float.bytesToFloat(bufData, true);

            System.arraycopy(obj.byte_data, a + 12, bufData, 0, 4);
            obj_isoline.endY = ByteUtil_Float.bytesToFloat(bufData, true);
            // Only the first ten segments are logged.
            if (i < 10)
                Log.e("TestClass", ">>>>>>>>>>TestClass Data:" + i + "," + obj_isoline.startX + "," + obj_isoline.startY + "," + obj_isoline.endX + "," + obj_isoline.endY);
            list_iso_cordinate.add(obj_isoline);
        }

        return list_iso_cordinate;

    }


}
