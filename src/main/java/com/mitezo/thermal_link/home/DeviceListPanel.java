/*
 * Bottom sheet with a DevicePicker, a title, and no/yes buttons. Wheel changes update mDeviceBean.
 * Both the picker's submit and the yes button forward mDeviceBean, not the picker's argument, to
 * mOnSelectedListener, which the owning panel assigns directly. The no and yes buttons detach the
 * panel root from its parent. setData and setSelectItem keep mDeviceBean in line with what the
 * picker shows.
 */
package com.mitezo.thermal_link.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.language.LangHelp;

import java.util.List;

public class DeviceListPanel extends BaseWidget {
    Button btn_left;
    Button btn_right;

    /**
     * Assigned directly by the owning panel and may be null. Every use checks it first.
     */
    DevicePicker.OnSelectedListener mOnSelectedListener;

    DevicePicker mDevicePicker;
    TextView txt_title;
    /**
     * Current selection reported on submit. It is null after an empty list is set.
     */
    DeviceBean mDeviceBean;

    /**
     * Only this constructor applies localized texts immediately. The two-argument one leaves that
     * to a later updateTheme call.
     */
    public DeviceListPanel(Context context) {
        super(context);
        updateTheme();
    }

    public DeviceListPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._app_device_list_panel, null);

        mDevicePicker = view.findViewById(R.id.picker);
        btn_left = view.findViewById(R.id.btn_left);
        btn_right = view.findViewById(R.id.btn_right);

        txt_title = view.findViewById(R.id.txt_title);

        bindClick();

        return view;
    }

    @Override
    protected void updateTheme() {
        String YES = LangHelp.getValueByKey(0, LangKey_Com.dialog_yes);
        String NO = LangHelp.getValueByKey(0, LangKey_Com.dialog_no);
        btn_left.setText(NO);
        btn_right.setText(YES);
        txt_title.setText(LangHelp.getValueByKey(0, LangKey_Com.txt_deviceTips));
    }

    private void bindClick() {
        mDevicePicker.setOnSelectedListener(new DevicePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(DeviceBean item) {
                // Null wheel items are ignored, so the previous selection stays.
                if (item == null) return;
                try {
                    mDeviceBean = item;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSubmit(DeviceBean item) {
                if (mOnSelectedListener != null) {
                    // Forwards the stored selection and ignores the item passed in by the picker.
                    mOnSelectedListener.onSubmit(mDeviceBean);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The no button detaches without notifying any listener.
                LayoutUtil.removeView(getRoot());
            }
        });
        btn_right.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Submits before detaching, so the listener sees the selection while the panel is
                // still attached.
                if (mOnSelectedListener != null) {
                    mOnSelectedListener.onSubmit(mDeviceBean);
                }
                LayoutUtil.removeView(getRoot());
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    /**
     * With an empty list, the picker gets the empty data and mDeviceBean is cleared.
     */
    public void setData(List<DeviceBean> list) {
        try {
            // Without a picker this does nothing, and mDeviceBean is left as it was.
            if (mDevicePicker == null) return;
            mDevicePicker.setDataList(list);
            if (list.isEmpty()) {
                mDeviceBean = null;
                return;
            }
            // A non-empty list selects its first entry, which also sets mDeviceBean.
            setSelectItem(list.get(0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mDeviceBean changes only if the picker call succeeds. On an exception it keeps its previous
     * value.
     */
    public void setSelectItem(DeviceBean item) {
        try {
            mDevicePicker.setSelectedItem(item, false);
            mDeviceBean = item;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
