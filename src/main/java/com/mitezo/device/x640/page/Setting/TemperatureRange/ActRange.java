/*
 * Lets the user pick one of five temperature range rows and sends the choice to the connected
 * device, keeping the selected gear as an int under range_temperature in MKV. Gears map to rows as
 * 0→row 1, 1→row 2, 2→row 3, 3→row 5 (labelled auto) and 4→row 4. initUi fills the row labels for
 * the current device type and unit, draws the selection with updateUiSheet and registers a
 * callback on SocketClient.dataPs. When the device reports a different gear, that callback stores
 * it and reruns initUi on the main thread. The Range_item_1 to Range_item_5 handlers store the new
 * gear first, send it with setRangeTemperature only when it changed, then redraw.
 */
package com.mitezo.device.x640.page.Setting.TemperatureRange;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.ralsanix.ut_basemodule.Config.DeviceType;
import com.mitezo.device.ActConnect;
import com.mitezo.device.R;
import com.mitezo.device.x640.baen.JSON.LensInfoBean;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.config.DeviceConfig;
import com.mitezo.device.x640.config.GlobalState;
import com.mitezo.device.x640.data.DataPsCallback;
import com.mitezo.device.x640.page.Connect.ScpiManage;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.utils.MyLog;

public class ActRange extends BaseActivity {

