/*
 * Builds a settings screen that shows a title bar over a column of measurement-parameter rows. It
 * keeps the current bean for each parameter, and tapping a row stacks a picker panel over the
 * screen, opened at that parameter's current bean. setDefaultBean seeds those beans. A value
 * chosen in a picker replaces the matching field and is passed outward through MyCallBack. The
 * constructor relies on initView having already built the views, because updateTheme and bindClick
 * dereference the rows and title bar it creates.
 */
package com.mitezo.uti384g.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.LayoutUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComKeyValueView;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.HumidityBean;
import com.mitezo.uti384g.bean.SRateBean;
import com.mitezo.uti384g.bean.TemperatureBean;
import com.mitezo.uti384g.bean.TransmittanceBean;
import com.mitezo.uti384g.language.LangHelp;

public class MeasureParamPanel extends BaseWidget {
    private LinearLayout lay_container;

    private ComTitleBar mComTitleBar;
    private LinearLayout header;

    private ComKeyValueView item_sendRate;
    private ComKeyValueView item_transmittance;
    private ComKeyValueView item_reflectTemp;
    private ComKeyValueView item_evnTemp;
    private ComKeyValueView item_humidity;
    //露点
    private ComKeyValueView item_dewPoint;

    /**
     * The current value of each parameter. Each is null until setDefaultBean or a picker selection
     * assigns it, and it is handed to the matching picker as its starting value.
     */
    SRateBean mSRateBean;
    TransmittanceBean mTransmittanceBean;
    TemperatureBean mTemperatureBean_Reflect;
    TemperatureBean mTemperatureBean_Env;
    HumidityBean mHumidityBean;

    /**
     * Receives back and change events. It may be null, and every call site checks for that before
     * calling it.
     */
    MyCallBack mMyCallBack;

    /**
     * The views must already exist when the super constructor returns, since updateTheme would
     * otherwise hit a null title bar. The callback is stored last, but click listeners read it
     * only when tapped, so the order does not matter to them.
     */
    public MeasureParamPanel(Context mContext, Activity mActivity, MyCallBack mMyCallBack) {
        super(mContext, mActivity);
        updateTheme();
        bindClick();
        this.mMyCallBack = mMyCallBack;
    }

    /**
     * Call this before the user taps a row; otherwise the field is still null and the picker opens
     * with a null default.
     */
    public void setDefaultBean(SRateBean rateBean, TransmittanceBean transmittanceBean, TemperatureBean reflectBean, TemperatureBean envBean, HumidityBean humidityBean) {
        mSRateBean = rateBean;
        mTransmittanceBean = transmittanceBean;
        mTemperatureBean_Reflect = reflectBean;
        mTemperatureBean_Env = envBean;
        mHumidityBean = humidityBean;
    }

