/*
 * Builds the settings screen as a column of SettingItemView rows, each with its own left icon and
 * a right arrow, under a title bar whose back button uses CloseClickListener. onCreate creates
 * eight rows and adds seven of them to the container at a fixed 50dp height. Four of the added
 * rows are hidden, so only the language, help and about rows show. It then gives each row a click
 * listener and finally fills every label through updateTexts. updateTexts reads the app config
 * each time it runs, and the static refreshTexts calls it on a given instance, so the values shown
 * follow the current config.
 */
package com.mitezo.uti384h_mob.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.main.BaseActivity;
import app.setting.dialog.CloseClickListener;
import app.setting.dialog.HelpItem;
import app.setting.dialog.HotAlarmItem;
import app.setting.dialog.HotAlarmLimitItem;
import app.setting.dialog.HotAlarmValueItem;
import app.setting.dialog.HotMarkItem;
import app.setting.dialog.SentDistanceItem;
import app.setting.dialog.SentRationItem;
import app.setting.dialog.SettingItemView;
import app.setting.dialog.VersionItem;
import com.mitezo.common.util.DeviceUtil;
import app.res.text.TextKey;
import app.ui2.TitleBar;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

public class SettingActy extends BaseActivity {

    public LinearLayout container;
    public TitleBar titleBar;
    public SettingItemView langItem;
    public SettingItemView tempUnitItem;
    public SettingItemView tempAlarmItem;
    public SettingItemView tempMarkItem;
    public SettingItemView helpItem;
    public SettingItemView aboutItem;
    public SettingItemView sendRateItem;
    public SettingItemView distantItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_layout_acty);

        container = (LinearLayout) findViewById(R.id.lay_container);

        findViewById(R.id.bottom).setVisibility(View.GONE);

        LinearLayout header = (LinearLayout) findViewById(R.id.header);

        titleBar = new TitleBar(this);
        header.addView(titleBar.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleBar.backButton.setOnClickListener(new CloseClickListener(this));
        titleBar.rightButton.setVisibility(View.GONE);

        langItem = new SettingItemView(this);
        langItem.setIcons(this.getDrawable(R.drawable.ic_setting_langu), this.getDrawable(R.drawable.ic_right));


        tempUnitItem = new SettingItemView(this);
        tempUnitItem.setIcons(this.getDrawable(R.drawable.ic_setting_hot_unit), this.getDrawable(R.drawable.ic_right));

        tempMarkItem = new SettingItemView(this);
        tempMarkItem.setIcons(this.getDrawable(R.drawable.ic_mark), this.getDrawable(R.drawable.ic_right));

        tempAlarmItem = new SettingItemView(this);
        tempAlarmItem.setIcons(this.getDrawable(R.drawable.ic_setting_hot_warm), this.getDrawable(R.drawable.ic_right));

        sendRateItem = new SettingItemView(this);
        sendRateItem.setIcons(this.getDrawable(R.drawable.ic_setting_sendration), this.getDrawable(R.drawable.ic_right));


        distantItem = new SettingItemView(this);
        distantItem.setIcons(this.getDrawable(R.drawable.ic_setting_distant), this.getDrawable(R.drawable.ic_right));

        helpItem = new SettingItemView(this);
        helpItem.setIcons(this.getDrawable(R.drawable.ic_help), this.getDrawable(R.drawable.ic_right));

        aboutItem = new SettingItemView(this);
        aboutItem.setIcons(this.getDrawable(R.drawable.ic_setting_info), this.getDrawable(R.drawable.ic_right));

        // One LayoutParams object is shared by every row, so all rows get the full width and the
        // same height of 50dp converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(this, 50.0F));

        // The mark item is created but not added to the list
        container.addView(langItem.view, lp);
        // The order of these addView calls sets the order of the rows from top to bottom:
        // language, unit, alarm, rate, distance, help, about.
        container.addView(tempUnitItem.view, lp);
        container.addView(tempAlarmItem.view, lp);
        container.addView(sendRateItem.view,lp);
        container.addView(distantItem.view,lp);

        container.addView(helpItem.view, lp);
        container.addView(aboutItem.view, lp);

        // Views set to GONE keep their listeners and texts but take no space, so the visible list
        // closes up to language, help and about.
        tempUnitItem.view.setVisibility(View.GONE);
        tempAlarmItem.view.setVisibility(View.GONE);
        sendRateItem.view.setVisibility(View.GONE);
        distantItem.view.setVisibility(View.GONE);
        distantItem.view.setVisibility(View.GONE);

        // Each listener is built with this activity; the row-to-listener pairing is exactly as
        // written here, with the language row using HotAlarmItem.
        langItem.view.setOnClickListener(new HotAlarmItem(this));
        tempUnitItem.view.setOnClickListener(new HotAlarmValueItem(this));
        tempAlarmItem.view.setOnClickListener(new HotAlarmLimitItem(this));
        tempMarkItem.view.setOnClickListener(new HotMarkItem(this));
        sendRateItem.view.setOnClickListener(new SentRationItem(this));
        distantItem.view.setOnClickListener(new SentDistanceItem(this));
        helpItem.view.setOnClickListener(new HelpItem(this));
        aboutItem.view.setOnClickListener(new VersionItem(this));
        // updateTexts must run after all rows exist, because it writes into every row and its text
        // views.
        updateTexts();
    }

    /**
     * Texts are looked up in menu group 1. Values are read fresh from MyApp.instance.getConfig()
     * on every call, so calling it again reflects any config change made in between.
     */
    public final void updateTexts() {
        titleBar.titleView.setText(AppUtils.getMenuText(1, TextKey.set_title));

        langItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_lang));
        // The language row shows keyInfo.infoText as its value.
        langItem.setValueText(MyApp.instance.getConfig().keyInfo.infoText);


        tempUnitItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpUnit));
        tempUnitItem.setValueText(MyApp.instance.getConfig().sizeConfig.unitSymbol);

        tempMarkItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpMart));
        // The mark row writes the same On or Off text to both valueText and editValue, chosen by
        // tempConfig.isActive().
        tempMarkItem.valueText.setText(AppUtils.getMenuText(1, MyApp.instance.getConfig().tempConfig.isActive() ? TextKey.set_tmpMart_valueOn : TextKey.set_tmpMart_valueOff));
        tempMarkItem.editValue.setText(AppUtils.getMenuText(1, MyApp.instance.getConfig().tempConfig.isActive() ? TextKey.set_tmpMart_valueOn : TextKey.set_tmpMart_valueOff));

        tempAlarmItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_tmpAlarm));
        // The alarm row follows the same pattern, but chooses On or Off from
        // tempConfig.modeEnabled instead.
        tempAlarmItem.valueText.setText(AppUtils.getMenuText(1, MyApp.instance.getConfig().tempConfig.modeEnabled ? TextKey.set_tmpMart_valueOn : TextKey.set_tmpMart_valueOff));
        tempAlarmItem.editValue.setText(AppUtils.getMenuText(1, MyApp.instance.getConfig().tempConfig.modeEnabled ? TextKey.set_tmpMart_valueOn : TextKey.set_tmpMart_valueOff));

        sendRateItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_sendRate));
        // String concatenation turns the config value into text; for example, a presetValue of 5
        // shows as "5".
        sendRateItem.setValueText(""+MyApp.instance.getConfig().presetConfig.presetValue);

        distantItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_sendDistant_title));
        distantItem.setValueText(""+MyApp.instance.getConfig().distance);

        helpItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_help));
        // The help and about rows clear both value fields, so only their titles show.
        helpItem.valueText.setText("");
        helpItem.editValue.setText("");

        aboutItem.titleText.setText(AppUtils.getMenuText(1, TextKey.set_about));
        aboutItem.valueText.setText("");
        aboutItem.editValue.setText("");


    }

    /**
     * Static entry point that lets a caller holding an instance redraw its labels.
     */
    public static void refreshTexts(SettingActy acty) {
        acty.updateTexts();
    }

}
