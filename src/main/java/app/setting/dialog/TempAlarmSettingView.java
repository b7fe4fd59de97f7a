/*
 * Edits the temperature alarm through an on/off switch row and two signed decimal inputs for the
 * upper and lower limits. createView builds the rows with literal titles and values from
 * tempConfig, and the constructor swaps in localized titles with the unit suffix and syncs the
 * switch. validateAndSave checks both inputs and writes them back to tempConfig. The switch writes
 * straight to the config through AlarmSwitchListener, independent of validateAndSave.
 */
package app.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.thermal.Mode;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import app.util.AppUtils;

public class TempAlarmSettingView extends BaseView
{
    public LinearLayout container;
    public LinearLayout header;
    public SettingItemView alarmSwitchRow;
    public OnTempAlarmChangedListener listener;
    public SettingItemView maxInput;
    public SettingItemView minInput;
    public TitleBar titleBar;

    public TempAlarmSettingView(Context context) {
        super(context);
        // Needs titleBar and the three rows already built by createView; these texts replace the
        // literal ones set there.
        this.titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_tmpAlarm_title));
        this.alarmSwitchRow.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpAlarm_title));
        final SettingItemView alarmSwitchRow = this.alarmSwitchRow;
        final boolean modeEnabled = MyApp.instance.getConfig().tempConfig.modeEnabled;
        // Set before the listener is attached below, so loading the stored state neither writes it
        // back nor notifies listener.
        alarmSwitchRow.switchView.setChecked(modeEnabled);
        final SettingItemView maxInput = this.maxInput;
        final StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.getMenuText(1, TextKey.set_tmpAlarm_max));
        sb.append("(");
        // Both limit titles end with the symbol for the config's current unit code, in
        // parentheses.
        sb.append(AppUtils.getTemperatureUnit(MyApp.instance.getConfig().sizeConfig.unitCode));
        sb.append(")");
        maxInput.titleText.setText(sb.toString());
        final SettingItemView minInput = this.minInput;
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(AppUtils.getMenuText(1, TextKey.set_tmpAlarm_min));
        sb2.append("(");
        sb2.append(AppUtils.getTemperatureUnit(MyApp.instance.getConfig().sizeConfig.unitCode));
        sb2.append(")");
        minInput.titleText.setText(sb2.toString());
        this.alarmSwitchRow.switchView.setOnCheckedChangeListener(new AlarmSwitchListener(this));
    }

    @Override
    public View createView() {
        final View contentView = LayoutInflater.from(this.context).inflate(R.layout.com_layout_acty, null);
        this.container = (LinearLayout)contentView.findViewById(R.id.lay_container);
        this.header = (LinearLayout)contentView.findViewById(R.id.header);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.context, 50.0f));
        (this.alarmSwitchRow = new SettingItemView(this.context)).titleText.setText("\u6e29\u5ea6\u9884\u8b66");
        this.alarmSwitchRow.valueText.setText(" ");
        this.alarmSwitchRow.editValue.setText(" ");
        this.alarmSwitchRow.setLeftIconVisible(false);
        this.alarmSwitchRow.setSwitchVisible(true);
        // 1 is COMPLEX_UNIT_DIP, so the title is 25 dp.
        this.alarmSwitchRow.titleText.setTextSize(1, 25.0f);
        (this.maxInput = new SettingItemView(this.context)).editValue.setInputType(12290);
        this.maxInput.setLeftIconVisible(false);
        this.maxInput.setEditVisible(true);
        this.maxInput.titleText.setText("\u6e29\u5ea6\u9884\u8b66\u6700\u5927\u503c");
        // maxInput shows tempConfig.lowTemp and minInput shows highTemp. validateAndSave writes
        // them back along the same pairing, so changing one side means changing the other too.
        final double lowTemp = MyApp.instance.getConfig().tempConfig.lowTemp;
        final SettingItemView maxInput = this.maxInput;
        final StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(lowTemp);
        maxInput.setValueText(sb.toString());
        (this.minInput = new SettingItemView(this.context)).editValue.setInputType(12290);
        this.minInput.setLeftIconVisible(false);
        this.minInput.setEditVisible(true);
        this.minInput.titleText.setText("\u6e29\u5ea6\u9884\u8b66\u6700\u5c0f\u503c");
        final double highTemp = MyApp.instance.getConfig().tempConfig.highTemp;
        final SettingItemView minInput = this.minInput;
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(highTemp);
        minInput.setValueText(sb2.toString());
        // Rows are stacked switch, max, min, each full width and 50 dp tall.
        this.container.addView(this.alarmSwitchRow.view, layoutParams);
        this.container.addView(this.maxInput.view, layoutParams);
        this.container.addView(this.minInput.view, layoutParams);
        this.titleBar = new TitleBar(this.context);
        this.header.addView(this.titleBar.view, -1, -1);
        this.titleBar.titleView.setText("\u9ad8\u4f4e\u6e29\u62a5\u8b66");
        this.titleBar.backButton.setOnClickListener(new TempAlarmCancelListener(this));
        this.titleBar.rightButton.setVisibility(View.GONE);
        return contentView;
    }

    public boolean validateAndSave() {
        boolean saved = false;
        try {
            // An empty or non-numeric field throws here, and the method returns false with nothing
            // written.
            final double maxValue = Double.valueOf(this.maxInput.getEditText());
            final double minValue = Double.valueOf(this.minInput.getEditText());
            // Equal values fail too: max 40 with min 40 returns false.
            if (maxValue <= minValue) {
                return false;
            }
            final int tempUnit = MyApp.instance.getConfig().sizeConfig.unitCode;
            // Both values must lie within -20..410 in the current unit
            final double upperLimit = AppUtils.convertTemperature(410.0f, 0, tempUnit);
            final double lowerLimit = AppUtils.convertTemperature(-20.0f, 0, tempUnit);
            if (!(maxValue > upperLimit) && !(maxValue < lowerLimit) && !(minValue > upperLimit) && !(minValue < lowerLimit)) {
                // Written only when both checks pass; a range failure returns false and leaves the
                // stored pair as it was.
                MyApp.instance.getConfig().tempConfig.lowTemp = maxValue;
                MyApp.instance.getConfig().tempConfig.highTemp = minValue;
                saved = true;
            }
            return saved;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Receives the whole tempConfig Mode each time the alarm switch changes.
     */
    public interface OnTempAlarmChangedListener
    {
        void onModeChanged(Mode mode);
    }
}
