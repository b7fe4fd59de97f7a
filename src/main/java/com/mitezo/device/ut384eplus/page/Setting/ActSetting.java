/*
 * Shows the settings menu, with each row opening a sub-screen and some rows showing a short
 * summary of the stored value. initUi binds the views, calls MKV.initialize and fills the
 * summaries from MKV, then hides rows according to DeviceConfig.deviceType and the "isHide" intent
 * extra. onResume calls updateUiSheet again, so a value changed on a sub-screen shows when the
 * user comes back. The SettingItem_ methods each take a View and start one target screen, a
 * bundled help PDF or an external browser.
 */
package com.mitezo.device.ut384eplus.page.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.page.PDF.ActPdfViewer;
import com.mitezo.device.ut384eplus.page.Setting.Alarm.ActAlarm;
import com.mitezo.device.ut384eplus.page.Setting.CaptureMode.ActCaptureMode;
import com.mitezo.device.ut384eplus.page.Setting.FocusMode.ActFocusMode;
import com.mitezo.device.ut384eplus.page.Setting.ImgMode.ActImageMode;
import com.mitezo.device.ut384eplus.page.Setting.Mask.ActMask;
import com.mitezo.device.ut384eplus.page.Setting.Pdf.ActPdf;
import com.mitezo.device.ut384eplus.page.Setting.TemperatureRange.ActRange;
import com.mitezo.device.ut384eplus.page.Setting.Unit.ActUnit;
import com.mitezo.device.ut384eplus.page.Setting.about.ActAbout;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.page.Setting.Language.ActLanguage;
import com.mitezo.device.x640.utils.MyFileUtil;

public class ActSetting extends BaseActivity {
    /**
     * Binds the title bar, the summary text views and the row layouts. Its order matters: the text
     * views must be bound and MKV initialised before updateUiSheet reads the stored values and
     * writes them out.
     */
    public void initUi() {
        TitleBarView title = (TitleBarView) findViewById(R.id.titleBar_ActSetting);
        title.setTitleText(getString(R.string.setting_title));
        title.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the title bar's back button through the back-press dispatcher, so it
                // behaves like the system back key.
                getOnBackPressedDispatcher().onBackPressed();
            }
        });


        tv_item1_r = (TextView) findViewById(R.id.tv_item1_r);
        tv_item2_r = (TextView) findViewById(R.id.tv_item2_r);
        tv_item3_r = (TextView) findViewById(R.id.tv_item3_r);
        tv_item4_r = (TextView) findViewById(R.id.tv_item4_r);
        tv_item5_r = (TextView) findViewById(R.id.tv_item5_r);
        tv_item6_r = (TextView) findViewById(R.id.tv_item6_r);
        tv_item7_r = (TextView) findViewById(R.id.tv_item7_r);
        tv_item8_r = (TextView) findViewById(R.id.tv_item8_r);
        tv_item9_r = (TextView) findViewById(R.id.tv_item9_r);
        tv_item10_r = (TextView) findViewById(R.id.tv_item10_r);
        tv_item11_r = (TextView) findViewById(R.id.tv_item11_r);
        // MKV has to be initialised here because updateUiSheet, on the next line, reads from it.
        MKV.initialize(this);
