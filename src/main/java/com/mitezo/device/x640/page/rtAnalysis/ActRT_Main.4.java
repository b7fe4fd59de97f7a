/*
 * Drives a live thermal-camera screen by attaching callbacks to the shared socket data parser,
 * which deliver visible-light frames, lens and range info, focus flags, smart-meter readings,
 * device sync events, Y16 temperature frames and alignment commands. The Y16 callback is the hub:
 * on each frame it advances a short start-up handshake kept in GlobalState.initCnt, closes the
 * loading dialog, feeds recording and refreshes the temperature math behind the analysis view.
 * Alarm checks read the max and min from that same math object. Fusion of infrared and visible
 * bitmaps runs on one worker thread and returns its result to the UI through imgHandler.
 */
package com.mitezo.device.x640.page.rtAnalysis;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.popup.SmartMeterPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sures.UNIT_Mix;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ActConnect;
import com.mitezo.device.x640.Media.FFmpegManage;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.data.DataPsCallback;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.myStrUtils;
import com.mitezo.device.x640.widget.AnalysisView;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Most fields are written from socket callbacks and read on the UI thread, so they hold the latest
 * value received rather than a consistent snapshot.
 */
public class ActRT_Main extends BaseActivity {
    ImageView iv_alarmView_main;
    UNIT_Mix unitMix;
    /**
     * Compared against 20 in checkAlarm to decide which alarm check applies.
     */
    int Cnt = 0;
    boolean onHeightAlarm = false;
    boolean onLowAlarm = false;
    float heightValue, lowValue;
    FFmpegManage irStream;
    DeviceType deviceType;
    TempMath_x640 tempMath_x640;
    /**
     * Static and mirrored into myStrUtils.tempMode, so other classes see the gear of the most
     * recent lens report.
     */
    public static int tempGears;
    AnalysisView AnalysisView_RT;
    int ImgView_H;
    int ImgView_W;
    Bean_640X bean_640X;
    List<SmartMeterBean> smartMeterBeanList;
    SmartMeterPopup smartMeterPopup;
    String smartMeter_json;
    /**
     * Holds only the latest visible-light frame; each callback replaces it.
     */
    byte[] viMapData;
    public String SN = "";
    /**
     * Bit field: the Y16 callback sets bits 8-15 and dismisses the loading dialog once the low
     * byte and bits 16-23 are also non-zero.
     */
    int state = 0;
    boolean isFreeze = false;
    UirRec uirRec = new UirRec();
    ProjectionMode projectionMode = ProjectionMode.Bilateral;
    mEnum.TempMode tempMode = mEnum.TempMode.Auto;
    mEnum.LightMode lightMode = mEnum.LightMode.IR;
    /**
     * Starts at 4, the same index that palette code 0 maps to in the device sync callback.
     */
    int FocusIndex_PaletteItem = 4;
    boolean enableAlarm = false;

    /**
     * Screen mode turns both alarms off in checkAlarm.
     */
    enum ProjectionMode {
        Bilateral,
        Screen
    }

