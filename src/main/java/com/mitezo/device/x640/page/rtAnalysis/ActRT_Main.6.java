/*
 * Runs the real-time capture screen: onCapture reads captureMode and either toggles a freeze of
 * both camera streams, takes a single, delayed or interval photo, or starts manual or automatic
 * MP4/UIR recording using settings read from MKV. Several java.util.Timer fields tick once per
 * second on a background thread and post their work through runOnUiThread, so counters and views
 * change only on the UI thread. A timer field being non-null marks its mode as active, guards
 * against starting it twice, and makes the next button press stop it instead. saveCapture collects
 * the thermal frame, Y16 temperature data, the visible frame and view settings into bean_640X,
 * renders a merged and optionally watermarked bitmap, writes the JPG with GPS and an appended
 * metadata trailer, and refreshes the thumbnails.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import android.graphics.Bitmap;
import android.location.Location;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.BytesUtils;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.example.mybasemodule.utils.popup.ToastPopup;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.R;
import com.mitezo.device.x640.Media.FFmpegManage;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.smartMeter.SmartMeterBean;
import com.mitezo.device.x640.baen.utils.x640JsonUtil;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.fileManager.ReFreshFlag;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.uir.UirUtils;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.utils.WaterMark;
import com.mitezo.device.x640.utils.popup.picker.ParameterPickerPopup;
import com.mitezo.device.x640.widget.AnalysisView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ActRT_Main extends BaseActivity {
    Bitmap bitmap_LB;
    /**
     * Non-null only while the delayed-photo countdown runs; onCapture checks it so a second press
     * cancels the countdown.
     */
    private Timer CapDelayTimer;
    Bitmap scaleBitmap_save;
    AnalysisView AnalysisView_RT;
    TextView tv_ActRt_delayText;
    /**
     * Non-null while interval capture runs; checkOnRec, stopRec and onCapture all treat non-null
     * as "interval capture active".
     */
    private Timer CapIntervalTimer;
    /**
     * Non-null while automatic recording (delay countdown plus duration count) runs.
     */
    private Timer RecDelayTimer;
    /**
     * ImgView_H and ImgView_W are the target size for every saved or thumbnail bitmap and the
     * analysis size written into bean_640X.
     */
    int ImgView_H;
    int ImgView_W;
    Bean_640X bean_640X;
    DeviceType deviceType;
    ImageButton ib_capture;
    MyImageView iv_main_View;
    LocationUtils locationUtils;
    LinearLayout ly_toolBar;
    ParameterPickerPopup parameterPickerPopup;
    List<SmartMeterBean> smartMeterBeanList;
    TempMath_x640 tempMath_x640;
    ToastPopup toastPopup;
    Bitmap uirFirstMap;
    byte[] viMapData;
    /**
     * onCapture reads this as 0 = freeze toggle, 1 = photo, 2 = recording.
     */
    int captureMode = 1;
    public int framesNumber = 10;
    public String SN = "";
    ImgUtils imgUtils = new ImgUtils();
    boolean onTouchFocus = false;
    int FocusIndex = 0;
    int CaptureInterval = 5;
    int CaptureCnt = 1;
    /**
     * Seconds left in the photo countdown; reloaded from RecordingDelay at each start.
     */
    int CapDelay = 3;
    int RecordingDelay = 3;
    int RecordingTime = 60;
    /**
     * Seconds counted since automatic recording began. The photo countdown also checks it and
     * fires only while it is 0.
     */
    int RecTimerCnt = 0;
    boolean isFreeze = false;
    UirRec uirRec = new UirRec();
    mEnum.TempMode tempMode = mEnum.TempMode.Auto;
    mEnum.LightMode lightMode = mEnum.LightMode.IR;
    /**
     * Written into bean_640X as the chosen palette on each save.
     */
    int FocusIndex_PaletteItem = 4;

    /**
     * The toast and the text clearing run even when no interval timer exists. Only the
     * cancel-and-null step is guarded, so calling this twice is harmless.
     */
    public void stopCapIntervalTimer() {
        showToast(getString(R.string.message_time_cap));
        DebugLog.d("已停止定时拍照");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_ActRt_delayText.setText("");
            }
        });

        if (CapIntervalTimer != null) {
            CapIntervalTimer.cancel();
            CapIntervalTimer = null;
        }
    }

    /*延迟拍照倒计时，每秒刷新一次*/
    void startCapDelayTimer() {
        // A second start while the countdown is running is ignored.
        if (CapDelayTimer != null) return;
        CapDelayTimer = new Timer();
        // The photo countdown reuses the recording_delay setting that onCapture loads into
        // RecordingDelay.
        CapDelay = RecordingDelay;
        // First tick is immediate. With a delay of 3 the ticks show 3, 2, 1 while decrementing,
        // and the fourth tick (about 3 s later) sees 0 and fires.
        CapDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    tv_ActRt_delayText.setText("" + CapDelay);
                    if (CapDelay <= 0) {
                        tv_ActRt_delayText.setText("");
                        // While automatic recording is counting, the countdown keeps ticking and
                        // clearing the text but never fires.
                        if (RecTimerCnt == 0) {
                            // capture_mode 0 means one photo; any other value starts interval
                            // capture.
                            if (MKV.getInt("capture_mode") == 0) {
                                saveCapture();
                            } else {
                                startCapIntervalTimer();
                            }
                            // Stopping right after firing makes the action run exactly once per
                            // countdown.
                            stopCapDelayTimer();
                        }
                    } else {
                        CapDelay--;
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Cancels and nulls the timer so onCapture no longer sees a countdown; the label is cleared on
     * the UI thread.
     */
    public void stopCapDelayTimer() {
        showToast(getString(R.string.message_time_rec));
        DebugLog.d("已停止延迟倒计时");
        if (CapDelayTimer != null) {
            CapDelayTimer.cancel();
            CapDelayTimer = null;
        }
        runOnUiThread(() -> tv_ActRt_delayText.setText(""));
    }

    /*自动录制：可选延迟倒计时，达到持续时间后停止录制*/
    private void startRecDelayTimer(boolean isDelay) {
        // Ignores a second start while automatic recording is active.
        if (RecDelayTimer != null) return;
        RecDelayTimer = new Timer();
        RecTimerCnt = 0;
        // Without a delay, recording starts synchronously before the timer is scheduled, and every
        // tick only adds a second to RecTimerCnt.
        if (!isDelay) {//不延迟则立即开始录制
            if (MKV.getInt("recording_type") == 0) {
                onRecMP4();
            } else {
                onRecUIR();
            }
        }
        RecDelayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    // In delay mode the RecordingDelay field itself counts down; onCapture reloads
                    // it from MKV before the next start. The tick that reaches 0 starts recording
                    // once, while RecTimerCnt is still 0, and later ticks add to the count.
                    if (isDelay) {
                        tv_ActRt_delayText.setText("" + RecordingDelay);
                        if (RecordingDelay <= 0) {
                            tv_ActRt_delayText.setText("");
                            if (RecTimerCnt == 0) {
                                DebugLog.e("达到延迟时间");
                                if (MKV.getInt("recording_type") == 0) {
                                    onRecMP4();
                                } else {
                                    onRecUIR();
                                }
                            }
                            RecTimerCnt++;
                        } else {
                            RecordingDelay--;
                        }
                    } else {
                        RecTimerCnt++;
                    }
                    // Strictly greater than: with RecordingTime 60 and no delay, the first tick
                    // (at 0 ms) makes the count 1, so the 61st tick, about 60 s later, reaches 61
                    // and ends the run. The timer is stopped first, then the same recording entry
                    // point that started the run is called again.
                    if (RecTimerCnt > RecordingTime) {
                        RecTimerCnt = 0;
                        DebugLog.e("达到持续时间");
                        stopRecDelayTimer();
                        if (MKV.getInt("recording_type") == 0) {
                            onRecMP4();
                        } else {
                            onRecUIR();
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Resetting RecTimerCnt here lets the photo countdown's RecTimerCnt == 0 check pass again.
     */
    public void stopRecDelayTimer() {
        showToast(getString(R.string.message_time_rec));
        DebugLog.d("已停止延迟倒计时");
        if (RecDelayTimer != null) {
            RecDelayTimer.cancel();
            RecTimerCnt = 0;
            RecDelayTimer = null;
        }
    }

    /**
     * Returns true after stopping a running interval capture or automatic recording, or when
     * nothing is running. Returns false after stopping an MP4 recording. Returns false with only a
     * toast when UIR recording is active.
     */
    boolean checkOnRec() {
        if (CapIntervalTimer != null) {
            stopRec();
            return true;
        }

        if (RecDelayTimer != null) {
            stopRec();
            return true;
        }
        if (uirRec.onMP4_Rec) {
            showToast(getString(R.string.message_stop_rec));
            stopRec();
            return false;
        }
        if (uirRec.onUIR_Rec) {
            showToast(getString(R.string.message_stop_rec));
            return false;
        }
        return true;

    }

    /*手动停止拍照，录制*/
    void stopRec() {
        // Everything runs on the UI thread because it touches views and is also reached from timer
        // ticks.
        runOnUiThread(() -> {
            if (RecDelayTimer != null) {
                stopRecDelayTimer();
            }
            if (CapIntervalTimer != null) {
                stopCapIntervalTimer();
            }
            if (uirRec.onMP4_Rec) {
                tv_ActRt_delayText.setText("");
                stopMp4();//停止mp4录制
            }
            if (uirRec.onUIR_Rec) {
                tv_ActRt_delayText.setText("");
                DebugLog.e("停止录制UIR");
                // The UIR thumbnail comes from the first recorded frame (uirFirstMap) merged with
                // the analysis overlay, scaled to the view size, and written under the same fixed
                // "latest" thumbnail name that saveCapture uses.
                Bitmap bitmap_LB_new = Bitmap.createScaledBitmap(ImgUtils.getBitmapMergeView(uirFirstMap, AnalysisView_RT, null), ImgView_W, ImgView_H, true);
                File new_File = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
                // The old file is deleted before writing; the return value is ignored, so a
                // missing file is fine.
                new_File.delete();
                MyBitmapUtils.saveThumbTo(bitmap_LB_new, new_File);
                bitmap_LB = bitmap_LB_new;
                setThumbnail();
                uirRec.stopUir(bitmap_LB_new);
                toastPopup.dismiss();
                // Stops only the elapsed-time display; the UIR recording itself was ended by
                // stopUir above.
                stopRecTimer();
            }
        });

    }

    FFmpegManage viStream, irStream;

    /**
     * camIdx 0 = thermal, 1 = visible, 2 = both; any other value does nothing. pauseStream below
     * uses the same encoding.
     */
    void freezeStream(int camIdx, boolean isLock) {//0热成像，1可见光，2全部
        if (camIdx == 0 || camIdx == 2) {
            irStream.freezeVideo(isLock);
        }
        if (camIdx == 1 || camIdx == 2) {
            viStream.freezeVideo(isLock);
        }

    }

    void pauseStream(int camIdx, boolean isLock) {//0热成像，1可见光，2全部
        if (camIdx == 0 || camIdx == 2) {
            irStream.pauseVideo(isLock);
        }
        if (camIdx == 1 || camIdx == 2) {
            viStream.pauseVideo(isLock);
        }
    }


    /**
     * Freezing sets framesNumber to 0, locks both streams, disables overlay touch and hides the
     * toolbar. Unfreezing does not restore framesNumber, and it re-enables touch only when touch
     * focus is off.
     */
    void setFreeze(boolean isFreeze) {
        if (isFreeze) {
            framesNumber = 0;
            freezeStream(2, true);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_freeze_);//关闭冻结
            AnalysisView_RT.setEnableTouch(false);
            ly_toolBar.setVisibility(View.INVISIBLE);
            FocusIndex = 0;
            checkToolBarStyle();
        } else {
            freezeStream(2, false);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);//打开冻结
            AnalysisView_RT.setEnableTouch(!onTouchFocus);
            ly_toolBar.setVisibility(View.VISIBLE);
        }
        this.isFreeze = isFreeze;
    }

    public void onCapture(View view) {
        // Freeze mode returns here, before any settings are read.
        if (captureMode == 0) {
            if (!isFreeze) {
                setFreeze(true);
            } else {
                setFreeze(false);
            }
            return;
        }
        // Settings are reread on every press, so changes apply on the next press. The defaults are
        // interval 5, count 1, delay 3 and duration 60.
        CaptureInterval = MKV.getInt("capture_Interval", 5);
        CaptureCnt = MKV.getInt("capture_cnt", 1);
        RecordingDelay = MKV.getInt("recording_delay", 3);
        RecordingTime = MKV.getInt("recording_time", 60);
        boolean Rec_Delay = MKV.getInt("recording_delay_enable", 0) == 1;

        if (captureMode == 1 || captureMode == 0) {//拍照模式
            if (captureMode == 0) {
                saveCapture();
            } else {
                // A press during interval capture or a photo countdown cancels it instead of
                // starting a new one.
                if (CapIntervalTimer != null) {
                    stopRec();
                    return;
                }
                if (CapDelayTimer != null) {
                    stopCapDelayTimer();
                    return;
                }
                if (Rec_Delay) {//开启延迟
                    startCapDelayTimer();
                    //开启倒计时
                } else {
                    if (MKV.getInt("capture_mode") == 0) {
                        saveCapture();
                    } else {
                        startCapIntervalTimer();
                    }
                }
            }

        } else if (captureMode == 2) {//录制模式
            // A press during automatic recording stops it. In manual mode every press calls the
            // MP4 or UIR entry point directly.
            if (RecDelayTimer != null) {
                stopRec();
                return;
            }
            if (MKV.getInt("recording_mode") == 0) {//手动模式
                if (MKV.getInt("recording_type") == 0) {//MP4
                    onRecMP4();
                } else {
                    onRecUIR();//UIR
                }
            } else {
                //自动模式
                if (Rec_Delay) {
                    // Both branches start the same timer with the delay flag; only the delayed
                    // branch returns early.
                    startRecDelayTimer(Rec_Delay);
                    //开启倒计时
                    return;
                } else {
                    startRecDelayTimer(Rec_Delay);//不开启倒计时，设置持续时间
                }
            }


        }
    }

    String smartMeter_json;

    void saveCapture() {

        DebugLog.e(String.valueOf(System.currentTimeMillis()));
        if (DeviceConfig.isXSeries(deviceType)) {
            // The RGB visible frame is stored as NV21 for the X and 384X series and as YVU420P for
            // 640H/384H. Any other device type leaves viMapData holding its previous value.
            viMapData = ImgUtils.rgbToNV21(viStream.getImgPS().getDat_(), viStream.getWidth(), viStream.getHeight());

        } else if (DeviceConfig.isSeries_640H(deviceType) ||
                DeviceConfig.isSeries_384H(deviceType)) {
            viMapData = ImgUtils.rgbToYVU420P(viStream.getImgPS().getDat_(), viStream.getWidth(), viStream.getHeight());

        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            viMapData = ImgUtils.rgbToNV21(viStream.getImgPS().getDat_(), viStream.getWidth(), viStream.getHeight());

        }
        // Resets the toolbar focus so the saved overlay is taken with the default toolbar state.
        FocusIndex = 0;
        checkToolBarStyle();
        String msg_save;
        bean_640X.setChooseColor(FocusIndex_PaletteItem);
        // The stored codes are offsets of in-app values: lightMode and tempMode values minus 1,
        // temperature and distance units plus 1.
        bean_640X.getParameterSetting().setImageMode(lightMode.getValue() - 1);
        bean_640X.getParameterSetting().setSupresOn(irStream.getImgPS().isSR());
        bean_640X.getParameterSetting().setTwbOn(irStream.getImgPS().isTWB());
        bean_640X.getParameterSetting().setIrEdgeOn(irStream.getImgPS().isIrEdge());
        bean_640X.setSize(ImgView_W, ImgView_H, ImgView_W, ImgView_H);
        bean_640X.setPipRect(AnalysisView_RT.getPipRect());
        bean_640X.saveMedia.getSaveImage().setDeviceName(DeviceConfig.Device);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setUnit(MKV.getUnit() + 1);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setDistanceUnit(MKV.getInt("unit_distance") + 1);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setIsothermalType(tempMode.getValue() - 1);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setDownTempYPer(AnalysisView_RT.getPaletteTopPos());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setUpTempYPer(AnalysisView_RT.getPaletteBottomPos());
        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeWidth(ImgView_W);
        bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeHeight(ImgView_H);
        byte[] imgData = irStream.getImgPS().getDat_();
        // The raw thermal frame bytes and the Y16 temperature bytes are Base64-encoded text inside
        // the save bean.
        String imageData = Base64.getEncoder().encodeToString(imgData);

        byte[] tempData = tempMath_x640.getY16();
        String tempDataData = Base64.getEncoder().encodeToString(tempData);

        String cameraImageData = "";//可见光图像base64

        bean_640X.saveMedia.getSaveImage().setThermalImageData(imageData);
        bean_640X.saveMedia.getSaveImage().setTempData(tempDataData);

        // Missing or empty smart-meter data is stored as "[]", so the field always holds JSON
        // array text.
        if (smartMeter_json != null && !smartMeter_json.isEmpty()) {
            bean_640X.saveMedia.getSaveImage().setSmartMeterData(smartMeter_json);
        } else {
            bean_640X.saveMedia.getSaveImage().setSmartMeterData("[]");
        }

        String AdressData = AnalysisView_RT.getLocationText();
        // GPS text is saved only when mark_location is on and the overlay has non-empty location
        // text; otherwise it is "--".
        if (MKV.getBoolean("mark_location") && AdressData != null && !AdressData.isEmpty()) {
            bean_640X.saveMedia.setGps(AnalysisView_RT.getLocationText());
        } else {
            bean_640X.saveMedia.setGps("--");
        }

        bean_640X.saveMedia.setSN(SN);


        // 根据 ImageView 的大小创建一个缩放后的 Bitmap
        Bitmap targetBitmap = imgUtils.getBitmapMergeView(iv_main_View, AnalysisView_RT, null);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(targetBitmap, ImgView_W, ImgView_H, true);

        scaleBitmap_save = null;

        // For a 640×480 view the parameter panel is 192×288 and is drawn at x 20, y 192.
        if (MKV.getBoolean("mark_parameter")) {
            Bitmap temp =
                    WaterMark.addMap(scaledBitmap
                            , WaterMark.getParameterMap(activity, parameterPickerPopup.getParameterUtils(), (int) (ImgView_W * 0.3f), (int) (ImgView_H * 0.6f))
                            , 20
                            , (int) (ImgView_H * 0.4)
                    );
            scaleBitmap_save = temp;

        } else {
            scaleBitmap_save = scaledBitmap;
        }

        // The smart-meter panel is drawn full-size at the origin, and only when there are meter
        // readings.
        if (MKV.getBoolean("mark_smart_meter")) {
            //水印智能仪表
            if (smartMeterBeanList != null && !smartMeterBeanList.isEmpty()) {

                Bitmap temp2 = WaterMark.addMap(
                        scaleBitmap_save,
                        WaterMark.getSmartMeterMap(activity, smartMeterBeanList, ImgView_W, ImgView_H),
                        0, 0);
                scaleBitmap_save = temp2;
            }
        }


        File new_File = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
        new_File.delete();
        MyBitmapUtils.saveThumbTo(scaleBitmap_save, new_File);
        // setThumbnail presents bitmap_LB as the latest capture.
        bitmap_LB = scaleBitmap_save;
        setThumbnail();


        // Visible-light data is attached only when a frame was converted, now or on an earlier
        // save.
        if (viMapData != null) {
            cameraImageData = Base64.getEncoder().encodeToString(viMapData);
            bean_640X.saveMedia.getSaveImage().setCameraImageData(cameraImageData);
            DebugLog.e("viMapData.length" + viMapData.length);
        } else {
            DebugLog.e("viMapData==null");
        }


        Long milliseconds = System.currentTimeMillis();
        bean_640X.saveMedia.setSaveDate(milliseconds);
        msg_save = "";

        // The serializer is chosen by device series; 640H/384H also gets the view size. Other
        // types leave msg_save empty, so the trailer holds an empty payload and a length of 0.
        if (DeviceConfig.isXSeries(deviceType)) {
            msg_save = bean_640X.getSave(AnalysisView_RT.getAnalysisBeanSet());
        } else if (DeviceConfig.isSeries_384X(deviceType)) {
            msg_save = bean_640X.getSave(AnalysisView_RT.getAnalysisBeanSet());
        } else if (DeviceConfig.isSeries_640H(deviceType) ||
                DeviceConfig.isSeries_384H(deviceType)) {
            msg_save = bean_640X.getSave_UTi640H(AnalysisView_RT.getAnalysisBeanSet(), ImgView_W, ImgView_H);
        }
        int msg_length = msg_save.length();
        // A fixed 20-byte block that receives the device name as the trailer's type tag.
        byte[] msg_type = new byte[20];
        UirUtils.storeStringInByteArray(DeviceConfig.Device, msg_type);


        //保存文件
        Date date = new Date();
        // The name is IMG plus a 14-digit timestamp accurate to the second, so two saves in the
        // same second map to the same path.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String imageName = "IMG"+sdf.format(date)+".jpg";
        String filePath = PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + imageName;
        //保存图像
        File JPGFile = MyFileUtil.saveBitmapAsJPG(scaleBitmap_save, filePath);
        //添加定位信息
        Location location = locationUtils.getLocation();
        // EXIF GPS is written only when LocationUtils returns a fix.
        if (location != null) {
            LocationUtils.addGPSInfoToImage(JPGFile.getAbsolutePath(),
                    location.getLatitude(), location.getLongitude());
        }
        //添加元数据
        byte[] desBuffer = BytesUtils.mergeByteArrays(msg_save.getBytes(),
                BytesUtils.intToByteArray(msg_length),
                msg_type);
        File tempFile = MyFileUtil.appendByteArrayToFile(JPGFile.getAbsolutePath(), desBuffer);
        scanMediaFile.scanImageFile(context, tempFile);
        // Tells the file list page to reload on its next display.
        ReFreshFlag.needRefresh = true;//刷新文件列表标记
        x640JsonUtil.setBean_640X(bean_640X);
        //添加缩略图
        File thumbnailFile = new File(PathUtils.getThumbnailFolder(context), tempFile.getName());
        MyBitmapUtils.saveThumbTo(scaleBitmap_save, thumbnailFile);
        showToast(getString(R.string.toast_message_save_succeed));

    }

    private Timer RecTimer;
    int timeLen = 0;//录制时间
    /**
     * Shows elapsed recording time in toastPopup. The first tick comes one second after start, and
     * recording is stopped at 5999 s (1 h 39 min 59 s).
     */
    private void startRecTimer() {
        if (RecTimer != null) return;
        RecTimer = new Timer();
        timeLen = 0;
        runOnUiThread(() -> {
            toastPopup.setText(MathUtil.second2hhmmss(timeLen));
        });

        // 每秒执行一次
        RecTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(() -> {
                    timeLen++;
                    toastPopup.setText(MathUtil.second2hhmmss(timeLen));
                    if (timeLen >= 5999) {
                        stopRec();
                    }
                });
            }
        }, 1 * 1000L, 1 * 1000L);
    }
    /**
     * timeLen is not reset here; startRecTimer resets it at the next start.
     */
    public void stopRecTimer() {
        if (RecTimer != null) {
            RecTimer.cancel();
            RecTimer = null;
        }
    }
}
