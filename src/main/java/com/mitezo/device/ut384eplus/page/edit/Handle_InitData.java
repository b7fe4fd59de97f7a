/*
 * Prepares and redraws the thermal image of the edit page. handle() runs first: it copies the
 * saved Bean_640X's settings (light mode, palette, filters, picture-in-picture rect, temperature
 * mode, palette range) into its fields and the edit view's widgets, and sets hasInit when the
 * views are ready. update_AllMap() then builds the shown bitmap: it runs the raw thermal bytes
 * through optional TWB, IR edge and super-resolution steps, caching each result, colours them with
 * the chosen palette, and mixes them with visible-light images by light mode.
 */
package com.mitezo.device.ut384eplus.page.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Log;

import com.example.mybasemodule.utils.other.DebugLog;
import com.sures.UNIT_Image;
import com.sures.UNIT_Mix;
import com.sures.UNIT_SuRes;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.device.ut384eplus.bean.AnalysisBeanSet;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.ut384eplus.bean.constant.LightMode;
import com.mitezo.device.ut384eplus.bean.constant.TempMode;
import com.mitezo.device.ut384eplus.config.ImageAlgConfig_384EPlus;
import com.mitezo.device.x640.utils.DrawUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.PalettesRGB888;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.ut384eplus.widget.AnalysisLayout;
import com.mitezo.device.x640.widget.DrawView;
import com.mitezo.device.ut384eplus.widget.PaletteBar;
import com.mitezo.device.x640.config.Config_384EPlus;

import java.io.File;

/**
 * 初始化 图像相关数据
 */
public class Handle_InitData {
    public Handle_InitData(Context context, ImgEditActy activity, ImgEditView imgEditView) {
        this.mContext = context;
        this.mActivity = activity;
        this.mEditView = imgEditView;

        AnalysisView_RT = mEditView.AnalysisView_RT;
        mPaletteBar = mEditView.mPaletteBar;
        dv_ActEdit = mEditView.dv_ActEdit;
    }

    Context mContext;
    ImgEditActy mActivity;
    ImgEditView mEditView;

    AnalysisLayout AnalysisView_RT;
    PaletteBar mPaletteBar;
    DrawView dv_ActEdit;
    TempMath_x640 tempMath;
    AnalysisBeanSet analysisBeanSet;
    DrawUtils drawUtils;
    Bean_640X mDataBean;

    /**
     * Width and height stored in the bean plus its this_W/this_H, all passed to getPipRect to get
     * the picture-in-picture rect.
     */
    int jsonPosW, jsonPosH;
    int ImgView_W, ImgView_H;


