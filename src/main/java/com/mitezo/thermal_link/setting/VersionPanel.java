/*
 * Builds a settings page that lists the app version, module name, firmware version and serial
 * number as rows, with an agreement entry at the bottom that opens an agreement panel over this
 * one. initView inflates the shared layout and creates the rows, title bar and bottom entry. The
 * constructor then wires the firmware row's click counter and calls updateTheme, which replaces
 * the fixed titles with language strings and refreshes every value.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.util.PackageUtils;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

public class VersionPanel extends BaseWidget {

    private LinearLayout lay_container;
    private SettingItem item_app_ver;
    private SettingItem item_model_ver;
    private SettingItem item_model_name;
    private SettingItem item_model_SerialNumber;

    private LinearLayout header;
    private ComTitleBar mComTitleBar;
    SettingItem_Agreement mSettingItem_Agreement;

    /**
     * bindClick and updateTheme dereference the rows and title bar set in initView, so initView
     * must already have run when they are called here.
     */
    public VersionPanel(Context context) {
        super(context);
        bindClick();
        updateTheme();
    }

    @Override
    protected View initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(view);
        view.setBackgroundColor(Color.parseColor("#8E898C"));

        lay_container = (LinearLayout) view.findViewById(R.id.lay_container);
        header = (LinearLayout) view.findViewById(R.id.header);
        // One params object is shared by all four rows, giving each the full width and a height of
        // 50 dp converted to pixels.
        LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mContext, 50));

        item_app_ver = new SettingItem(mContext);
        item_app_ver.setTxt_title("App 版本");
        item_app_ver.setTxt_value(PackageUtils.getVersionName(mContext));
        item_app_ver.showIcon(false);
        item_app_ver.showInut(false);
        item_app_ver.showText(true);

        item_model_ver = new SettingItem(mContext);
        item_model_ver.setTxt_title("固件版本");
        item_model_ver.setTxt_value(getVersionName_Display());
        item_model_ver.showIcon(false);
        item_model_ver.showInut(false);
        item_model_ver.showText(true);

        item_model_name = new SettingItem(mContext);
        item_model_name.setTxt_title("模组名称");
        // The module name first comes from the model info's product name; updateTheme later sets
        // it from the device bean's name instead.
        item_model_name.setTxt_value(MyApp.getInstance().getConfigBean().mModelInfoBean.mProductName);
        item_model_name.showIcon(false);
        item_model_name.showInut(false);
        item_model_name.showText(true);

        item_model_SerialNumber = new SettingItem(mContext);
        item_model_SerialNumber.setTxt_title("序列号");
        item_model_SerialNumber.setTxt_value(MyApp.getInstance().getConfigBean().mModelInfoBean.mSerialNumber);
        item_model_SerialNumber.showIcon(false);
        item_model_SerialNumber.showInut(false);
        item_model_SerialNumber.showText(true);

        lay_container.addView(item_app_ver.getRoot(), layParams);
        lay_container.addView(item_model_name.getRoot(), layParams);
        lay_container.addView(item_model_ver.getRoot(), layParams);
        lay_container.addView(item_model_SerialNumber.getRoot(), layParams);
        initTitleBar();
        initBottom(view);
        // Hidden with GONE after being added, so these two rows take no space but still receive
        // titles and values from updateTheme.
        item_model_ver.getRoot().setVisibility(View.GONE);
        item_model_SerialNumber.getRoot().setVisibility(View.GONE);
        return view;
    }

    private String getVersionName_Display() {
        try {
            String s = MyApp.getInstance().getConfigBean().mModelInfoBean.mVersionName;
            String[] split = s.split("\\.");
            String d = split[0] + "." + split[1] + "." + split[2];
            return d;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void bindClick() {
        item_model_ver.setOnclick(new ComClickListener(1500) {
            @Override
            protected void onSingleClick(View v) {
                clickCount = 0;
            }

            @Override
            protected void onFastClick(View v) {
                // Each fast click raises clickCount, which drops back to 0 once it passes 8, so it
                // stays within 0 to 8; a single click resets it to 0.
                clickCount++;
                if (clickCount > 8) {
                    clickCount = 0;
                }
            }
        });
    }

    /**
     * Counter shared by the two callbacks in bindClick.
     */
    private int clickCount = 0;

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.setTitle("版本信息");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }

    private void initBottom(View view) {

        LinearLayout bottom = (LinearLayout) view.findViewById(R.id.bottom);

        mSettingItem_Agreement = new SettingItem_Agreement(mContext, mActivity);
        bottom.setVisibility(View.VISIBLE);
        // The bottom area is made visible and given a fixed height of 100 dp in pixels before the
        // agreement entry is added to fill it.
        bottom.getLayoutParams().height = DeviceUtil.dip2px(mContext, 100);
        bottom.addView(mSettingItem_Agreement.getRoot(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mSettingItem_Agreement.getRoot().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Each single click creates a new AgreementPanel and adds it full size to this
                // panel's root, which is cast to RelativeLayout so the later child is drawn on
                // top; the cast fails if the root is another layout type.
                AgreementPanel agreementPanel = new AgreementPanel(mContext, mActivity);
                ((RelativeLayout) getRoot()).addView(agreementPanel.getRoot(),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    @Override
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_about_title));
        item_app_ver.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_about_appVer));
        item_app_ver.setTxt_value(PackageUtils.getVersionName(mContext));

        item_model_ver.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_about_modVer));
        item_model_ver.setTxt_value(getVersionName_Display());

        item_model_name.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_about_modName));
        item_model_name.setTxt_value(MyApp.getInstance().getConfigBean().mDeviceBean.name);

        item_model_SerialNumber.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_about_modSer));
        item_model_SerialNumber.setTxt_value(MyApp.getInstance().getConfigBean().mModelInfoBean.mSerialNumber);
    }

    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }
}
