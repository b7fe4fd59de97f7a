/*
 * Lets the user pick one of two distance units, stored as 0 or 1 under the "unit_distance" key in
 * MKV. Each row's click handler saves its value and then redraws both check marks from the stored
 * value, so the icons follow what is saved rather than what was tapped.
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
 * description:（单位选择界面:距离）
 */
public class ActUnit_Distance extends BaseActivity {
    ImageButton ib_Unit_Distance_item1;
    ImageButton ib_Unit_Distance_item2;

    public void initUi() {
        //标题栏
        TitleBarView titleBarView = this.findViewById(R.id.titleBar_ActUnit_Distance);
        titleBarView.setTitleText(getString(R.string.setting_item7_distance));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUnit_Distance.this.BackPressed();
            }
        });
        ib_Unit_Distance_item1 = this.findViewById(R.id.ib_Unit_Distance_item1);
        ib_Unit_Distance_item2 = this.findViewById(R.id.ib_Unit_Distance_item2);
        updateUiSheet();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_unit_distance);
        initUi();
    }
    /**
     * Reads the stored value once per button; a value other than 0 or 1 leaves both icons
     * unchecked.
     */
    public void updateUiSheet(){
        if(MKV.getInt("unit_distance")==0){
            ib_Unit_Distance_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck );
        }
        else{
            ib_Unit_Distance_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck );
        }
        if(MKV.getInt("unit_distance")==1){
            ib_Unit_Distance_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck );
        }
        else{
            ib_Unit_Distance_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck );
        }
    }
    /**
     * The public one-View signature fits a layout android:onClick binding. The write is skipped
     * when the value already matches, but the icons are still redrawn.
     */
    public void Unit_Distance_item_1(View v) {
        if(MKV.getInt("unit_distance")!=0){
            MKV.putInt("unit_distance",0);
        }
        updateUiSheet();
    }
    /**
     * Same as the first row, for value 1.
     */
    public void Unit_Distance_item_2(View v) {
        if(MKV.getInt("unit_distance")!=1){
            MKV.putInt("unit_distance",1);
        }
        updateUiSheet();
    }
}