    ImageButton ib_Range_item1;
    ImageButton ib_Range_item2;
    ImageButton ib_Range_item3;
    ImageButton ib_Range_item4;
    ImageButton ib_Range_item5;
    /**
     * Last gear seen; each reported gearRange is compared with it so the callback acts only on a
     * change. initUi reloads it from range_temperature, so after the lensType override it holds
     * the stored 4 rather than the reported gear.
     */
    int lastRange = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_range);

        initUi();

    }

    /**
     * Can run more than once. onCreate calls it and the gear callback calls it again, and each run
     * rebinds the views, refills the labels and registers another callback through
     * setTempInfoCallback2.
     */
    public void initUi(){
        TitleBarView titleBar;
        titleBar = findViewById(R.id.titleBar_ActRange);
        titleBar.setTitleText(getString(R.string.setting_item3));
        titleBar.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        lastRange = MKV.getInt("range_temperature");

        ib_Range_item1 = findViewById(R.id.ib_Range_item1);
        ib_Range_item2 = findViewById(R.id.ib_Range_item2);
        ib_Range_item3 = findViewById(R.id.ib_Range_item3);
        ib_Range_item4 = findViewById(R.id.ib_Range_item4);
        ib_Range_item5 = findViewById(R.id.ib_Range_item5);

        // The row 1 text depends only on the unit: MKV.getUnit() 0 gives Celsius and any other
        // value gives Fahrenheit. The two strings are the same range converted, for example
        // 120×9/5+32 = 248. Device types that match none of the branches keep the label from the
        // layout.
        Button tv_Range_item1 = findViewById(R.id.tv_Range_item1);
        if (DeviceConfig.isXSeries(DeviceConfig.deviceType)) {
            if(MKV.getUnit()==0){
                tv_Range_item1.setText("-20°C~120°C");
            }
            else{
                tv_Range_item1.setText("-4°F~248°F");
            }
        }
        else {
           if(DeviceConfig.deviceType == DeviceType.UTi640H||DeviceConfig.deviceType == DeviceType.UTi640Ex){
                    if(MKV.getUnit()==0){
                        tv_Range_item1.setText("-20°C~120°C");
                    }
                    else{
                        tv_Range_item1.setText("-4°F~248°F");
                    }
            }
           else if(DeviceConfig.isSeries_384X(DeviceConfig.deviceType)){
               if(MKV.getUnit()==0){
                   tv_Range_item1.setText("-20°C~120°C");
               }
               else{
                   tv_Range_item1.setText("-4°F~248°F");
               }
           }
           else if(DeviceConfig.deviceType == DeviceType.UTi384HPlus){
                if(MKV.getUnit()==0){
                    tv_Range_item1.setText("-20°C~120°C");
                }
                else{
                    tv_Range_item1.setText("-4°F~248°F");
                }
           }
            else if(DeviceConfig.deviceType == DeviceType.UTi380Ex){
                if(MKV.getUnit()==0){
                    tv_Range_item1.setText("-20°C~120°C");
                }
                else{
                    tv_Range_item1.setText("-4°F~248°F");
                }
            }
        }

        // The row 2 upper bound differs by model. X series and 384X show 600°C (1112°F). 640H,
        // 640Ex, 384HPlus and 380Ex show 650°C, which is 1202°F from 650×9/5+32.
        Button tv_Range_item2 = findViewById(R.id.tv_Range_item2);
        if (DeviceConfig.isXSeries(DeviceConfig.deviceType)) {
            if(MKV.getUnit()==0){
                tv_Range_item2.setText("0°C~600°C");
            }
            else{
                tv_Range_item2.setText("32°F~1112°F");
            }
        }
        else {
            if(DeviceConfig.deviceType == DeviceType.UTi640H||DeviceConfig.deviceType == DeviceType.UTi640Ex){
                if(MKV.getUnit()==0){
                    tv_Range_item2.setText("0°C~650°C");
                }
                else{
                    tv_Range_item2.setText("32°F~1202°F");
                }
            }
            else if(DeviceConfig.isSeries_384X(DeviceConfig.deviceType)){
                if(MKV.getUnit()==0){
                    tv_Range_item2.setText("0°C~600°C");
                }
                else{
                    tv_Range_item2.setText("32°F~1112°F");
                }
            }
            else if(DeviceConfig.deviceType == DeviceType.UTi384HPlus){
                if(MKV.getUnit()==0){
                    tv_Range_item2.setText("0°C~650°C");
                }
                else{
                    tv_Range_item2.setText("32°F~1202°F");
                }
            }
            else if(DeviceConfig.deviceType == DeviceType.UTi380Ex){
                if(MKV.getUnit()==0){
                    tv_Range_item2.setText("0°C~650°C");
                }
                else{
                    tv_Range_item2.setText("32°F~1202°F");
                }
            }
        }

        // Rows 3 and 4 use one label for every device. Whether they are shown is decided in
        // updateUiSheet.
        Button tv_Range_item3 = findViewById(R.id.tv_Range_item3);
        if(MKV.getUnit()==0){
            tv_Range_item3.setText("500°C~1000°C");
        }
        else{
            tv_Range_item3.setText("932°F~1832°F");
        }

        Button tv_Range_item4 = findViewById(R.id.tv_Range_item4);
        if (MKV.getUnit() == 0) {
            tv_Range_item4.setText("500°C~2000°C");
        } else {
            // 932°F is 500×9/5+32 and 3632°F is 2000×9/5+32, matching the Celsius text above.
            tv_Range_item4.setText("932°F~3632°F");
        }

        Button tv_Range_item5 = findViewById(R.id.tv_Range_item5);
        tv_Range_item5.setText(getString(R.string.setting_item3_auto));

        // Draws the selection before the callback is registered, so the screen reflects the stored
        // gear even if the device never reports one.
        updateUiSheet();
        SocketClient.dataPs.setTempInfoCallback2(new DataPsCallback.TempInfoCallback() {
            @Override
            public void onCallback(LensInfoBean tempInfo) {

                // Acts only on a change. Example: with lastRange 0, a reported gearRange of 1
                // stores 1 and rebuilds the screen, while a repeated 1 does nothing.
                if (lastRange != tempInfo.gearRange) {
                    lastRange = tempInfo.gearRange;
                    MKV.putInt("range_temperature", tempInfo.gearRange);
                    // When lensType is 6, the stored gear is overwritten with 4 whatever gearRange
                    // was, while lastRange keeps the reported value until initUi reloads it.
                    if (tempInfo.lensType == 6) {
                        MKV.putInt("range_temperature", 4);
                    }
                    // The rebuild goes through runOnUiThread so the view changes happen on the
                    // main thread, whatever thread delivers the callback.
                    runOnUiThread(() -> {
                        MyLog.d("ActRange","重新更新initUi()");
                        initUi();
                    });
                }

            }
        });


    }

    /**
     * Hides rows that do not apply to the device and checks the row whose gear equals
     * range_temperature. Outside the X and 384X series branches, visibility is only ever set to
     * GONE here, so a row hidden there by an earlier call stays hidden while this layout lives.
     */
    public void updateUiSheet(){

        LinearLayout ly_Range_item1 = findViewById(R.id.ly_Range_item1);
        LinearLayout ly_Range_item2 = findViewById(R.id.ly_Range_item2);
        LinearLayout ly_Range_item3 = findViewById(R.id.ly_Range_item3);
        LinearLayout ly_Range_item4 = findViewById(R.id.ly_Range_item4);
        LinearLayout ly_Range_item5 = findViewById(R.id.ly_Range_item5);

        boolean isHSeries = DeviceConfig.isSeries_640H(DeviceConfig.deviceType)||DeviceConfig.isSeries_384H(DeviceConfig.deviceType);
        // On X series, gear 4 stands alone. When it is stored, only row 4 stays visible; otherwise
        // row 4 is hidden and rows 1, 2, 3 and 5 remain. The 384X branch below applies the same
        // rule.
        if (DeviceConfig.isXSeries(DeviceConfig.deviceType)) {
            if (MKV.getInt("range_temperature") == 4) {
                ly_Range_item4.setVisibility(View.VISIBLE);
                ly_Range_item1.setVisibility(View.GONE);
                ly_Range_item2.setVisibility(View.GONE);
                ly_Range_item3.setVisibility(View.GONE);
                ly_Range_item5.setVisibility(View.GONE);
            } else {
                ly_Range_item1.setVisibility(View.VISIBLE);
                ly_Range_item2.setVisibility(View.VISIBLE);
                ly_Range_item3.setVisibility(View.VISIBLE);
                ly_Range_item5.setVisibility(View.VISIBLE);
                ly_Range_item4.setVisibility(View.GONE);
            }



        }
        else{
            // 640H and 384H series never show rows 3 and 4. This matches setRangeTemperature,
            // which sends nothing for gears 2 and 4 on those devices.
            if(isHSeries){
                ly_Range_item3.setVisibility(View.GONE);
                ly_Range_item4.setVisibility(View.GONE);
            }
            else if(DeviceConfig.isSeries_384X(DeviceConfig.deviceType)){
                if (MKV.getInt("range_temperature") == 4) {
                    ly_Range_item4.setVisibility(View.VISIBLE);
                    ly_Range_item1.setVisibility(View.GONE);
                    ly_Range_item2.setVisibility(View.GONE);
                    ly_Range_item3.setVisibility(View.GONE);
                    ly_Range_item5.setVisibility(View.GONE);
                } else {
                    ly_Range_item1.setVisibility(View.VISIBLE);
                    ly_Range_item2.setVisibility(View.VISIBLE);
                    ly_Range_item3.setVisibility(View.VISIBLE);
                    ly_Range_item5.setVisibility(View.VISIBLE);
                    ly_Range_item4.setVisibility(View.GONE);
                }
            }

        }

        // Each row is compared with the stored value on its own, so exactly one row is checked for
        // gears 0 to 4 and none for any other value.
        if(MKV.getInt("range_temperature")==0){
            ib_Range_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }else{
            ib_Range_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        if(MKV.getInt("range_temperature")==1){
            ib_Range_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }else{
            ib_Range_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        if(MKV.getInt("range_temperature")==2){
            ib_Range_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }else{
            ib_Range_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        // 档位3(自动)对应第5项
        if(MKV.getInt("range_temperature")==3){
            ib_Range_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }else{
            ib_Range_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        if(MKV.getInt("range_temperature")==4){
            ib_Range_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        }else{
            ib_Range_item4.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }



    }


    /**
     * Row handlers store the gear before sending it and skip the send when the gear is unchanged,
     * so tapping the selected row only redraws.
     */
    public void Range_item_1(View view) {

        if(MKV.getInt("range_temperature")!=0){
            MKV.putInt("range_temperature",0);
            setRangeTemperature(0);
        }
        updateUiSheet();
    }

    public void Range_item_2(View view) {

        if(MKV.getInt("range_temperature")!=1){
            MKV.putInt("range_temperature",1);
            setRangeTemperature(1);
        }
        updateUiSheet();
    }

    public void Range_item_3(View view) {

        if(MKV.getInt("range_temperature")!=2){
            MKV.putInt("range_temperature",2);
            setRangeTemperature(2);
        }
        updateUiSheet();
    }

    /**
     * Row 4 stores gear 4. setRangeTemperature sends no command for gear 4 on any device type, so
     * only the stored value changes.
     */
    public void Range_item_4(View view) {

        if(MKV.getInt("range_temperature")!=4){
            MKV.putInt("range_temperature",4);
            setRangeTemperature(4);
        }
        updateUiSheet();
    }

    /**
     * Row 5 is the auto row and carries gear 3, not 5.
     */
    public void Range_item_5(View view) {

        if(MKV.getInt("range_temperature")!=3){
            MKV.putInt("range_temperature",3);
            setRangeTemperature(3);
        }
        updateUiSheet();
    }

    /**
     * Turns a gear into device commands by model. X series and 384X get the text command
     * changeGear:N for gears 0 to 3 and reset GlobalState.initCnt to 0. 640H and 384H series get
     * SCPI range commands through posSend. The three blocks are separate ifs, so a device type
     * that passes more than one series check gets every matching command.
     */
    public void setRangeTemperature(int gear){
        if (DeviceConfig.isXSeries(DeviceConfig.deviceType)) {
            if (gear == 0) {
                ActConnect.socketClient.send("changeGear:0".getBytes());
                GlobalState.initCnt = 0;
            } else if (gear == 1) {
                ActConnect.socketClient.send("changeGear:1".getBytes());
                GlobalState.initCnt = 0;
            } else if (gear == 2) {
                ActConnect.socketClient.send("changeGear:2".getBytes());
                GlobalState.initCnt = 0;
            } else if (gear == 3) {
                ActConnect.socketClient.send("changeGear:3".getBytes());
                GlobalState.initCnt = 0;
            }
        }
        if(DeviceConfig.isSeries_640H(DeviceConfig.deviceType)||DeviceConfig.isSeries_384H(DeviceConfig.deviceType)){
            if (gear==0){
                // Each SCPI range command is sent twice in a row.
                ActConnect.socketClient.posSend(ScpiManage.SYSTem_TempRange(0));
                ActConnect.socketClient.posSend(ScpiManage.SYSTem_TempRange(0));
            }
            if (gear==1){
                ActConnect.socketClient.posSend(ScpiManage.SYSTem_TempRange(1));
                ActConnect.socketClient.posSend(ScpiManage.SYSTem_TempRange(1));
            }
            // Gear 3 (auto) is sent as SCPI range 2, so the gear and the SCPI argument differ
            // here. Gears 2 and 4 send nothing on these series.
            if (gear==3){
                ActConnect.socketClient.posSend(ScpiManage.SYSTem_TempRange(2));
                ActConnect.socketClient.posSend(ScpiManage.SYSTem_TempRange(2));
            }
        }
        if(DeviceConfig.isSeries_384X(DeviceConfig.deviceType)){
            if (gear == 0) {
                ActConnect.socketClient.send("changeGear:0".getBytes());
                GlobalState.initCnt = 0;
            } else if (gear == 1) {
                ActConnect.socketClient.send("changeGear:1".getBytes());
                GlobalState.initCnt = 0;
            } else if (gear == 2) {
                ActConnect.socketClient.send("changeGear:2".getBytes());
                GlobalState.initCnt = 0;
            } else if (gear == 3) {
                ActConnect.socketClient.send("changeGear:3".getBytes());
                GlobalState.initCnt = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        SocketClient.dataPs.setTempInfoCallback2(tempInfo -> { });
        super.onDestroy();
    }
}