    /**
     * 初始化  图像相关数据
     */
    public void handle(Bean_640X bean, TempMath_x640 tempMath, AnalysisBeanSet analysisBeanSet, DrawUtils drawUtils) {
        try {
            mDataBean = bean;
            this.tempMath = tempMath;
            this.analysisBeanSet = analysisBeanSet;
            this.drawUtils = drawUtils;

            jsonPosW = mDataBean.W;
            jsonPosH = mDataBean.H;
            ImgView_W = mDataBean.this_W;
            ImgView_H = mDataBean.this_H;

            String location = mDataBean.saveMedia.getGps();
            if (location != null && !location.isEmpty()) {
                AnalysisView_RT.setLocationText(location);
            }
            FocusIndex_PaletteItem = mDataBean.getChooseColor();
            Log.d("xx", ">>>>>>>>>FocusIndex_PaletteItem:" + FocusIndex_PaletteItem);
            // The stored image mode and isothermal type are zero-based while LightMode.create and
            // TempMode.create take values one higher; Handle_Save subtracts 1 when writing back,
            // so a stored 0 becomes create(1) here.
            lightMode = LightMode.create(mDataBean.getParameterSetting().getImageMode() + 1);
            // These flags decide which filter steps update_AllMap applies and replace the true
            // defaults of the fields.
            isSR = mDataBean.getParameterSetting().isSupresOn();
            isTWB = mDataBean.getParameterSetting().isTwbOn();
            isIrEdge = mDataBean.getParameterSetting().isIrEdgeOn();

            Log.d("xx", ">>>>>>>>>handle initData:" + lightMode + "_" + isSR + "_" + isTWB + "_" + isIrEdge);

            rect_Pip = mDataBean.getPipRect(jsonPosW, jsonPosH, ImgView_W, ImgView_H);//获取段内画中画 坐标
            AnalysisView_RT.setPipRect(rect_Pip.left, rect_Pip.top, rect_Pip.right, rect_Pip.bottom);//传入 默认画中画 坐标

            tempMode = TempMode.create(mDataBean.saveMedia.getSaveImage().parameterSetting.getIsothermalType() + 1);//测温项

            mEditView.setData(mDataBean, tempMath);
            mEditView.FocusIndex_PaletteItem = FocusIndex_PaletteItem;
            mEditView.tempMode = tempMode;
            mEditView.lightMode = lightMode;


            mEditView.getRoot().post(new Runnable() {
                @Override
                public void run() {
                }
            });
            AnalysisView_RT.setTempMath(tempMath);
            AnalysisView_RT.updateTemp(mDataBean.getParameterSetting());
            AnalysisView_RT.setAnalysisBeanSet(analysisBeanSet);


            //设置色环（范围值）
            mPaletteBar.setPalettePos_Up(mDataBean.saveMedia.getSaveImage().parameterSetting.getDownTempYPer());
            mPaletteBar.setPalettePos_Down(mDataBean.saveMedia.getSaveImage().parameterSetting.getUpTempYPer());
            //设置色环 测温物的 类型
            mPaletteBar.setTempMode(tempMode.getValue());

            dv_ActEdit.setDrawUtils(drawUtils);

            // hasInit becomes true only when every step here succeeds; any exception in this block
            // or the outer one is printed and swallowed, leaving hasInit false.
            try {
                mEditView.initOtherView();
                mEditView.checkToolBarStyle();
                mEditView.AnalysisView_RT.postInvalidate();
                mEditView.mPaletteBar.postInvalidate();

                if (!mActivity.isFinishing()) {
                    mEditView.analysisInfoPopup.show(mActivity.getWindow().getDecorView());
                }
                hasInit = true;//初始化 完成
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean hasInit = false;


    /**
     * 更新全部图片
     */
    public void update_AllMap(LightMode mode, int index, ImgUtils imgUtils, Bitmap cameraXCacheBitmap, Bitmap viBitmap) {
        this.imgUtils = imgUtils;
        this.lightMode = mode;
        this.FocusIndex_PaletteItem = index;

        // The mixer is built once: the asset config is copied to the external files folder, then
        // overwritten with content generated from the stored align offsets, and UNIT_Mix loads
        // that file. Later calls reuse it, so the offsets are read only on the first call.
        if (unitMix == null) {
            new ImageAlgConfig_384EPlus();
            int X_Offset = mDataBean.getParameterSetting().getAlignLeft();
            int Y_Offset = mDataBean.getParameterSetting().getAlignTop();
            String fileTargetPath = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator + ImageAlgConfig_384EPlus.fileName;

            AssetsUtil.copyAssertFile(mContext, ImageAlgConfig_384EPlus.fileName, fileTargetPath);
            //  创建配置参数

            String yamlFileVue = ImageAlgConfig_384EPlus.genContent(X_Offset, Y_Offset);

            FileUtil.SaveFile(fileTargetPath, yamlFileVue);
            Log.w("", ">>>>>>>>>createInstance force:" + yamlFileVue);
            unitMix = new UNIT_Mix(fileTargetPath);
        }

        DebugLog.d(">>>>>>>>update_AllMap:" + mode + "_" + index + "_" + cameraXCacheBitmap);

        byte[] irDat = mDataBean.getThermalImageData();
        // Each filter result is cached in its field and computed once per instance; later calls
        // with another palette or light mode reuse it.
        if (isTWB) {
            if (irDat_WTB == null) {
                irDat_WTB = unitImage.imageTWB(irDat, width_IR, height_IR, 1);
            }
        }


        if (isIrEdge) {
            if (irDat_IrEdge == null) {
                // IR edge runs on the TWB output when it exists, otherwise on the raw bytes, so
                // with both on the chain is raw, then TWB, then edge.
                irDat_IrEdge = unitImage.imageIREdge(irDat_WTB != null ? irDat_WTB : irDat, width_IR, height_IR, 6, 1);
            }
        }

        if (irDat_IrEdge != null || irDat_WTB != null) {//注意，这里不是互斥的，统一使用irDat_IrEdge，因为有可能 irDat_WTB模块功能关了，但是irDat_WTB数据有值
            irDat = irDat_IrEdge != null ? irDat_IrEdge : irDat_WTB;
        }


        // The super-resolution engine is created on first use with the cpu option, and its output
        // is built from whatever irDat holds after the filters above.
        if (isSR) {
            if (irDat_SR == null) {
                if (unitSuRes == null) {
                    unitSuRes = new UNIT_SuRes(mContext, "cpu");
                }
                long t1 = System.currentTimeMillis();
                irDat_SR = unitSuRes.imageSuperRes(irDat, width_IR, height_IR, 1);
                Log.d("test", "超分耗时：" + (System.currentTimeMillis() - t1) + "_" + width_IR + "_" + height_IR + "_" + irDat.length);
            }
        }
        // & binds tighter than &&, so this reads (isSR & irDat_SR != null) && lightMode == IR; any
        // other light mode keeps the filtered bytes without upscaling.
        irDat = isSR & irDat_SR != null && this.lightMode == LightMode.IR ? irDat_SR : irDat;//如果 不是红外光画面 ，不要走超分



        // The palette index is stored one-based, hence -1. Handle positions in 0..1 map to levels
        // by 255 - pos * 255: Up 0.2 gives 204 and Down 0.8 gives 51. The last argument is true
        // only when irDat is the super-resolved array itself.
        Bitmap mBitmap_Ir = imgUtils.getIrMap(irDat, FocusIndex_PaletteItem - 1, (int) (255 - mPaletteBar.getPalettePos_Up() * 255), (int) (255 - mPaletteBar.getPalettePos_Down() * 255), mPaletteBar.isFlip(), (irDat == irDat_SR));
        Log.d("test", "超分?：" + (irDat == irDat_SR));
        if (this.lightMode == LightMode.IR) {
            setIrMap(mBitmap_Ir);
        }

        if (this.lightMode == LightMode.VI) {
            if (viBitmap != null) {
                mEditView.iv_ActEdit.setImageBitmap(viBitmap);
            }

        }
        if (this.lightMode == LightMode.MIX) {
            if (viBitmap != null) {
                // MIX and T_MIX both fuse the coloured IR map with the visible image and differ
                // only in the mode argument, 2 or 1; nothing is drawn when viBitmap is null.
                setIrMap(unitMix.imageFusion(mBitmap_Ir, viBitmap, 2));
            }
        }
        if (this.lightMode == LightMode.T_MIX) {
            if (viBitmap != null) {
                setIrMap(unitMix.imageFusion(mBitmap_Ir, viBitmap, 1));
            }
        }


        if (this.lightMode == LightMode.PIP) {
            if (cameraXCacheBitmap != null) {
                // PIP corners are in AnalysisView_RT coordinates and are scaled to the camera
                // bitmap: pipStartX 100 in a 640-wide view over a 1280-wide bitmap gives 100 *
                // 1280 / 640 = 200.
                setIrMap(ImgUtils.getPipMap(cameraXCacheBitmap, mBitmap_Ir, AnalysisView_RT.pipStartX * cameraXCacheBitmap.getWidth() / AnalysisView_RT.getWidth()
                        , AnalysisView_RT.pipStartY * cameraXCacheBitmap.getHeight() / AnalysisView_RT.getHeight()
                        , AnalysisView_RT.pipEndX * cameraXCacheBitmap.getWidth() / AnalysisView_RT.getWidth()
                        , AnalysisView_RT.pipEndY * cameraXCacheBitmap.getHeight() / AnalysisView_RT.getHeight()
                ));
            }
        }
        if (this.lightMode == LightMode.Channel_2) {
            setIrMap(mBitmap_Ir);
            if (cameraXCacheBitmap != null) {
                setViMap(cameraXCacheBitmap);
            }
        }


        // Uses the same index and levels as getIrMap, so the bar matches the colours of the image.
        mPaletteBar.setPaletteMap(PalettesRGB888.getPaletteMap(FocusIndex_PaletteItem - 1, (int) (255 - mPaletteBar.getPalettePos_Up() * 255), (int) (255 - mPaletteBar.getPalettePos_Down() * 255), mPaletteBar.isFlip()));
    }


    int width_IR = Config_384EPlus.WIDTH;
    int height_IR = Config_384EPlus.HEIGHT;


    UNIT_Image unitImage = new UNIT_Image("");
    UNIT_Mix unitMix;
    UNIT_SuRes unitSuRes;
    int FocusIndex_PaletteItem;    //色环的索引
    ImgUtils imgUtils;
    LightMode lightMode = LightMode.IR;//默认 红外光模式


    /**
     * null means not yet computed; once set, an array is reused by later update_AllMap calls.
     */
    byte[] irDat_WTB = null; // 伪彩 wtb 数据
    byte[] irDat_IrEdge = null; // 伪彩 红外边缘 数据
    byte[] irDat_SR = null;//伪彩 超分数据
    boolean isSR = true;
    boolean isTWB = true;
    boolean isIrEdge = true;


    Rect rect_Pip;//画中画数据

    TempMode tempMode = TempMode.Auto;//当前测温项

    String T_Mix_Config = "imageAlgConfig_UTi384E.yaml";


    /**
     * runOnUiThread lets update_AllMap be called from any thread while the view change still
     * happens on the UI thread.
     */
    void setIrMap(Bitmap bitmap) {
        mActivity.runOnUiThread(() -> {
            mEditView.iv_ActEdit.setImageBitmap(bitmap);
        });
    }

    void setViMap(Bitmap bitmap) {
        mActivity.runOnUiThread(() -> {
            if (bitmap != null) {
                mEditView.iv_ActEdit_Vi.setImageBitmap(bitmap);
            }
        });
    }


}
