/*
 * Shows seven checkbox-style rows for on-screen mark options and keeps each row's on/off state in
 * MKV under the mark_* keys. Mask_item_1 to Mask_item_7 are public methods that take a View, the
 * shape Android uses for click handlers declared in a layout, and nothing here wires them up. Each
 * handler changes the stored flags and then calls updateUiSheet, which reads every flag back and
 * redraws all rows, so storage rather than the buttons holds the state. Row 1 (mark_enable) is
 * exclusive: selecting it clears the six other flags, turning any other row on clears it, and
 * turning off the last of the others switches it back on. The location row first checks fine
 * location permission and toggles only when that permission is already held.
 */
package com.mitezo.device.x640.page.Setting.Mask;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.utils.MKV;

public class ActMask extends BaseActivity {

    //权限检查
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    /**
     * Row buttons whose image shows checked or unchecked. They are assigned in initUi, so
     * updateUiSheet must not run before initUi has bound them.
     */
    ImageButton ib_Mask_item1;
    ImageButton ib_Mask_item2;
    ImageButton ib_Mask_item3;
    ImageButton ib_Mask_item4;
    ImageButton ib_Mask_item5;
    ImageButton ib_Mask_item6;
    ImageButton ib_Mask_item7;

    /**
     * Binds the title bar and row buttons, hides the seventh row on 640H and 384H series devices,
     * then draws the stored state. onCreate calls it right after setContentView because
     * findViewById needs the inflated layout.
     */
    void initUi(){

        TitleBarView titleBar;
        titleBar = findViewById(R.id.titleBar_ActMask);
        titleBar.setTitleText(getString(R.string.setting_item2));
        titleBar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            BackPressed();
            }
        });


        ib_Mask_item1 = findViewById(R.id.ib_Mask_item1);
        ib_Mask_item2 = findViewById(R.id.ib_Mask_item2);
        ib_Mask_item3 = findViewById(R.id.ib_Mask_item3);
        ib_Mask_item4 = findViewById(R.id.ib_Mask_item4);
        // Item 5 is bound to the view with id ib_Mask_showValue, not an ib_Mask_item5 id. It is
        // the location row that updateUiSheet draws from mark_location and that Mask_item_5
        // handles.
        ib_Mask_item5 = findViewById(R.id.ib_Mask_showValue);
        ib_Mask_item6 = findViewById(R.id.ib_Mask_item6);
        ib_Mask_item7 = findViewById(R.id.ib_Mask_item7);
        // 机型判断
        if (DeviceConfig.isSeries_640H(DeviceConfig.deviceType)||DeviceConfig.isSeries_384H(DeviceConfig.deviceType)) {
            // 隐藏Mask item7
            LinearLayout ll_Mask_item7 = findViewById(R.id.ll_Mask_item7);
            // Only the enclosing row layout is hidden. ib_Mask_item7 is still bound and still gets
            // its image in updateUiSheet, and the stored mark_smart_meter flag is left as it is.
            ll_Mask_item7.setVisibility(View.GONE);
        }
        updateUiSheet();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_mask);

        initUi();

    }
    public void updateUiSheet(){

        boolean enable = MKV.getBoolean("mark_enable");
        boolean center = MKV.getBoolean("mark_center");
        boolean high = MKV.getBoolean("mark_high");
        boolean low = MKV.getBoolean("mark_low");
        boolean location = MKV.getBoolean("mark_location");
        boolean parameter = MKV.getBoolean("mark_parameter");
        boolean smart_meter = MKV.getBoolean("mark_smart_meter");
        // If none of the six specific marks is on, row 1 is forced on and the change is persisted,
        // so the screen never shows every row unchecked. Example: center is the only true flag and
        // the user taps row 2. Mask_item_2 stores center=false and leaves enable false, then this
        // check finds all six flags false and writes enable=true.
        if(!center&&!high&&!low&&!location&&!parameter&&!smart_meter){
            enable = true;
            MKV.putBoolean("mark_enable",true);
        }

        // 设置默认状态

        if(enable){
            // When enable is set, every other row is drawn unchecked whatever its own stored flag
            // holds, which is what makes row 1 exclusive on screen.
            ib_Mask_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            ib_Mask_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }else {
            // Otherwise row 1 is unchecked and each remaining row mirrors its own flag.
            ib_Mask_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            if (center) {
                ib_Mask_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            }else{
                ib_Mask_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            }
            if (high) {
                ib_Mask_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            }else{
                ib_Mask_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            }
            if (low) {
                ib_Mask_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            }else{
                ib_Mask_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            }
            if (location) {
                ib_Mask_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            }else{
                ib_Mask_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            }
            if (parameter) {
                ib_Mask_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            }else{
                ib_Mask_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            }
            if (smart_meter) {
                ib_Mask_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            }else{
                ib_Mask_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            }


        }
    }


    /**
     * Selecting row 1 writes enable=true and clears all six specific flags. If it is already
     * enabled nothing is written, so tapping it again never turns it off and only redraws the
     * rows.
     */
    public void Mask_item_1(View view) {
        boolean b = MKV.getBoolean("mark_enable");
        if(!b){
            MKV.putBoolean("mark_enable",true);
            MKV.putBoolean("mark_center",false);
            MKV.putBoolean("mark_high",false);
            MKV.putBoolean("mark_low",false);
            MKV.putBoolean("mark_location",false);
            MKV.putBoolean("mark_parameter",false);
            MKV.putBoolean("mark_smart_meter",false);

        }
        updateUiSheet();
    }

    /**
     * Toggles the center flag. Turning it on clears enable so row 1 unchecks. Turning it off
     * leaves enable alone and lets updateUiSheet switch row 1 back on if no flag is left. Rows 3,
     * 4, 6 and 7 follow the same pattern with their own keys.
     */
    public void Mask_item_2(View view) {
        boolean b = MKV.getBoolean("mark_center");
        MKV.putBoolean("mark_center",!b);
        if(MKV.getBoolean("mark_center")){
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
    }

    public void Mask_item_3(View view) {
        boolean b = MKV.getBoolean("mark_high");
        MKV.putBoolean("mark_high",!b);
        if(MKV.getBoolean("mark_high")){
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
    }

    public void Mask_item_4(View view) {
        boolean b = MKV.getBoolean("mark_low");
        MKV.putBoolean("mark_low",!b);
        if(MKV.getBoolean("mark_low")){
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
    }

    /**
     * The location row does not toggle directly. checkLocationPermission toggles it only when fine
     * location permission is already granted; otherwise it only shows the system request.
     */
    public void Mask_item_5(View view) {
        checkLocationPermission();
    }

    public void Mask_item_6(View view) {
        boolean b = MKV.getBoolean("mark_parameter");
        MKV.putBoolean("mark_parameter",!b);
        if(MKV.getBoolean("mark_parameter")){
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
    }

    public void Mask_item_7(View view) {
        boolean b = MKV.getBoolean("mark_smart_meter");
        MKV.putBoolean("mark_smart_meter",!b);
        if(MKV.getBoolean("mark_smart_meter")){
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
    }


    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // When permission is missing, the request is issued and the row is left unchanged. The
            // answer arrives in onRequestPermissionsResult under LOCATION_PERMISSION_REQUEST_CODE.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
                // With permission held, mark_location is toggled the same way as the other rows.
                // runOnUiThread runs the block at once when called on the main thread, which is
                // where click handlers run.
                runOnUiThread(() -> {
                    boolean b = MKV.getBoolean("mark_location");
                    MKV.putBoolean("mark_location",!b);
                    if(MKV.getBoolean("mark_location")){
                        MKV.putBoolean("mark_enable",false);
                    }
                    updateUiSheet();
                });
        }
    }

    /**
     * Handles only the location request. A grant does nothing further, so the user must tap the
     * row again to toggle it. A refusal or an empty result array stores mark_location=false
     * and redraws the rows.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 用户授予了位置权限，可以执行相关操作
            } else {
                // 用户未授予位置权限
                MKV.putBoolean("mark_location",false);
                updateUiSheet();
            }
        }


    }
}
