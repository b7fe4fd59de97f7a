/*
 * The X and H family's alarm settings page, the twin of ut384eplus.page.Setting.Alarm.ActAlarm on
 * its own layout (activity_act_alarm): high and low alarm switches, their limits picked from a
 * Popup_WheelPicker, and the alarm tone, all kept in MKV.
 */
package com.mitezo.device.x640.page.Setting.Alarm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.mybasemodule.utils.other.DebugLog;
import com.example.mybasemodule.utils.other.MathUtil;
import com.example.mybasemodule.utils.popup.WheelPicker.GoodsCategoryBean;
import com.example.mybasemodule.utils.popup.WheelPicker.Popup_WheelPicker;
import com.example.mybasemodule.utils.widget.TitleBarView;
import com.mitezo.device.R;
import com.mitezo.device.x640.utils.MKV;
import com.mitezo.device.x640.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActAlarm extends BaseActivity {
    void initUi() {
        TitleBarView title = (TitleBarView) findViewById(R.id.titleBar_ActSettingAlarm);
        title.setTitleText(getString(R.string.setting_item4));
        title.backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { BackPressed(); }
        });


        ib_Alarm_item1 = (ImageButton) findViewById(R.id.ib_Alarm_item1);
        tv_Alarm_HighValue = (TextView) findViewById(R.id.tv_Alarm_HighValue);

        ib_Alarm_item3 = (ImageButton) findViewById(R.id.ib_Alarm_item3);
        tv_Alarm_LowValue = (TextView) findViewById(R.id.tv_Alarm_LowValue);

        ib_Alarm_item5 = (ImageButton) findViewById(R.id.ib_Alarm_item5);




