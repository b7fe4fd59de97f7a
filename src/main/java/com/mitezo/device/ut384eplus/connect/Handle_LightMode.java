/*
 * Routes infrared, visible and combined images for each light mode to the HomeConnectMgr listener,
 * building the combined ones with a UNIT_Mix instance. The context, data bean, listener and view
 * size are taken from the manager once, in the constructor. The static flag decides whether
 * UNIT_Mix is built from a config file generated with the current alignment offsets or straight
 * from a bundled YAML asset; it is rebuilt when the lens type changes or when new offsets arrive.
 * Fusion and side-by-side output run on one shared background thread and drop incoming frames
 * while a previous frame is still being processed; picture-in-picture runs on the caller's thread.
 */
package com.mitezo.device.ut384eplus.connect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.sures.UNIT_Mix;
import com.sures.UNIT_Utils;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.config.ImageAlgConfig_384EPlus;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.config.DeviceConfig;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Handle_LightMode {
    /**
     * Read in the constructor and in setTMixParam; true selects the generated config file with
     * alignment offsets, false the bundled YAML asset.
     */
    public static boolean userNewTMixMode = true;

    Context context;
    Bean_640X mDataBean;
    HomeConnectMgr.MyListener mMyListener;
    int imgW;
    int imgH;
    /**
     * Two output bitmaps used in turn by handle_Channel2, created on first use at DeviceConfig
     * size.
     */
    Bitmap combineMap_1;
    Bitmap combineMap_2;

    /**
     * Copies the view size and listener once, so later changes in the manager are not seen here.
     */
    public Handle_LightMode(HomeConnectMgr mMgr) {
        this.context = mMgr.mActivity;
        this.mDataBean = mMgr.getDataBean();
        this.mMyListener = mMgr.mMyListener;
        this.imgW = mMgr.mImgView_W;
        this.imgH = mMgr.mImgView_H;


        if (userNewTMixMode) {
            createInstance_TMix(false);
        } else {
            initImageAlog();
        }
    }


    /**
     * Infrared and visible frames are passed through unchanged; a null bitmap is dropped.
     */
    public void handle_IR(LightMode lightMode, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        if (mMyListener != null) {
            mMyListener.onImgCallback(lightMode, bmp);
        }
    }

    public void handle_VIS(LightMode lightMode, Bitmap bmp) {
        if (bmp == null) {
            return;
        }
        if (mMyListener != null) {
            mMyListener.onImgCallback(lightMode, bmp);
        }
    }

    //------------------------------------------- 图片融合开始---------------------------------------------------------
    ExecutorService executor_Mix = Executors.newSingleThreadExecutor();
    /**
     * Set on the caller's thread and cleared in the worker's finally block, so a failed fusion
     * still releases it.
     */
    volatile boolean isMixWorking = false;

    /**
     * Fuses with the stored alignment offsets; mode code 1 means T_MIX and every other light mode
     * uses 2.
     */
    public void handle_Mix(LightMode lightMode, Bitmap irMap, Bitmap viMap) {
        if (irMap == null || viMap == null) {
            return;
        }

        //加锁防卡框
        if (isMixWorking) {
            return;
        }
        isMixWorking = true;
        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    int W = irMap.getWidth();
                    int H = irMap.getHeight();


                    Bitmap combineMap = unitMix.imageFusion(irMap, viMap,
                            alignLeft, alignTop,
                            lightMode == LightMode.T_MIX ? 1 : 2);


                    if (mMyListener != null) {
                        mMyListener.onImgCallback(lightMode, combineMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isMixWorking = false;
                }
            }
        });

    }

    UNIT_Mix unitMix;
    int lastgLensType;
    String T_Mix_Config = "imageAlgConfig_UTi384E.yaml";
    int alignLeft;
    int alignTop;

    /**
     * Builds UNIT_Mix from the bundled YAML asset, reusing the existing instance unless none
     * exists or the lens type differs from the last call; the lens type defaults to 1 without a
     * data bean.
     */
    public void initImageAlog() {
        int gLensType = 1;
        if (this.mDataBean != null) {
            gLensType = this.mDataBean.getParameterSetting().getLensType();
        }
        T_Mix_Config = "imageAlgConfig_UTi384E.yaml";
        if (unitMix == null || lastgLensType != gLensType) {
            Log.d("xx", ">>>>>initImageAlog :" + T_Mix_Config);
            String configPath = UNIT_Utils.getFilePathFromAssets(this.context, T_Mix_Config);
            this.unitMix = new UNIT_Mix(configPath);
        }
        this.lastgLensType = gLensType;
    }

    //------------------------------------------- 图片融合结束---------------------------------------------------------
    int pipStartX = 10;
    int pipStartY = 50;
    int pipEndX = 150;
    int pipEndY = 200;

    /**
     * Runs synchronously; the view rectangle is scaled by bitmap size over view size with integer
     * division, so with a 384-wide image, imgW 1080 and pipStartX 10 the left edge is 384*10/1080
     * = 3.
     */
    public void handle_Pop(LightMode lightMode, Bitmap irMap, Bitmap viMap) {
        if (irMap == null || viMap == null) {
            return;
        }
        try {
            Bitmap combineMap = unitMix.imagePip(irMap, viMap);
            if (combineMap != null) {
                Bitmap pipMap = ImgUtils.getPipMap(combineMap, irMap, combineMap.getWidth() * pipStartX / imgW, combineMap.getHeight() * pipStartY / imgH,
                        combineMap.getWidth() * pipEndX / imgW, combineMap.getHeight() * pipEndY / imgH);
                if (mMyListener != null) {
                    mMyListener.onImgCallback(lightMode, pipMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts side-by-side frames so even counts draw into combineMap_1 and odd counts into
     * combineMap_2.
     */
    int combineMap_Chose = 0;

    /**
     * Uses its own busy flag but the same worker thread as handle_Mix, so the two kinds of job run
     * one after the other.
     */
    public void handle_Channel2(LightMode lightMode, Bitmap irMap, Bitmap viMap) {
        if (irMap == null || viMap == null) {
            return;
        }
        //加锁防卡框
        if (isCombineWorking) {
            return;
        }
        isCombineWorking = true;
        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap combineMap = unitMix.imagePip(irMap, viMap);
                    if (combineMap_1 == null) {
                        combineMap_1 = Bitmap.createBitmap(DeviceConfig.WIDTH, DeviceConfig.HEIGHT, Bitmap.Config.ARGB_8888);
                        combineMap_2 = Bitmap.createBitmap(DeviceConfig.WIDTH, DeviceConfig.HEIGHT, Bitmap.Config.ARGB_8888);
                    }

                    // alternate between two output bitmaps
                    Bitmap dest;
                    // Alternating lets the listener keep the previous bitmap while the next one is
                    // drawn into the other.
                    if (combineMap_Chose % 2 == 0) {
                        dest = combineMap_1;
                    } else {
                        dest = combineMap_2;
                    }
                    combineMap_Chose += 1;

                    Canvas canvas = new Canvas(dest);
                    canvas.save();
                    // At half scale each source is drawn at half size; the offsets (0, H/2) and
                    // (W, H/2) land at (0, H/4) and (W/2, H/4), putting infrared on the left and
                    // the picture-in-picture result on the right.
                    canvas.scale(0.5f, 0.5f);
                    // drawColor ignores the scale and blacks out the whole bitmap, clearing the
                    // previous frame drawn into it.
                    canvas.drawColor(Color.BLACK);
                    float x = 0;
                    float y = dest.getHeight()/2.0f;

                    canvas.drawBitmap(irMap, x, y, null);
                    x = dest.getWidth() * 1.0f;
                    y = dest.getHeight()/2.0f;
                    canvas.drawBitmap(combineMap, x, y, null);
                    canvas.restore();


                    if (mMyListener != null) {
                        mMyListener.onImgCallback(lightMode, dest);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isCombineWorking = false;
                }
            }
        });

    }

    public void setPipParam(int pipStartX, int pipStartY, int pipEndX, int pipEndY) {
        this.pipStartX = pipStartX;
        this.pipStartY = pipStartY;

        this.pipEndX = pipEndX;
        this.pipEndY = pipEndY;
    }

    volatile boolean isCombineWorking = false;

    /**
     * New offsets take effect only through a rebuilt UNIT_Mix, which is forced when the flag is
     * set.
     */
    public void setTMixParam(int alignLeft, int alignTop) {
        this.alignLeft = alignLeft;
        this.alignTop = alignTop;
        if (userNewTMixMode) {
            createInstance_TMix(true);
        }
    }

    /**
     * Writes a config file built from the current offsets into the app's external files directory
     * and loads UNIT_Mix from it; force destroys and rebuilds every time, otherwise it rebuilds
     * only when none exists or the lens type changed.
     */
    public void createInstance_TMix(boolean force) {
        ImageAlgConfig_384EPlus mAlgConfig = new ImageAlgConfig_384EPlus();
        if (force) {
            final UNIT_Mix oldMix = unitMix;
            String configDir = context.getExternalFilesDir(null).getAbsolutePath();
            String configPath = configDir + File.separator + ImageAlgConfig_384EPlus.fileName;

            // The bundled file is copied first, then replaced at the same path by the content
            // generated from alignLeft and alignTop.
            AssetsUtil.copyAssertFile(context, ImageAlgConfig_384EPlus.fileName, configPath);
            String s = ImageAlgConfig_384EPlus.genContent(alignLeft, alignTop);
            FileUtil.SaveFile(configPath, s);
            Log.w("", ">>>>>>>>>createInstance force:" + s);


            //加载配置文件
            this.unitMix = new UNIT_Mix(configPath);
            // The previous engine is released on the worker thread after any job using it.
            if (oldMix != null) {
                executor_Mix.execute(new Runnable() {
                    @Override
                    public void run() {
                        oldMix.Destroy();
                    }
                });
            }


        } else {
            int gLensType = 1;
            if (this.mDataBean != null) {
                gLensType = this.mDataBean.getParameterSetting().getLensType();
            }

            if (unitMix == null || lastgLensType != gLensType) {
                String configDir = context.getExternalFilesDir(null).getAbsolutePath();
                String configPath = configDir + File.separator + ImageAlgConfig_384EPlus.fileName;

                AssetsUtil.copyAssertFile(context, ImageAlgConfig_384EPlus.fileName, configPath);
                String s = ImageAlgConfig_384EPlus.genContent(alignLeft, alignTop);
                FileUtil.SaveFile(configPath, s);
                Log.w("", ">>>>>>>>>createInstance normal:" + s);


                //加载配置文件
                this.unitMix = new UNIT_Mix(configPath);
            }
            // Recorded even when nothing was rebuilt, so the next call compares against the latest
            // lens type.
            this.lastgLensType = gLensType;
        }


    }

    /**
     * Releases the fusion engine on the worker thread after queued jobs, then shuts the worker
     * down; the bitmaps are left as they are.
     */
    public void onDestroy() {
        final UNIT_Mix mix = this.unitMix;
        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                if (mix != null) {
                    mix.Destroy();
                }
            }
        });
        executor_Mix.shutdown();
    }
}
