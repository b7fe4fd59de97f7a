/*
 * Builds the settings screen: a title bar plus a vertical list of SettingItem rows inside the
 * shared _app_com_layout_acty layout. Each row opens its own dialog. That dialog's callback writes
 * the choice into the config bean held by MyApp and then redraws that row's value text. initView
 * creates every row and listener before updateTheme fills in the titles and current values.
 * updateTheme runs again after a language change, so it is the single place that turns config
 * state and LangHelp strings into visible text.
 */
package com.mitezo.thermal_link.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.BaseActivity;
import com.mitezo.common.bean.SRateBean;
import com.mitezo.common.bean.SelectorBean;
import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.util.DisplayUtils;
import com.mitezo.common.widget.ComClickListener;
import com.mitezo.common.widget.ComTitleBar;
import com.mitezo.common.widget.ListSelector;
import com.mitezo.thermal_link.MyApp;
import com.mitezo.thermal_link.R;
import com.mitezo.thermal_link.beans.TempMarkBean;
import com.mitezo.thermal_link.language.LangHelp;

/**
 * 设置菜单选择界面
 */
public class SettingActy extends BaseActivity {

    private ComTitleBar mComTitleBar;
    private LinearLayout lay_container;
    private SettingItem item_Lang;

    // 距离单位
    private SettingItem item_DistanceUnit;

