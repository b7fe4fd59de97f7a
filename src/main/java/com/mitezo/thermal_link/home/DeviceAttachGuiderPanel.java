/*
 * Builds the home guider screen: a title bar with a settings button, a connection image with the
 * current device name under it, and live and photo buttons whose taps go to an OnGuiderListener.
 * Tapping the tips area, or calling initDeviceListPanel, attaches a bottom DeviceListPanel filled
 * from DeviceTypeHelper. The device the user chooses comes back through the listener's onSubmit,
 * together with the reqId stored by the latest initDeviceListPanel call. setIpOk and setIpFalse
 * swap the connection image and show or hide the name. While isIpOk is true, the list is not
 * attached and a toast is shown instead.
 */
package com.mitezo.thermal_link.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitezo.common.bean.DeviceBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.util.ToastUtil;
import com.mitezo.common.util.WifiAdmin;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComLayout_Acty;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.config.DeviceTypeHelper;
import com.mitezo.thermal_link.language.LangHelp;
import com.mitezo.thermal_link.setting.SettingActy;

import java.util.ArrayList;
import java.util.List;

public class DeviceAttachGuiderPanel extends BaseWidget {
    /**
     * Request ids handed back with onSubmit. ReqId_alive_normal is never assigned here, so it is
     * 0, which is the id the tips area uses.
     */
    public static int ReqId_alive_normal;
    public static int ReqId_alive = 1;
    public static int ReqId_photo = 2;
    OnGuiderListener mOnGuiderListener;
    RelativeLayout root_tab_item;
    RelativeLayout root_tab_item_2;
    TextView txt_deviceTips;
    TextView txt_devName;

    ImageView img_connect;
    ImageView img_live;
    ImageView img_photo;

    ComLayout_Acty mComLayout_Acty;
    ComTitleBar mComTitleBar;
    DeviceListPanel mDeviceListPanel;
    RelativeLayout lay_tips;
    TextView txt_live, txt_photo;
    /**
     * True after setIpOk and false after setIpFalse. While true, it blocks attaching the device
     * list.
     */
    boolean isIpOk;
    /**
     * Overwritten on every initDeviceListPanel call. The submit callback reads it at submit time,
     * so the most recent call's id is the one reported.
     */
    private int reqId;

    public DeviceAttachGuiderPanel(Context context, Activity activity, OnGuiderListener onGuiderListener) {
        super(context, activity);
        mOnGuiderListener = onGuiderListener;
        updateTheme();
    }

    @Override
    protected View initView() {
        mComLayout_Acty = new ComLayout_Acty(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout._app_device_attach_guider, null);

        root_tab_item = view.findViewById(R.id.root_tab_item);
        root_tab_item_2 = view.findViewById(R.id.root_tab_item_2);

        txt_deviceTips = view.findViewById(R.id.txt_deviceTips);
        txt_devName = view.findViewById(R.id.txt_devName);
        img_connect = view.findViewById(R.id.img_connect);

        img_live = view.findViewById(R.id.img_live);
        img_photo = view.findViewById(R.id.img_photo);
        lay_tips = view.findViewById(R.id.lay_tips);

        txt_live = view.findViewById(R.id.txt_live);
        txt_photo = view.findViewById(R.id.txt_photo);

        // -1, -1 is MATCH_PARENT for width and height, so the inflated content fills the
        // container.
        mComLayout_Acty.getLay_container().addView(view, -1, -1);

        initTitleBar();

        bindClick();

        // Returns the wrapper's root rather than the inflated view. initDeviceListPanel later
        // casts this root to RelativeLayout and adds the list panel to it.
        return mComLayout_Acty.getRoot();
    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        mComTitleBar.setImg_logo(null);
        // The logo box is fixed at 144x30 dp and the settings button at 30x30 dp, both converted
        // to pixels for the device density.
        mComTitleBar.getImg_logo().getLayoutParams().width = DeviceUtil.dip2px(mContext, 144);
        mComTitleBar.getImg_logo().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().getLayoutParams().width = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().getLayoutParams().height = DeviceUtil.dip2px(mContext, 30);
        mComTitleBar.getBtn_right().setBackground(mContext.getDrawable(R.drawable.ic_tab_shezhi));
        mComTitleBar.getBtn_back().setVisibility(View.GONE);

        mComLayout_Acty.getHeader().addView(mComTitleBar.getRoot(), -1, -1);
        mComLayout_Acty.getHeader().setBackgroundColor(mContext.getColor(R.color.titleBar));

        // onFastClick is empty, so only what ComClickListener reports as a single click opens
        // SettingActy.
        mComTitleBar.getBtn_right().setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(mContext, SettingActy.class);
                mContext.startActivity(intent);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
    }

    private void bindClick() {
        lay_tips.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The tips area always shows the list with request id 0.
                initDeviceListPanel(true, ReqId_alive_normal);
            }