//初始化Ui
        updateUiSheet();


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

        {
            // UTi640H and the 384E series hide item 5, and UTi640X and UTi384X show item 5a. Any
            // other device type keeps the visibility set in the layout.
            if(DeviceConfig.deviceType==DeviceType.UTi640H ||DeviceConfig.isSeries_384E(DeviceConfig.deviceType) ){
                ly_SettingItem_5.setVisibility(View.GONE);
            }else if(DeviceConfig.deviceType==DeviceType.UTi640X ||DeviceConfig.deviceType==DeviceType.UTi384X ){
                ly_SettingItem_5a.setVisibility(View.VISIBLE);
            }
        }

        {
            // The extra is tested with startsWith, so any value that begins with "true" hides the
            // rows below. A missing extra or any other value leaves them as the device check set
            // them.
            String isHide=getIntent().getStringExtra("isHide");
            if(isHide!=null && isHide.startsWith("true")){
                ly_SettingItem_1.setVisibility(View.GONE);
                ly_SettingItem_2.setVisibility(View.GONE);
                ly_SettingItem_3.setVisibility(View.GONE);
                ly_SettingItem_4.setVisibility(View.GONE);
                ly_SettingItem_5a.setVisibility(View.GONE);
                ly_SettingItem_5.setVisibility(View.GONE);
                ly_SettingItem_5a.setVisibility(View.GONE);
                ly_SettingItem_9.setVisibility(View.GONE);
            }
        }
        // For UTi640X, item 9 is hidden whether or not "isHide" was passed.
        if(DeviceConfig.deviceType==DeviceType.UTi640X ){
            ly_SettingItem_9.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initUi, because findViewById returns views only from the
        // layout set here.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_setting);
        initUi();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a first start this runs right after onCreate has filled the summaries, and it
        // refreshes them again after each return from a sub-screen.
        updateUiSheet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Builds a bit mask of the focus settings: focus_auto equal to 1 sets bit 2, focus_touch
        // sets 4 and focus_continuous sets 8. For example, with auto and continuous on and touch
        // off, s = 2 | 8 = 10.
        int s = 0;
        if (MKV.getInt("focus_auto") == 1) s |= 2;
        if (MKV.getBoolean("focus_touch")) s |= 4;
        if (MKV.getBoolean("focus_continuous")) s |= 8;
        String focusInfo = String.format("focusInfo: %d", s);
        DebugLog.e("s:" + s);
    }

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


    /**
     * Each block reads one or two MKV keys and writes the matching summary text. Only items 1, 3
     * and 6 get summaries here.
     */
    public void updateUiSheet() {
        {
            //capture_mode
            int captureMode = MKV.getInt("capture_mode");
            // A capture_mode of 0 picks the plain capture string, and any other value picks the
            // timer string. The same rule applies to recording_mode, and the two strings are
            // joined with "/".
            String captureModeText = getString(captureMode == 0 ? R.string.setting_item1_capture : R.string.setting_item1_capture_timer);
            int recordingMode = MKV.getInt("recording_mode");
            String recordingModeText = getString(recordingMode == 0 ? R.string.setting_item1_recoding_ : R.string.setting_item1_recoding_timer);
            tv_item1_r.setText(captureModeText + "/" + recordingModeText);
        }

        {
            //range_temperature
            int i = MKV.getInt("range_temperature_disp");
            // range_temperature_disp 0 and 1 each map to a fixed range, and any other value shows
            // the auto string. MKV.getUnit() equal to 1 picks the °F text; for example, range 1
            // with unit 1 gives "32°F~1202°F".
            if (i == 0) {
                if (MKV.getUnit() == 1) {
                    tv_item3_r.setText("-4°F~302°F");
                } else {
                    tv_item3_r.setText("-20°C~150°C");
                }
            } else if (i == 1) {
                if (MKV.getUnit() == 1) {
                    tv_item3_r.setText("32°F~1202°F");
                } else {
                    tv_item3_r.setText("0°C~650°C");
                }
            } else {
                if (MKV.getUnit() == 1) {
                    tv_item3_r.setText(getString(R.string.setting_item3_auto));
                } else {
                    tv_item3_r.setText(getString(R.string.setting_item3_auto));
                }
            }
        }
        {
            //language
            int i = MKV.getInt("language");
            // Only languages 0 and 1 set the text. Any other stored value leaves whatever the text
            // view already holds.
            if (i == 0) {
                tv_item6_r.setText("中文");
            }
            if (i == 1) {
                tv_item6_r.setText("English");
            }
        }
    }


    /**
     * Each SettingItem_ handler below starts one settings screen through BaseActivity.toActivity.
     */
    public void SettingItem_1(View v) {
        toActivity(ActCaptureMode.class);
    }

    public void SettingItem_2(View v) {
        toActivity(ActMask.class);
    }

    public void SettingItem_3(View v) {
        toActivity(ActRange.class);
    }

    public void SettingItem_4(View v) {
        toActivity(ActAlarm.class);
    }

    public void SettingItem_5a(View v) {
        toActivity(ActImageMode.class);
    }

    public void SettingItem_5(View v) {
        toActivity(ActFocusMode.class);
    }


    public void SettingItem_6(View v) {
        toActivity(ActLanguage.class);
    }

    public void SettingItem_7(View v) {
        toActivity(ActUnit.class);
    }

    public void SettingItem_8(View v) {

        toActivity(ActPdf.class);


    }

    /**
     * Opens the bundled help PDF in ActPdfViewer with type "help" and the item 9 title. The file
     * is first copied out of the app's assets by MyFileUtil.getFilePathFromAssets.
     */
    public void SettingItem_9(View v) {
        Intent intent = new Intent(this, ActPdfViewer.class);
        intent.putExtra("type", "help");
        intent.putExtra("title", getString(R.string.setting_item9));
        // Language 0 picks the _cn help file, and every other language value picks the _en one.
        if (MKV.getInt("language") == 0) {
            intent.putExtra("pdfPath", MyFileUtil.getFilePathFromAssets(this,"uitxseries_help_cn.pdf"));
        } else {
            intent.putExtra("pdfPath", MyFileUtil.getFilePathFromAssets(this,"uitxseries_help_en.pdf"));
        }
        startActivity(intent);
    }

    public void SettingItem_10(View v) {

        // ACTION_VIEW with a web URI hands the address to whichever app on the device handles it,
        // usually a browser.
        Uri uri = Uri.parse("https://meters.example/list_9/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    public void SettingItem_11(View v) {
        toActivity(ActAbout.class);
    }

}
