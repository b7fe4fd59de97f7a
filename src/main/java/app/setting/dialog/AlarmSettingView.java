/*
 * Builds the temperature-mark settings screen: a title bar over five switch rows, each row bound
 * to one boolean of the tempConfig Mode in MyApp's config. The constructor uses the fields
 * createView assigns, so those fields have to be set by the time super(c) returns. The constructor
 * then applies menu-text titles, loads each switch from tempConfig, and only after that attaches
 * one listener per switch. Those listeners write the switch state back into tempConfig and pass
 * the Mode to the optional ChangeListener, so the config object is the state every part shares.
 */
package app.setting.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.res.text.TextKey;
import app.thermal.Mode;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import app.util.AppUtils;
import com.mitezo.common.util.DeviceUtil;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

public class AlarmSettingView extends BaseView {
    /**
     * Optional receiver of each change made through the switches; while null, changes only go to
     * config. HotAlarmSettingDialog sets it after construction. That is early enough because the
     * switch listeners read this field at the moment a switch changes.
     */
    public ChangeListener listener;

    public LinearLayout header;
    public LinearLayout container;

    public TitleBar titleBar;

    /**
     * Row-to-flag mapping used by the constructor and the listeners: tempItem is modeD (master),
     * maxItem is modeB, minItem is modeC, avgItem is modeA and centItem is modeE.
     */
    public SettingItemView tempItem;
    public SettingItemView maxItem;
    public SettingItemView minItem;
    public SettingItemView avgItem;
    public SettingItemView centItem;

    public AlarmSettingView(Context c) {
        // Titles assigned in createView are overwritten below with AppUtils.getMenuText results,
        // so the titles the user sees come from this constructor.
        super(c);

        // titleBar
        titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart_title));

        // temp mart item
        tempItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart_title));
        // The value text is GONE here because createView called setSwitchVisible(true), so only
        // the switch shows.
        tempItem.setValueText(" ");
        tempItem.switchView.setChecked(MyApp.instance.getConfig().tempConfig.modeD);
        // maxItem
        maxItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart_max));
        maxItem.setValueText(" ");
        maxItem.switchView.setChecked(MyApp.instance.getConfig().tempConfig.modeB);
        // min item
        minItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart_min));
        minItem.setValueText(" ");
        minItem.switchView.setChecked(MyApp.instance.getConfig().tempConfig.modeC);
        // avg item
        avgItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart_avg));
        avgItem.setValueText(" ");
        avgItem.switchView.setChecked(MyApp.instance.getConfig().tempConfig.modeA);
        // cent item
        centItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart_cent));
        centItem.setValueText(" ");
        centItem.switchView.setChecked(MyApp.instance.getConfig().tempConfig.modeE);

        // temp item listener
        MasterSwitchListener masterListener = new MasterSwitchListener(this);
        // Listeners are attached only after all five switches hold their config values, which
        // keeps the setChecked calls above from firing them. In the reverse order, loading
        // tempItem would run MasterSwitchListener and overwrite the four sub-flags with modeD.
        tempItem.switchView.setOnCheckedChangeListener(masterListener);
        // max switch listener
        MaxSwitchListener maxListener = new MaxSwitchListener(this);
        maxItem.switchView.setOnCheckedChangeListener(maxListener);
        // min switch listener
        MinSwitchListener minListener = new MinSwitchListener(this);
        minItem.switchView.setOnCheckedChangeListener(minListener);
        // avg switch listener
        AvgSwitchListener avgListener = new AvgSwitchListener(this);
        avgItem.switchView.setOnCheckedChangeListener(avgListener);
        // cent switch listener
        CentSwitchListener centListener = new CentSwitchListener(this);
        centItem.switchView.setOnCheckedChangeListener(centListener);
    }

    @Override
    public View createView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.com_layout_acty, null);

        container = view.findViewById(R.id.lay_container);
        header = view.findViewById(R.id.header);

        // One params object is shared by all five rows: full width and a fixed 50dp height,
        // converted to pixels for the device density.
        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(context, 50.0F));

        // temp item
        tempItem = new SettingItemView(context);
        tempItem.titleText.setText("温度标记");
        tempItem.setValueText(" ");
        tempItem.setLeftIconVisible(false);
        tempItem.setSwitchVisible(true);
        // Only the master row gets the larger 25dp title.
        tempItem.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0F);
        // maxItem
        maxItem = new SettingItemView(context);
        maxItem.titleText.setText("标记最高温");
        maxItem.setValueText(" ");
        maxItem.setLeftIconVisible(false);
        maxItem.setSwitchVisible(true);
        // min item
        minItem = new SettingItemView(context);
        minItem.titleText.setText("标记最低温");
        minItem.setValueText(" ");
        minItem.setLeftIconVisible(false);
        minItem.setSwitchVisible(true);
        // avg item
        avgItem = new SettingItemView(context);
        avgItem.titleText.setText("分析对象平均温");
        avgItem.setValueText(" ");
        avgItem.setLeftIconVisible(false);
        avgItem.setSwitchVisible(true);
        // cent item
        centItem = new SettingItemView(context);
        centItem.titleText.setText("中心点温度");
        centItem.setValueText(" ");
        centItem.setLeftIconVisible(false);
        centItem.setSwitchVisible(true);

        // add to container
        container.addView(tempItem.view, cLp);
        container.addView(maxItem.view, cLp);
        container.addView(minItem.view, cLp);
        container.addView(avgItem.view, cLp);
        container.addView(centItem.view, cLp);

        // title bar
        titleBar = new TitleBar(context);
        header.addView(titleBar.view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        titleBar.titleView.setText("温度标记");
        // The back button starts as a no-op; HotAlarmSettingDialog replaces this handler with one
        // that dismisses the dialog.
        titleBar.backButton.setOnClickListener(new EmptyClickListener(this));// 直接拦截
        titleBar.rightButton.setVisibility(View.GONE);

        return view;
    }

    /**
     * Called after each switch write with the Mode read from config, so the receiver sees every
     * flag's current value.
     */
    public interface ChangeListener {
        void onModeChanged(Mode mode);
    }
}
