/*
 * Shows a single-choice list of temperature units (Celsius, Fahrenheit and Kelvin with ids 0, 1
 * and 2) and forwards the user's pick to a registered listener. initView builds the list from the
 * config bean's device type and isIpOk flag, checks the entry whose id equals the stored
 * mHotUnitBean.id, and places it under a title bar. The panel does not write the chosen unit back
 * to the config; the caller receives only the forwarded SelectorBean.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.ListSelector;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class HotUnitPanel extends BaseWidget {
    private LinearLayout header, lay_container;
    private ComTitleBar mComTitleBar;
    private ListSelector mListSelector;
    /**
     * Outer listener; bindClick relays the ListSelector's choice to it only when it is non-null.
     */
    private ListSelector.CheckListioner mCheckListioner;

    public void setmCheckListioner(ListSelector.CheckListioner mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    public HotUnitPanel(Context context) {
        // updateTheme dereferences the title bar, so initView must have run before these calls.
        super(context);
        updateTheme();
        bindClick();
    }

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(root);
        root.setBackgroundColor(Color.parseColor("#8E898C"));
        lay_container = root.findViewById(R.id.lay_container);
        header = root.findViewById(R.id.header);

        // A single full-width slot, 200 dp tall, holds the whole list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mContext, 200));


        mListSelector = new ListSelector(mContext);

        // The isCheck values set here are replaced by the loop below, which matches against the
        // stored unit id.
        SelectorBean bean0 = new SelectorBean();
        bean0.id = 0;
        bean0.name = "\u2103";
        bean0.isCheck = true;

        SelectorBean bean1 = new SelectorBean();
        bean1.id = 1;
        bean1.name = "\u2109";
        bean1.isCheck = false;

        SelectorBean bean2 = new SelectorBean();
        bean2.id = 2;
        bean2.name = "K";
        bean2.isCheck = false;

        List<SelectorBean> beanList = new ArrayList<>();

        int type = MyApp.getInstance().getConfigBean().mDeviceBean.type;

        // device type 109 offers no Kelvin option
        if (MyApp.getInstance().getConfigBean().isIpOk) {
            if (type == 109) {
                beanList.add(bean0);
                beanList.add(bean1);
            } else {
                beanList.add(bean0);
                beanList.add(bean1);
                beanList.add(bean2);
            }
        } else {
            beanList.add(bean0);
            beanList.add(bean1);
            beanList.add(bean2);
        }


        // Only the entry whose id equals mHotUnitBean.id is checked; if none matches, none is.
        // Example: stored id 2 with isIpOk true and type 109 gives a list of ids 0 and 1, both
        // unchecked.
        for (SelectorBean bean : beanList) {
            if (MyApp.getInstance().getConfigBean().mHotUnitBean.id == bean.id) {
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
        // The inner listener is attached once, but the outer one is read on each pick, so
        // setmCheckListioner can still be called after construction.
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
        mComTitleBar.setTitle("温度单位");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }

    @Override
    protected void updateTheme() {
        // Replaces the literal title set in initTitleBar with the localized one.
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_tmpUnit_title));
    }

    public void setSelectItem(SelectorBean bean) {
    }

    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }

}
