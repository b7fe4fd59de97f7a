/*
 * Drives a live thermal-camera screen that starts RTSP streams for the IR and visible channels,
 * merges their frames, raises alarm sounds and captures images on a timer. startRtsp first writes
 * the model-specific settings into SocketConfig and DeviceConfig, then opens the streams from
 * those values, and crashReConnect calls it again after a failure. A 50 ms counter timer refreshes
 * the location text and alarm checks. Toolbar taps set FocusIndex, and the check* methods redraw
 * the icons and panels from it. Focus choices are saved through MKV and sent to the device over
 * the shared ActConnect socket.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.ralsanix.ut_basemodule.utils.LocationUtils;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.Media.FFmpegManage;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.SocketConfig;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.page.Setting.ActSetting;
import com.mitezo.device.x640.page.fileManager.ActFolderManager;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.TempMath_x640;
import com.mitezo.device.x640.widget.AnalysisView;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ActRT_Main extends BaseActivity {
    /**
     * Target for the location text and the mask-touch and touch-enable switches set by the timers
     * and toolbar handlers.
     */
    AnalysisView AnalysisView_RT;
    LocationUtils locationUtils;
    DeviceType deviceType;
    /**
     * Gives the frame's max and min temperatures that playAlarmVoice compares against the
     * thresholds.
     */
    TempMath_x640 tempMath_x640;

    /**
     * Each stream is configured and started in startRtsp, and irStream's image processor also
     * holds the isSR flag.
     */
    FFmpegManage irStream;
    FFmpegManage viStream;

    /**
     * A single worker thread runs the combine jobs one at a time, off the UI thread.
     */
    ExecutorService executor_Mix= Executors.newSingleThreadExecutor();

    /**
     * Only its parity is used, so the buffers alternate and the bitmap just sent to imgHandler is
     * not the next one drawn into. When the count wraps past Integer.MAX_VALUE, MIN_VALUE % 2 is 0
     * and the next value gives -1, so the alternation still holds.
     */
    int combineMap_Chose=0;
    Bitmap combineMap_1,combineMap_2;

    /**
     * Set before the job is queued and cleared at its end, so frames that arrive while a combine
     * is pending are dropped rather than queued.
     */
    boolean isCombineWorking=false;

    int connectCnt=0;

    /**
     * Alarm thresholds: playAlarmVoice alarms when the frame max is above heightValue or the frame
     * min is below lowValue.
     */
    float lowValue,heightValue;

    // Draws the IR and visible frames side by side into one of two alternating buffers
    void pos2Channel(Bitmap irMap,Bitmap viMap){
        if(isCombineWorking)return;
        isCombineWorking=true;
        executor_Mix.execute(new Runnable() {
            @Override
            public void run() {
                // Both buffers are made lazily on the first frame at the configured IR size and
                // are then reused for every frame.
                if(combineMap_1==null){
                    combineMap_1= Bitmap.createBitmap(DeviceConfig.WIDTH,DeviceConfig.HEIGHT,Bitmap.Config.ARGB_8888);
                    combineMap_2= Bitmap.createBitmap(DeviceConfig.WIDTH,DeviceConfig.HEIGHT,Bitmap.Config.ARGB_8888);
                }

                Bitmap img_Mix=combineMap_Chose%2==0?combineMap_1:combineMap_2;
                combineMap_Chose++;

                Canvas canvas=new Canvas(img_Mix);
                canvas.save();
                // Under the half scale, every coordinate below is halved. For a buffer 640 wide
                // and 480 high, the IR frame lands at (0,120) in the left half and the visible
                // frame at (320,120) in the right half, both drawn at half size.
                canvas.scale(0.5f,0.5f);
                canvas.drawColor(Color.BLACK);
                canvas.drawBitmap(irMap,0,img_Mix.getHeight()/2f,null);
                canvas.drawBitmap(viMap,img_Mix.getWidth()/1f,img_Mix.getHeight()/2f,null);
                canvas.restore();

                // Message what=1 carries the filled buffer to imgHandler on its thread.
                Message callbackMessage = imgHandler.obtainMessage
                        (1,img_Mix);
                imgHandler.sendMessage(callbackMessage);
                isCombineWorking=false;
            }
        });
    }

    MediaPlayer mediaPlayer = new MediaPlayer();
    void playAlarmVoice(){
        // With the voice setting off, any sound still playing is stopped.
        if(!MKV.getBoolean("alarm_voice")){stopAlarm();return;}

        // The high check runs first, so it wins when both alarms are on. For example, with
        // heightValue 50 and a max of 52 the sound starts and the low check is skipped.
        if(MKV.getBoolean("alarm_height")){
            if(tempMath_x640.getMaxValue()>heightValue){startAlarm();return;}
        }
        if(MKV.getBoolean("alarm_low")){
            if(tempMath_x640.getMinValue()<lowValue){startAlarm();return;}
        }
        stopAlarm();
    }

    /**
     * stopAlarm releases the player and sets it to null, so a new one is built here.
     */
    void startAlarm(){
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
        }
        // Returning while the sound plays keeps a looping alarm from being given a data source and
        // prepared a second time.
        if(mediaPlayer.isPlaying())return;
        try {
            try (AssetFileDescriptor afd = getAssets().openFd("alarm_.mp3")) {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    void stopAlarm(){
        if(mediaPlayer!=null&&mediaPlayer.isPlaying()){
            mediaPlayer.stop();//停止播放
            mediaPlayer.reset();//重置为初始状态
            mediaPlayer.release();//释放资源
            mediaPlayer=null;
        }
    }

    void startCntTimer(){

        // Only one counter timer may run, and stopCntTimer clears the field so it can be started
        // again.
        if(timer!=null)return;

        timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cnt runs 0 to 39 at 50 ms per tick, so the full cycle takes 2 s.
                Cnt++;

                if(Cnt>=40){
                    Cnt=0;
                }

                // The location text is refreshed once per 2 s cycle, at tick 20.
                if(Cnt==20){
                    if(MKV.getBoolean("mark_location")){
                        AnalysisView_RT.setLocationText(locationUtils.getLocationText());
                    }else{
                        AnalysisView_RT.setLocationText(null);
                    }
                }

                // Ticks 0 and 20 are 1 s apart, so checkAlarm runs once a second.
                if(Cnt==20||Cnt==0){
                    checkAlarm();
                }

            }
        },50,50);
    }

    void stopCntTimer(){
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }
    Timer timer;

    int Cnt=0;

    void startRtsp(){
        startRtsp(3);
    }

    // straemIndex: 0 = IR stream, 1 = visible stream, 3 = both
    void startRtsp(int straemIndex){

        // The model setters must run before the streams start, because the setConfig calls below
        // read RTSP_PATH and the frame sizes from DeviceConfig.
        if(DeviceConfig.isXSeries(deviceType)){
            if(deviceType==DeviceType.UTi640X){
                SocketConfig.setUTi640X();
                DeviceConfig.setUTi640X();
            }else if(deviceType==DeviceType.UTi640XH){
                SocketConfig.setUTi640XH();
                DeviceConfig.setUTi640XH();
            }
        }else{
            if(deviceType==DeviceType.UTi640H){
                SocketConfig.setUTi640H();
                DeviceConfig.setUTi640H();
                // For these non-X models, the SCPI command TempY16 ON is sent over the shared
                // socket before the streams open. The X and 384X models skip it.
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }else if(deviceType==DeviceType.UTi384HPlus){
                SocketConfig.setUTi384H();
                DeviceConfig.setUTi384H();
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }else if(deviceType==DeviceType.UTi380Ex){
                SocketConfig.setUTi380Ex();
                DeviceConfig.setUTi380Ex();
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }
            else if(deviceType==DeviceType.UTi640Ex){
                SocketConfig.setUTi640Ex();
                DeviceConfig.setUTi640Ex();
                ActConnect.socketClient.posSend(ScpiManage.getScpiDat(":SYSTem:TempY16 ON\n"));
            }
            else if(deviceType==DeviceType.UTi384X){
                SocketConfig.setUTi384X();
                DeviceConfig.setUTi384X();
            }
            else if(deviceType==DeviceType.UTi384XH){
                SocketConfig.setUTi384XH();
                DeviceConfig.setUTi384XH();
            }
        }

        // All the listed families use the same stream settings. A device type matching none of
        // these branches starts no stream.
        if(deviceType==DeviceType.UTi640H){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }else if(DeviceConfig.isXSeries(deviceType)){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }else if(DeviceConfig.isSeries_384X(deviceType)){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }
        else if(deviceType==DeviceType.UTi384HPlus){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }else if(deviceType==DeviceType.UTi380Ex||deviceType==DeviceType.UTi640Ex){
            if(straemIndex==0||straemIndex==3){
                irStream.setConfig(DeviceConfig.RTSP_PATH,"rtsp", "YUV420", DeviceConfig.WIDTH,DeviceConfig.HEIGHT);
                irStream.start();
            }
            if(straemIndex==1||straemIndex==3){
                viStream.setConfig(DeviceConfig.RTSP_PATH_2,"rtsp","RGB888",DeviceConfig.VI_WIDTH,DeviceConfig.VI_HEIGHT);
                viStream.start();
            }
        }
    }

    void crashReConnect(int straemIndex){
        DebugLog.e("正在尝试重新连接rtsp");

        // The retry is given up at once, and the screen closed, when the phone's IP is not in the
        // same LAN as FTP_HOST or the control socket is down.
        if(!SocketClient.areInSameLan(SocketClient.getIpAddressString(), DeviceConfig.FTP_HOST)){
            showToast(getString(R.string.message_net_error));
            finish();
            return;
        }
        if(!ActConnect.socketClient.isConnect){
            showToast(getString(R.string.message_net_error));
            finish();
            return;
        }

        // A fresh one-shot timer retries only the requested stream index after 600 ms.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            int index= straemIndex;
            @Override
            public void run() {
                // connectCnt is never reset here, so the limit counts all retries together.
                // Retries proceed while the value before the increment is 0 to 6, which allows
                // seven in total, and the eighth call sees 7 and closes the screen.
                if(connectCnt++>6){
                    showToast(getString(R.string.message_net_error));
                    finish();
                    return;
                }else{
                    startRtsp(index);
                }
            }
        }, 600);
    }

    public void onActRT_Main_Back(View v) {
        BackPressed();
    }

    public void onActRT_Main_titleBarItem_1(View v) {
        showToast("开发中...");
    }

    /**
     * True while touch focus is on. In that mode the AnalysisView's own touch handling is switched
     * off.
     */
    boolean onTouchFocus=false;

    public void onActRT_Main_Focus(View v) {
        onTouchFocus=!onTouchFocus;
        AnalysisView_RT.setEnableTouch(!onTouchFocus);
        // The value is saved before checkFocus, because setDeviceFocus reads focus_touch back from
        // MKV.
        MKV.putBoolean("focus_touch",onTouchFocus);
        checkFocus();
    }

    void checkFocus(){
        ImageButton imageButton_Focus=(ImageButton)findViewById(R.id.ib_ActRT_Focus);

        // A disabled button always shows the gray icon, whatever the focus state.
        if(!imageButton_Focus.isEnabled()){
            imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_focus_gray_);
        }else{
            if(onTouchFocus){
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_focus_);
            }else{
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_setting_5);
            }
        }

        setDeviceFocus();
    }

    // Focus flags sent to the device: 0x02 auto, 0x04 touch, 0x08 continuous
    void setDeviceFocus(){

        // For example, focus_auto 1, touch on and continuous off give 0x02|0x04 = 6, which is sent
        // as "focusInfo: 6".
        int posInt=0;

        if(MKV.getInt("focus_auto")==1){
            posInt|=0x02;
        }
        if(MKV.getBoolean("focus_touch")){
            posInt|=0x04;
        }
        if(MKV.getBoolean("focus_continuous")){
            posInt|=0x08;
        }

        String msg=String.format("focusInfo: %d", posInt);
        ActConnect.socketClient.send(msg.getBytes());
    }

    public void onActRT_Main_titleBarItem_2(View v) {
        // This flips the isSR flag on the IR image processor, and checkSR then redraws the button
        // from the new value.
        irStream.getImgPS().enableSuRes(!irStream.getImgPS().isSR());
        checkSR();
    }

    void checkSR(){
        ImageButton imageButton_Focus=(ImageButton)findViewById(R.id.ib_ActRT_SR);

        if(!imageButton_Focus.isEnabled()){
            imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_gray_);
        }else{
            if(irStream.getImgPS().isSR()){
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_enable);
            }else{
                imageButton_Focus.setImageResource(com.example.mybasemodule.R.drawable.ic_hd_);
            }
        }

    }

    public void onActRT_Main_titleBarItem_4(View v) {
        // Nothing is done when checkOnRec returns false.
        if(!checkOnRec())return;

        // The next command is set to 2 before the bare focusInfo request is sent and the settings
        // screen opens.
        SocketClient.dataPs.setNextCmd(2);
        ActConnect.socketClient.send("focusInfo".getBytes());
        toActivity(ActSetting.class);
    }

    /**
     * Selects the open toolbar panel, 1 to 5, with 0 meaning none. Tapping the selected item again
     * sets it back to 0 and closes all panels.
     */
    int FocusIndex=0;

    public void onActRT_Main_toolBarItem_1(View v) {

        ImageButton imageButton_tmpModeItem=(ImageButton)findViewById(R.id.ib_toolBarItem_1);
        // Only item 1 checks its enabled state before changing the selection.
        if(!imageButton_tmpModeItem.isEnabled())return;

        if(FocusIndex!=1){
            FocusIndex=1;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_2(View v) {
        if(FocusIndex!=2){
            FocusIndex=2;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_3(View v) {
        if(FocusIndex!=3){
            FocusIndex=3;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_4(View v) {
        if(FocusIndex!=4){
            FocusIndex=4;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void onActRT_Main_toolBarItem_5(View v) {
        if(FocusIndex!=5){
            FocusIndex=5;
        }else{
            FocusIndex=0;
        }
        checkToolBarStyle();
    }

    public void checkToolBarStyle() {

        ImageButton imageButton_tmpModeItem=(ImageButton)findViewById(R.id.ib_toolBarItem_1);
        ImageButton imageButton_light=(ImageButton)findViewById(R.id.ib_toolBarItem_2);
        ImageButton imageButton_toolItem=(ImageButton)findViewById(R.id.ib_toolBarItem_3);
        ImageButton imageButton_parametersModeItem=(ImageButton)findViewById(R.id.ib_toolBarItem_4);
        ImageButton imageButton_paletteItem=(ImageButton)findViewById(R.id.ib_toolBarItem_5);

        // The light button is forced visible on every refresh, before its icon is chosen.
        imageButton_light.setVisibility(View.VISIBLE);

        // Each button shows its gray icon when disabled, its enable icon when its index is
        // selected, and its normal icon otherwise.
        if(!imageButton_tmpModeItem.isEnabled()){
            imageButton_tmpModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_gray_);
        }else{
            if(FocusIndex==1){
                imageButton_tmpModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_enable);
            }else{
                imageButton_tmpModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tem_mode_);
            }
        }

        if(!imageButton_light.isEnabled()){
            imageButton_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_gray_);
        }else{
            if(FocusIndex==2){
                imageButton_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_enable);
            }else{
                imageButton_light.setImageResource(com.example.mybasemodule.R.drawable.ic_light_);
            }
        }

        if(!imageButton_toolItem.isEnabled()){
            imageButton_toolItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_gray_);
        }else{
            if(FocusIndex==3){
                imageButton_toolItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_enable);
            }else{
                imageButton_toolItem.setImageResource(com.example.mybasemodule.R.drawable.ic_tool_);
            }
        }
        if(!imageButton_parametersModeItem.isEnabled()){
            imageButton_parametersModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_gray_);
        }else{
            if(FocusIndex==4){
                imageButton_parametersModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_enable);
            }else{
                imageButton_parametersModeItem.setImageResource(com.example.mybasemodule.R.drawable.ic_parameter_);
            }
        }
        if(!imageButton_paletteItem.isEnabled()){
            imageButton_paletteItem.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_gray_);
        }else{
            if(FocusIndex==5){
                imageButton_paletteItem.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_enable);
            }else{
                imageButton_paletteItem.setImageResource(com.example.mybasemodule.R.drawable.ic_palette_);
            }
        }

        checkScrollViewVisible();
    }

    public void checkScrollViewVisible() {
        LinearLayout ly_tmpMode=(LinearLayout)findViewById(R.id.ly_tmpMode);
        LinearLayout ly_light=(LinearLayout)findViewById(R.id.ly_light);
        HorizontalScrollView hs_tmpMode=findViewById(R.id.hs_tool);
        HorizontalScrollView hs_parameter=findViewById(R.id.hs_parameter);
        HorizontalScrollView hs_palette=findViewById(R.id.hs_palette);

        // Only the panel matching FocusIndex is shown, so a value of 0 hides all five.
        if(FocusIndex==1){
            ly_tmpMode.setVisibility(View.VISIBLE);
        }else{
            ly_tmpMode.setVisibility(View.GONE);
        }

        if(FocusIndex==2){
            ly_light.setVisibility(View.VISIBLE);
        }else{
            ly_light.setVisibility(View.GONE);
        }

        if(FocusIndex==3){
            hs_tmpMode.setVisibility(View.VISIBLE);
        }else{
            hs_tmpMode.setVisibility(View.GONE);
        }

        if(FocusIndex==4){
            hs_parameter.setVisibility(View.VISIBLE);
        }else{
            hs_parameter.setVisibility(View.GONE);
        }

        if(FocusIndex==5){
            hs_palette.setVisibility(View.VISIBLE);
        }else{
            hs_palette.setVisibility(View.GONE);
        }

        // Mask touch on the analysis view is on only while the temperature-mode panel (index 1) is
        // open.
        if(FocusIndex==1){
            AnalysisView_RT.enableMaskTouch(true);
        }else{
            AnalysisView_RT.enableMaskTouch(false);
        }

        // The items inside each panel are restarted after the panels change visibility.
        checkTmpModeItemStyle();
        checkLightModeItemStyle();
        checkToolItemStyle();
        checkParameterItemStyle();
        checkPaletteItemStyle();
    }

    public void toImageAlbum(View v) {
        if(!checkOnRec())return;
        toActivity(ActFolderManager.class);
    }

    private Timer CapIntervalTimer;
    /**
     * Seconds counted between captures. delayIntervalTimerCnt is the countdown shown on screen,
     * CaptureCnt is the number of captures wanted, and CaptureCnt_Real is the number taken so far.
     */
    int CaptureInterval=5;
    int delayIntervalTimerCnt=CaptureInterval;
    int CaptureCnt=1;
    int CaptureCnt_Real=0;
    // Counts down once per second and saves a capture each interval until CaptureCnt captures are taken
    private void startCapIntervalTimer() {
        // A second start is ignored while a capture run is active.
        if(CapIntervalTimer!=null)return;
        CapIntervalTimer=new Timer();
        CaptureCnt_Real=0;
        delayIntervalTimerCnt=CaptureInterval;
        CapIntervalTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The countdown, the text view and saveCapture are all used on the UI thread, so
                // every one-second tick is posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_ActRt_delayText.setText(""+delayIntervalTimerCnt);

                        // With CaptureInterval 5, the ticks at 0 to 4 s show 5 down to 1, and the
                        // tick at 5 s shows 0 and saves. The reset to 5 makes each later capture
                        // come 6 s after the one before.
                        if(delayIntervalTimerCnt<1){
                            delayIntervalTimerCnt=CaptureInterval;
                            saveCapture();
                            CaptureCnt_Real++;

                            // The run stops on exact equality, so with CaptureCnt 1 it stops after
                            // the first capture. With CaptureCnt 0 or less, the equality is never
                            // met in this method.
                            if(CaptureCnt==CaptureCnt_Real){
                                stopCapIntervalTimer();
                            }
                        }else{
                            delayIntervalTimerCnt--;
                        }
                    }
                });
            }
        },0,1000);
    }

    TextView tv_ActRt_delayText;
}
