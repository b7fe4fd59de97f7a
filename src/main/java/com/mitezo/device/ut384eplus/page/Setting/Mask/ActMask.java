/*
 * Manages marker settings: a first row backed by "mark_enable" and several marker rows, each a
 * boolean in MKV. The rows follow a group rule. Turning any marker on clears "mark_enable",
 * clearing every marker makes updateUiSheet set it again, and choosing the first row clears all
 * markers. Handlers update MKV and repaint through updateUiSheet. For the centre, high, low and
 * value markers, they also build a command with ScpiManage and hand it to the SocketClient
 * singleton through posSend. The location row requires the fine-location runtime permission first.
 */
package com.mitezo.device.ut384eplus.page.Setting.Mask;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.connect.ScpiManage;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.page.Connect.SocketClient;

public class ActMask extends BaseActivity {
    /**
     * One check-mark button per row. item7's row is hidden in initUi, but updateUiSheet still
     * paints its button.
     */
    ImageButton ib_Mask_item1,ib_Mask_item2,ib_Mask_item3,ib_Mask_item4,ib_Mask_showValue,ib_Mask_item6,ib_Mask_item7,ib_Mask_location;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise this
     * page's location request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    void initUi() {
        TitleBarView bar = (TitleBarView)findViewById(R.id.titleBar_ActMask);
        bar.setTitleText(getString(R.string.setting_item2));
        bar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        ib_Mask_item1   = (ImageButton)findViewById(R.id.ib_Mask_item1  );
        ib_Mask_item2   = (ImageButton)findViewById(R.id.ib_Mask_item2  );
        ib_Mask_item3   = (ImageButton)findViewById(R.id.ib_Mask_item3  );
        ib_Mask_item4   = (ImageButton)findViewById(R.id.ib_Mask_item4  );
        ib_Mask_showValue  = (ImageButton)findViewById(R.id.ib_Mask_showValue   );
        ib_Mask_item6   = (ImageButton)findViewById(R.id.ib_Mask_item6  );
        ib_Mask_item7   = (ImageButton)findViewById(R.id.ib_Mask_item7  );
        ib_Mask_location    = (ImageButton)findViewById(R.id.ib_Mask_location   );

        LinearLayout ll_showValue   = (LinearLayout)findViewById(R.id.ll_Mask_showValue     );
        LinearLayout ll_item6       = (LinearLayout)findViewById(R.id.ll_Mask_item6         );
        LinearLayout ll_item7       = (LinearLayout)findViewById(R.id.ll_Mask_item7         );
        LinearLayout ll_location    = (LinearLayout)findViewById(R.id.ll_Mask_laction       );