    // 测温单位
    private SettingItem item_HotUnit;
    // 测温标记
    private SettingItem item_HotMark;
    // 测温报警
    private SettingItem item_HotAlarm;
    // 发射率
    private SettingItem item_SentRation;
    // 发射距离
    private SettingItem item_SentDistant;
    //帮助界面
    private SettingItem item_Help;
    // 关于
    private SettingItem item_About;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = View.inflate(SettingActy.this, R.layout._app_com_layout_acty, null);
        setContentView(v);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(v);
        initView();
        // Must follow initView, because updateTheme writes into mComTitleBar and the item fields
        // that initView creates; calling it first would dereference null fields.
        updateTheme();
    }

    private void initView() {
        lay_container = findViewById(R.id.lay_container);
        // The shared layout has header, container and bottom areas; this screen uses only the
        // header and container, so the bottom area is removed from layout.
        findViewById(R.id.bottom).setVisibility(View.GONE);

        initTitleBar();

        // 语言设置
        item_Lang = new SettingItem(this);
        // Every row gets its own left icon and the same right arrow drawable; passing null for
        // either one would hide that icon (see SettingItem.setImg).
        item_Lang.setImg(getDrawable(R.drawable.ic_setting_langu),
                getDrawable(R.drawable.ic_right));

        // 温度单位
        item_HotUnit = new SettingItem(this);
        item_HotUnit.setImg(getDrawable(R.drawable.ic_setting_hot_unit),
                getDrawable(R.drawable.ic_right));

        // 距离单位
        item_DistanceUnit = new SettingItem(this);
        item_DistanceUnit.setImg(getDrawable(R.drawable.ic_setting_distant),
                getDrawable(R.drawable.ic_right));

        // 测温标记
        item_HotMark = new SettingItem(this);
        item_HotMark.setImg(getDrawable(R.drawable.ic_mark),
                getDrawable(R.drawable.ic_right));
        // 测温报警
        item_HotAlarm = new SettingItem(this);
        item_HotAlarm.setImg(getDrawable(R.drawable.ic_setting_hot_warm),
                getDrawable(R.drawable.ic_right));
        //发射率
        item_SentRation = new SettingItem(this);
        item_SentRation.setImg(getDrawable(R.drawable.ic_setting_sendration),
                getDrawable(R.drawable.ic_right));
        // 发射距离
        item_SentDistant = new SettingItem(this);
        item_SentDistant.setImg(getDrawable(R.drawable.ic_setting_distant),
                getDrawable(R.drawable.ic_right));

        // 帮助界面
        item_Help = new SettingItem(this);
        item_Help.setImg(getDrawable(R.drawable.ic_help),
                getDrawable(R.drawable.ic_right));

        // 关于
        item_About = new SettingItem(this);
        item_About.setImg(getDrawable(R.drawable.ic_setting_info),
                getDrawable(R.drawable.ic_right));

        // One LayoutParams instance is handed to every addView below, giving each row full width
        // and a height of 50dp converted to pixels for this device.
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(this, 50));
        // The order of these addView calls is the top-to-bottom order on screen.
        lay_container.addView(item_Lang.getRoot(), lps);
        lay_container.addView(item_DistanceUnit.getRoot(), lps);
        lay_container.addView(item_HotUnit.getRoot(), lps);
        lay_container.addView(item_HotAlarm.getRoot(), lps);
        lay_container.addView(item_SentRation.getRoot(), lps);
        lay_container.addView(item_SentDistant.getRoot(), lps);
        lay_container.addView(item_Help.getRoot(), lps);
        lay_container.addView(item_About.getRoot(), lps);

        // 隐藏部分设置项
        item_HotUnit.getRoot().setVisibility(View.VISIBLE);
        // Hidden rows stay in the container, keep their listeners and still get titles and values
        // from updateTheme, so showing one again only needs its visibility changed here.
        item_HotAlarm.getRoot().setVisibility(View.GONE);
        item_SentRation.getRoot().setVisibility(View.GONE);
        item_SentDistant.getRoot().setVisibility(View.GONE);
        item_DistanceUnit.getRoot().setVisibility(View.GONE);

        // In every ComClickListener here the work happens in onSingleClick; onFastClick is left
        // empty, so a tap routed there does nothing.
        item_Lang.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                LangDialog.Builder builder = new LangDialog.Builder();
                builder.setmCheckListioner(new ListSelector.CheckListioner() {
                    @Override
                    public void onCheck(SelectorBean newBean) {
                        // After the language bean is stored, updateTheme re-reads every title and
                        // value through LangHelp, so the whole screen switches language without
                        // recreating the activity.
                        MyApp.getInstance().getConfigBean().updateLangBean(newBean);
                        updateTheme();
                    }
                });
                builder.build().show(getSupportFragmentManager(), "HotAlarmDialog");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        item_DistanceUnit.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                DistanceUnitDialog.Builder builder = new DistanceUnitDialog.Builder();
                builder.setmCheckListioner(new ListSelector.CheckListioner() {
                    @Override
                    public void onCheck(SelectorBean newBean) {
                        MyApp.getInstance().getConfigBean().updateDistanceUnit(newBean);
                        // The row text is read back from mDistanceUnitBean.name after
                        // updateDistanceUnit, not taken from newBean, so it shows whatever the
                        // config bean holds after the update.
                        item_DistanceUnit.setTxt_value(MyApp.getInstance().getConfigBean().mDistanceUnitBean.name);
                    }
                });
                builder.build().show(getSupportFragmentManager(), "HotAlarmDialog");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        item_HotUnit.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                HotUnitDialog.Builder builder = new HotUnitDialog.Builder();
                builder.setmCheckListioner(new ListSelector.CheckListioner() {
                    @Override
                    public void onCheck(SelectorBean newBean) {
                        // Same pattern as the distance unit row: store through the config bean,
                        // then display mHotUnitBean.name from it.
                        MyApp.getInstance().getConfigBean().updateHotUnit(newBean);
                        item_HotUnit.setTxt_value(MyApp.getInstance().getConfigBean().mHotUnitBean.name);
                    }
                });
                builder.build().show(getSupportFragmentManager(), "HotAlarmDialog");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });


        item_HotAlarm.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                HotAlarmDialog.Builder builder = new HotAlarmDialog.Builder();
                // This builder exposes its listener as a public field, so it is assigned directly
                // instead of through a setter.
                builder.mOnAlarmListioner = new HotAlarmPanel.OnAlarmListioner() {
                    @Override
                    public void onFinished(TempMarkBean data) {
                        // almarmAble selects the label; the on and off texts reuse the
                        // set_tmpMart_on/off keys that the marker row also uses.
                        if (data.almarmAble) {
                            item_HotAlarm.setTxt_value(LangHelp.getValueByKey(
                                    1,
                                    LangKey_Com.set_tmpMart_on));
                        } else {
                            item_HotAlarm.setTxt_value(LangHelp.getValueByKey(
                                    1,
                                    LangKey_Com.set_tmpMart_off));
                        }
                    }
                };
                builder.build().show(getSupportFragmentManager(), "HotAlarmDialog");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        item_HotMark.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                HotMarkDialog.Builder builder = new HotMarkDialog.Builder();
                builder.setmOnMarkListioner(new HotMarkPanel.OnMarkListioner() {
                    @Override
                    public void onFinished(TempMarkBean mTempMarkBean) {
                        // isMarkOpen on the bean passed back by the dialog decides between the on
                        // and off labels, matching the check in updateTheme.
                        if (mTempMarkBean.isMarkOpen()) {
                            item_HotMark.setTxt_value(
                                    LangHelp.getValueByKey(1,
                                            LangKey_Com.set_tmpMart_on));
                        } else {
                            item_HotMark.setTxt_value(
                                    LangHelp.getValueByKey(1,
                                            LangKey_Com.set_tmpMart_off));
                        }
                    }
                });
                builder.build().show(getSupportFragmentManager(), "HotMarkDialog");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        item_SentRation.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                SentRateDialog.Builder builder = new SentRateDialog.Builder();
                builder.setmOnSelectedListener(new RateValuePicker.OnSelectedListener() {
                    @Override
                    public void onSelectedItem(SRateBean mSRateBean) {
                        // Only when the application instance exists does the picked bean replace
                        // mSRateBean in the config; the row then shows its value, turned into text
                        // by string concatenation.
                        if (MyApp.getInstance() != null) {
                            MyApp.getInstance().getConfigBean().mSRateBean = mSRateBean;
                            item_SentRation.setTxt_value("" + MyApp.getInstance().getConfigBean().mSRateBean.value);
                        }
                    }
                });
                // Hands the currently stored rate bean to the builder before the dialog is built.
                builder.setmSRateBean(MyApp.getInstance().getConfigBean().mSRateBean);
                builder.build().show(getSupportFragmentManager(), "item_SentRation");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        item_SentDistant.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                DistantDialog.Builder builder = new DistantDialog.Builder();
                // Unlike the other rows, the dialog is built first and its mOnDistantListener
                // field is set on the built instance before show.
                DistantDialog distantDialog = builder.build();
                distantDialog.mOnDistantListener = new DistantPanel.OnDistantListener() {
                    @Override
                    public void onFinished(double distant) {
                        // The row text is read from refDistant in the config bean and converted to
                        // a string by concatenation.
                        item_SentDistant.setTxt_value("" + MyApp.getInstance().getConfigBean().refDistant);
                    }
                };
                distantDialog.show(getSupportFragmentManager(), "item_SentDistance");
            }

            @Override
            protected void onFastClick(View view) {
            }
        });

        item_Help.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // 帮助
                Intent help_int = new Intent(the, HelpActy.class);
                startActivity(help_int);
            }

            @Override
            protected void onFastClick(View view) {
            }
        });


        item_About.setOnclick(new ComClickListener() {
            @Override
            protected void onSingleClick(View view) {
                // The about row only shows VersionDialog; it passes no listener and writes nothing
                // back.
                VersionDialog.Builder builder = new VersionDialog.Builder();
                builder.build().show(getSupportFragmentManager(),
                        "VersionDialog");

            }

            @Override
            protected void onFastClick(View view) {

            }
        });


    }

    private void initTitleBar() {
        LinearLayout lay_header = findViewById(R.id.header);
        mComTitleBar = new ComTitleBar(this);
        lay_header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The back button closes this activity.
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right-hand title bar button has no role on this screen, so it is removed from
        // layout.
        mComTitleBar.getBtn_right().setVisibility(View.GONE);
    }

    /**
     * Reads every title from LangHelp and every current value from MyApp's config bean. It runs
     * once at startup and again after a language pick. The unit, mark, alarm, rate and distance
     * rows also refresh their own values inside their dialog callbacks.
     */
    private void updateTheme() {
        mComTitleBar.setTitle(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_title));

        item_Lang.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_lang));

        item_DistanceUnit.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_distanceUnit));

        // The value shown is the name field of the stored distance unit bean; the same holds for
        // the temperature unit below.
        item_DistanceUnit.setTxt_value(MyApp.getInstance().getConfigBean().mDistanceUnitBean.name);

        item_HotUnit.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_tmpUnit));

        item_HotUnit.setTxt_value(MyApp.getInstance().getConfigBean().mHotUnitBean.name);

        item_HotMark.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_tmpMart));

        // The marker row shows the on or off text according to mTempMarkBean.isMarkOpen(), using
        // the same keys as its dialog callback.
        if (MyApp.getInstance().getConfigBean().mTempMarkBean.isMarkOpen()) {
            item_HotMark.setTxt_value(
                    LangHelp.getValueByKey(1,
                            LangKey_Com.set_tmpMart_on));
        } else {
            item_HotMark.setTxt_value(
                    LangHelp.getValueByKey(1,
                            LangKey_Com.set_tmpMart_off));
        }

        item_HotAlarm.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_tmpAlarm));

        // The alarm row reads almarmAble from the same mTempMarkBean object that the marker row
        // uses.
        if (MyApp.getInstance().getConfigBean().mTempMarkBean.almarmAble) {
            item_HotAlarm.setTxt_value(LangHelp.getValueByKey(
                    1,
                    LangKey_Com.set_tmpMart_on));
        } else {
            item_HotAlarm.setTxt_value(LangHelp.getValueByKey(
                    1,
                    LangKey_Com.set_tmpMart_off));
        }

        item_SentRation.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_sendRate));

        // The numeric value field is turned into text by concatenation with an empty string.
        item_SentRation.setTxt_value("" + MyApp.getInstance().getConfigBean().mSRateBean.value);

        item_SentDistant.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_sendDistant_title));

        item_SentDistant.setTxt_value("" + MyApp.getInstance().getConfigBean().refDistant);

        item_Help.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_help));

        // Help and About carry no value; setting an empty string clears both the value TextView
        // and the EditText of the row.
        item_Help.setTxt_value("");

        item_About.setTxt_title(LangHelp.getValueByKey(
                1,
                LangKey_Com.set_about));

        item_About.setTxt_value("");
    }
}