//初始化Ui
        updateUiSheet();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPopup runs after initUi, so the pickers are built once the layout and the first
        // redraw are done.
        setContentView(R.layout.activity_act_alarm);
        initUi();

        initPopup();
    }



    /**
     * Both pickers offer whole values from -20 to 2200 inclusive before the opposite limit is used
     * to filter them.
     */
    public final static int AlarmValue_MAX = 2200;
    public final static int AlarmValue_Min =-20;
    private void initPopup() {
        {
            List<GoodsCategoryBean> mData=new ArrayList<>();
            // The strict > keeps the high limit above the low one. For example, with
            // alarm_low_value 100.0 the high list runs from 101 to 2200.
            for (int i = AlarmValue_Min; i <=AlarmValue_MAX ; i++) {
                if(i > (int)MKV.getFloat("alarm_low_value") )
                    mData.add(new GoodsCategoryBean(i, MathUtil.getTpStr(i,MKV.getUnit())) );
            }
            // The picker starts on the stored high value, cast to int, and is given the list built
            // just above.
            popup_AlarmHighValue=new Popup_WheelPicker(this,mData,(int)(MKV.getFloat("alarm_height_value"))) ;
            popup_AlarmHighValue.registerCallback(new Popup_WheelPicker.Callback() {
                @Override
                public void onCallback(Popup_WheelPicker.TypeOfCallback typeOfCallback) {
                    if(typeOfCallback== Popup_WheelPicker.TypeOfCallback.Confirm){
                        // The value is saved only on Confirm, so any other callback type leaves
                        // the stored limit unchanged.
                        MKV.putFloat("alarm_height_value", popup_AlarmHighValue.getKey());
                        DebugLog.e(popup_AlarmHighValue.getKey()+"");
                        updateUiSheet();
                    }
                }
            });
        }

        {
            List<GoodsCategoryBean> mData=new ArrayList<>();
            for (int i = AlarmValue_Min; i <=AlarmValue_MAX ; i++) {
                // Mirror of the high filter: with alarm_height_value 500.0 the low list runs from
                // -20 to 499.
                if(i<(int)MKV.getFloat("alarm_height_value"))
                    mData.add(new GoodsCategoryBean(i, MathUtil.getTpStr(i,MKV.getUnit())) );

            }
            popup_AlarmLowValue=new Popup_WheelPicker(this,mData,(int)(MKV.getFloat("alarm_low_value"))) ;
            popup_AlarmLowValue.registerCallback(new Popup_WheelPicker.Callback() {
                @Override
                public void onCallback(Popup_WheelPicker.TypeOfCallback typeOfCallback) {
                    if(typeOfCallback== Popup_WheelPicker.TypeOfCallback.Confirm){
                        MKV.putFloat("alarm_low_value", popup_AlarmLowValue.getKey());
                        updateUiSheet();
                    }
                }
            });
        }
    }



    ImageButton ib_Alarm_item1 ;
    TextView tv_Alarm_HighValue ;
    ImageButton ib_Alarm_item3;
    TextView tv_Alarm_LowValue ;

    ImageButton ib_Alarm_item5 ;
    Popup_WheelPicker popup_AlarmHighValue;
    Popup_WheelPicker popup_AlarmLowValue;


    /**
     * Reads every flag and value straight from MKV instead of from fields, so it always shows what
     * is stored. It can be called after any change.
     */
    public void updateUiSheet() {
        boolean isShow_ItemHighValue = MKV.getBoolean("alarm_height");
        if (isShow_ItemHighValue)
            ib_Alarm_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else ib_Alarm_item1.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        float Value_ItemHighValue = MKV.getFloat("alarm_height_value");
        tv_Alarm_HighValue.setText(MathUtil.getTpStr(Value_ItemHighValue,MKV.getUnit()));

        boolean isShow_ItemLowValue = MKV.getBoolean("alarm_low");
        if (isShow_ItemLowValue)
            ib_Alarm_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else ib_Alarm_item3.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);
        float Value_ItemLowValue = MKV.getFloat("alarm_low_value");
        tv_Alarm_LowValue.setText(MathUtil.getTpStr(Value_ItemLowValue,MKV.getUnit()));

        boolean isShow_ItemAlarmToneColor = MKV.getBoolean("alarm_voice");
        if (isShow_ItemAlarmToneColor)
            ib_Alarm_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_ischeck);
        else ib_Alarm_item5.setImageResource(com.example.mybasemodule.R.drawable.ic_item_uncheck);

        // When an alarm is switched off, its button and value are drawn grey, and otherwise white.
        // The greyed rows are also blocked in Alarm_item_2 and Alarm_item_4.
        if (!isShow_ItemHighValue) {
            Button bt_Alarm_HighValue=(Button) findViewById(R.id.bt_Alarm_HighValue);
            bt_Alarm_HighValue.setTextColor(getColor(com.example.mybasemodule.R.color.text_gray));
            tv_Alarm_HighValue.setTextColor(getColor(com.example.mybasemodule.R.color.text_gray));
        }else  {
            Button bt_Alarm_HighValue=(Button) findViewById(R.id.bt_Alarm_HighValue);
            bt_Alarm_HighValue.setTextColor(getColor(com.example.mybasemodule.R.color.base_text_white));
            tv_Alarm_HighValue.setTextColor(getColor(com.example.mybasemodule.R.color.base_text_white));
        }

        if (!isShow_ItemLowValue) {
            Button bt_Alarm_LowValue=(Button) findViewById(R.id.bt_Alarm_LowValue);
            bt_Alarm_LowValue.setTextColor(getColor(com.example.mybasemodule.R.color.text_gray));
            tv_Alarm_LowValue.setTextColor(getColor(com.example.mybasemodule.R.color.text_gray));
        } else {
            Button bt_Alarm_LowValue=(Button) findViewById(R.id.bt_Alarm_LowValue);
            bt_Alarm_LowValue.setTextColor(getColor(com.example.mybasemodule.R.color.base_text_white));
            tv_Alarm_LowValue.setTextColor(getColor(com.example.mybasemodule.R.color.base_text_white));
        }

    }





    /**
     * Inverts the stored flag and redraws, so the check icon and colours follow at once.
     */
    public void Alarm_item_1(View v){
        MKV.putBoolean("alarm_height", !MKV.getBoolean("alarm_height"));
        updateUiSheet();
    }
    public void Alarm_item_2(View v){
        // Does nothing while the high alarm is off, which matches the grey look.
        if(!MKV.getBoolean("alarm_height")) return;
        // Rebuilding first makes the list reflect the current low limit, which may have changed
        // since onCreate.
        initPopup();
        popup_AlarmHighValue.show(getWindow().getDecorView());
    }
    public void Alarm_item_3(View v){
        MKV.putBoolean("alarm_low", !MKV.getBoolean("alarm_low"));
        updateUiSheet();
    }
    public void Alarm_item_4(View v){
        // Opening works the same way as for the high picker: blocked while the low alarm is off,
        // and rebuilt against the current high limit.
        if(!MKV.getBoolean("alarm_low")) return;
        initPopup();
        popup_AlarmLowValue.show(getWindow().getDecorView());
    }
    public void Alarm_item_5(View v){
        MKV.putBoolean("alarm_voice", !MKV.getBoolean("alarm_voice"));
        updateUiSheet();
    }
    /**
     * Flips alarm_light in the same way as the other toggles, then redraws.
     */
    public void Alarm_item_6(View v){
        MKV.putBoolean("alarm_light", !MKV.getBoolean("alarm_light"));
        updateUiSheet();
    }

}
