/*
 * Settings menu that shows the stored value of several options beside their rows and opens a
 * separate screen per option when a row is tapped. initUi binds the right-hand TextViews,
 * initializes MKV storage and then hides or reveals rows by device type and by the isHide extra;
 * updateUiSheet reads stored values from MKV and turns them into display text. Because onResume
 * calls updateUiSheet again, a value changed in a child screen appears when the user returns.
 * updateUiSheet writes to the TextView fields, so it must not run before initUi has bound them.
 */
package com.mitezo.device.x640.page.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.page.Setting.Alarm.ActAlarm;
import com.mitezo.device.ut384eplus.page.Setting.CaptureMode.ActCaptureMode;
import com.mitezo.device.ut384eplus.page.Setting.Pdf.ActPdf;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.PDF.ActPdfViewer;
import com.mitezo.device.x640.page.Setting.FocusMode.ActFocusMode;
import com.mitezo.device.x640.page.Setting.ImgMode.ActImageMode;
import com.mitezo.device.x640.page.Setting.Language.ActLanguage;
import com.mitezo.device.x640.page.Setting.Mask.ActMask;
import com.mitezo.device.x640.page.Setting.TemperatureRange.ActRange;
import com.mitezo.device.x640.page.Setting.Unit.ActUnit;
import com.mitezo.device.x640.page.Setting.about.ActAbout;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyFileUtil;

/**
 * 设置界面
 */
