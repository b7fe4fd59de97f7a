/*
 * Builds the live thermal view from two FFmpegManage streams, an infrared one and a visible-light
 * one, and picks the UNIT_Mix fusion config that matches the device series and lens type. Each IR
 * frame is a trigger: it reads the latest bitmap of one or both streams, fuses them for the
 * current lightMode, and posts the result to imgHandler as message 1. VI frames are posted only in
 * VI mode. Crash callbacks hand a stream index to crashReConnect, and a visible-size change resets
 * lightMode from projectionMode on the UI thread. framesNumber, lightMode, FPS and state are
 * shared by these callbacks.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import com.example.mybasemodule.utils.other.DebugLog;
import com.sures.UNIT_Mix;
import com.sures.UNIT_Utils;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.x640.Media.FFmpegManage;
import com.mitezo.device.x640.Media.ImgPS;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.widget.AnalysisView;

public class ActRT_Main extends BaseActivity {

    /**
     * Asset name of the fusion config; initImageAlog overwrites it, and a lens type outside 1 to 6
     * keeps the previous value.
     */
    String T_Mix_Config = "imageAlgConfig_18.yaml";
    UirRec uirRec = new UirRec();
    Bean_640X bean_640X;
    /**
     * Only the IR callback increments this, so resetting it below 10 also drops visible frames
     * until 10 IR frames have been counted.
     */
    public int framesNumber = 10; // 丢帧计数, 小于10时丢掉图片帧
    FFmpegManage irStream, viStream;
    mEnum.LightMode lightMode = mEnum.LightMode.IR;
    DeviceType deviceType;
    UNIT_Mix unitMix;
    AnalysisView AnalysisView_RT;
    enum ProjectionMode {
        Bilateral, Screen
    }
    ProjectionMode projectionMode = ProjectionMode.Bilateral;

    /**
     * Incremented once per handled IR frame, whatever the light mode.
     */
    int FPS = 0;
    int state = 0;


    /**
     * Starts at 0, which matches no lens type; on the first call unitMix is null anyway, so the
     * mixer is built then.
     */
    int lastgLensType;
    void initImageAlog() {
        // Falls back to lens type 1 when no Bean_640X has been set.
        int gLensType = 1;
        if (bean_640X != null) {
            gLensType = this.bean_640X.getParameterSetting().getLensType();
        }
        // This series check reads the static DeviceConfig.deviceType, while the 384X branch below
        // reads this activity's deviceType field.
        if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)){
            this.T_Mix_Config = "imageAlgConfig_UTi640H.yaml";
        }else if (DeviceConfig.isSeries_384H(DeviceConfig.deviceType)){
            this.T_Mix_Config = "imageAlgConfig_UTi384H.yaml";
        }else {
            if (DeviceConfig.isSeries_384X(deviceType)) {
                // Lens types 1 and 2 share one config, and so do 3 and 6.
                if (gLensType == 1) {
                    T_Mix_Config = "imageAlgConfig_384x_96.yaml";
                } else if (gLensType == 2) {
                    T_Mix_Config = "imageAlgConfig_384x_96.yaml";
                } else if (gLensType == 3) {
                    T_Mix_Config = "imageAlgConfig_384x_18.yaml";
                } else if (gLensType == 4) {
                    T_Mix_Config = "imageAlgConfig_384x_36.yaml";
                } else if (gLensType == 5) {
                    T_Mix_Config = "imageAlgConfig_384x_62.yaml";
                } else if (gLensType == 6) {
                    T_Mix_Config = "imageAlgConfig_384x_18.yaml";
                }
            } else {
                if (gLensType == 1) {
                    T_Mix_Config = "imageAlgConfig_96.yaml";
                } else if (gLensType == 2) {
                    T_Mix_Config = "imageAlgConfig_96.yaml";
                } else if (gLensType == 3) {
                    T_Mix_Config = "imageAlgConfig_18.yaml";
                } else if (gLensType == 4) {
                    T_Mix_Config = "imageAlgConfig_36.yaml";
                } else if (gLensType == 5) {
                    T_Mix_Config = "imageAlgConfig_62.yaml";
                } else if (gLensType == 6) {
                    T_Mix_Config = "imageAlgConfig_18.yaml";
                }
            }
        }
        // 镜头类型变化时重新创建融合算法
        if (this.unitMix == null || lastgLensType != gLensType) {
            this.unitMix = new UNIT_Mix(UNIT_Utils.getFilePathFromAssets(this, T_Mix_Config));
        }
        lastgLensType = gLensType;

    }



    void initStream() {


        irStream = new FFmpegManage(activity);// 热图
        irStream.getImgPS().registerImgCallback(new com.mitezo.device.x640.Media.ImgPS.NewImgCallback() {

            // Drops frames that arrive while a previous frame is still being processed. The flag
            // is cleared only at the end of onCallback.
            boolean isWorking = false;
            @Override
            public void onCallback(Bitmap bitmap) {
                // With framesNumber at 0, IR frames 1 to 10 are discarded, and processing starts
                // once it reaches 10.
                if (framesNumber < 10) {
                    framesNumber++;
                    Log.d("xx", "irStream 丢掉图片帧数量==========" + framesNumber);
                    return;
                }
                if (isWorking) return;
                isWorking = true;
                if (lightMode == mEnum.LightMode.IR) {
                    Message message = imgHandler.obtainMessage(1, bitmap);
                    imgHandler.sendMessage(message);
                } else if (lightMode == mEnum.LightMode.MIX || lightMode == mEnum.LightMode.T_MIX) {
                    // MIX, T_MIX, PIP and Channel_2 ignore the callback argument and read the
                    // latest bitmap held by each stream's ImgPS.
                    Bitmap irBitmap = irStream.getImgPS().getBitmap();
                    Bitmap viBitmap = viStream.getImgPS().getBitmap();
                    if (irBitmap != null && viBitmap != null) {
                        posToMix(irStream.getImgPS().getBitmap(), viStream.getImgPS().getBitmap());
                    }
                } else if (lightMode == mEnum.LightMode.PIP) {
                    Bitmap irBitmap = irStream.getImgPS().getBitmap();
                    Bitmap viBitmap = viStream.getImgPS().getBitmap();
                    Bitmap pipBitmap = unitMix.imagePip(irBitmap, viBitmap);
                    if (pipBitmap != null) {

                        // Maps the overlay rectangle from AnalysisView_RT coordinates to bitmap
                        // pixels, with the multiply done before the integer divide. For example, a
                        // 640-wide bitmap in a 1280-wide view with pipStartX 320 gives
                        // 640*320/1280 = 160.
                        Bitmap temp = ImgUtils.getPipMap(pipBitmap, irBitmap,
                                pipBitmap.getWidth() * AnalysisView_RT.pipStartX / AnalysisView_RT.getWidth(),
                                pipBitmap.getHeight() * AnalysisView_RT.pipStartY / AnalysisView_RT.getHeight(),
                                pipBitmap.getWidth() * AnalysisView_RT.pipEndX / AnalysisView_RT.getWidth(),
                                pipBitmap.getHeight() * AnalysisView_RT.pipEndY / AnalysisView_RT.getHeight()
                        );
                        Message message = imgHandler.obtainMessage(1, temp);
                        imgHandler.sendMessage(message);
                    }
                } else if (lightMode == mEnum.LightMode.Channel_2) {
                    Bitmap irBitmap = irStream.getImgPS().getBitmap();
                    Bitmap viBitmap = viStream.getImgPS().getBitmap();
                    Bitmap pipBitmap = unitMix.imagePip(irBitmap, viBitmap);
                    if (irBitmap != null && viBitmap != null)
                        pos2Channel(irBitmap, pipBitmap);
                }
                FPS++;
                // OR with 0xff sets the low eight bits to flag that data has arrived and leaves
                // any higher bits unchanged.
                state = state | 0xff; // 收到数据
                // While recording is on, the IR stream's getDat_ data is fed to uirRec for every
                // processed IR frame.
                if (uirRec.onUIR_Rec) {
                    uirRec.setUirRecY8(irStream.getImgPS().getDat_());
                }
                isWorking = false;
            }
        });
        irStream.getImgPS().registerCrashCallback(new ImgPS.crashCallback() {
            @Override
            public void onCallback(int i) { // 崩溃了 重连

                // Only -1 triggers a reconnect; index 0 selects the IR stream in crashReConnect.
                if (i == -1) {
                    crashReConnect(0);
                }
            }
        });

        viStream = new FFmpegManage(activity);// 可见光
        viStream.getImgPS().registerImgCallback(new com.mitezo.device.x640.Media.ImgPS.NewImgCallback() {
            @Override
            public void onCallback(Bitmap bitmap) {
                // This check waits on the IR stream's counter, so visible frames pass only after
                // IR frames have brought framesNumber to 10.
                if (framesNumber < 10) {
                    Log.d("xx", "viStream 丢掉图片帧数量==========" + framesNumber);
                    return;
                }
                if (lightMode == mEnum.LightMode.VI) {
                    Message message = imgHandler.obtainMessage(1, bitmap);
                    imgHandler.sendMessage(message);
                }
            }
        });

        viStream.getImgPS().registerCrashCallback(new ImgPS.crashCallback() {
            @Override
            public void onCallback(int i) {// =-1 崩溃了 需要重连
                // Each listed series reconnects stream 1 on -1, and the X and 384X branches also
                // log every crash callback. A device in none of these series gets no reconnect.
                if (DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType)) {
                    if (i == -1) {
                        crashReConnect(1);
                    }
                } else if (DeviceConfig.isXSeries(deviceType)) {
                    if (i == -1) {
                        crashReConnect(1);
                    }
                    DebugLog.e("触发了可见光重连");
                } else if (DeviceConfig.isSeries_384X(deviceType)) {
                    if (i == -1) {
                        crashReConnect(1);
                    }
                    DebugLog.e("触发了可见光重连");
                }
            }
        });

        viStream.setSizeChangeCallback(new FFmpegManage.onSizeChangeCallback() { // 尺寸变化回调
            @Override
            public void onCallback(int i, int i1) {

                DebugLog.d(String.format("尺寸发生了变化:%d*%d", i, i1));

                // lightMode and the mode-item styling are changed on the UI thread, and the change
                // is skipped if the activity is finishing.
                runOnUiThread(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    // A size change forces IR in Bilateral projection and VI in Screen projection,
                    // whatever mode was selected before.
                    if (projectionMode == ProjectionMode.Bilateral) {
                        lightMode = mEnum.LightMode.IR;
                    } else if (projectionMode == ProjectionMode.Screen) {
                        lightMode = mEnum.LightMode.VI;
                    }
                    checkLightModeItemStyle();
                });
            }
        });
    }

}
