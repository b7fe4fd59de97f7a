/*
 * A popup panel that holds a DirPicker, a title and yes/no buttons, with texts from LangHelp. Each
 * picker selection is cached in mDeviceBean and passed at once to mOnSelectedListener. The right
 * button submits the cached bean through the same listener, and the left button removes the
 * panel's root view. updateTheme writes straight into the views, so initView must have bound them
 * before updateTheme runs.
 */
package com.mitezo.uti384g.record;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitezo.common.bean.DirBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.language.LangHelp;

import java.util.List;

public class DirSelectPanel extends BaseWidget {
    public static final String picDir_Big_Remote = "";
    public static final String picDir_small_remote = "";
    public static final String picDir_Big_Local = "";
    public static final String picDir_temp = "";

    TextView txt_title;
    DirPicker mDevicePicker;
    /**
     * Last bean the picker reported. It stays null until a selection arrives, and submit passes
     * whatever is cached, null included.
     */
    DirBean mDeviceBean;
    /**
     * Outer listener. The panel only ever calls its onSelectedItem and onSubmit.
     */
    DirPicker.OnSelectedListener mOnSelectedListener;
    Button btn_left, btn_right;


    public DirSelectPanel(Context context) {
        super(context);
        updateTheme();
    }

    public DirSelectPanel(Context context, Activity activity) {
        super(context, activity);
        updateTheme();
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.m384g_photo_dir_panel, null);
        mDevicePicker = view.findViewById(R.id.picker);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);
        txt_title = view.findViewById(R.id.txt_title);
        bindClick();
        return view;
    }

    @Override
    protected void updateTheme() {
        // Texts are looked up on each call, so calling updateTheme again picks up the current
        // values.
        String txt_yes = LangHelp.getValueByKey(mContext, 0, LangKey_Com.dialog_yes);
        String txt_no = LangHelp.getValueByKey(mContext, 0, LangKey_Com.dialog_no);
        String txt_title_ = LangHelp.getValueByKey(mContext, 0, LangKey_Com.select);

        // Left is the negative button and right the positive one, which matches the click handlers
        // in bindClick.
        btn_left.setText(txt_no);
        btn_right.setText(txt_yes);
        txt_title.setText(txt_title_);
    }

    private void bindClick() {
        mDevicePicker.setOnSelectedListener(new DirPicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(DirBean CountryCodeBean) {
                // Null selections are dropped, so mDeviceBean keeps the previous choice.
                if (CountryCodeBean == null) {
                    return;
                } else {
                    // Exceptions from the outer listener are caught and printed so they do not
                    // escape into the picker's wheel callback.
                    try {
                        mDeviceBean = CountryCodeBean;
                        if (mOnSelectedListener != null) {
                            mOnSelectedListener.onSelectedItem(mDeviceBean);//选中了
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSubmit(DirBean mDeviceBean) {

            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only detaches the panel, and no listener is told.
                LayoutUtil.removeView(getRoot());
            }
        });
        // Only onSingleClick submits. Clicks routed to the empty onFastClick send nothing.
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSubmit(mDeviceBean);//选中了
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    public void setData(List<DirBean> dataList) {
        // Does nothing if the picker view was never bound. Unlike DirPicker.setData, this calls
        // setDataList directly and does not reset the position to 0.
        if (mDevicePicker == null) {
            return;
        }
        mDevicePicker.setDataList(dataList);
    }
}