    /**
     * Callbacks are registered only when SocketClient.dataPs already exists; when it is null the
     * method just fetches the client instance and registers nothing, so it must be called again
     * once the parser is available.
     */
    void initSocket() {
        if (SocketClient.dataPs == null)
            ActConnect.socketClient = SocketClient.getInstance();
        else {
            // Runs on whatever thread delivers data; it stores the frame reference and logs its
            // arrival time and size.
            SocketClient.dataPs.setViMapCallback(new DataPsCallback.ViMapCallback() {
                @Override
                public void onCallback(byte[] data) {
                    viMapData = data;
                    DebugLog.e(String.valueOf(System.currentTimeMillis()));
                    DebugLog.d("收到可见光数据:" + viMapData.length);
                }
            });
            // Reduces the reported range to a gear: ranges 0 to 2 pass through, lens type 6 with a
            // range other than 3 gives 3, and everything else gives 0; for example range 4 with
            // lens 6 gives gear 3, range 3 gives 0.
            SocketClient.dataPs.registerTempInfoCallback(new DataPsCallback.TempInfoCallback() {
                @Override
                public void onCallback(LensInfoBean lensInfoBean) {
                    SN = lensInfoBean.sn;
                    int rg = lensInfoBean.gearRange;
                    int r = 0;
                    if (rg <= 2) {
                        r = rg;
                    } else if (rg != 3
                            && lensInfoBean.lensType == 6) {
                        r = 3;
                    } else
                        r = 0;
                    bean_640X.getParameterSetting().setLensInfo(lensInfoBean.lensInfo);
                    bean_640X.getParameterSetting().setLensType(lensInfoBean.lensType);
                    bean_640X.getParameterSetting().setTempMode(lensInfoBean.tempMode);
                    tempGears = r;
                    myStrUtils.tempMode = r;
                    DebugLog.d("镜头参数：" + lensInfoBean.lensType + "，挡位：" + r + ",测温范围:" + rg);
                    // A range change is saved and initCnt is reset to 0, which makes the Y16
                    // callback run the focusInfo and tempInfo handshake again on the next frames.
                    if (rg != MKV.getInt("range_temperature")) {
                        MKV.putInt("range_temperature", rg);
                        // For lens type 6 the stored range is overwritten with 4, so the next
                        // comparison uses 4 rather than the reported value.
                        if (lensInfoBean.lensType == 6)
                            MKV.putInt("range_temperature", 4);
                        GlobalState.initCnt = 0;
                    }
                    // Reruns image setup each time lens info arrives, whether or not the range
                    // changed.
                    initImageAlog();
                }
            });
            SocketClient.dataPs.setFocusModeCallback(new DataPsCallback.FocusModeCallback() {
                @Override
                public void onCallback(int flags) {
                    DebugLog.d("focusMode:" + flags);
                    // Flag bits: 2 means auto, 4 touch, 8 continuous; flags 6 stores focus_auto 1,
                    // focus_touch true, focus_continuous false.
                    MKV.putInt("focus_auto", (flags & 2) == 2 ? 1 : 0);
                    MKV.putBoolean("focus_touch", (flags & 4) == 4);
                    MKV.putBoolean("focus_continuous", (flags & 8) == 8);
                }
            });
            SocketClient.dataPs.setSmartMeterCallback(new DataPsCallback.SmartMeterCallback() {
                // Number of popup items added at the last full rebuild; it lives in this callback
                // object, so it persists between messages.
                int count = 0;

                @Override
                public void onCallback(byte[] data) {

                    // Data is ignored while the smart-meter setting is off, so smartMeter_json
                    // keeps its last accepted value.
                    if (!MKV.getBoolean("mark_smart_meter")) return;
                    String json = new String(data, StandardCharsets.UTF_8);
                    smartMeter_json = json;
                    if (json.isEmpty()) return;
                    Gson gson = new Gson();
                    Type targetType = new TypeToken<List<SmartMeterBean>>() {
                    }.getType();
                    // Parses the whole payload as a JSON array of SmartMeterBean; a null or empty
                    // list leaves the popup as it is.
                    smartMeterBeanList = gson.fromJson(json, targetType);
                    if (smartMeterBeanList == null || smartMeterBeanList.isEmpty()) return;
                    if (!smartMeterPopup.isShowing()) {
                        runOnUiThread(() -> smartMeterPopup.show(getWindow().getDecorView()));
                    }
                    runOnUiThread(() -> {
                        // Rebuilds when the popup item count differs from count or nothing has
                        // been added yet; otherwise items are updated in place so the popup keeps
                        // its layout.
                        if (smartMeterPopup.size() != count || count == 0) {
                            smartMeterPopup.clear();
                            count = 0;
                            for (SmartMeterBean bean : smartMeterBeanList) {
                                for (int i = 0; i < bean.getValue().size(); i++) {
                                    // Each bean's icon list is indexed with the value indices, so
                                    // it needs at least as many entries as the value list.
                                    smartMeterPopup.addItem(bean.getIcons().get(i), bean.getValue().get(i));
                                    count++;
                                }
                            }
                        } else {
                            // 项数未变，按位置更新各项
                            int pos = 0;
                            // pos runs across all beans in order, matching the flat order used
                            // when the items were added.
                            for (int i = 0; i < smartMeterBeanList.size(); i++) {
                                SmartMeterBean bean = smartMeterBeanList.get(i);
                                for (int j = 0; j < bean.getValue().size(); j++) {
                                    smartMeterPopup.updateItem(pos, bean.getIcons().get(j), bean.getValue().get(j));
                                    pos++;
                                }

                            }

                        }

                    });

                }
            });
            SocketClient.dataPs.setDeviceSyncCallback(new DataPsCallback.DeviceSyncCallback() {
                @Override
                public void onCallback(int deviceType, int i, int j) {
                    // Only device type 1 is handled; other types are dropped.
                    if (deviceType == 1) {

                        runOnUiThread(() -> {
                            // Maps the device palette code j to a 1-based palette item; codes 7, 8
                            // and 9 all map to item 1, and unknown codes leave the current item
                            // unchanged.
                            if (i == 0) {//伪彩挡位
                                if (j == 4) FocusIndex_PaletteItem = 1;
                                if (j == 5) FocusIndex_PaletteItem = 2;
                                if (j == 6) FocusIndex_PaletteItem = 3;
                                if (j == 0) FocusIndex_PaletteItem = 4;
                                if (j == 2) FocusIndex_PaletteItem = 5;
                                if (j == 3) FocusIndex_PaletteItem = 6;
                                if (j == 1) FocusIndex_PaletteItem = 7;
                                if (j == 10) FocusIndex_PaletteItem = 8;
                                if (j == 11) FocusIndex_PaletteItem = 9;
                                if (j == 12) FocusIndex_PaletteItem = 10;
                                if (j == 7) FocusIndex_PaletteItem = 1;
                                if (j == 8) FocusIndex_PaletteItem = 1;
                                if (j == 9) FocusIndex_PaletteItem = 1;
                                checkPaletteItemStyle();
                            }
                            // Light mode codes 0 to 5 select IR, VI, MIX, T_MIX, PIP and
                            // Channel_2; other codes keep the current mode.
                            if (i == 1) {//亮度模式切换
                                if (j == 0) lightMode = mEnum.LightMode.IR;
                                if (j == 1) lightMode = mEnum.LightMode.VI;
                                if (j == 2) lightMode = mEnum.LightMode.MIX;
                                if (j == 3) lightMode = mEnum.LightMode.T_MIX;
                                if (j == 4) lightMode = mEnum.LightMode.PIP;
                                if (j == 5) lightMode = mEnum.LightMode.Channel_2;
                                checkLightModeItemStyle();
                            }
                        });
                    }
                }
            });
            SocketClient.dataPs.setMessageCallback(new DataPsCallback.MessageCallback() {
                @Override
                public void onCallback(String msg) {

                    // A range switch on this model triggers a fresh full parameter request.
                    if (msg.startsWith("TempModeChange_UTi640H")) {
                        DebugLog.d("UTi640H切档了,重新获取参数 ");
                        ActConnect.socketClient.posSend(ScpiManage.SYSTem_ALL());
                    }
                }
            });
            SocketClient.dataPs.setY16Callback(new DataPsCallback.Y16Callback() {
                Gson gson = new Gson();

                @Override
                public void onCallback(byte[] data, float fpa) {
                    // Frozen or paused frames are dropped before any state is touched, so the
                    // handshake counter only advances on live frames.
                    if (isFreeze) return;
                    if (irStream.isPause() || irStream.isFreeze()) return;
                    //机型初始化参数
                    if (GlobalState.initCnt >= 0 && GlobalState.initCnt < 3)
                        GlobalState.initCnt++;
                    // First frame: requests focus info and sets the parser's next command to 2.
                    if (GlobalState.initCnt == 1) {//第一次连接，获取对焦信息
                        SocketClient.dataPs.setNextCmd(2);
                        if (DeviceConfig.isXSeries(deviceType)) {
                            ActConnect.socketClient.send("focusInfo".getBytes());
                        } else if (DeviceConfig.isSeries_384X(deviceType)) {
                            ActConnect.socketClient.send("focusInfo".getBytes());
                        }
                    }

                    // Third frame: requests temperature info, then queries palette and image mode
                    // at 150 ms and again at 250 ms on the main thread.
                    if (GlobalState.initCnt >= 3) {
                        GlobalState.initCnt = -1;//不再继续请求
                        SocketClient.dataPs.setNextCmd(0);
                        if (DeviceConfig.isXSeries(deviceType)) {
                            ActConnect.socketClient.send("tempInfo".getBytes());
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 150);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 250);
                        } else if (DeviceConfig.isSeries_384X(deviceType)) {

                            ActConnect.socketClient.send("tempInfo".getBytes());
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 150);
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                getPalette4Device();
                                getImageMode4Device();
                            }, 250);
                        }

                    }
                    boolean isHSeries = DeviceConfig.isSeries_640H(deviceType) || DeviceConfig.isSeries_384H(deviceType);
                    // On the second frame, H-series devices request all system parameters again if
                    // the UT640H bean has not been parsed yet.
                    if (isHSeries)
                        if (GlobalState.initCnt == 2)
                            //未取到UT640H参数时重新请求
                            if (SocketClient.dataPs.getUT640hParser().getUT640HBean() == null) {
                                ActConnect.socketClient.posSend(ScpiManage.SYSTem_ALL());
                                ActConnect.socketClient.posSend(ScpiManage.SYSTem_ALL());
                            }
                    //关闭加载动画
                    state |= 0xff00;
                    // The dialog closes only once, because bits 16-23 are cleared after dismissing
                    // it.
                    if ((state & 0xff) != 0 && ((state & 0xff0000) != 0)
                            && dialogLoading.isShowing()) {
                        dialogLoading.dismiss();
                        state &= ~0xff0000;
                    }

