/*
 * Shows the units setting page: two labels display the current temperature and distance unit
 * strings read from MKV, and tapping a row opens the matching selection page. The labels are
 * filled when the page is built and again on every resume, so a choice made on a sub-page shows on
 * return.
 */
package com.mitezo.device.x640.page.Setting.Unit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

/**
 * description:（单位选择界面）
 */
public class ActUnit extends BaseActivity {
    TextView tv_Unit_item1;
    TextView tv_Unit_item2;

    /**
     * The views must be looked up before updateUiSheet runs, since it writes straight into both
     * labels.
     */
    public void initUi() {
        //标题栏
        TitleBarView titleBarView = this.findViewById(R.id.titleBar_ActUnit);
        titleBarView.setTitleText(getString(R.string.setting_item7));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUnit.this.onBackPressed();
            }
        });
        tv_Unit_item1 = this.findViewById(R.id.tv_Unit_item1);
        tv_Unit_item2 = this.findViewById(R.id.tv_Unit_item2);
        updateUiSheet();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_unit);
        initUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads both units whenever the page comes back to the foreground.
        updateUiSheet();
    }

    private void updateUiSheet(){
        tv_Unit_item1.setText(MKV.getUnitString_T());
        tv_Unit_item2.setText(MKV.getUnitString_D());
    }
    public void Unit_Temp_item_1(View v) {
        toActivity(ActUnit_Temperature.class);
    }
    public void Unit_Temp_item_2(View v) {
        toActivity(ActUnit_Distance.class);
    }
}