    @Override
    protected View initView() {
        // The root is inflated without a parent. Every show method casts getRoot() to
        // RelativeLayout, so this layout's root element must be a RelativeLayout or a
        // ClassCastException follows.
        root = LayoutInflater.from(mContext).inflate(R.layout._com_com_layout_acty, null);

        lay_container = root.findViewById(R.id.lay_container);
        header = root.findViewById(R.id.header);

        // This must come after header is looked up, because initTitleBar adds the title bar into
        // header.
        initTitleBar();

        //发射率
        item_sendRate = new ComKeyValueView(mContext);
        item_sendRate.setImg(mContext.getDrawable(R.drawable._com_ic_setting_sendration), mContext.getDrawable(R.drawable._com_ic_right));

        //透过率
        item_transmittance = new ComKeyValueView(mContext);
        item_transmittance.setImg(mContext.getDrawable(R.drawable._com_ic_gxtgl), mContext.getDrawable(R.drawable._com_ic_right));

        //反射温度
        item_reflectTemp = new ComKeyValueView(mContext);
        item_reflectTemp.setImg(mContext.getDrawable(R.drawable._384g_ic_temp_reflect), mContext.getDrawable(R.drawable._com_ic_right));

        //环境温度
        item_evnTemp = new ComKeyValueView(mContext);
        item_evnTemp.setImg(mContext.getDrawable(R.drawable._384g_ic_temp_env), mContext.getDrawable(R.drawable._com_ic_right));

        //相对湿度
        item_humidity = new ComKeyValueView(mContext);
        item_humidity.setImg(mContext.getDrawable(R.drawable._m384g_ic_humity), mContext.getDrawable(R.drawable._com_ic_right));

        //露点
        item_dewPoint = new ComKeyValueView(mContext);
        item_dewPoint.setImg(mContext.getDrawable(R.drawable._com_ic_ld), mContext.getDrawable(R.drawable._com_ic_right));

        // One params object of full width and 50 dp height, converted to pixels, is shared by
        // every row added below, so changing it later would change them all.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext, 50));
        // Rows appear in the order they are added: emissivity, transmittance, reflected
        // temperature, environment temperature, then humidity.
        lay_container.addView(item_sendRate.getRoot(), lp);

        lay_container.addView(item_transmittance.getRoot(), lp);
        lay_container.addView(item_reflectTemp.getRoot(), lp);
        lay_container.addView(item_evnTemp.getRoot(), lp);
        lay_container.addView(item_humidity.getRoot(), lp);

        return root;

    }

    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Takes this screen off its parent before onBack fires, so the callback sees the
                // screen already removed.
                LayoutUtil.removeView(root);

