/*
 * Two-option picker for the distance unit, saved as 0 or 1 under "unit_distance" in MKV. It only
 * stores the choice and redraws its check marks; nothing is sent to the device. ActUnit refreshes
 * its labels in onResume when the user returns.
 */
package com.mitezo.device.ut384eplus.page.Setting.Unit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

public class ActUnit_Distance extends BaseActivity {
    /**
     * Check marks for stored values 0 and 1, in that order.
     */
    ImageButton ib_Unit_Distance_item1, ib_Unit_Distance_item2;

    public void initUi() {
        TitleBarView titleBarView = findViewById(R.id.titleBar_ActUnit_Distance);
        titleBarView.setTitleText(getString(R.string.setting_item7_distance));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_Unit_Distance_item1 = findViewById(R.id.ib_Unit_Distance_item1);
        ib_Unit_Distance_item2 = findViewById(R.id.ib_Unit_Distance_item2);
        // Called after both buttons are found, since updateUiSheet sets their images.
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ut384e_set_act_unit_distance);
        initUi();
    }

    /**
     * Each button is compared with the stored value separately, so a value other than 0 or 1
     * leaves both unchecked.
     */
    public void updateUiSheet() {
        /** 刷新ui显示 */
        if (MKV.getInt("unit_distance") == 0) {
            ib_Unit_Distance_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Unit_Distance_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        if (MKV.getInt("unit_distance") == 1) {
            ib_Unit_Distance_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Unit_Distance_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
    }

    /**
     * 选择 距离 所用单位 item
     */
    public void Unit_Distance_item_1(View view) {
        // 表示选择距离 第一项单位，即0，
        // 如果当前设置项的值不为0，则刷新存该值
        if (MKV.getInt("unit_distance") != 0) {
            // The value is written only when it differs from the stored one; the redraw below
            // always runs, so tapping the checked option just redraws the same state.
            MKV.putInt("unit_distance", 0);
        }
        updateUiSheet();
    }

    public void Unit_Distance_item_2(View view) {
        // 表示选择距离 第二项单位，即1，
        // 如果当前设置项的值不为1，则刷新存该值
        if (MKV.getInt("unit_distance") != 1) {
            MKV.putInt("unit_distance", 1);
        }
        updateUiSheet();
    }
}
