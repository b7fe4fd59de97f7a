/*
 * Drives the live thermal view's capture and display controls. It toggles MP4 or UIR recording,
 * sends palette, image-mode and projection commands to the device through
 * `ActConnect.socketClient`, and keeps the toolbar icons in step with the selected temperature
 * mode and light mode. The two recorders share the `uirRec` flags `onMP4_Rec` and `onUIR_Rec`, and
 * starting one always first calls `stopRec()` when the other is running. `onChangeMode` flips
 * `projectionMode`, and 300 ms later `checkProjectionMode` enables or greys out the controls to
 * match. The `tempMode` and `lightMode` fields hold the current selections that the style-refresh
 * methods read back.
 */
package com.mitezo.device.x640.page.rtAnalysis;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.mybasemodule.mView.MyImageView;
import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MyBitmapUtils;
import com.example.mybasemodule.utils.other.PathUtils;
import com.example.mybasemodule.utils.other.scanMediaFile;
import com.example.mybasemodule.utils.popup.AnalysisInfoPopup;
import com.example.mybasemodule.utils.popup.ToastPopup;
import com.example.mybasemodule.utils.widget.HorizontalWheelPicker.HorizontalPickerView_TextItem;
import com.google.gson.Gson;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.Media.FFmpegManage;
import com.mitezo.device.x640.baen.Bean_640X;
import com.mitezo.device.x640.baen.JSON.AnalyseBean;
import com.mitezo.device.x640.baen.utils.BeanUtils;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.uir.UirRec;
import com.mitezo.device.x640.utils.ImgUtils;
import com.mitezo.device.x640.utils.myStrUtils;
import com.mitezo.device.x640.widget.AnalysisView;

import java.io.File;
import java.util.Timer;

