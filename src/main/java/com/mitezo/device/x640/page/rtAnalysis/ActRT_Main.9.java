/*
 * Drives a live thermal-analysis screen for a camera reached over the local network. On resume it
 * finds the model by checking which model's host shares a LAN with the phone's IP, configures
 * socket and device settings for it, reloads saved preferences and restarts the stream, timers and
 * alarm. Pause freezes the stream and stops timers, recording and alarm. Destroy also stops both
 * video streams, removes handler callbacks, closes popups and disconnects or reconnects the shared
 * socket by model. Eight parameter buttons share one toggling focus index that drives their icons
 * and the picker page shown.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.TempInfoPopup;
import com.example.mybasemodule.utils.popup.ToastPopup;
import com.sures.UNIT_Mix;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.common.util.AssetsUtil;
import com.mitezo.common.util.ByteUtil;
import com.mitezo.common.util.FileUtil;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.Media.FFmpegManage;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.Config_384HPlus;
import com.mitezo.device.x640.config.Config_384X;
import com.mitezo.device.x640.config.Config_384XH;
import com.mitezo.device.x640.config.Config_640Ex;
import com.mitezo.device.x640.config.Config_640H;
import com.mitezo.device.x640.config.Config_640X;
import com.mitezo.device.x640.config.Config_640XH;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.config.ImageAlgConfig_384HPlus;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.OrientationUtils;
import com.mitezo.device.x640.utils.myStrUtils;
import com.mitezo.device.x640.utils.popup.picker.PalettePickerPopup;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.x640.widget.AnalysisView;

import java.io.File;
import java.util.Timer;

public class ActRT_Main extends BaseActivity {

    DeviceType deviceType;//设备类型
    FFmpegManage irStream;
    FFmpegManage viStream;
    PalettePickerPopup palettePickerPopup;
    ParameterPickerPopup parameterPickerPopup;
    AnalysisInfoPopup analysisInfoPopup;
    TempInfoPopup tempInfoPopup;
    ToastPopup toastPopup;
    LocationUtils locationUtils;
    /**
     * Static, so it can be set before this screen exists; it is copied into myStrUtils.tempMode on
     * every resume, so a change takes effect the next time the screen resumes.
     */
    public static int tempGears;
    /**
     * Reset to 0 in onDestroy.
     */
    int state = 0;
    TextView tv_ActRT_FPS;
    AnalysisView AnalysisView_RT;
    private Timer CapDelayTimer;
    private Timer CapIntervalTimer;
    Bitmap bitmap_LB;
    OrientationUtils orientation;
    private Handler stateHandler = new Handler(Looper.getMainLooper());
    boolean onTouchFocus = false;
    /**
     * checkParameterItemStyle shows the parameter picker only while this equals 4; any other value
     * dismisses it.
     */
    int FocusIndex = 0;
    int FocusIndex_ToolItem = 0;
    /**
     * 0 means no parameter button is focused; 1 to 8 match ib_parameter_item_1 to
     * ib_parameter_item_8.
     */
    int FocusIndex_ParameterItem = 0;

    UNIT_Mix unitMix;
    /**
     * Source of the lens type in the non-forced createInstanceTMix_384H path; while null the lens
     * type defaults to 1.
     */
    Bean_640X bean_640X;//获取镜头type
    /**
     * Lens type used by the last non-forced build; starts at 0, but the first build happens anyway
     * because unitMix is still null.
     */
    int lastgLensType;

    /**
     * Tapping the focused button again clears focus, and tapping another moves it: with focus 3,
     * tapping item 3 gives 0 and tapping item 5 gives 5. An unknown view id leaves the index as it
     * is but still refreshes the styles.
     */
    public void onParameterItemClick(View view) {
        int intId = view.getId();
        if (intId == R.id.ib_parameter_item_1) {
            if (FocusIndex_ParameterItem != 1) {
                FocusIndex_ParameterItem = 1;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_2) {
            if (FocusIndex_ParameterItem != 2) {
                FocusIndex_ParameterItem = 2;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_3) {
            if (FocusIndex_ParameterItem != 3) {
                FocusIndex_ParameterItem = 3;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_4) {
            if (FocusIndex_ParameterItem != 4) {
                FocusIndex_ParameterItem = 4;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_5) {
            if (FocusIndex_ParameterItem != 5) {
                FocusIndex_ParameterItem = 5;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_6) {
            if (FocusIndex_ParameterItem != 6) {
                FocusIndex_ParameterItem = 6;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_7) {
            if (FocusIndex_ParameterItem != 7) {
                FocusIndex_ParameterItem = 7;
            } else FocusIndex_ParameterItem = 0;
        } else if (intId == R.id.ib_parameter_item_8) {
            if (FocusIndex_ParameterItem != 8) {
                FocusIndex_ParameterItem = 8;
            } else FocusIndex_ParameterItem = 0;
        }
        // Must follow every index change so the icons and the picker match the new focus.
        checkParameterItemStyle();
    }

    /**
     * Every icon is set on each call, focused or plain, so at most one button looks highlighted
     * and stale highlights are always cleared.
     */
    void checkParameterItemStyle() {
        ImageButton ib_parameter_item_1 = findViewById(R.id.ib_parameter_item_1);
        ImageButton ib_parameter_item_2 = findViewById(R.id.ib_parameter_item_2);
        ImageButton ib_parameter_item_3 = findViewById(R.id.ib_parameter_item_3);
        ImageButton ib_parameter_item_4 = findViewById(R.id.ib_parameter_item_4);
        ImageButton ib_parameter_item_5 = findViewById(R.id.ib_parameter_item_5);
        ImageButton ib_parameter_item_6 = findViewById(R.id.ib_parameter_item_6);
        ImageButton ib_parameter_item_7 = findViewById(R.id.ib_parameter_item_7);
        ImageButton ib_parameter_item_8 = findViewById(R.id.ib_parameter_item_8);
        if (FocusIndex_ParameterItem == 1) {
            ib_parameter_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_ems_focus);
        } else
            ib_parameter_item_1.setImageResource(com.example.mybasemodule.R.drawable.ic_ems_);
        if (FocusIndex_ParameterItem == 2) {
            ib_parameter_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_ref_focus);
        } else
            ib_parameter_item_2.setImageResource(com.example.mybasemodule.R.drawable.ic_ref_);
        if (FocusIndex_ParameterItem == 3) {
            ib_parameter_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_dis_focus);
        } else
            ib_parameter_item_3.setImageResource(com.example.mybasemodule.R.drawable.ic_dis_);
        if (FocusIndex_ParameterItem == 4) {
            ib_parameter_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_hum_focus_);
        } else
            ib_parameter_item_4.setImageResource(com.example.mybasemodule.R.drawable.ic_hum__);
        if (FocusIndex_ParameterItem == 5) {
            ib_parameter_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_dew_focus_);
        } else
            ib_parameter_item_5.setImageResource(com.example.mybasemodule.R.drawable.ic_dew__);
        if (FocusIndex_ParameterItem == 6) {
            ib_parameter_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_focus);
        } else
            ib_parameter_item_6.setImageResource(com.example.mybasemodule.R.drawable.ic_env_tmp_);
        if (FocusIndex_ParameterItem == 7) {
            ib_parameter_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_focus);
        } else
            ib_parameter_item_7.setImageResource(com.example.mybasemodule.R.drawable.ic_air_tmp_);
        if (FocusIndex_ParameterItem == 8) {
            ib_parameter_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_focus);
        } else
            ib_parameter_item_8.setImageResource(com.example.mybasemodule.R.drawable.ic_dqtgl_);
        // The picker page key follows the focused item. With no item focused, or FocusIndex other
        // than 4, the picker is dismissed, so clearing focus also closes it.
        if (FocusIndex == 4) {
            if (FocusIndex_ParameterItem == 1) {
                parameterPickerPopup.show(ib_parameter_item_1, "ems");
            } else if (FocusIndex_ParameterItem == 2) {
                parameterPickerPopup.show(ib_parameter_item_1, "ref");
            } else if (FocusIndex_ParameterItem == 3) {
                parameterPickerPopup.show(ib_parameter_item_1, "dis");
            } else if (FocusIndex_ParameterItem == 4) {
                parameterPickerPopup.show(ib_parameter_item_1, "hum");
            } else if (FocusIndex_ParameterItem == 5) {
                parameterPickerPopup.show(ib_parameter_item_1, "dew");
            } else if (FocusIndex_ParameterItem == 6) {
                parameterPickerPopup.show(ib_parameter_item_1, "envTmp");
            } else if (FocusIndex_ParameterItem == 7) {
                parameterPickerPopup.show(ib_parameter_item_1, "airTmp");
            } else if (FocusIndex_ParameterItem == 8) {
                parameterPickerPopup.show(ib_parameter_item_1, "airTran");
            } else parameterPickerPopup.dismiss();
        } else parameterPickerPopup.dismiss();
    }

    /**
     * Taps on empty space are forwarded to the analysis view as a TouchOther event.
     */
    public void onSpaceClick(View view) {
        AnalysisView_RT.OnCallback(AnalysisView.CallbackType.TouchOther);
    }

    /**
     * The FPS label is shown only when the stored AppMode is 1; the default 0 hides it.
     */
    void setAppMode() {
        if (MKV.getInt("AppMode", 0) == 1) {
            tv_ActRT_FPS.setVisibility(View.VISIBLE);
        } else
            tv_ActRT_FPS.setVisibility(View.GONE);
    }

    void initOrientation() {
        //实例化方向控制类
        orientation = new OrientationUtils(this, direction -> {

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first model whose host shares a LAN with the phone's current IP wins, so the order
        // of checks decides ties. SocketConfig and DeviceConfig are always set together for the
        // same model. If nothing matches, deviceType keeps its previous value (null on first
        // resume) and neither config is changed.
        if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640X.FTP_HOST)) {
            SocketConfig.setUTi640X();
            DeviceConfig.setUTi640X();
            deviceType = DeviceType.UTi640X;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640XH.FTP_HOST)) {
            SocketConfig.setUTi640XH();
            DeviceConfig.setUTi640XH();
            deviceType = DeviceType.UTi640XH;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640H.FTP_HOST)) {
            SocketConfig.setUTi640H();
            DeviceConfig.setUTi640H();
            deviceType = DeviceType.UTi640H;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384HPlus.FTP_HOST)) {
            SocketConfig.setUTi384H();
            DeviceConfig.setUTi384H();
            deviceType = DeviceType.UTi384HPlus;
        }else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), "192.168.67.10")) {
            SocketConfig.setUTi380Ex();
            DeviceConfig.setUTi380Ex();
            deviceType = DeviceType.UTi380Ex;
        }else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_640Ex.FTP_HOST)) {
            SocketConfig.setUTi640Ex();
            DeviceConfig.setUTi640Ex();
            deviceType = DeviceType.UTi640Ex;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384X.FTP_HOST)) {
            SocketConfig.setUTi384X();
            DeviceConfig.setUTi384X();
            deviceType = DeviceType.UTi384X;
        } else if (SocketClient.areInSameLan(SocketClient.getIpAddressString(), Config_384XH.FTP_HOST)) {
            SocketConfig.setUTi384XH();
            DeviceConfig.setUTi384XH();
            deviceType = DeviceType.UTi384XH;
        }

        // Settings are reread on each resume, so changes made on other screens apply when the user
        // returns.
        myStrUtils.tempMode = tempGears;
        setAppMode();
        MKV.Unit = MKV.getUnit();
        MKV.DisUnit = MKV.getInt("unit_distance");

        irStream.getImgPS().enableTWB(MKV.getBoolean("focus_twb", false));
        irStream.getImgPS().enableIrEdge(MKV.getBoolean("focus_ir_edge", false));

        // Non-zero captureMode picks the freeze mode from the projection mode: Screen gives
        // freezeStream(1, false), anything else gives freezeStream(2, false). With the defaults
        // (captureMode 1, Bilateral) the result is freezeStream(2, false). captureMode 0 makes the
        // same call that onPause makes.
        if (captureMode != 0) {//根据投屏模式
            if (projectionMode == ProjectionMode.Screen) {
                freezeStream(1, false);
            } else
                freezeStream(2, false);
        } else {
            freezeStream(2, true);
        }
        // The cached bitmap is cleared before setThumbnail runs so the thumbnail is rebuilt.
        bitmap_LB = null;
        setThumbnail();//显示缩略图
        startCntTimer();
        // Only X-series and 384X-series models are asked for temperature info over the shared
        // socket, which must already exist for them; other models get no request.
        if (DeviceConfig.isXSeries(deviceType)) {
            ActConnect.socketClient.send("tempInfo".getBytes());
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ActConnect.socketClient.send("tempInfo".getBytes());
        }
        // Alarm thresholds are reloaded on each resume. enableAlarm stays true until onPause turns
        // it off.
        heightValue = MKV.getFloat("alarm_height_value");
        lowValue = MKV.getFloat("alarm_low_value");
        enableAlarm = true;
        onTouchFocus = MKV.getBoolean("focus_touch");
        checkFocus();
    }

    /**
     * Shared by onPause and onDestroy. The capture timers are stopped only if they were created.
     */
    void stopSomething() {
        stopCntTimer();
        stopAlarm();
        stopRec();
        if (CapDelayTimer != null) {
            stopCapDelayTimer();
        }
        if (CapIntervalTimer != null) {
            stopCapIntervalTimer();
        }
    }

    @Override
    protected void onPause() {// 停止定时器
        super.onPause();
        // Makes the same freeze call as the captureMode 0 branch of onResume.
        freezeStream(2, true);
        stopSomething();
        enableAlarm = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initCnt in GlobalState is reset when the screen is destroyed.
        GlobalState.initCnt = 0;
        state = 0;
        // locationUtils and irStream are used without null checks, so both must have been created
        // before the activity is destroyed. viStream is checked because it may never have been
        // started.
        locationUtils.stopLocationUpdates();
        irStream.getImgPS().unRegisterCallback();
        irStream.stopVideo();
        DebugLog.d("irStream.stopVideo()!!!");
        if (viStream != null) {
            viStream.getImgPS().unRegisterCallback();
            viStream.stopVideo();
        }
        if (deviceType==DeviceType.UTi640H) {
            DebugLog.e("发送UTi640H退出指令");
        }

        // 取消计时器
        stopSomething();
        //取消定时获取信息
        stateHandler.removeCallbacks(stateRunnable);
        //取消检查连接正常运行定时器
        stateHandler.removeCallbacks(scheckConnectRunnable);
        if (parameterPickerPopup != null)
            parameterPickerPopup.dismiss();
        if (palettePickerPopup != null)
            palettePickerPopup.dismiss();
        if (analysisInfoPopup != null)
            analysisInfoPopup.dismiss();
        if (analysisInfoPopup != null) {
            analysisInfoPopup.cleanupPopup();
        }
        // 销毁TempInfoPopup
        if (tempInfoPopup != null)
            tempInfoPopup.dismiss();
        if (toastPopup != null)
            toastPopup.dismiss();

        //清除监听
        SocketClient.dataPs.setY16Callback(null);

        // The shared socket's fate depends on the model: X and 384X series disconnect, UTi640H
        // reconnects, and any other model leaves it as it is.
        if (DeviceConfig.isXSeries(deviceType)) {//取消socket连接
            if(ActConnect.socketClient!=null)
                ActConnect.socketClient.disconnect();
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            if(ActConnect.socketClient!=null)
                ActConnect.socketClient.disconnect();
        } else if (deviceType == DeviceType.UTi640H) {
            if(ActConnect.socketClient!=null)
                ActConnect.socketClient.reConnect();
        }
        //清除记录的flag
        SocketClient.dataPs.getUT640hParser().setUT640HBeanNull();

        //清理tmix
        if (null != unitMix) {
            // Releases the UNIT_Mix instance built for the 384HPlus and 380Ex models.
            unitMix.Destroy();
        }
    }

    /**
     * Disconnects X and 384X series and reopens the connect screen on a cleared task. It then
     * drops the static socket reference, finishes, and ends the process with System.exit(0), so
     * nothing after that call runs.
     */
    void reStart() {
        if (DeviceConfig.isXSeries(deviceType)) {
            ActConnect.socketClient.disconnect();
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            ActConnect.socketClient.disconnect();
        }
        Intent intent = new Intent(this, ActConnect.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (ActConnect.socketClient != null) {
            ActConnect.socketClient = null;
        }
        finish();
        System.exit(0);
    }

    /**
     * Read only in onResume, where Screen selects freeze mode 1 and Bilateral selects mode 2.
     */
    enum ProjectionMode {
        Bilateral,
        Screen;
    }

    ProjectionMode projectionMode = ProjectionMode.Bilateral;
    /**
     * 0 makes onResume freeze with mode 2 and true; any other value lets projectionMode decide.
     */
    int captureMode = 1;

    public void onActRT_Main_titleBarItem_3(View view) {
    }

    /**
     * True only between onResume and onPause.
     */
    boolean enableAlarm = false;
    float heightValue;
    float lowValue;

    /**
     * Stored by updateTMixLib and passed to config.genContent on every UNIT_Mix rebuild.
     */
    int alignLeft;
    int alignTop;

    /**
     * The offsets are always stored, but only UTi384HPlus and UTi380Ex trigger a forced UNIT_Mix
     * rebuild; other models keep the values for later builds.
     */
    public void updateTMixLib(int alignLeft, int alignTop) {
        this.alignLeft = alignLeft;
        this.alignTop = alignTop;
        if (deviceType == DeviceType.UTi384HPlus||deviceType==DeviceType.UTi380Ex) {
            createInstanceTMix_384H(true);
        }
    }

    /**
     * A forced build destroys any old instance and always rewrites the config. A non-forced build
     * happens only when there is no instance or the lens type changed. For example, with
     * lastgLensType 1 and a bean reporting 2, it rebuilds and stores 2, and the next call with 2
     * skips the rebuild.
     */
    private void createInstanceTMix_384H(boolean must) {
        ImageAlgConfig_384HPlus config = new ImageAlgConfig_384HPlus();

        if (must) {
            if (unitMix != null)
                unitMix.Destroy();
            // The asset config is copied into the app's external files folder and then overwritten
            // with generated content. UNIT_Mix is built from that file path, so the offsets reach
            // it through the file.
            String dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + config.fileName;
            AssetsUtil.copyAssertFile(context, config.fileName, dest);
            String content = config.genContent(alignLeft, alignTop);
            FileUtil.SaveFile(dest, content);
            Log.w("", ">>>>>>>>>createInstance force:" + content);
            unitMix = new UNIT_Mix(dest);
        } else {
            int gLensType = 1;
            if (bean_640X != null) {
                gLensType = bean_640X.getParameterSetting().getLensType();
            }
            if (unitMix == null || lastgLensType != gLensType) {
                String dest = context.getExternalFilesDir(null).getAbsolutePath() + File.separator + config.fileName;
                AssetsUtil.copyAssertFile(context, config.fileName, dest);
                String content = config.genContent(alignLeft, alignTop);
                FileUtil.SaveFile(dest, content);
                Log.w("", ">>>>>>>>>createInstance normal:" + content);
                unitMix = new UNIT_Mix(dest);
            }
            lastgLensType = gLensType;
        }
    }

    /**
     * Builds the request with ScpiManage, sends it through the SocketClient singleton's posSend,
     * and logs the bytes as hex.
     */
    private void Get_TMIXAlgOperation_384H() {
        byte[] bytes = com.mitezo.device.ut384eplus.connect.ScpiManage.Get_TMIXAlgOperation();
        SocketClient.getInstance().posSend(bytes);
        DebugLog.e(">>>>>Get_TMIXAlgOperation jsonString:" + ByteUtil.Bytes2HexString(bytes));
    }

}
