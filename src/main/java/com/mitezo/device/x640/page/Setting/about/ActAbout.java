/*
 * Builds the About page: shows the app version from the package manager, links to the user
 * agreement page, and hides a developer-mode switch behind the logo. Six taps on the logo open a
 * text-input dialog; confirming it passes the typed text to checkCode, which flips the "AppMode"
 * value in MKV between 0 and 1 when the text matches a fixed code.
 */
package com.mitezo.device.x640.page.Setting.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mybasemodule.utils.popup.EditTextDialog;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

import java.util.Objects;

/**
 * description:（关于界面）
 */
public class ActAbout extends BaseActivity {
    TextView ActAbout_appVersion_;
    TextView ActAbout_deviceName_;
    ImageView iv_about_logo_;

    /**
     * Counts logo taps; it resets only on reaching six, never with time, so taps spread over any
     * interval add up.
     */
    int clickCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_about);
        //标题栏
        TitleBarView titleBarView = this.findViewById(R.id.titleBar_ActAbout);
        titleBarView.setTitleText(getString(R.string.setting_item11));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActAbout.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        ActAbout_appVersion_ = this.findViewById(R.id.ActAbout_appVersion_);
        String versionName;
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            versionName = packageInfo.versionName;
            ActAbout_appVersion_.setText ( getString(R.string.app_version)+": "+versionName );
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label shows version 0.0.0 instead of staying empty.
            ActAbout_appVersion_.setText ( getString(R.string.app_version)+": "+"0.0.0" );
        }
        iv_about_logo_ = this.findViewById(R.id.iv_about_logo_);
        iv_about_logo_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCnt++;

                // 连续点击6次后弹出指令输入框
                if(clickCnt>=6){
                    clickCnt=0;
                    editTextDialog.show();
                }

            }
        });
        editTextDialog.registerYesCallback(new EditTextDialog.YesCallback() {
            @Override
            public void onCallback() {
                checkCode(editTextDialog.editTextStr);
            }
        });
    }


    /**
     * Only an exact match acts; Objects.equals makes a null code simply fail. AppMode defaults to
     * 0; 0 becomes 1 and 1 becomes 0, and the second check reads the local copy, so one call flips
     * only once. Any other stored value is left alone, but the dialog is still closed. A wrong
     * code keeps the dialog open.
     */
    void checkCode(String code){
        if(Objects.equals(code, "16384")){
            int appMode = MKV.getInt("AppMode",0);
            if(appMode==0){
                MKV.putInt("AppMode",1);
                showToast("已进入开发者模式");
            }
            if(appMode==1){
                MKV.putInt("AppMode",0);
                showToast("已退出开发者模式");
            }
            editTextDialog.dismiss();
        }
        else{
            showToast("指令错误");
        }
    }
    /**
     * 跳转到用户协议
     */
    public void to_Privacy(View v) {
        toActivity(ActPrivacy.class);
    }
}