public class ActSetting extends BaseActivity {
    /**
     * Right-hand value labels of the setting rows; updateUiSheet writes items 1, 3 and 6.
     */
    TextView tv_item1_r;
    TextView tv_item2_r;
    TextView tv_item3_r;
    TextView tv_item4_r;
    TextView tv_item5_r;
    TextView tv_item6_r;
    TextView tv_item7_r;
    TextView tv_item8_r;
    TextView tv_item9_r;
    TextView tv_item10_r;
    TextView tv_item11_r;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_setting);
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiSheet();
    }

    public void initUi(){
        TitleBarView titleBarView = findViewById(R.id.titleBar_ActSetting);
        titleBarView.setTitleText(getString(R.string.setting_title));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back button goes through the back dispatcher, so it takes the same
                // path as the system back action.
                ActSetting.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });


        tv_item1_r = (TextView)findViewById(R.id.tv_item1_r);
        tv_item2_r = (TextView)findViewById(R.id.tv_item2_r);
        tv_item3_r = (TextView)findViewById(R.id.tv_item3_r);
        tv_item4_r = (TextView)findViewById(R.id.tv_item4_r);
        tv_item5_r = (TextView)findViewById(R.id.tv_item5_r);
        tv_item6_r = (TextView)findViewById(R.id.tv_item6_r);
        tv_item7_r = (TextView)findViewById(R.id.tv_item7_r);
        tv_item8_r = (TextView)findViewById(R.id.tv_item8_r);
        tv_item9_r = (TextView)findViewById(R.id.tv_item9_r);
        tv_item10_r = (TextView)findViewById(R.id.tv_item10_r);
        tv_item11_r = (TextView)findViewById(R.id.tv_item11_r);
        // MKV is initialized with this context before the first updateUiSheet call, which reads
        // every stored value through it.
        MKV.initialize(ActSetting.this);
        updateUiSheet();

        // 隐藏不支持的设置
        LinearLayout ly_SettingItem_1 = (LinearLayout) findViewById(R.id.ly_SettingItem_1);
        LinearLayout ly_SettingItem_2 = (LinearLayout) findViewById(R.id.ly_SettingItem_2);
        LinearLayout ly_SettingItem_3 = (LinearLayout) findViewById(R.id.ly_SettingItem_3);
        LinearLayout ly_SettingItem_4 = (LinearLayout) findViewById(R.id.ly_SettingItem_4);

        LinearLayout ly_SettingItem_5a = (LinearLayout) findViewById(R.id.ly_SettingItem_5a);
        LinearLayout ly_SettingItem_5 = (LinearLayout) findViewById(R.id.ly_SettingItem_5);
        LinearLayout ly_SettingItem_6 = (LinearLayout) findViewById(R.id.ly_SettingItem_6);
        LinearLayout ly_SettingItem_7 = (LinearLayout) findViewById(R.id.ly_SettingItem_7);

        LinearLayout ly_SettingItem_8 = (LinearLayout) findViewById(R.id.ly_SettingItem_8);
        LinearLayout ly_SettingItem_9 = (LinearLayout) findViewById(R.id.ly_SettingItem_9);
        LinearLayout ly_SettingItem_10 = (LinearLayout) findViewById(R.id.ly_SettingItem_10);
        LinearLayout ly_SettingItem_11 = (LinearLayout) findViewById(R.id.ly_SettingItem_11);

        // 640H and 384H series hide the focus-mode row, while X and 384X series make the
        // image-mode row visible; because of the else-if, a type matched by the first check never
        // reaches the second, and other types keep the layout's own visibility.
        if(DeviceConfig.isSeries_640H(DeviceConfig.deviceType)
                || DeviceConfig.isSeries_384H(DeviceConfig.deviceType)){
            ly_SettingItem_5.setVisibility(View.GONE);
        }else  if(DeviceConfig.isXSeries(DeviceConfig.deviceType)
                || DeviceConfig.isSeries_384X(DeviceConfig.deviceType)){
            ly_SettingItem_5a.setVisibility(View.VISIBLE);
        }

        // A caller can pass isHide starting with "true" to hide the capture, mask, range, alarm,
        // image-mode, focus-mode, PDF and help rows, leaving language, unit and rows 10 and 11.
        // This runs after the device check, so it overrides an image-mode row made visible there.
        String isHide = getIntent().getStringExtra("isHide");
        if(isHide != null && isHide.startsWith("true")){
            ly_SettingItem_1.setVisibility(View.GONE);
            ly_SettingItem_2.setVisibility(View.GONE);
            ly_SettingItem_3.setVisibility(View.GONE);
            ly_SettingItem_4.setVisibility(View.GONE);
            ly_SettingItem_5a.setVisibility(View.GONE);
            ly_SettingItem_5.setVisibility(View.GONE);
            ly_SettingItem_5a.setVisibility(View.GONE);
            ly_SettingItem_8.setVisibility(View.GONE);
            ly_SettingItem_9.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the displayed text from MKV on every call; nothing is cached, so calling it
     * repeatedly is harmless.
     */
    public void updateUiSheet(){
        //item1
        int captureMode = MKV.getInt("capture_mode");
        int recoding_mode = MKV.getInt("recording_mode");
        // Mode 0 selects the plain label and any other value the timer label, e.g. capture 1 with
        // recording 0 shows the timer capture text, a slash, then the plain recording text.
        String captureModeText = getString(captureMode == 0?R.string.setting_item1_capture:R.string.setting_item1_capture_timer);
        String recoding_modeText = getString(recoding_mode == 0?R.string.setting_item1_recoding_:R.string.setting_item1_recoding_timer);
        tv_item1_r.setText(captureModeText +"/" +recoding_modeText);
        //item3
        int range = MKV.getInt("range_temperature");
        if(range == 0){
            if(MKV.getUnit() == 1){
                tv_item3_r.setText("-4°F~248°F");
            }else{
                tv_item3_r.setText("-20°C~120°C");
            }
        }
        // Range 1 depends on the device: X and 384X series show 0°C~600°C, while UTi640H,
        // UTi640Ex, UTi384HPlus and UTi380Ex show 0°C~650°C. A type matching none of these leaves
        // the label unchanged, and the X-series check runs first, so it wins over the type
        // comparisons.
        if(range == 1){
            if(DeviceConfig.isXSeries(DeviceConfig.deviceType)){
                if(MKV.getUnit() == 1){
                    tv_item3_r.setText("32°F~1112°F");
                }else{
                    tv_item3_r.setText("0°C~600°C");
                }
            }else{
                if(DeviceConfig.deviceType == DeviceType.UTi640H
                        ||DeviceConfig.deviceType == DeviceType.UTi640Ex){
                    if(MKV.getUnit() == 1){
                        tv_item3_r.setText("32°F~1202°F");
                    }else{
                        tv_item3_r.setText("0°C~650°C");
                    }
                }else if(DeviceConfig.isSeries_384X(DeviceConfig.deviceType)){
                    if(MKV.getUnit() == 1){
                        tv_item3_r.setText("32°F~1112°F");
                    }else{
                        tv_item3_r.setText("0°C~600°C");
                    }
                }else if(DeviceConfig.deviceType == DeviceType.UTi384HPlus){
                    if(MKV.getUnit() == 1){
                        tv_item3_r.setText("32°F~1202°F");
                    }else{
                        tv_item3_r.setText("0°C~650°C");
                    }
                }else if(DeviceConfig.deviceType == DeviceType.UTi380Ex){
                    if(MKV.getUnit() == 1){
                        tv_item3_r.setText("32°F~1202°F");
                    }else{
                        tv_item3_r.setText("0°C~650°C");
                    }
                }
            }
        }
        if(range == 2){
            if(MKV.getUnit() == 1){
                tv_item3_r.setText("932°F~1832°F");
            }else{
                tv_item3_r.setText("500°C~1000°C");
            }
        }
        // Both unit branches show the same localized auto text.
        if(range == 3){
            if(MKV.getUnit() == 1){
                tv_item3_r.setText(getString(R.string.setting_item3_auto));
            }else{
                tv_item3_r.setText(getString(R.string.setting_item3_auto));
            }
        }
        if(range == 4){
            if(MKV.getUnit() == 1){
                tv_item3_r.setText("932°F~3992°F");
            }else{
                tv_item3_r.setText("500°C~2200°C");
            }
        }

        //item6
        int lastLanguage = MKV.getInt("language");
        if(lastLanguage == 2){
            tv_item6_r.setText(getString(R.string.setting_item6_fr));
        }else if(lastLanguage == 3){
            tv_item6_r.setText(getString(R.string.setting_item6_de));
        }else if(lastLanguage == 4){
            tv_item6_r.setText(getString(R.string.setting_item6_it));
        }else if(lastLanguage == 5){
            tv_item6_r.setText(getString(R.string.setting_item6_es));
        }else if(lastLanguage == 6){
            tv_item6_r.setText(getString(R.string.setting_item6_sv));
        }else if(lastLanguage == 7){
            tv_item6_r.setText(getString(R.string.setting_item6_pl));
        }else if(lastLanguage == 8){
            tv_item6_r.setText(getString(R.string.setting_item6_cs));
        }else{
            tv_item6_r.setText(getString(R.string.setting_item6_english));
        }

    }

    //****************************ui点击****************************
    public void SettingItem_1(View view) {
        // Row click handlers, each with the public (View) form used by layout onClick attributes;
        // most simply open one settings screen with toActivity.
        toActivity(ActCaptureMode.class);
    }
    public void SettingItem_2(View view) {
        toActivity(ActMask.class);
    }
    public void SettingItem_3(View view) {
        toActivity(ActRange.class);
    }
    public void SettingItem_4(View view) {
        toActivity(ActAlarm.class);
    }
    public void SettingItem_5a(View view) {
        toActivity(ActImageMode.class);
    }
    public void SettingItem_5(View view) {
        toActivity(ActFocusMode.class);
    }
    public void SettingItem_6(View view) {
        toActivity(ActLanguage.class);
    }
    public void SettingItem_7(View view) {
        toActivity(ActUnit.class);
    }
    public void SettingItem_8(View view) {
        toActivity(ActPdf.class);
    }
    public void SettingItem_9(View view) {
        // Opens the help PDF in ActPdfViewer; the "help" type makes that screen hide its share
        // button, and the path comes from MyFileUtil.getFilePathFromAssets for the English help
        // file name.
        Intent intent = new Intent(this, ActPdfViewer.class);
        intent.putExtra("type", "help");
        intent.putExtra("title", getString(R.string.setting_item9));
        int lastLanguage = MKV.getInt("language");
        intent.putExtra("pdfPath", MyFileUtil.getFilePathFromAssets(ActSetting.this, "uitxseries_help_en.pdf"));
        startActivity(intent);
    }
    public void SettingItem_10(View view) {
        // The web address is handed to whatever app handles ACTION_VIEW for it, usually a browser.
        Uri uri = Uri.parse("https://meters.vendor.example/list_9/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    public void SettingItem_11(View view) {
        toActivity(ActAbout.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