                    // During recording, the current palette, image mode and analysis shapes as
                    // JSON are written into the saved parameters before the raw Y16 frame is
                    // passed to the recorder.
                    if (uirRec.onUIR_Rec) {
                        bean_640X.setChooseColor(FocusIndex_PaletteItem);
                        // lightMode values are shifted down by one to get the image mode index
                        // stored with the recording.
                        bean_640X.getParameterSetting().setImageMode(lightMode.getValue() - 1);
                        //====正在录制
                        // 生成AnalyseBean数组
                        AnalyseBean[] analysisBeans = BeanUtils.createAnalysisBeanArray(
                                AnalysisView_RT.getAnalysisBeanSet());
                        String json = gson.toJson(analysisBeans);
                        if (json == null) json = "";
                        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeData(json);
                        bean_640X.saveMedia.getSaveImage().setAnalyzeData(json);
                        bean_640X.setChooseColor(FocusIndex_PaletteItem);
                        uirRec.setUirRecY16(bean_640X.getParameterSetting(), data);
                    }
                    bean_640X.getParameterSetting().setRealFPA(fpa);
                    // The temperature math object is created from the first frame, sized from the
                    // sensor and view dimensions, and handed to the analysis view; later frames
                    // only replace its Y16 and Y8 data.
                    if (tempMath_x640 == null) {
                        tempMath_x640 = new TempMath_x640(data, irStream.getImgPS().getDat_(), DeviceConfig.WIDTH, DeviceConfig.HEIGHT, ImgView_W, ImgView_H, fpa);
                        AnalysisView_RT.setTempMath(tempMath_x640);
                    } else {
                        tempMath_x640.setY16(data, fpa);
                        tempMath_x640.setY8(irStream.getImgPS().getDat_());
                    }
                    // Refreshes the on-screen readouts from the data just loaded into
                    // tempMath_x640.
                    AnalysisView_RT.updateTemp(bean_640X.getParameterSetting(), isHSeries);
                }
            });
            SocketClient.dataPs.setCmdCallback(new DataPsCallback.CmdCallback() {
                @Override
                public void onCallback(List<String> list) {
                    try {
                        if (list.size() > 0) {
                            // Command "1" carries fusion alignment offsets x and y in the next two
                            // entries; a non-numeric or missing entry throws and is caught below.
                            if (list.get(0).equals("1")) {
                                int x = Integer.valueOf(list.get(1));
                                int y = Integer.valueOf(list.get(2));
                                Log.d("xx", ">>>CmdCallback imageFusion 3:" + x + "_" + y);
                                if (bean_640X != null) {
                                    bean_640X.saveMedia.getSaveImage().parameterSetting.setAlignLeft(x);
                                    bean_640X.saveMedia.getSaveImage().parameterSetting.setAlignTop(y);
                                }
                                // The offsets go to both the saved image parameters and the live
                                // fusion library, so new captures match the preview.
                                updateTMixLib(x, y);

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * 检测温度警报
     */
    void checkAlarm() {
        // Nothing is checked until the first Y16 frame has created the temperature math.
        if (null == tempMath_x640) return;
        if (Cnt >= 20) {
            if (MKV.getBoolean("alarm_height")) {

                // High alarm fires when the frame maximum exceeds heightValue, is enabled and Cnt
                // is at least 20.
                if (tempMath_x640.getMaxValue() > heightValue) {
                    if (Cnt >= 20) {
                        onHeightAlarm = true;
                    } else {
                        onHeightAlarm = false;
                    }
                }
                else{
                    onHeightAlarm=false;
                }
            }
            else {
                onHeightAlarm = false;
            }
        } else {
            onHeightAlarm = false;
        }



        // Low alarm is evaluated only while Cnt is below 20, against the frame minimum and
        // lowValue.
        if (Cnt < 20) {
            if (MKV.getBoolean("alarm_low")) {
                if (tempMath_x640.getMinValue() < lowValue) {
                    if (Cnt < 20) {
                        onLowAlarm = true;
                    } else {
                        onLowAlarm = false;
                    }
                }
                else{
                    onLowAlarm=false;
                }

            }
            else {
                onLowAlarm = false;
            }
        } else {
            onLowAlarm = false;
        }

        if (projectionMode == ProjectionMode.Screen) {
            onHeightAlarm = false;
            onLowAlarm = false;
        }
        // The voice depends only on enableAlarm, not on whether an alarm is active right now.
        if (enableAlarm) {
            playAlarmVoice();
        }

        // The icon is updated on the UI thread; the high alarm icon wins when both alarms are
        // active.
        runOnUiThread(() -> {
            if (onHeightAlarm || onLowAlarm) {
                iv_alarmView_main.setVisibility(View.VISIBLE);
                if (onHeightAlarm)
                    iv_alarmView_main.setImageResource(com.example.mybasemodule.R.drawable.ic_alarm_h_);
                else
                    iv_alarmView_main.setImageResource(com.example.mybasemodule.R.drawable.ic_alarm_l_);
            } else
                iv_alarmView_main.setVisibility(View.INVISIBLE);
        });

    }

    /**
     * A single thread keeps fusion calls in order and stops them from running at the same time.
     */
    ExecutorService executor_Mix = Executors.newSingleThreadExecutor();
    /**
     * Set before work is queued and cleared when it finishes, so frames arriving meanwhile are
     * dropped instead of queued.
     */
    boolean isMixWorking = false; // 防止并发冲突

    /**
     * Fusion mode is 1 for T_MIX and 2 for every other light mode.
     */
    void posToMix(Bitmap irMap, Bitmap viMap) {
        if (isMixWorking) return;  // 如果正在处理，直接跳过
        isMixWorking = true;

        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 执行融合操作
                    Bitmap bmp = unitMix.imageFusion(irMap, viMap, lightMode == mEnum.LightMode.T_MIX ? 1 : 2);

                    // 通过消息队列将结果发送到 UI 线程
                    Message msg = imgHandler.obtainMessage(1, bmp);
                    // The fused bitmap is delivered as message what 1 to imgHandler, which handles
                    // it on its own looper.
                    imgHandler.sendMessage(msg);

                } catch (Exception e) {
                    Log.w("ActRT_Main", "posToMix: ", e);
                } finally {
                    // Cleared in finally so a failed fusion does not block every later frame.
                    isMixWorking = false;  // 任务完成后释放标记
                }
            }
        });
    }

}
