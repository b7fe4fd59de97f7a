/*
 * Shows two independent on/off image mode options, TWB and IR+Edge, stored as the persisted
 * booleans "focus_twb" and "focus_ir_edge". Each tap inverts its stored flag and redraws both
 * check icons from storage. Nothing is sent to the device here, so these settings take effect only
 * where other code reads them.
 */
package com.mitezo.device.x640.page.Setting.ImgMode;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

public class ActImageMode extends BaseActivity {

    ImageButton ib_ImageMode_twb;
    ImageButton ib_ImageMode_IREDGE;

    public void initUi() {

        TitleBarView barView = findViewById(R.id.titleBar_ActImageMode);
        barView.setTitleText(getString(R.string.setting_item5a));
        barView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_ImageMode_twb = findViewById(R.id.ib_ImageMode_TWB);
        ib_ImageMode_IREDGE = findViewById(R.id.ib_ImageMode_IREDGE);

        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_image_mode);
        initUi();
    }

    /**
     * 更新 Ui Sheet
     */
    void updateUiSheet() {
        // Both flags default to false when absent, so on first use both options show unchecked.
        if (MKV.getBoolean("focus_twb", false)) {
            ib_ImageMode_twb.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_ImageMode_twb.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }

        if (MKV.getBoolean("focus_ir_edge", false)) {
            ib_ImageMode_IREDGE.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_ImageMode_IREDGE.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
    }

    /**
     * TWB
     */
    public void ImageMode_TWB(View v) {
        // Reads the current flag, inverts it and stores it before redrawing, so the icon reflects
        // the value just written; the View argument is not read.
        MKV.putBoolean("focus_twb", !MKV.getBoolean("focus_twb"));
        updateUiSheet();
    }

    /**
     * IR+Edge
     */
    public void ImageMode_IREDGE(View v) {
        MKV.putBoolean("focus_ir_edge", !MKV.getBoolean("focus_ir_edge"));
        updateUiSheet();
    }
}
