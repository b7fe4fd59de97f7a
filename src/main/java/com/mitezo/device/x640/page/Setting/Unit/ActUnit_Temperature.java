/*
 * Lets the user pick one of two temperature units, stored as 0 or 1 under "unit_temperature" in
 * MKV. Click handlers save the chosen value and redraw the check marks from storage; each redraw
 * also copies the stored value into the static MKV.Unit, so code reading that field sees the new
 * unit without going back to storage.
 */
package com.mitezo.device.x640.page.Setting.Unit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.utils.MKV;

/**
 * description:（单位选择界面）
 */
public class ActUnit_Temperature extends BaseActivity {
    ImageButton ib_Unit_Temperature_item1;
    ImageButton ib_Unit_Temperature_item2;

    public void initUi() {
        //标题栏
        TitleBarView titleBarView = this.findViewById(R.id.titleBar_ActUnit_Temperature);
        titleBarView.setTitleText(getString(R.string.setting_item7_temperature));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUnit_Temperature.this.BackPressed();
            }
        });
        ib_Unit_Temperature_item1 = this.findViewById(R.id.ib_Unit_Temperature_item1);
        ib_Unit_Temperature_item2 = this.findViewById(R.id.ib_Unit_Temperature_item2);
        updateUiSheet();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_unit_temperature);
        initUi();
    }
    public void updateUiSheet(){
        // Values other than 0 or 1 leave both icons unchecked.
        if(MKV.getInt("unit_temperature")==0){
            ib_Unit_Temperature_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck );
        }
        else{
            ib_Unit_Temperature_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck );
        }
        // Runs on every redraw, including the first one from initUi, so MKV.Unit matches storage
        // as soon as this page opens, even if nothing is tapped.
        MKV.Unit = MKV.getInt("unit_temperature");
        if(MKV.getInt("unit_temperature")==1){
            ib_Unit_Temperature_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck );
        }
        else{
            ib_Unit_Temperature_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck );
        }
    }
    /**
     * The store is skipped when unchanged, but the redraw, and with it the MKV.Unit copy, still
     * happens.
     */
    public void Unit_Temperature_item_1(View v) {
        if(MKV.getInt("unit_temperature")!=0){
            MKV.putInt("unit_temperature",0);
        }
        updateUiSheet();
    }
    public void Unit_Temperature_item_2(View v) {
        if(MKV.getInt("unit_temperature")!=1){
            MKV.putInt("unit_temperature",1);
        }
        updateUiSheet();
    }
}
