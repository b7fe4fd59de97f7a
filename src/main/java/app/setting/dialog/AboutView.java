/*
 * Builds the settings about screen: a title bar plus four read-only rows showing the app version,
 * the trimmed firmware version, the device display name and the serial number. createView inflates
 * the shared activity layout, creates the rows with placeholder Chinese titles and fills in their
 * values, then puts the title bar in the header. The constructor reads those fields right after
 * super(context), so they must already be set by then. It replaces each title with a localized
 * menu string, sets the values again and attaches a CalibrationTapListener to the firmware row.
 * The device values are read from MyApp's current config each time they are set.
 */
package app.setting.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.thermal_link.R;
import com.mitezo.uti384h_mob.MyApp;

import app.res.text.TextKey;
import com.mitezo.common.util.DeviceUtil;
import app.ui2.BaseView;
import app.ui2.TitleBar;
import app.util.AppUtils;
import com.mitezo.common.util.PackageUtils;

public class AboutView extends BaseView
{
    public SettingItemView appVersionItem;
    public SettingItemView firmwareItem;
    public SettingItemView modelItem;
    public SettingItemView serialItem;
    public LinearLayout container;
    public LinearLayout headerLayout;
    public TitleBar titleBar;
    /**
     * This field has an initializer, so it is set to 0 after super(context) returns; the view
     * fields above have none, so any values assigned to them while super runs are kept.
     */
    public int clickCount = 0;

    public AboutView(Context context)
    {
        super(context);
        BaseView baseView = this.firmwareItem;
        // Taps on the firmware row's root view go to a CalibrationTapListener, which receives this
        // view and the value 1500L.
        CalibrationTapListener tapListener = new CalibrationTapListener(this, 1500L);
        baseView.view.setOnClickListener(tapListener);
        TitleBar titleBar = this.titleBar;
        // getMenuText(1, key) supplies the localized text that replaces each placeholder title set
        // in createView; the same pattern repeats for every row below.
        String about = AppUtils.getMenuText(1, TextKey.set_about_title);
        titleBar.titleView.setText(about);
        SettingItemView appVerItem = this.appVersionItem;
        String appVer = AppUtils.getMenuText(1, TextKey.set_about_appVer);
        appVerItem.titleText.setText(appVer);
        this.appVersionItem.setValueText(PackageUtils.getVersionName(this.context));
        SettingItemView firmwareVerItem = this.firmwareItem;
        String modVer = AppUtils.getMenuText(1, TextKey.set_about_modVer);
        firmwareVerItem.titleText.setText(modVer);
        this.firmwareItem.setValueText(getFirmwareVersion());
        SettingItemView modelNameItem = this.modelItem;
        String modName = AppUtils.getMenuText(1, TextKey.set_about_modName);
        modelNameItem.titleText.setText(modName);
        this.modelItem.setValueText(MyApp.instance.getConfig().deviceConfig.displayName);
        SettingItemView serialItem = this.serialItem;
        String modSer = AppUtils.getMenuText(1, TextKey.set_about_modSer);
        serialItem.titleText.setText(modSer);
        this.serialItem.setValueText(MyApp.instance.getConfig().deviceConfig.serialNumber);
    }

    @Override
    public View createView()
    {
        LinearLayout.LayoutParams layoutParams;

        View contentView = android.view.LayoutInflater.from(this.context).inflate(R.layout.com_layout_acty, null);
        this.container = (LinearLayout) contentView.findViewById(R.id.lay_container);
        this.headerLayout = (LinearLayout) contentView.findViewById(R.id.header);
        // Width -1 is MATCH_PARENT, and the height is 50dp converted to pixels for the screen
        // density. This one params object is shared by all four rows.
        layoutParams = new LinearLayout.LayoutParams(-1, DeviceUtil.dip2px(this.context, 50.0f));
        this.appVersionItem = new SettingItemView(this.context);
        this.appVersionItem.titleText.setText("App 版本");
        this.appVersionItem.setValueText(PackageUtils.getVersionName(this.context));
        this.appVersionItem.setLeftIconVisible(false);
        this.appVersionItem.setEditVisible(false);
        this.appVersionItem.setValueVisible(true);
        this.firmwareItem = new SettingItemView(this.context);
        this.firmwareItem.titleText.setText("固件版本");
        this.firmwareItem.setValueText(getFirmwareVersion());
        this.firmwareItem.setLeftIconVisible(false);
        this.firmwareItem.setEditVisible(false);
        this.firmwareItem.setValueVisible(true);
        this.modelItem = new SettingItemView(this.context);
        this.modelItem.titleText.setText("模组名称");
        this.modelItem.setValueText(MyApp.instance.getConfig().deviceConfig.displayName);
        this.modelItem.setLeftIconVisible(false);
        this.modelItem.setEditVisible(false);
        this.modelItem.setValueVisible(true);
        this.serialItem = new SettingItemView(this.context);
        this.serialItem.titleText.setText("序列号");
        this.serialItem.setValueText(MyApp.instance.getConfig().deviceConfig.serialNumber);
        this.serialItem.setLeftIconVisible(false);
        this.serialItem.setEditVisible(false);
        this.serialItem.setValueVisible(true);
        this.container.addView(this.appVersionItem.view, layoutParams);
        this.container.addView(this.firmwareItem.view, layoutParams);
        this.container.addView(this.modelItem.view, layoutParams);
        this.container.addView(this.serialItem.view, layoutParams);
        this.titleBar = new TitleBar(this.context);
        // Both -1 arguments are MATCH_PARENT, so the title bar fills the header layout.
        this.headerLayout.addView(this.titleBar.view, -1, -1);
        this.titleBar.titleView.setText("版本信息");
        this.titleBar.backButton.setOnClickListener(new AboutClick(this));
        this.titleBar.rightButton.setVisibility(View.GONE);
        return contentView;

    }

    // keeps only the first three dot-separated parts of the firmware version
    public final String getFirmwareVersion()
    {
        String firmwareVersion = "";
        try
        {
            String[] parts = MyApp.instance.getConfig().deviceConfig.firmwareVersion.split("\\.");
            return parts[0] + "." + parts[1] + "." + parts[2];
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return firmwareVersion;
    }
}