                if (mMyCallBack != null) {
                    mMyCallBack.onBack();
                }
            }
        });
        // The right-hand title button has no role here and is hidden entirely, so it takes no
        // space.
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }


    @Override
    protected void updateTheme() {
        // Every label is looked up from the language table through LangHelp, so calling this again
        // refreshes the texts after a language change.
        mComTitleBar.setTitle(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_title));

        item_sendRate.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_sendRate));
        // Each value text is set to an empty string, so the rows show titles only.
        item_sendRate.setTxt_value("");

        item_transmittance.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_transmittance));
        item_transmittance.setTxt_value("");

        item_reflectTemp.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_reflectTemp));
        item_reflectTemp.setTxt_value("");

        item_evnTemp.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_evnTemp));
        item_evnTemp.setTxt_value("");

        item_humidity.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_humidity));
        item_humidity.setTxt_value("");

        item_dewPoint.setTxt_title(LangHelp.getValueByKey(mContext, 1, LangKey_Com.set_tempParam_dewPoint));
        item_dewPoint.setTxt_value("");

    }

    private void bindClick() {
        // Each listener reads its field at tap time, not at bind time, so a picker reopens at the
        // most recent selection rather than the value present when bindClick ran.
        item_sendRate.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showSentRatePanel(mSRateBean);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });


        item_transmittance.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showTransmittancePanel(mTransmittanceBean);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        item_humidity.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showHumidityPanel(mHumidityBean);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });


        item_reflectTemp.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showReflectTempPanel(mTemperatureBean_Reflect);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

        item_evnTemp.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showEnvTempPanel(mTemperatureBean_Env);
            }

            @Override
            protected void onFastClick(View v) {

            }
        });

    }

    //region======================发射率设置=================================

    private void showSentRatePanel(SRateBean defaultValue) {

        // Unlike the other pickers, this panel takes no second argument, and its back button is
        // wired here to remove only the panel's own root.
        SentRatePanel sentRatePanel = new SentRatePanel(mContext, defaultValue);
        sentRatePanel.getmComTitleBar().getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutUtil.removeView(sentRatePanel.getRoot());
            }
        });

        sentRatePanel.setOnSelectedListener(new RateValuePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(SRateBean sRateBean) {

                // A null selection is ignored, so neither the stored bean nor the caller changes.
                if (sRateBean != null) {
                    try {
                        // The bean is stored before the callback runs, so a failing callback still
                        // leaves the new value in place. The exception is only printed.
                        mSRateBean = sRateBean;
                        //通知到外部影响结果
                        if (mMyCallBack != null) {
                            mMyCallBack.onChange_SendRate(mSRateBean);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });


        ((RelativeLayout) this.getRoot()).addView(sentRatePanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    //endregion

    //region======================传输率设置=================================

    private void showTransmittancePanel(TransmittanceBean defaultBean) {

        // Opened with null as its second argument and the current transmittance bean. The panel's
        // root is then stacked full-size on top of this screen.
        TransmittancePanel transmittancePanel = new TransmittancePanel(mContext, null, defaultBean);

        transmittancePanel.setOnSelectedListener(new TransmittanceValuePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(TransmittanceBean data) {

                if (data != null) {
                    try {
                        // Same flow as for emissivity: store the new value first, then notify,
                        // with exceptions caught and printed.
                        mTransmittanceBean = data;
                        //通知到外部影响结果
                        if (mMyCallBack != null) {
                            mMyCallBack.onChange_Transmit(mTransmittanceBean);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });


        ((RelativeLayout) this.getRoot()).addView(transmittancePanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    //endregion

    //region======================相对湿度=================================

    private void showHumidityPanel(HumidityBean defaultBean) {

        // Opened with the current humidity bean. A non-null choice replaces mHumidityBean and is
        // reported through onChange_Humidity.
        HumidityPanel humidityPanel = new HumidityPanel(mContext, null, defaultBean);

        humidityPanel.setOnSelectedListener(new HumidityValuePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(HumidityBean data) {

                if (data != null) {
                    try {
                        mHumidityBean = data;
                        //通知到外部影响结果
                        if (mMyCallBack != null) {
                            mMyCallBack.onChange_Humidity(mHumidityBean);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });


        ((RelativeLayout) this.getRoot()).addView(humidityPanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    //endregion=====================相对湿度==================================

    //region======================反射温度=================================

    private void showReflectTempPanel(TemperatureBean defaultBean) {

        // The reflected-temperature and environment-temperature pickers share TemperatureBean and
        // TemperaturePicker's listener type. They are told apart only by which field and callback
        // each updates.
        TemperaturePanel_Reflect temperaturePanel = new TemperaturePanel_Reflect(mContext, null, defaultBean);

        temperaturePanel.setOnSelectedListener(new TemperaturePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(TemperatureBean data) {

                if (data != null) {
                    try {
                        mTemperatureBean_Reflect = data;
                        //通知到外部影响结果
                        if (mMyCallBack != null) {
                            mMyCallBack.onChange_ReflectTemp(mTemperatureBean_Reflect);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });


        ((RelativeLayout) this.getRoot()).addView(temperaturePanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    //endregion======================反射温度=================================

    //region======================环境温度=================================

    private void showEnvTempPanel(TemperatureBean defaultBean) {

        // A non-null choice replaces mTemperatureBean_Env and is reported through
        // onChange_EnvTemp.
        TemperaturePanel_Env temperaturePanel = new TemperaturePanel_Env(mContext, null, defaultBean);

        temperaturePanel.setOnSelectedListener(new TemperaturePicker.OnSelectedListener() {
            @Override
            public void onSelectedItem(TemperatureBean data) {

                if (data != null) {
                    try {
                        mTemperatureBean_Env = data;
                        //通知到外部影响结果
                        if (mMyCallBack != null) {
                            mMyCallBack.onChange_EnvTemp(mTemperatureBean_Env);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

            }
        });


        ((RelativeLayout) this.getRoot()).addView(temperaturePanel.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
    //endregion======================环境温度=================================

    public interface MyCallBack {
        /**
         * Called after the title-bar back button has passed this screen's root to
         * LayoutUtil.removeView.
         */
        void onBack();

        /**
         * Each onChange method receives the bean already stored in this panel, so the caller and
         * the panel hold the same instance.
         */
        void onChange_SendRate(SRateBean sRateBean);

        void onChange_Transmit(TransmittanceBean sRateBean);

        void onChange_ReflectTemp(TemperatureBean sRateBean);

        void onChange_EnvTemp(TemperatureBean sRateBean);

        void onChange_Humidity(HumidityBean sRateBean);
    }
}
