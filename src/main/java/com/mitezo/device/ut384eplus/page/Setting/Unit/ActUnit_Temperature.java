/*
 * Two-option picker for the temperature unit, saved as 0 or 1 under "unit_temperature" in MKV.
 * Each redraw in updateUiSheet also copies the stored value into the static MKV.Unit. That copy
 * runs when the page opens and after every tap, so other code reading that field sees the latest
 * choice. Nothing is sent to the device from this page.
 */
package com.mitezo.device.ut384eplus.page.Setting.Unit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

/**
 * 设置-单位-温度
 */
public class ActUnit_Temperature extends BaseActivity {
    /**
     * Check marks for stored values 0 and 1, in that order.
     */
    ImageButton ib_Unit_Temperature_item1, ib_Unit_Temperature_item2;

    public void initUi() {
        TitleBarView titleBarView = findViewById(R.id.titleBar_ActUnit_Temperature);
        titleBarView.setTitleText(getString(R.string.setting_item7_temperature));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_Unit_Temperature_item1 = findViewById(R.id.ib_Unit_Temperature_item1);
        ib_Unit_Temperature_item2 = findViewById(R.id.ib_Unit_Temperature_item2);
        // Runs after both buttons are found; this first redraw also sets MKV.Unit to the stored
        // value.
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ut384e_set_act_unit_temperature);
        initUi();
    }

    public void updateUiSheet() {
        /** 刷新ui显示 */
        if (MKV.getInt("unit_temperature") == 0) {
            ib_Unit_Temperature_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Unit_Temperature_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        // Runs on every redraw. For example, tapping item 2 stores 1 and then, through
        // updateUiSheet, sets MKV.Unit to 1 before the check marks change.
        MKV.Unit = MKV.getInt("unit_temperature");
        if (MKV.getInt("unit_temperature") == 1) {
            ib_Unit_Temperature_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Unit_Temperature_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
    }

    /**
     * 选择 温度 所用单位 item
     */
    public void Unit_Temperature_item_1(View view) {
        // 表示选择温度 摄氏度，即0，
        // 如果当前设置项的值不为0，则刷新存该值
        if (MKV.getInt("unit_temperature") != 0) {
            // The value is written only when it differs from the stored one; the redraw always
            // runs, so MKV.Unit is rewritten even when the choice did not change.
            MKV.putInt("unit_temperature", 0);
        }
        updateUiSheet();
    }

    public void Unit_Temperature_item_2(View view) {
        // 表示选择温度 华氏度，即1，
        // 如果当前设置项的值不为1，则刷新存该值
        if (MKV.getInt("unit_temperature") != 1) {
            MKV.putInt("unit_temperature", 1);
        }
        updateUiSheet();
    }
}
