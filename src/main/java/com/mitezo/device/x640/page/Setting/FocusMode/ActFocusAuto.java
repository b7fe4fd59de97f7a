/*
 * Shows a two-option choice for the automatic focus setting, backed by the persisted "focus_auto"
 * integer, where 0 checks the first button and any other value checks the second. Tapping an
 * option stores its value, redraws both check icons from storage, and then sends the full focus
 * bitmask to the device over the shared socket client. That mask combines this value with the
 * touch and continuous flags set on the focus mode page.
 */
package com.mitezo.device.x640.page.Setting.FocusMode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

public class ActFocusAuto extends BaseActivity {

    ImageButton ib_FocusAuto_1;// 自动选项
    ImageButton ib_FocusAuto_2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_focus_auto);
        initUi();
    }

    public void initUi() {

        TitleBarView barView = findViewById(R.id.titleBar_ActFocusAuto);
        barView.setTitleText(getString(R.string.setting_item5_auto));
        barView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_FocusAuto_1 = findViewById(R.id.ib_FocusAuto_1);
        ib_FocusAuto_2 = findViewById(R.id.ib_FocusAuto_2);

        updateUiSheet();
    }

    /**
     * 更新 Ui Sheet
     */
    private void updateUiSheet() {
        // Reads storage rather than a field, so the icons also reflect values written by
        // ActFocusMode's device callback.
        if (MKV.getInt("focus_auto") == 0) {
            ib_FocusAuto_1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            ib_FocusAuto_2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        } else {
            ib_FocusAuto_1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_FocusAuto_2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }
    }

    /** 自动对焦模式 - 选项1 */
    public void FocusAuto_item_1(View v) {
        // Returning early when the value is already 0 avoids resending an unchanged mode to the
        // device; the View argument is not read.
        if (MKV.getInt("focus_auto") == 0) return;
        MKV.putInt("focus_auto", 0);
        updateUiSheet();
        setDeviceFocus();
    }

    /** 自动对焦模式 - 选项2 */
    public void FocusAuto_item_2(View v) {
        if (MKV.getInt("focus_auto") == 1) return;
        MKV.putInt("focus_auto", 1);
        updateUiSheet();
        setDeviceFocus();
    }

    void setDeviceFocus() {
        // Example: focus_auto 1, focus_touch true and focus_continuous false give 0x2 | 0x4 = 6,
        // which is sent as the text "focusInfo: 6".
        int focusmode = 0;

        //0x2：自动
        //0x4: 单次对焦 0x8：连续对焦
        if (MKV.getInt("focus_auto") == 1) focusmode |= 0x2;
        if (MKV.getBoolean("focus_touch") == true) focusmode |= 0x4;
        if (MKV.getBoolean("focus_continuous") == true) focusmode |= 0x8;

        String msg = String.format("focusInfo: %d", focusmode);
        ActConnect.socketClient.send(msg.getBytes());
    }
}