        // Only the seventh row is hidden; the other rows looked up above keep their visibility.
        ll_item7.setVisibility(View.GONE);
        updateUiSheet();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ut384e_set_act_mask);
        initUi();
    }

    /**
     * Repaints every row from MKV and also enforces the group rule, so this method can write
     * storage as well as read it.
     */
    public void updateUiSheet() {
        boolean mark_enable     =MKV.getBoolean("mark_enable");
        boolean mark_center     =MKV.getBoolean("mark_center");
        boolean mark_high       =MKV.getBoolean("mark_high");
        boolean mark_low        =MKV.getBoolean("mark_low");
        boolean mark_disValue   =MKV.getBoolean("mark_disValue");
        boolean mark_location   =MKV.getBoolean("mark_location");
        boolean mark_parameter  =MKV.getBoolean("mark_parameter");
        boolean mark_smart_meter=MKV.getBoolean("mark_smart_meter");
        // Example: with only mark_high true, turning it off leaves all seven marker flags false.
        // mark_enable is then forced true here and persisted, so the first row shows checked.
        if (mark_center==false && mark_high ==false && mark_low ==false && mark_disValue ==false
            && mark_parameter ==false &&  mark_smart_meter==false  &&  mark_location ==false) {
            mark_enable = true;
            MKV.putBoolean("mark_enable",true);
        }
        // While mark_enable is true, every marker row is drawn unchecked regardless of its stored
        // flag.
        if(mark_enable)
        {
            ib_Mask_item1   .setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            ib_Mask_item2   .setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item3   .setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item4   .setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_showValue  .setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item6   .setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_item7   .setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
            ib_Mask_location.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

        }else {
            ib_Mask_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_center)
                ib_Mask_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_high)
                ib_Mask_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_low)
                ib_Mask_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_disValue)
                ib_Mask_showValue.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_showValue.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_parameter)
                ib_Mask_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_item6.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_smart_meter)
                ib_Mask_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_item7.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

            if (mark_location)
                ib_Mask_location.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
            else
                ib_Mask_location.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
    }

    public void Mask_item_1(View view) {
        // If the flag is already set, nothing is written, but the repaint and the four sends below
        // still run.
        if (MKV.getBoolean("mark_enable") == true) {

        } else {
            // Resets every marker flag, including location, parameter and smart-meter, which have
            // no send step.
            MKV.putBoolean("mark_enable",true);
            MKV.putBoolean("mark_center",false);
            MKV.putBoolean("mark_high",false);
            MKV.putBoolean("mark_low",false);
            MKV.putBoolean("mark_disValue",false);
            MKV.putBoolean("mark_location",false);
            MKV.putBoolean("mark_parameter",false);
            MKV.putBoolean("mark_smart_meter",false);
        }
        updateUiSheet();

        // Each send rereads its own flag, so after a reset all four commands carry 0.
        sendMarkupCentre();
        sendMarkupHeight();
        sendMarkupLow();
        sendMarkupValue();
    }

    public void Mask_item_2(View view) {
        MKV.putBoolean("mark_center",!MKV.getBoolean("mark_center"));
        // Only switching a marker on clears mark_enable. Switching it off leaves that to
        // updateUiSheet, which restores the flag when no marker remains.
        if (MKV.getBoolean("mark_center") == true) {
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();

        // Sent after the write and repaint, so the command carries the value just stored.
        sendMarkupCentre();
    }

    public void Mask_item_3(View view) {
        MKV.putBoolean("mark_high",!MKV.getBoolean("mark_high"));
        if (MKV.getBoolean("mark_high") == true) {
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
        sendMarkupHeight();
    }

    public void Mask_item_4(View view) {
        MKV.putBoolean("mark_low",!MKV.getBoolean("mark_low"));
        if (MKV.getBoolean("mark_low") == true) {
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();
        sendMarkupLow();
    }

    public void Mask_item_showValue(View view) {
        MKV.putBoolean("mark_disValue",!MKV.getBoolean("mark_disValue"));
        if (MKV.getBoolean("mark_disValue") == true) {
            MKV.putBoolean("mark_enable",false);
        }
        updateUiSheet();

        sendMarkupValue();
    }

    public void Mask_item_6(View view) {
        MKV.putBoolean("mark_parameter",!MKV.getBoolean("mark_parameter"));
        if (MKV.getBoolean("mark_parameter") == true) {
            MKV.putBoolean("mark_enable",false);
        }
        // This row only stores and repaints; no device command is built for it.
        updateUiSheet();
    }

    public void Mask_item_7(View view) {
        MKV.putBoolean("mark_smart_meter",!MKV.getBoolean("mark_smart_meter"));
        if (MKV.getBoolean("mark_smart_meter") == true) {
            MKV.putBoolean("mark_enable",false);
        }
        // Like the parameter row, this one only stores and repaints.
        updateUiSheet();
    }

    public void Mask_item_location(View v) {
        // The location row goes through the permission check instead of toggling directly.
        checkLocationPermission();
    }
    private void checkLocationPermission() {
        // If permission is not yet granted, only the system dialog is requested and the flag stays
        // unchanged, so the user must tap the row again after granting to toggle it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);
        } else {
            // Same toggle-then-clear-mark_enable pattern as the other markers, run through
            // runOnUiThread.
            runOnUiThread(() -> {
                MKV.putBoolean("mark_location", !MKV.getBoolean("mark_location"));
                if (MKV.getBoolean("mark_location") == true) {
                    MKV.putBoolean("mark_enable", false);
                }
                updateUiSheet();
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // A grant changes nothing here. A refusal or an empty result array forces
            // mark_location to false.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 权限已授予
            } else {
                //点击不允许
                MKV.putBoolean("mark_location",false);
                updateUiSheet();
            }
        }
    }

    private void sendMarkupCentre()
    {
        // Maps the stored boolean to 1 or 0, e.g. mark_center true gives SYSTem_MarkupCentre(1),
        // whose bytes go to posSend.
        byte[] cmd = ScpiManage.SYSTem_MarkupCentre(MKV.getBoolean("mark_center") ? 1 : 0);
        SocketClient.getInstance().posSend(cmd);
    }

    private void sendMarkupHeight()
    {
        // Sends the "mark_high" flag, the one toggled by Mask_item_3.
        byte[] cmd = ScpiManage.SYSTem_MarkupHeight(MKV.getBoolean("mark_high") ? 1 : 0);
        SocketClient.getInstance().posSend(cmd);
    }

    private void sendMarkupLow()
    {
        // Sends the "mark_low" flag as 1 or 0, the one toggled by Mask_item_4.
        byte[] cmd = ScpiManage.SYSTem_MarkupLow(MKV.getBoolean("mark_low") ? 1 : 0);
        SocketClient.getInstance().posSend(cmd);
    }

    private void sendMarkupValue()
    {
        // Sends the "mark_disValue" flag, the one toggled by Mask_item_showValue.
        byte[] cmd = ScpiManage.SYSTem_MarkupDisValue(MKV.getBoolean("mark_disValue") ? 1 : 0);
        SocketClient.getInstance().posSend(cmd);
    }

}
