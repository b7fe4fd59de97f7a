/*
 * Builds the temperature alarm settings screen: an on/off switch and two signed decimal inputs for
 * the upper and lower alarm limits, all backed by the config's TempMarkBean. The switch writes its
 * state to the config at once and notifies OnAlarmListioner. The limits are stored only when
 * checkSaveChange accepts them, which HotAlarmDialog calls on back. updateTheme localizes the
 * titles and appends the current temperature unit. The constructor attaches the switch listener
 * only after updateTheme has pushed the saved state onto the switch.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.HotUnitUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.beans.TempMarkBean;
import com.mitezo.thermal_link.language.LangHelp;

public class HotAlarmPanel extends BaseWidget {

    public HotAlarmPanel(Context context) {
        super(context);
        updateTheme();
        // Runs after updateTheme, so the switch's initial state is set before this listener is
        // attached.
        bindClick();
    }


    public OnAlarmListioner mOnAlarmListioner;

    private LinearLayout lay_container,header;

    private SettingItem item_alarmAble;
    private SettingItem item_max;
    private SettingItem item_min;


    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        root.setBackgroundColor(Color.parseColor("#8E898C"));
        lay_container = root.findViewById(R.id.lay_container);
        header = root.findViewById(R.id.header);
        // -1 is MATCH_PARENT: every row spans the full width and is 50 dp tall.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(mContext,50.0F));

        item_alarmAble = new SettingItem(mContext);
        item_alarmAble.setTxt_title("温度预警");
        item_alarmAble.setTxt_value(" ");
        item_alarmAble.showIcon(false);
        item_alarmAble.showSwitch(true);
        item_alarmAble.setBigger();

        item_max = new SettingItem(mContext);
        // The signed flag lets the keypad offer a minus sign, which limits below zero such as -20
        // need.
        item_max.setInputStyle(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        item_max.showIcon(false);
        item_max.showInut(true);
        item_max.setTxt_title("温度预警最大值");
        double temp_max = MyApp.getInstance().getConfigBean().mTempMarkBean.almarmMax;
        // String concatenation of a double always shows a decimal part, e.g. 60 is shown as
        // "60.0".
        item_max.setTxt_value(""+temp_max);

        item_min = new SettingItem(mContext);
        item_min.setInputStyle(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL|InputType.TYPE_NUMBER_FLAG_SIGNED);
        item_min.showIcon(false);
        item_min.showInut(true);
        item_min.setTxt_title("温度预警最小值");
        double temp_min = MyApp.getInstance().getConfigBean().mTempMarkBean.almarmMin;
        item_min.setTxt_value(""+temp_min);

        lay_container.addView(item_alarmAble.getRoot(),params);
        lay_container.addView(item_max.getRoot(),params);
        lay_container.addView(item_min.getRoot(),params);

        initTitleBar();
        return root;
    }

    private void bindClick() {
        item_alarmAble.setOnCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Takes effect immediately, independent of checkSaveChange; the callback receives
                // the whole shared TempMarkBean, not only the flag.
                MyApp.getInstance().getConfigBean().mTempMarkBean.almarmAble=isChecked;
                if (mOnAlarmListioner!=null) {
                    mOnAlarmListioner.onFinished(MyApp.getInstance().getConfigBean().mTempMarkBean);
                }
            }
        });
    }

    public interface OnAlarmListioner{
        void onFinished(TempMarkBean mTempMarkBean);
    }

    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }

    private ComTitleBar mComTitleBar;

    /**
     * Parses both inputs and returns false, writing nothing, when either is empty or not a number
     * (the exception is caught), when max is not above min, or when either value falls outside the
     * allowed range; only when all checks pass are both limits stored and true returned.
     */
    public boolean checkSaveChange(){
       try {
           double value_max=Double.valueOf(item_max.getInput());
           double value_min=Double.valueOf(item_min.getInput());
           // The comparison is strict, so max 50 with min 50 is rejected.
           if (value_max<=value_min) {
               return false;
           }
            //摄氏度上下限转为当前单位
            int type = MyApp.getInstance().getConfigBean().mHotUnitBean.type;
            // The fixed Celsius range of -20 to 410 is converted into the unit of
            // mHotUnitBean.type so it can be compared with values typed in that unit; in Celsius,
            // a max of 500 is above 410 and is rejected.
            double value_high= HotUnitUtil.ChangeValue_Smart(410.0F,0,type);
            double value_low= HotUnitUtil.ChangeValue_Smart(-20.0F,0,type);
           if (value_max>value_high||value_max<value_low) {
               return false;
           }
           if (value_min>value_high||value_min<value_low) {
               return false;
           }
           // Both limits are written together after every check, so a rejected pair keeps the old
           // values; no listener is called from this method.
           MyApp.getInstance().getConfigBean().mTempMarkBean.almarmMax= value_max;
           MyApp.getInstance().getConfigBean().mTempMarkBean.almarmMin= value_min;
       } catch (Exception e) {
           e.printStackTrace();
           return false;
       }
       return true;
    }


    @Override
    protected void updateTheme() {
        // Needs mComTitleBar from initTitleBar; the fixed Chinese titles set in initView are
        // replaced here.
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_tmpAlarm_title));
        item_alarmAble.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpAlarm_title));
        item_alarmAble.setCheckStatus(MyApp.getInstance().getConfigBean().mTempMarkBean.almarmAble);

        // The unit name from HotUnitUtil.getNameByType is appended in parentheses, so the limit
        // titles show which unit the inputs and the range check use.
        item_max.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpAlarm_max)+"("+ HotUnitUtil.getNameByType(MyApp.getInstance().getConfigBean().mHotUnitBean.type)+")");
        item_min.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpAlarm_min)+"("+ HotUnitUtil.getNameByType(MyApp.getInstance().getConfigBean().mHotUnitBean.type)+")");
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle("高低温报警");
        // Empty here; HotAlarmDialog replaces it through getmComTitleBar with its validating back
        // handler.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }
}