public class ActRT_Main extends BaseActivity {
    DeviceType deviceType;
    Bean_640X bean_640X;
    FFmpegManage irStream;
    MyImageView iv_main_View;
    MyImageView iv_vi_View;
    AnalysisView AnalysisView_RT;
    HorizontalPickerView_TextItem captureModeView;
    TextView tv_ActRt_delayText;
    ImageButton ib_capture;
    ImageButton ib_toImageAlbum;
    /**
     * Target size for the merged frames used as the MP4 first frame and as the album thumbnail;
     * both record paths scale to this width and height.
     */
    int ImgView_W;
    int ImgView_H;
    /**
     * Neither timer is created in the code shown, but both are stopped when switching to screen
     * projection if they are non-null.
     */
    private Timer CapIntervalTimer;
    private Timer CapDelayTimer;
    ImgUtils imgUtils = new ImgUtils();
    /**
     * `onChangeMode` resets this to 0, and PIP touch on the analysis view is enabled only when it
     * equals 2 while the light mode is PIP.
     */
    int FocusIndex = 0;
    AnalysisInfoPopup analysisInfoPopup;
    UirRec uirRec = new UirRec();
    ToastPopup toastPopup;
    /**
     * `bitmap_LB` keeps the last thumbnail bitmap saved by either recorder. `uirFirstMap` is the
     * main view captured when UIR recording starts, merged with the overlay only when it stops.
     */
    Bitmap bitmap_LB, uirFirstMap;
    /**
     * -1 means no palette is pending; `setPalette2Device` uses it to drop a repeated value.
     */
    int lastPalette = -1;
    enum ProjectionMode{ Bilateral,Screen}
    ProjectionMode projectionMode = ProjectionMode.Bilateral;
    /**
     * `onChangeMode` returns at once if fewer than 1500 ms have passed since this timestamp.
     */
    private long lasChangeModeTime = 0;
    mEnum.TempMode tempMode = mEnum.TempMode.Auto;
    /**
     * NULL marks that no image mode is held, so the next `setImageMode2Device` call always sends.
     */
    mEnum.LightMode lastLightMode=mEnum.LightMode.NULL;
    mEnum.LightMode lightMode= mEnum.LightMode.IR;
    /**
     * Toggles MP4 recording on the UI thread. A running UIR recording is stopped first, outside
     * the posted runnable; the branch then follows `uirRec.onMP4_Rec`.
     */
    void onRecMP4() {
        if (uirRec.onUIR_Rec) stopRec();
        runOnUiThread(() -> {
            if (!uirRec.onMP4_Rec) {
                tv_ActRt_delayText.setText("");
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_rec1);
                DebugLog.e("开始录制MP4");

                showToast(getString(R.string.message_rec_start));

                // The main image and the analysis overlay are merged into one bitmap, scaled
                // without filtering, and then serve as both the recorder's first frame and the
                // album thumbnail.
                Bitmap TempMap = imgUtils.getBitmapMergeView(iv_main_View, AnalysisView_RT, null);
                TempMap = Bitmap.createScaledBitmap(TempMap, ImgView_W, ImgView_H, false);
                // The file name is the current time as 14 digits, so two starts within the same
                // second produce the same path.
                String theName = myStrUtils.getDateToString(System.currentTimeMillis(), "yyyyMMddHHmmss");
                uirRec.startRecord(PathUtils.getPicturesPathWith(DeviceConfig.MEDIA_PATH) + "/" + theName + ".mp4", TempMap);

                // The fixed thumbnail file is deleted before saving so the new frame replaces any
                // earlier one.
                File theNewPicFile = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
                theNewPicFile.delete();
                MyBitmapUtils.saveThumbTo(TempMap, theNewPicFile);
                bitmap_LB = TempMap;
                toastPopup.show(getWindow().getDecorView());
                startRecTimer();
            } else {
                showToast(getString(R.string.message_rec_stop));
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
                stopMp4();
            }
        });
    }

    /**
     * Finishes an MP4 recording. The file returned by `stopRecord` is handed to the media scanner
     * before the thumbnail is refreshed, the status popup is hidden and the record timer is
     * stopped.
     */
    void stopMp4(){
        DebugLog.e("停止录制MP4");
        File f = uirRec.stopRecord();
        scanMediaFile.scanImageFile(context,f);
        setThumbnail();
        toastPopup.dismiss();
        stopRecTimer();
    }

    /**
     * Toggles UIR recording. Unlike `onRecMP4`, the check for a running MP4 recording happens
     * inside the UI-thread runnable, just before the start/stop decision.
     */
    void onRecUIR() {
        runOnUiThread(() -> {
            if (uirRec.onMP4_Rec) stopRec();
            if (!uirRec.onUIR_Rec) {
                //开始录制UIR
                tv_ActRt_delayText.setText("");
                showToast(getString(R.string.message_rec_start));
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_rec1);

                DebugLog.e("开始录制UIR");
                // Captures the current frame now so that the thumbnail built at stop time shows
                // how the recording began, with the overlay as it is at stop.
                uirFirstMap = ImgUtils.getBitmapFromView(iv_main_View);
                // The 8-bit image comes from the stream's current frame, while the 16-bit data
                // below comes from `SocketClient.dataPs`; both are handed to `uirRec` before
                // `startUir`.
                uirRec.setUirRecY8(irStream.getImgPS().getDat_());

                // The analysis shapes are serialized as a JSON array and written to both the
                // parameter settings and the save image. A null result is replaced by an empty
                // string so the setters always get a value.
                AnalyseBean[] beans = BeanUtils.createAnalysisBeanArray(AnalysisView_RT.getAnalysisBeanSet());
                DebugLog.e("array size:" + beans.length);
                String json = new Gson().toJson(beans);
                if (json == null) json = "";
                bean_640X.saveMedia.getSaveImage().parameterSetting.setAnalyzeData(json);
                bean_640X.saveMedia.getSaveImage().setAnalyzeData(json);

                uirRec.setUirRecY16(bean_640X.getParameterSetting(), SocketClient.dataPs.getY16Dat());
                // UIR files go to the app's external files folder, whereas MP4 files go to the
                // pictures path.
                uirRec.startUir(PathUtils.getExternalFilesDir(this,DeviceConfig.MEDIA_PATH));
                toastPopup.show(getWindow().getDecorView());
                startRecTimer();

            } else {
                showToast(getString(R.string.message_rec_stop));
                ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
                DebugLog.e("停止录制UIR");

                // The first-frame capture is merged with the current overlay and scaled with
                // filtering on, unlike the MP4 path. The result is saved as the thumbnail and
                // passed to `stopUir`.
                Bitmap LB = ImgUtils.getBitmapMergeView(uirFirstMap, AnalysisView_RT, null);
                LB = Bitmap.createScaledBitmap(LB, ImgView_W, ImgView_H, true);
                File theNewPicFile = new File(PathUtils.getThumbnailFolder(context), "theNewPicThumbnail.jpg");
                theNewPicFile.delete();
                MyBitmapUtils.saveThumbTo(LB, theNewPicFile);
                bitmap_LB = LB;
                setThumbnail();
                uirRec.stopUir(LB);
                toastPopup.dismiss();
                stopRecTimer();
            }
        });
    }

    /**
     * Sends the bare `paletteInfo` command with no value, as opposed to the `paletteInfo:<n>` form
     * used to set a palette.
     */
    void getPalette4Device() {
        ActConnect.socketClient.send("paletteInfo".getBytes());
    }
    /**
     * Converts the UI position to the device's palette number and sends it, but drops an immediate
     * repeat. For example, if the position maps to 3: the first call sends `paletteInfo:3` and
     * stores 3, the second call resets to -1 and sends nothing, and a third call sends again.
     */
    void setPalette2Device(int pos) {
        pos = Bean_640X.getUTi640XPaletteFromThis( pos);
        if (lastPalette == pos) {
            lastPalette = -1;
            return;
        } else {
            lastPalette = pos;
        }
        String str = "paletteInfo:" + lastPalette;
        ActConnect.socketClient.send(str.getBytes());
    }
    /**
     * Sends the bare `imageMode` command with no value.
     */
    void getImageMode4Device(){ ActConnect.socketClient.send("imageMode".getBytes()); }
    /**
     * Same repeat filter as `setPalette2Device`, keyed on `lastLightMode`.
     */
    void setImageMode2Device(mEnum.LightMode v){
        if(lastLightMode==v){
            //防止一次修改，会发送两次，过滤
            lastLightMode= mEnum.LightMode.NULL;
            return;
        }else{
            lastLightMode=v;
        }
        // The device value is the enum value minus one; for example, a mode whose `getValue()` is
        // 3 sends `imageMode:2`.
        String str="imageMode:"+(lastLightMode.getValue()-1);
        ActConnect.socketClient.send(str.getBytes());
    }

    /**
     * Only 640H and 384H series devices act on this; for other types nothing happens after the
     * rate-limit check. The method flips between dual view and screen projection.
     */
    public void onChangeMode(View v){
        if (System.currentTimeMillis() - lasChangeModeTime < 1500) return;
        if(!DeviceConfig.isXSeries(deviceType)){
            DeviceConfig.isSeries_384X(deviceType);
        }
        if(DeviceConfig.isSeries_640H(deviceType)||DeviceConfig.isSeries_384H(deviceType)){
            //640H/384H系列，双画面全屏切换
            FocusIndex=0;
            // `FocusIndex` is reset before the toolbar style is redrawn, so the style check reads
            // the cleared focus.
            checkToolBarStyle();
            if(projectionMode==ProjectionMode.Bilateral){
                projectionMode=ProjectionMode.Screen;
            }else{
                projectionMode=ProjectionMode.Bilateral;
            }
            ImageButton changeMode = findViewById(R.id.ib_changeMode);
            if(projectionMode==ProjectionMode.Screen){
                //全屏显示
                pauseStream(0,true);
                stopAlarm();
                stopRec();
                if(CapDelayTimer!=null)stopCapDelayTimer();
                if(CapIntervalTimer!=null)stopCapIntervalTimer();
                ActConnect.socketClient.send(ScpiManage.SYSTem_ProjectionMode(1));
                AnalysisView_RT.setVisibility(View.INVISIBLE);
                changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_screen_mode_);
                captureModeView.setEnabled(false);
                analysisInfoPopup.dismiss();
            }else{
                //回位
                pauseStream(0,false);
                showLoading();
                new Handler(Looper.getMainLooper()).postDelayed(()->{
                    ActConnect.socketClient.send(ScpiManage.SYSTem_ProjectionMode(0));
                    ActConnect.socketClient.posSend(ScpiManage.SYSTem_ProjectionMode(0));
                    dismissLoading();
                },250);
                AnalysisView_RT.setVisibility(View.VISIBLE);
                changeMode.setImageResource(com.example.mybasemodule.R.drawable.ic_ftp_);
                captureModeView.setEnabled(true);
                // The analysis info popup is not shown in VI light mode.
                if(lightMode != mEnum.LightMode.VI){
                    analysisInfoPopup.show(getWindow().getDecorView());
                }
                Log.d("xx",">>>>>>>onChangeMode:"+projectionMode);

            }
            // Runs after the 250 ms mode-0 send above, so the controls are restyled after the
            // device command has gone out.
            new Handler(Looper.getMainLooper()).postDelayed(()->checkProjectionMode(),300);
        }
    }
    /**
     * Enables every toolbar, focus, SR, settings, capture and album control in Bilateral mode and
     * disables them with grey icons in Screen mode. It then refreshes the toolbar, SR and focus
     * styles.
     */
    void checkProjectionMode(){
        ImageButton ibT1 = findViewById(R.id.ib_toolBarItem_1);
        ImageButton ibT2 = findViewById(R.id.ib_toolBarItem_2);
        ImageButton ibT3 = findViewById(R.id.ib_toolBarItem_3);
        ImageButton ibT4 = findViewById(R.id.ib_toolBarItem_4);
        ImageButton ibT5 = findViewById(R.id.ib_toolBarItem_5);
        ImageButton ib6 = findViewById(R.id.ib_ActRT_Focus);
        ImageButton ib7 = findViewById(R.id.ib_ActRT_SR);
        ImageButton ib8 = findViewById(R.id.ib_ActRT_setting);
        View v_toImageAlbum=findViewById(R.id.v_toImageAlbum_);
        if(projectionMode==ProjectionMode.Bilateral){
            ibT1.setEnabled(true);
            ibT2.setEnabled(true);
            ibT3.setEnabled(true);
            ibT4.setEnabled(true);
            ibT5.setEnabled(true);
            ib_capture.setEnabled(true);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1);
            ib6.setEnabled(true);
            ib7.setEnabled(true);
            ib8.setEnabled(true);
            ib8.setImageResource(com.example.mybasemodule.R.drawable.ic_setting);
            ib_toImageAlbum.setEnabled(true);
            v_toImageAlbum.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_radius_white);
        }else if(projectionMode==ProjectionMode.Screen){
            ibT1.setEnabled(false);
            ibT2.setEnabled(false);
            ibT3.setEnabled(false);
            ibT4.setEnabled(false);
            ibT5.setEnabled(false);
            ib_capture.setEnabled(false);
            ib_capture.setImageResource(com.example.mybasemodule.R.drawable.ic_pz_1_gray_);
            ib6.setEnabled(false);
            ib7.setEnabled(false);
            ib8.setEnabled(false);
            ib8.setImageResource(com.example.mybasemodule.R.drawable.ic_setting_gray_);
            ib_toImageAlbum.setEnabled(false);
            v_toImageAlbum.setBackgroundResource(com.example.mybasemodule.R.drawable.bg_radius_gray_);
        }
        checkToolBarStyle();
        checkSR();
        checkFocus();
    }
    /**
     * Clicking an inactive mode selects it, and clicking the active mode again falls back to Auto.
     * Auto itself stays Auto either way.
     */
    public void onTmpModeItemClick(View v){
        int id = v.getId();
        if(id==R.id.ib_tmpMode_item_1){
            if(tempMode!= mEnum.TempMode.Auto){tempMode= mEnum.TempMode.Auto;}
            else{tempMode= mEnum.TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_2){
            if(tempMode!= mEnum.TempMode.Manual){tempMode= mEnum.TempMode.Manual;}
            else{tempMode= mEnum.TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_3){
            if(tempMode!= mEnum.TempMode.Touch){tempMode= mEnum.TempMode.Touch;}
            else{tempMode= mEnum.TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_4){
            if(tempMode!= mEnum.TempMode.Up){tempMode= mEnum.TempMode.Up;}
            else{tempMode= mEnum.TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_5){
            if(tempMode!= mEnum.TempMode.Down){tempMode= mEnum.TempMode.Down;}
            else{tempMode= mEnum.TempMode.Auto;}
        }else if(id==R.id.ib_tmpMode_item_6){
            if(tempMode!= mEnum.TempMode.Center){tempMode= mEnum.TempMode.Center;}
            else{tempMode= mEnum.TempMode.Auto;}
        }
        checkTmpModeItemStyle();
    }
    /**
     * Redraws the temperature-mode icons and pushes the mode to the analysis view. The Manual
     * button is always hidden here, and Manual has no branch below, so it reaches the view as 0,
     * the same as Auto.
     */
    void checkTmpModeItemStyle(){
        ImageButton ib1 = findViewById(R.id.ib_tmpMode_item_1);
        ImageButton ib2 = findViewById(R.id.ib_tmpMode_item_2);
        ImageButton ib3 = findViewById(R.id.ib_tmpMode_item_3);
        ImageButton ib4 = findViewById(R.id.ib_tmpMode_item_4);
        ImageButton ib5 = findViewById(R.id.ib_tmpMode_item_5);
        ImageButton ib6 = findViewById(R.id.ib_tmpMode_item_6);
        if(tempMode== mEnum.TempMode.Auto){ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_enable);
        }else{ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode1_);            }
        if(ib2.getVisibility()!=View.GONE){ib2.setVisibility(View.GONE);}
        if(tempMode== mEnum.TempMode.Touch){ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_enable);
        }else{ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode3_);            }
        if(tempMode== mEnum.TempMode.Up){ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_enable);
        }else{ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode4_);            }
        if(tempMode== mEnum.TempMode.Down){ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_enable);
        }else{ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode5_);            }
        if(tempMode== mEnum.TempMode.Center){ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_enable);
        }else{ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_tmp_mode6_);            }

        // View codes are Auto 0, Up 1, Down 2, Center 3 and Touch 4. Auto also resets the palette
        // range to the full span, top 0 and bottom 1.
        if(tempMode== mEnum.TempMode.Auto){
            AnalysisView_RT.setTempMode(0);//自动
            AnalysisView_RT.setPaletteTopPos(0f);
            AnalysisView_RT.setPaletteBottomPos(1f);
        }else if(tempMode== mEnum.TempMode.Touch){
            AnalysisView_RT.setTempMode(4);
        }else if(tempMode== mEnum.TempMode.Up){
            AnalysisView_RT.setTempMode(1);
        }else if(tempMode== mEnum.TempMode.Down){
            AnalysisView_RT.setTempMode(2);
        }else if(tempMode== mEnum.TempMode.Center){
            AnalysisView_RT.setTempMode(3);
        }else{
            AnalysisView_RT.setTempMode(0);//自动
        }
    }

    /**
     * Same toggle rule as the temperature modes, with IR as the fallback. After the icons are
     * redrawn, the new mode is sent to the device through the repeat filter.
     */
    public void onLightModeItemClick(View v){
        int id = v.getId();
        if(id==R.id.ib_LightMode_item_1){
            if(lightMode != mEnum.LightMode.IR){lightMode = mEnum.LightMode.IR;}
            else{lightMode = mEnum.LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_2){
            if(lightMode !=  mEnum.LightMode.VI){lightMode = mEnum.LightMode.VI;}
            else{lightMode = mEnum.LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_3){
            if(lightMode !=  mEnum.LightMode.MIX){lightMode = mEnum.LightMode.MIX;}
            else{lightMode = mEnum.LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_4){
            if(lightMode !=  mEnum.LightMode.T_MIX){lightMode = mEnum.LightMode.T_MIX;}
            else{lightMode = mEnum.LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_5){
            if(lightMode !=  mEnum.LightMode.PIP){lightMode = mEnum.LightMode.PIP;}
            else{lightMode = mEnum.LightMode.IR;}
        }else if(id==R.id.ib_LightMode_item_6){
            if(lightMode !=  mEnum.LightMode.Channel_2){lightMode = mEnum.LightMode.Channel_2;}
            else{lightMode = mEnum.LightMode.IR;}
        }
        checkLightModeItemStyle();
        setImageMode2Device(lightMode);

        // The T_MIX extra call runs for UTi384HPlus and UTi380Ex whenever item 4 is clicked,
        // including when that click toggles back to IR.
        if(id==R.id.ib_LightMode_item_4&&(deviceType == DeviceType.UTi384HPlus || deviceType == DeviceType.UTi380Ex)){
            Get_TMIXAlgOperation_384H();
        }

    }
    /**
     * Redraws the light-mode icons and sets dependent views. The second image view is visible only
     * in Channel_2, and the Channel_2 layout check runs only in Bilateral projection.
     */
    void checkLightModeItemStyle(){
        ImageButton ib1 = findViewById(R.id.ib_LightMode_item_1);
        ImageButton ib2 = findViewById(R.id.ib_LightMode_item_2);
        ImageButton ib3 = findViewById(R.id.ib_LightMode_item_3);
        ImageButton ib4 = findViewById(R.id.ib_LightMode_item_4);
        ImageButton ib5 = findViewById(R.id.ib_LightMode_item_5);
        ImageButton ib6 = findViewById(R.id.ib_LightMode_item_6);
        if(lightMode == mEnum.LightMode.IR){ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_enable);
        }else{ ib1.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode1_);            }
        if(lightMode == mEnum.LightMode.VI){ ib2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_enable);
        }else{ ib2.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode2_);            }
        if(lightMode ==  mEnum.LightMode.MIX){ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_enable);
        }else{ ib3.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode3_);            }
        if(lightMode ==  mEnum.LightMode.T_MIX){ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_enable);
        }else{ ib4.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode4_);            }
        if(lightMode ==  mEnum.LightMode.PIP){ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_enable);
        }else{ ib5.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode5_);            }
        if(lightMode ==  mEnum.LightMode.Channel_2){ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_enable);
        }else{ ib6.setImageResource(com.example.mybasemodule.R.drawable.ic_light_mode6_);            }
        AnalysisView_RT.enablePipTouch(FocusIndex==2&&lightMode==mEnum.LightMode.PIP);
        if(lightMode ==  mEnum.LightMode.Channel_2){
            iv_vi_View.setVisibility(View.VISIBLE);
        }else{
            iv_vi_View.setVisibility(View.GONE);
        }
        if(projectionMode==ProjectionMode.Bilateral){
            checkChannel2Mode();
        }
    }

}
