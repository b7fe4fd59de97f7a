/*
 * Shows a full-screen panel where the user picks a transmittance percentage from 1% to 100% on a
 * wheel, and hands the choice back on confirm. The constructor keeps the caller's bean (or a fresh
 * one when null), loads the 100-entry list into the picker, and preselects the bean. It then binds
 * the picker so every wheel move copies id, value and name into that same bean, and localizes the
 * title bar. The confirm button passes the bean to the listener set through setOnSelectedListener
 * and removes the panel. The back button removes it without a callback, though the bean may
 * already hold the wheel's latest values.
 */
package com.mitezo.uti384g.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.TransmittanceBean;
import com.mitezo.uti384g.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class TransmittancePanel extends BaseWidget {

    private LinearLayout lay_container;
    private TransmittanceValuePicker mPicker_value;
    private ComTitleBar mComTitleBar;
    private LinearLayout header;

    /**
     * Bean edited in place by wheel moves; when the caller passed a non-null bean, the caller's
     * own object is the one that changes.
     */
    private TransmittanceBean currentBean;
    public TransmittancePanel(Context context, Activity activity, TransmittanceBean bean) {
        super(context, activity);

        this.currentBean=bean;
        if (bean == null) {
            this.currentBean = new TransmittanceBean();
        }
        // initData, bindClick and updateTheme use mPicker_value and mComTitleBar, which are only
        // set in initView, so these calls need the view to exist already.
        initData(currentBean);
        bindClick();
        updateTheme();
    }


    /**
     * Panel-level listener, separate from the picker's own listener; it only fires from the
     * confirm button.
     */
    TransmittanceValuePicker.OnSelectedListener mOnSelectedListener;

    /**
     * 透光率选择器数据选择监听器
     */
    public void setOnSelectedListener(TransmittanceValuePicker.OnSelectedListener listener) {
        this.mOnSelectedListener = listener;
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._com_com_layout_acty, null);
        lay_container = view.findViewById(R.id.lay_container);
        header = view.findViewById(R.id.header);

        // Picker area: full width and a fixed 200 dp height, converted to pixels for the current
        // display density.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1,
                DeviceUtil.dip2px(mContext, 200));
        View vGroup = LayoutInflater.from(mContext).inflate(R.layout.m384g_setting_transmit_panel, null);
        mPicker_value = vGroup.findViewById(R.id.ratePicker_value);
        lay_container.addView(vGroup, param);


        initTitleBar();
        return view;
    }


    /**
     * Replaces the fixed Chinese texts set in initTitleBar with localized title and confirm
     * labels; the constructor calls it last, so the localized texts win.
     */
    @Override
    protected void updateTheme() {

        //标题栏
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance));
        mComTitleBar.getBtn_right().setText(LangHelp.getValueByKey(mContext, 0, LangKey_Com.dialog_yes));
    }

    /**
     * 标题栏
     */
    private void initTitleBar() {

        mComTitleBar = new ComTitleBar(mContext); // 标题栏
        header.addView(mComTitleBar.getRoot(), -1, -1);

        mComTitleBar.setTitle("透光率");
        mComTitleBar.getBtn_right().setVisibility(View.VISIBLE);
        mComTitleBar.getBtn_right().setText("确定");

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(getRoot()); // 移除自己
            }
        });

        mComTitleBar.getBtn_right().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is notified before the panel removes itself, and an exception
                // thrown in the callback also skips the removal.
                try {
                    if (mOnSelectedListener != null)
                        mOnSelectedListener.onSelectedItem(currentBean);
                    LayoutUtil.removeView(getRoot()); // 移除自己
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 初始化数据
     */
    private void initData(TransmittanceBean bean) {
        // Returns early on a null bean; any exception from filling or preselecting the picker is
        // printed and swallowed.
        if (bean == null)
            return;

        try {
            mPicker_value.setData(getCustomList());
            mPicker_value.setSelectedItem(currentBean, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindClick() {
        mPicker_value.setOnSelectedListener(new TransmittanceValuePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(TransmittanceBean bean) {

                try {
                    // Copies fields instead of replacing currentBean, so the object given to the
                    // constructor stays the one reported on confirm.
                    if (currentBean != null && bean != null) {
                        currentBean.value = bean.value;
                        currentBean.id = bean.id;
                        currentBean.name = bean.name;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private List<TransmittanceBean> getCustomList() {
        List<TransmittanceBean> mDataList = new ArrayList<>();

        // Counts from 1 to 100 in steps of 1: i=0 gives id 0, value 1.0, name "1%", and i=99 gives
        // id 99, value 100.0, name "100%". Rounding to two decimals after each step keeps the
        // running sum at exact whole values, which the picker's value equality check relies on.
        double data = 0.00;
        for (int i = 0; i < 100; i++) {
            TransmittanceBean bean = new TransmittanceBean();
            bean.id = i;
            data = data + 1.00;
            data = (double) Math.round(data * 100) / 100;
            bean.value = data;
            bean.name = (int) bean.value + "%";
            mDataList.add(bean);

        }
        return mDataList;
    }

}
