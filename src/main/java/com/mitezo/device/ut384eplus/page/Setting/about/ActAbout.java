/*
 * Builds the About screen: a title bar whose back button goes through the back-press dispatcher, a
 * line showing the installed app version, and a link to the privacy page. Tapping the logo six
 * times opens a text dialog. When its confirm button is pressed, checkCode compares the typed text
 * with a fixed code and, on a match, flips the stored AppMode value between 0 and 1.
 */
package com.mitezo.device.ut384eplus.page.Setting.about;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mybasemodule.utils.popup.EditTextDialog;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

import java.util.Objects;

/**
 * 关于
 */
public class ActAbout extends BaseActivity {

    TextView ActAbout_appVersion_, ActAbout_deviceName_;
    ImageView iv_about_logo_;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_about);


        TitleBarView titleBar = findViewById(R.id.titleBar_ActAbout);
        titleBar.setTitleText(getString(R.string.setting_item11));
        titleBar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOnBackPressedDispatcher().onBackPressed();
            }
        });

        ActAbout_appVersion_ = findViewById(R.id.ActAbout_appVersion_);
        // Reads versionName of this app's own package; if the package lookup fails, the label
        // falls back to 0.0.0.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            ActAbout_appVersion_.setText(getString(R.string.app_version) + ": " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            ActAbout_appVersion_.setText(getString(R.string.app_version) + ": 0.0.0");
        }

        iv_about_logo_ = findViewById(R.id.iv_about_logo_);
        iv_about_logo_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter lives across taps and resets to 0 when it reaches 6, so every sixth
                // tap shows the dialog again.
                clickCnt++;
                if (clickCnt >= 6) {
                    clickCnt = 0;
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


    void checkCode(String s) {
        if (Objects.equals(s, "16384")) {
            // AppMode is read once into a local, so after the first branch writes 1 the second
            // check still sees 0 and the mode is toggled only once per call. A stored value other
            // than 0 or 1 is left unchanged, yet the dialog is still dismissed.
            int AppMode = MKV.getInt("AppMode", 0);
            if (AppMode == 0) {
                MKV.putInt("AppMode", 1);
                showToast("已进入开发者模式");
            }
            if (AppMode == 1) {
                MKV.putInt("AppMode", 0);
                showToast("已退出开发者模式");
            }
            editTextDialog.dismiss();
        } else {
            showToast("指令错误");
        }
    }

    int clickCnt = 0;


    /**
     * Click handler bound from the layout; opens ActPrivacy.
     */
    public void to_Privacy(View view) {
        toActivity(ActPrivacy.class);
    }
}
