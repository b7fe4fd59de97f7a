/*
 * Lets the user pick the app language from nine rows. The index stored in "language" maps 0 to
 * Chinese and 1 to 8 to English, French, German, Italian, Spanish, Swedish, Polish and Czech.
 * Picking a different row stores the index, switches the locale through LanguageUtils, and
 * restarts the app at ActConnect, dropping and reopening the device socket connection. The sheet
 * hides the Chinese row and treats English as the default, rewriting an index of 0 to 1 whenever
 * it redraws.
 */
package com.mitezo.device.x640.page.Setting.Language;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

public class ActLanguage extends BaseActivity {

    /**
     * The trailing numbers are the stored "language" index each button stands for, which is one
     * less than the item number.
     */
    ImageButton ib_Language_item1; //0中文简体
    ImageButton ib_Language_item2; //1en
    ImageButton ib_Language_item3; //2fr
    ImageButton ib_Language_item4; //3de
    ImageButton ib_Language_item5; //4it
    ImageButton ib_Language_item6; //5es
    ImageButton ib_Language_item7; //6sv
    ImageButton ib_Language_item8; //7pl
    ImageButton ib_Language_item9; //8cs

    public void initUi() {

        TitleBarView barView = findViewById(R.id.titleBar_ActLanguage);
        barView.setTitleText(getString(R.string.setting_item6));
        barView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_Language_item1 = findViewById(R.id.ib_Language_item1);
        ib_Language_item2 = findViewById(R.id.ib_Language_item2);
        ib_Language_item3 = findViewById(R.id.ib_Language_item3);
        ib_Language_item4 = findViewById(R.id.ib_Language_item4);
        ib_Language_item5 = findViewById(R.id.ib_Language_item5);
        ib_Language_item6 = findViewById(R.id.ib_Language_item6);
        ib_Language_item7 = findViewById(R.id.ib_Language_item7);
        ib_Language_item8 = findViewById(R.id.ib_Language_item8);
        ib_Language_item9 = findViewById(R.id.ib_Language_item9);

        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_language);
        initUi();
    }

    /**
     * 更新 Ui Sheet
     */
    public void updateUiSheet() {

        // A missing value reads as 0 here and is stored as 1, so English is checked on first use;
        // a stored 0 is also replaced by 1, including one just written by Language_item_1.
        if (MKV.getInt("language", 0) == 0) {
            MKV.putInt("language", 1);
        }

        //隐藏 中文选项
        LinearLayout temp = findViewById(R.id.ll_chinese_ActLanguage);
        temp.setVisibility(LinearLayout.GONE);

        //设置当前选项的ic图标
        if (MKV.getInt("language", 1) == 0) {//中文
            ib_Language_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 1) {
            ib_Language_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 2) {
            ib_Language_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 3) {
            ib_Language_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 4) {
            ib_Language_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 5) {
            ib_Language_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 6) {
            ib_Language_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 7) {
            ib_Language_item8.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item8.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getInt("language", 1) == 8) {
            ib_Language_item9.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Language_item9.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
    }

    // item 0中文简体
    public void Language_item_1(View v) {
        // Only a change of language stores the index, switches the locale and restarts; tapping
        // the current language just redraws. Example: with index 1 stored, tapping item 3 stores
        // 2, sets "fr" and restarts.
        if (MKV.getInt("language") != 0) {
            MKV.putInt("language", 0);
            LanguageUtils.setAppLanguage(this, "zh");
            reStart();
        }
        updateUiSheet();
    }

    // item 1 en 默认英文
    public void Language_item_2(View v) {
        if (MKV.getInt("language") != 1) {
            MKV.putInt("language", 1);
            LanguageUtils.setAppLanguage(this, "en");
            reStart();
        }
        updateUiSheet();
    }

    // item 2 法语
    public void Language_item_3(View v) {
        if (MKV.getInt("language") != 2) {
            MKV.putInt("language", 2);
            LanguageUtils.setAppLanguage(this, "fr");
            reStart();
        }
        updateUiSheet();
    }

    // item 3德语
    public void Language_item_4(View v) {
        if (MKV.getInt("language") != 3) {
            MKV.putInt("language", 3);
            LanguageUtils.setAppLanguage(this, "de");
            reStart();
        }
        updateUiSheet();
    }

    // item 4意大利语
    public void Language_item_5(View v) {
        if (MKV.getInt("language") != 4) {
            MKV.putInt("language", 4);
            LanguageUtils.setAppLanguage(this, "it");
            reStart();
        }
        updateUiSheet();
    }

    // item 5西班牙语
    public void Language_item_6(View v) {
        if (MKV.getInt("language") != 5) {
            MKV.putInt("language", 5);
            LanguageUtils.setAppLanguage(this, "es");
            reStart();
        }
        updateUiSheet();
    }

    // item 6瑞典语
    public void Language_item_7(View v) {
        if (MKV.getInt("language") != 6) {
            MKV.putInt("language", 6);
            LanguageUtils.setAppLanguage(this, "sv");
            reStart();
        }
        updateUiSheet();
    }

    // item 7波兰语
    public void Language_item_8(View v) {
        if (MKV.getInt("language") != 7) {
            MKV.putInt("language", 7);
            LanguageUtils.setAppLanguage(this, "pl");
            reStart();
        }
        updateUiSheet();
    }

    // item 8捷克语
    public void Language_item_9(View v) {
        if (MKV.getInt("language") != 8) {
            MKV.putInt("language", 8);
            LanguageUtils.setAppLanguage(this, "cs");
            reStart();
        }
        updateUiSheet();
    }

    // 重启App
    void reStart() {
        DebugLog.e("切换语言重启APP");
        // The socket is disconnected before the new ActConnect is started and reconnected after
        // the start is requested, so the restarted screen begins with a reopened connection.
        ActConnect.socketClient.disconnect();

        Intent intent = new Intent(ActLanguage.this, ActConnect.class);
        // CLEAR_TOP closes any activities above an existing ActConnect in the task, so the
        // settings pages are dropped and opened again under the new locale; NEW_TASK is added
        // alongside it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        ActConnect.socketClient.reConnect();
        // Finishing this page keeps it from staying in the back stack with the old language.
        finish();//销毁当前Activity
    }
}
