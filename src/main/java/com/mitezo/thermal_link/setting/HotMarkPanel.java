/*
 * Builds a settings panel of switch rows that turn temperature marks on and off, keeping each
 * switch in step with the shared TempMarkBean held in MyApp's config bean. initView creates the
 * rows and title bar, updateTheme then loads localized titles and the stored flags into the
 * switches, and bindClick attaches the check listeners. Each listener writes its flag into the
 * shared bean first and then hands that same bean object to the registered OnMarkListioner, so the
 * listener sees the updated state. The master switch also forces all four sub-switches to its own
 * state through setSubCheckAble.
 */
package com.mitezo.thermal_link.setting;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.beans.TempMarkBean;
import com.mitezo.thermal_link.language.LangHelp;

public class HotMarkPanel extends BaseWidget {
    private LinearLayout header, lay_container;
    private ComTitleBar mComTitleBar;
    /**
     * item_base is the master switch; each of the other four maps to one TempMarkBean flag: max to
     * markAble_Max, min to markAble_Min, lev to markAble_Avg and cent to markAble_Cent.
     */
    private SettingItem item_base, item_min, item_max, item_lev, item_cent;
    /**
     * Optional; every check handler tests it for null, so leaving it unset only skips the
     * notification.
     */
    private OnMarkListioner mOnMarkListioner;

    public void setmOnMarkListioner(OnMarkListioner mOnMarkListioner) {
        this.mOnMarkListioner = mOnMarkListioner;
    }

    public HotMarkPanel(Context context) {
        super(context);
        // The calls after super need the title bar and rows already built by initView. updateTheme
        // runs before bindClick, so the stored flags are loaded into the switches before any
        // listener is attached.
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

        // Shared by every row added below: full width and 50 dp tall, converted to pixels for the
        // device's density.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DeviceUtil.dip2px(mContext, 50));

        // The literal titles set here are overwritten by updateTheme's localized lookups, which
        // the constructor runs.
        item_base = new SettingItem(mContext);
        item_base.setTxt_title("温度标记");
        item_base.setTxt_value(" ");
        item_base.showIcon(false);
        item_base.showSwitch(true);
        item_base.setBigger();

        item_max = new SettingItem(mContext);
        item_max.setTxt_title("标记最高温");
        item_max.setTxt_value(" ");
        item_max.showIcon(false);
        item_max.showSwitch(true);

        item_min = new SettingItem(mContext);
        item_min.setTxt_title("标记最低温");
        item_min.setTxt_value(" ");
        item_min.showIcon(false);
        item_min.showSwitch(true);

        item_lev = new SettingItem(mContext);
        item_lev.setTxt_title("分析对象平均温");
        item_lev.setTxt_value(" ");
        item_lev.showIcon(false);
        item_lev.showSwitch(true);

        item_cent = new SettingItem(mContext);
        item_cent.setTxt_title("中心点温度");
        item_cent.setTxt_value(" ");
        item_cent.showIcon(false);
        item_cent.showSwitch(true);

        // Rows stack top to bottom in the order added: highest, lowest, then centre.
        lay_container.addView(item_max.getRoot(), params);
        lay_container.addView(item_min.getRoot(), params);
        lay_container.addView(item_cent.getRoot(), params);

        initTitleBar();

        return root;
    }

    private void bindClick() {

        // Stores the master flag, forces the four sub-flags to match, then notifies, so the
        // sub-flags are already rewritten when the listener receives the bean.
        item_base.setOnCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Base = isChecked;
                setSubCheckAble(isChecked);
                if (mOnMarkListioner != null) {
                    mOnMarkListioner.onFinished(MyApp.getInstance().getConfigBean().mTempMarkBean);
                }
            }
        });

        item_max.setOnCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isMain = MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Base;

                // Only this row's flag changes; markAble_Base is left as it is, so a sub-flag can
                // be true while the master flag is false.
                MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Max = isChecked;
                if (mOnMarkListioner != null) {
                    mOnMarkListioner.onFinished(MyApp.getInstance().getConfigBean().mTempMarkBean);
                }
            }
        });

        item_min.setOnCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isMain = MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Base;

                MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Min = isChecked;
                if (mOnMarkListioner != null) {
                    mOnMarkListioner.onFinished(MyApp.getInstance().getConfigBean().mTempMarkBean);
                }
            }
        });

        item_lev.setOnCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isMain = MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Base;

                MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Avg = isChecked;
                if (mOnMarkListioner != null) {
                    mOnMarkListioner.onFinished(MyApp.getInstance().getConfigBean().mTempMarkBean);
                }

            }
        });

        item_cent.setOnCheck(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isMain = MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Base;

                MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Cent = isChecked;
                if (mOnMarkListioner != null) {
                    mOnMarkListioner.onFinished(MyApp.getInstance().getConfigBean().mTempMarkBean);
                }
            }
        });

    }

    /**
     * Sets all four sub-switches to isCheck, then copies each switch's reported state back into
     * the bean, so the bean matches what the switches show. Example: turning the master off sets
     * max, min, lev and cent to false and stores false into markAble_Max, markAble_Min,
     * markAble_Avg and markAble_Cent.
     */
    private void setSubCheckAble(boolean isCheck) {
        if (!isCheck) {
            item_max.setCheckStatus(false);
            item_min.setCheckStatus(false);
            item_lev.setCheckStatus(false);
            item_cent.setCheckStatus(false);
        } else {
            item_max.setCheckStatus(true);
            item_min.setCheckStatus(true);
            item_lev.setCheckStatus(true);
            item_cent.setCheckStatus(true);
        }

        MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Max = item_max.getCheckStatus();
        MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Min = item_min.getCheckStatus();
        MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Avg = item_lev.getCheckStatus();
        MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Cent = item_cent.getCheckStatus();
    }

    /**
     * Creates the title bar inside the header view, which initView must have found first; initView
     * calls this as its last step. The right-hand button is hidden.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle("温度标记");
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }

    @Override
    protected void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_title));
        item_base.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_title));
        item_base.setTxt_value(" ");
        item_base.setCheckStatus(MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Base);

        item_max.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_max));
        item_max.setTxt_value(" ");
        item_max.setCheckStatus(MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Max);

        item_min.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_min));
        item_min.setTxt_value(" ");
        item_min.setCheckStatus(MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Min);

        item_lev.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_avg));
        item_lev.setTxt_value(" ");
        item_lev.setCheckStatus(MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Avg);

        item_cent.setTxt_title(LangHelp.getValueByKey(1, LangKey_Com.set_tmpMart_cent));
        item_cent.setTxt_value(" ");
        item_cent.setCheckStatus(MyApp.getInstance().getConfigBean().mTempMarkBean.markAble_Cent);
    }


    /**
     * Lets the host wire the title bar's buttons itself.
     */
    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }

    /**
     * Receives the shared TempMarkBean after every switch change, with the new flag already
     * stored.
     */
    public interface OnMarkListioner {
        void onFinished(TempMarkBean bean);
    }
}
