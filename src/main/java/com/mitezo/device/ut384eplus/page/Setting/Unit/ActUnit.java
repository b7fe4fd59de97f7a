/*
 * Settings page that shows the current temperature and distance unit names from MKV and opens the
 * picker page for each. Its labels are refreshed in onResume, so a choice made on a picker page
 * shows up when the user comes back.
 */
package com.mitezo.device.ut384eplus.page.Setting.Unit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

/**
 * 设置-单位
 */
public class ActUnit extends BaseActivity {
    /**
     * Labels showing the current temperature unit and distance unit names.
     */
    TextView tv_Unit_item1, tv_Unit_item2;

    public void initUi() {
        TitleBarView titleBarView = findViewById(R.id.titleBar_ActUnit);
        titleBarView.setTitleText(getString(R.string.setting_item7));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_Unit_item1 = findViewById(R.id.tv_Unit_item1);
        tv_Unit_item2 = findViewById(R.id.tv_Unit_item2);
        // Runs after both labels are found, because updateUiSheet writes to them.
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ut384e_set_act_unit);
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first start this runs right after initUi has already set the labels. Its purpose is
        // to refresh them after returning from ActUnit_Temperature or ActUnit_Distance.
        updateUiSheet();
    }

    private void updateUiSheet(){
        /** 刷新ui显示 当前温度单位和距离单位 */
        tv_Unit_item1.setText(MKV.getUnitString_T());
        tv_Unit_item2.setText(MKV.getUnitString_D());
    }

    /**
     * 跳转到相应的单位选择页
     */
    public void Unit_Temp_item_1(View view) {
        // Both handlers only open the picker page; the pages write the new value to MKV
        // themselves.
        toActivity(ActUnit_Temperature.class);
    }

    public void Unit_Temp_item_2(View view) {
        toActivity(ActUnit_Distance.class);
    }
}
