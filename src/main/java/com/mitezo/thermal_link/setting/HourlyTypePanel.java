/*
 * Shows a single-choice list between the 12-hour and 24-hour clock formats and relays the user's
 * pick to a registered listener. initView builds both SelectorBeans from HourlyType constants,
 * checks the one whose id equals the config bean's hourlyType, and mounts the list below a title
 * bar. Every branch of the device-type test adds the same two entries in the same order. The
 * stored hourlyType is only read here; the caller receives the chosen SelectorBean through the
 * listener.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.bean.HourlyType;
import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.ListSelector;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class HourlyTypePanel extends BaseWidget {
    private LinearLayout header, lay_container;
    private ComTitleBar mComTitleBar;
    private ListSelector mListSelector;
    /**
     * Outer listener; it is null-checked on every pick and can be set at any time after
     * construction.
     */
    private ListSelector.CheckListioner mCheckListioner;

    public void setmCheckListioner(ListSelector.CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    public HourlyTypePanel(Context context) {
        super(context);
        // updateTheme uses the title bar created by initView, so the view must already be built
        // here.
        updateTheme();
        bindClick();
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        lay_container = root.findViewById(R.id.lay_container);
        header = root.findViewById(R.id.header);

        // A single full-width slot, 200 dp tall, holds the whole list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mContext, 200));


        mListSelector = new ListSelector(mContext);

        SelectorBean bean0 = new SelectorBean();
        bean0.id = HourlyType.T_12;
        bean0.name = HourlyType.Name_12;
        bean0.isCheck = true;

        SelectorBean bean1 = new SelectorBean();
        bean1.id = HourlyType.T_24;
        bean1.name = HourlyType.Name_24;
        bean1.isCheck = false;


        List<SelectorBean> beanList = new ArrayList<>();

        int type = MyApp.getInstance().getConfigBean().mDeviceBean.type;

        if (MyApp.getInstance().getConfigBean().isIpOk) {
            if (type != 111 && type != 111001) {
                beanList.add(bean0);
                beanList.add(bean1);
            } else {
                beanList.add(bean0);
                beanList.add(bean1);
            }
        } else {
            beanList.add(bean0);
            beanList.add(bean1);
        }


        // Example: with hourlyType equal to HourlyType.T_24, bean1 is checked and bean0 unchecked;
        // a value matching neither leaves both unchecked.
        for (SelectorBean bean : beanList) {
            if (MyApp.getInstance().getConfigBean().hourlyType == bean.id) {
                bean.isCheck = true;
            } else {
                bean.isCheck = false;
            }
        }
        mListSelector.setList(beanList);

        lay_container.addView(mListSelector.getRoot(), params);

        initTitleBar();

        return root;
    }

    private void bindClick() {
        // Forwards the ListSelector's chosen bean unchanged to the outer listener.
        mListSelector.setmCheckListioner(new ListSelector.CheckListioner() {
            @Override
            public void onCheck(SelectorBean bean) {
                if (mCheckListioner != null) {
                    mCheckListioner.onCheck(bean);
                }
            }
        });
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle("小时制");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }

    @Override
    protected void updateTheme() {
        // Replaces the literal title from initTitleBar with the localized one.
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_hourlyType_title));
    }

    public void setSelectItem(SelectorBean bean) {
    }

    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }

}