            @Override
            protected void onFastClick(View v) {
            }
        });
        img_live.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mOnGuiderListener != null) {
                    mOnGuiderListener.onClickLive();
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
        img_photo.setOnClickListener(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                if (mOnGuiderListener != null) {
                    mOnGuiderListener.onClickPhoto();
                }
            }

            @Override
            protected void onFastClick(View v) {

            }
        });
    }

    /**
     * The panel and its submit listener are created once and reused afterwards. isShow true
     * attaches the panel at the bottom, and false detaches it. Both paths then refresh its texts
     * and reload the device list, which resets the selection to the saved device.
     */
    public void initDeviceListPanel(boolean isShow, int reqId) {
        this.reqId = reqId;
        if (mDeviceListPanel == null) {
            mDeviceListPanel = new DeviceListPanel(mContext);
            mDeviceListPanel.mOnSelectedListener = new DevicePicker.OnSelectedListener() {
                @Override
                public void onSelectedItem(DeviceBean item) {
                }

                @Override
                public void onSubmit(DeviceBean item) {
                    try {
                        // item can be null, for example when the picker list is empty. It is then
                        // only skipped in the log and is still forwarded, so onSubmit receivers
                        // must accept null.
                        if (item != null) {
                            Log.d("xxx", ">>>>>>>>>>>>>>>>>>item>>" + item.name + "-" + item.type);
                        }
                        // Listener failures are caught and printed so they do not escape the
                        // picker callback.
                        if (mOnGuiderListener != null) {
                            mOnGuiderListener.onSubmit(item, DeviceAttachGuiderPanel.this.reqId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onCancel() {
                }
            };
        }
        if (isShow) {
            // Skips adding when the panel root is already visible, so repeated taps do not add the
            // same view twice.
            if (!LayoutUtil.checkVissiable(mDeviceListPanel.getRoot())) {
                if (!isIpOk) {
                    // -1, -2 means MATCH_PARENT width and WRAP_CONTENT height, pinned to the
                    // bottom of the root.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ((RelativeLayout) mComLayout_Acty.getRoot()).addView(mDeviceListPanel.getRoot(), layoutParams);
                } else {
                    // While connected, the list is not attached and a localized toast is shown
                    // instead.
                    String msg = LangHelp.getValueByKey(0, LangKey_Com.com_changeDevTips);
                    ToastUtil.showShortMsg(mActivity, msg);
                }
            }
        } else {
            LayoutUtil.removeView(mDeviceListPanel.getRoot());
        }
        mDeviceListPanel.updateTheme();
        initDeviceTypeList();
    }

    /**
     * Loads all device types and lets setData select the first entry. If the config holds a saved
     * device, that entry is selected instead and its name is shown. For example, a saved device
     * with id 3 moves the picker to the entry whose id is 3.
     */
    private void initDeviceTypeList() {
        List<DeviceBean> list = DeviceTypeHelper.getDeviceList(null);
        if (mDeviceListPanel != null) {
            mDeviceListPanel.setData(list);
            DeviceBean device = MyApp.getInstance().getConfigBean().mDeviceBean;
            if (device != null) {
                mDeviceListPanel.setSelectItem(device);
                setDeviceType(device);
            }
        }
    }

    /**
     * Builds one DeviceBean per scan result with a non-empty SSID. Ids are consecutive from 0 over
     * the kept results only, so SSIDs "A", "", "B" become ids 0 and 1. Scan failures are printed
     * and leave the list unchanged.
     */
    private void refreshWifi() {
        try {
            List<ScanResult> list = WifiAdmin.getWifiList(mContext);

            List<DeviceBean> deviceBeans = new ArrayList<>();
            int id = 0;
            for (ScanResult scanResult : list) {
                if(TextUtils.isEmpty(scanResult.SSID)){
                    continue;
                }
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.id = id;
                deviceBean.value = scanResult.SSID;
                deviceBean.name = scanResult.SSID;
                deviceBeans.add(deviceBean);
                id++;
            }
            if (mDeviceListPanel != null) {
                mDeviceListPanel.setData(deviceBeans);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isIpOK() {
        return isIpOk;
    }

    /**
     * Marks the connection as up, switches to the connected image, and shows the saved device
     * name. Any failure, such as views not yet inflated, is printed and the remaining steps are
     * skipped.
     */
    public void setIpOk() {
        try {
            img_connect.setBackground(mContext.getDrawable(R.drawable.bg_camer_setting));
            isIpOk = true;
            setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean);
            txt_devName.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of setIpOk: switches to the disconnected image, clears the flag, and hides the name.
     */
    public void setIpFalse() {
        try {
            img_connect.setBackground(mContext.getDrawable(R.drawable.bg_camer_setting_b));
            isIpOk = false;
            setDeviceType(MyApp.getInstance().getConfigBean().mDeviceBean);
            txt_devName.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null item blanks the name rather than leaving the previous text.
     */
    public void setDeviceType(DeviceBean item) {
        if (item != null) {
            txt_devName.setText(item.name);
        } else {
            txt_devName.setText("");
        }
    }

    @Override
    public void updateTheme() {
        try {
            mComLayout_Acty.setBackGround(mContext.getColor(R.color.body));

            // The 275x144 dp image size and the 25 dp text size are scaled through
            // calViewPix_Width. A zero result skips resizing and keeps the layout's own sizes.
            int width_img = DeviceUtil.calViewPix_Width(mActivity, DeviceUtil.dip2px(mActivity, 275));
            int height_img = DeviceUtil.calViewPix_Width(mActivity, DeviceUtil.dip2px(mActivity, 144));

            if (width_img != 0 && height_img != 0) {
                img_connect.getLayoutParams().width = width_img;
                img_connect.getLayoutParams().height = height_img;

                txt_devName.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtil.calViewPix_Width(mActivity, DeviceUtil.dip2px(mActivity, 25)));
            }

            // Texts come from LangHelp with index 0, so calling updateTheme again re-applies them
            // after a language change.
            txt_deviceTips.setText(LangHelp.getValueByKey(0, LangKey_Com.txt_deviceTips));
            txt_live.setText(LangHelp.getValueByKey(0, LangKey_Com.home_goLive));
            txt_photo.setText(LangHelp.getValueByKey(0, LangKey_Com.home_goPhoto));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void nativeTest() {
    }

    /**
     * Callbacks for the live and photo buttons and for a confirmed device selection. onSubmit may
     * receive a null item.
     */
    public interface OnGuiderListener {
        void onClickLive();

        void onClickPhoto();

        void onSubmit(DeviceBean item, int reqId);
    }
}
