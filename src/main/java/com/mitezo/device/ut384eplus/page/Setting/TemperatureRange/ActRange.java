/*
 * Lets the user pick one of three temperature range options, stored as index 0, 1 or 2 under
 * KEY_range_disp in MKV, and sends that choice to the device. initUi finds the views, sets option
 * labels that follow the temperature unit, draws the check marks through updateUiSheet, and
 * registers a callback for temperature info reported by the device. When the device reports a
 * gearRange different from lastRange, the callback saves it and rebuilds the UI on the main
 * thread. The three click handlers store their index, redraw, and call sendRangeData, which posts
 * a bus message and sends the range command 500 ms later.
 */
package com.mitezo.device.ut384eplus.page.Setting.TemperatureRange;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.ut384eplus.bean.json.LensInfoBean;
import com.mitezo.device.ut384eplus.connect.DataPsCallback_UT384E;
import com.mitezo.device.ut384eplus.connect.ScpiManage;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;
import com.mitezo.device.x640.page.Connect.SocketClient;
import com.mitezo.device.x640.utils.MyLog;
import com.mitezo.device.x640.utils.rxbus.BusMessage;
import com.mitezo.device.x640.utils.rxbus.RxBus;

public class ActRange extends BaseActivity {

    /**
     * Check-mark buttons for options 0, 1 and 2, in that order; updateUiSheet sets their images.
     */
    ImageButton ib_Range_item1, ib_Range_item2, ib_Range_item3;

    /**
     * Starts from the stored index and is compared with each reported gearRange, so only a change
     * triggers a save and a redraw.
     */
    int lastRange = 0; // 回调过来的档

    /**
     * MKV key for the selected index; updateUiSheet, the click handlers and sendRangeData all read
     * it, not lastRange.
     */
    String KEY_range_disp = "range_temperature_disp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.ut384e_set_act_range);
        initUi();
    }

    @Override
    protected void onDestroy() {
        SocketClient.dataPs_UT384E.setTempInfoCallback2(null);
        super.onDestroy();
    }

    public void initUi() {
        TitleBarView titleBarView = findViewById(R.id.titleBar_ActRange);
        titleBarView.setTitleText(getString(R.string.setting_item3));
        titleBarView.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackPressed();
            }
        });

        /** 保存上次测温范围 */
        lastRange = MKV.getInt(KEY_range_disp);
        Log.d("xx", ">>>>>>>>>lastRange:" + lastRange);

        ib_Range_item1 = findViewById(R.id.ib_Range_item1);
        ib_Range_item2 = findViewById(R.id.ib_Range_item2);
        ib_Range_item3 = findViewById(R.id.ib_Range_item3);

        Button tv_Range_item1 = findViewById(R.id.tv_Range_item1);
        // Unit 0 gets the Celsius text and any other value gets the Fahrenheit text; the third
        // option always uses the auto string resource.
        if (MKV.getUnit() == 0) {
            tv_Range_item1.setText("-20°C~150°C");
        } else {
            tv_Range_item1.setText("-4°F~302°F");
        }

        Button tv_Range_item2 = findViewById(R.id.tv_Range_item2);

        if (MKV.getUnit() == 0) {
            tv_Range_item2.setText("0°C~650°C");
        } else {
            tv_Range_item2.setText("32°F~1202°F");
        }

        Button tv_Range_item3 = findViewById(R.id.tv_Range_item3);
        tv_Range_item3.setText(getString(R.string.setting_item3_auto));

        // Must come after the three ImageButtons are looked up, because updateUiSheet sets images
        // on them.
        updateUiSheet();

        /** 观察回调，上次是什么设置的，设备这时上传的是什么设置 */
        SocketClient.dataPs_UT384E.setTempInfoCallback2(new DataPsCallback_UT384E.TempInfoCallback() {
            @Override
            public void onCallback(LensInfoBean bean) {
                // Example: stored 0 and the device reports 1, so lastRange becomes 1, 1 is saved,
                // and the rebuilt UI checks option 2; a repeated value does nothing.
                if (lastRange != bean.gearRange) {
                    lastRange = bean.gearRange;
                    MKV.putInt(KEY_range_disp, bean.gearRange);
                    // View changes are posted to the main thread; initUi re-reads the stored
                    // value, relabels the options, and registers the callback again.
                    runOnUiThread(() -> {
                        MyLog.d("ActRange", "重新更新initUi()");
                        initUi();
                    });
                }
            }
        });
    }

    /**
     * Stored values 0 to 2 check exactly one option; any other value leaves all three unchecked.
     */
    public void updateUiSheet() {
        /** 刷新ui显示 */
        if (MKV.getInt(KEY_range_disp) == 0) {
            ib_Range_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Range_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        if (MKV.getInt(KEY_range_disp) == 1) {
            ib_Range_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Range_item2.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
        if (MKV.getInt(KEY_range_disp) == 2) {
            ib_Range_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        } else {
            ib_Range_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        }
    }

    /**
     * 选择 温度 范围 item
     */
    public void Range_item_1(View view) {
        // 表示选择温度 范围1，即0，
        // 如果当前设置项的值不为0，则刷新存该值
        if (MKV.getInt(KEY_range_disp) != 0) {
            // The value is written only when it changes, but the redraw and send always run, so
            // tapping the current option sends the command again.
            MKV.putInt(KEY_range_disp, 0);
        }
        updateUiSheet();
        sendRangeData();
    }

    public void Range_item_2(View view) {
        // 表示选择温度 范围2，即1，
        // 如果当前设置项的值不为1，则刷新存该值
        if (MKV.getInt(KEY_range_disp) != 1) {
            MKV.putInt(KEY_range_disp, 1);
        }
        updateUiSheet();
        sendRangeData();
    }

    public void Range_item_3(View view) {
        // 表示选择温度 范围3，即2，
        // 如果当前设置项的值不为2，则刷新存该值
        if (MKV.getInt(KEY_range_disp) != 2) {
            MKV.putInt(KEY_range_disp, 2);
        }
        updateUiSheet();
        sendRangeData();
    }

    /**
     * 给温度范围赋值
     */
    private void sendRangeData() {
        // Maps the stored index to the command argument; any value other than 0 or 1 is sent as 2.
        if (MKV.getInt(KEY_range_disp) == 0) {
            sendTempRange(0);
        } else if (MKV.getInt(KEY_range_disp) == 1) {
            sendTempRange(1);
        } else {
            sendTempRange(2);
        }
    }

    /**
     * 发送温度范围选择，先发总线消息，延时500ms再发范围指令
     */
    private void sendTempRange(int range) {
        // The lambda captures range, so a later tap does not change a send that is already
        // pending; several quick taps each schedule their own send.
        RxBus.getInstance().post(new BusMessage(1));
        new Handler().postDelayed(() -> {
            // ScpiManage builds the command bytes for the index, and posSend passes them to the
            // shared SocketClient instance.
            byte[] sendData = ScpiManage.SYSTem_changeTempRange(range);
            SocketClient.getInstance().posSend(sendData);
        }, 500);
    }
}
