/*
 * Builds the language-choice screen: initView inflates a shared page layout, fills a ListSelector
 * with language entries chosen by the device type in the app config, marks the entry whose id
 * matches the stored language id, and puts a title bar above it. When the user checks an entry,
 * bindClick's handler stores it, forwards it to the registered CheckListioner and then calls
 * MyListener.onClose(true). Both listeners are read at click time, so they can be set any time
 * before the user picks.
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
import com.mitezo.thermal_link.config.DeviceTypeHelper;
import com.mitezo.thermal_link.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言选择界面
 */
public class LangPanel extends BaseWidget{
    /**
     * Created in initTitleBar; stays null until initView has run.
     */
    private ComTitleBar mComTitleBar;
    /**
     * Outer listener that receives each checked entry before the close request is sent.
     */
    private ListSelector.CheckListioner mCheckListioner;
    /**
     * Last entry reported by the list, written by the click handler in bindClick.
     */
    private SelectorBean mSelectorBean;

    private LinearLayout lay_container;
    private ListSelector mListSelector;
    private LinearLayout header;
    /**
     * Told to close right after each check is forwarded.
     */
    MyListener mMyListener;

    public LangPanel(Context context) {
        super(context);
    }

    public void setmCheckListioner(ListSelector.CheckListioner     mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    public void setMyListener(MyListener     myListener) {
        mMyListener = myListener;
    }

    @Override
    protected View initView() {
        // The layout supplies the header and lay_container slots that are filled below.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._app_com_layout_acty, null);
        DisplayUtils.setOnApplyWindowInsetsListener_SysStatusBars(rootView);
        rootView.setBackgroundColor(Color.parseColor("#8E898C"));

        lay_container = rootView.findViewById(R.id.lay_container);
        header =  rootView.findViewById(R.id.header);
        // The list area has a fixed height of 800 dp, converted to pixels for the screen density.
        LinearLayout.LayoutParams lay_container_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(mContext,800));

        mListSelector =   new ListSelector(mContext);
        // The auto entry starts checked, but the loop below overwrites every isCheck from the
        // stored language id, so this default has no lasting effect.
        SelectorBean mSelectorBean_auto = new SelectorBean();
        mSelectorBean_auto.id = 100;
        // Only the auto label is looked up through LangHelp; every other entry shows a fixed
        // native name.
        mSelectorBean_auto.name = LangHelp.getValueByKey(1, LangKey_Com.set_lang_auto);
        mSelectorBean_auto.isCheck = true;

        SelectorBean mSelectorBean_china = new SelectorBean();
        // Entry ids are compared with the stored mLangBean.id, so an entry is shown checked only
        // when its id matches that value exactly; no entry here uses id 1.
        mSelectorBean_china.id = 0;
        mSelectorBean_china.name = "中文";
        mSelectorBean_china.isCheck = false;

        SelectorBean mSelectorBean_english = new SelectorBean();
        mSelectorBean_english.id = 2;
        mSelectorBean_english.name = "English";
        mSelectorBean_english.isCheck = false;

        SelectorBean mSelectorBean_German = new SelectorBean();
        mSelectorBean_German.id = 3;
        mSelectorBean_German.name = "Deutsch";
        mSelectorBean_German.isCheck = false;

        SelectorBean mSelectorBean_France = new SelectorBean();
        mSelectorBean_France.id = 4;
        mSelectorBean_France.name = "Français";//法语
        mSelectorBean_France.isCheck = false;

        SelectorBean mSelectorBean_Russia = new SelectorBean();
        mSelectorBean_Russia.id = 5;
        mSelectorBean_Russia.name = "Русский";//俄语
        mSelectorBean_Russia.isCheck = false;

        SelectorBean mSelectorBean_Spain = new SelectorBean();
        mSelectorBean_Spain.id = 6;
        mSelectorBean_Spain.name = "Español";//西班牙语
        mSelectorBean_Spain.isCheck = false;

        SelectorBean mSelectorBean_Italy = new SelectorBean();
        mSelectorBean_Italy.id = 7;
        mSelectorBean_Italy.name = "Italiano";//意大利语
        mSelectorBean_Italy.isCheck = false;

        SelectorBean mSelectorBean_Sweden = new SelectorBean();
        mSelectorBean_Sweden.id = 8;
        mSelectorBean_Sweden.name = "Svenska";//瑞典语
        mSelectorBean_Sweden.isCheck = false;

        SelectorBean mSelectorBean_Poland = new SelectorBean();
        mSelectorBean_Poland.id = 9;
        mSelectorBean_Poland.name = "Polski";//波兰语
        mSelectorBean_Poland.isCheck = false;

        SelectorBean mSelectorBean_Czech = new SelectorBean();
        mSelectorBean_Czech.id = 10;
        mSelectorBean_Czech.name = "Čeština";//捷克语
        mSelectorBean_Czech.isCheck = false;

        List<SelectorBean> list = new ArrayList<>();
        // The device id from the config decides which languages are offered.
        int mType = MyApp.getInstance().getConfigBean().mDeviceBean.id;
        // The china check runs first, so a type that passed both checks would get only auto,
        // Chinese and English.
        if(DeviceTypeHelper.checkType_china(mType)){//国内机型

            list.add(mSelectorBean_auto);
            list.add(mSelectorBean_china);
            list.add(mSelectorBean_english);

        }else if(DeviceTypeHelper.checkType_foreign(mType)){//国外机型
            // The 4E foreign subset gets six entries ending in Russian; other foreign types get
            // nine, adding Italian, Swedish, Polish and Czech but no Russian.
            if(DeviceTypeHelper.checkType_foreign_4E(mType)){
                list.add(mSelectorBean_auto);
                list.add(mSelectorBean_english);
                list.add(mSelectorBean_German);
                list.add(mSelectorBean_France);
                list.add(mSelectorBean_Spain);
                list.add(mSelectorBean_Russia);
            }else{
                list.add(mSelectorBean_auto);
                list.add(mSelectorBean_english);
                list.add(mSelectorBean_German);
                list.add(mSelectorBean_France);
                list.add(mSelectorBean_Spain);
                list.add(mSelectorBean_Italy);
                list.add(mSelectorBean_Sweden);
                list.add(mSelectorBean_Poland);
                list.add(mSelectorBean_Czech);
            }

        }else{
            // Any type in neither group gets seven entries, including both Chinese and Russian.
            list.add(mSelectorBean_auto);
            list.add(mSelectorBean_china);
            list.add(mSelectorBean_english);
            list.add(mSelectorBean_German);
            list.add(mSelectorBean_France);
            list.add(mSelectorBean_Spain);
            list.add(mSelectorBean_Russia);

        }
        // At most one entry is checked; for example a stored id of 8 (Swedish) on a china-type
        // device matches nothing, so no row is checked, while a stored id of 100 checks auto.
        for (SelectorBean bean:list) {
            if(MyApp.getInstance().getConfigBean().mLangBean.id == bean.id){
                bean.isCheck = true;
            }else  bean.isCheck = false;
        }

        mListSelector.setList(list);
        lay_container.addView(mListSelector.getRoot(), lay_container_params);

        // These calls must follow the lookups above: initTitleBar needs header and bindClick needs
        // mListSelector.
        initTitleBar();
        bindClick();
        return rootView;
    }

    private void bindClick() {
        // The handler order is store, forward, then close, so the outer listener sees the
        // selection before the close request.
        mListSelector.setmCheckListioner(new ListSelector.CheckListioner() {
            @Override
            public void onCheck(SelectorBean mSelectorBean) {
                LangPanel.this.mSelectorBean = mSelectorBean;
                if(mCheckListioner != null) {
                    mCheckListioner.onCheck(mSelectorBean);
                }
                if(mMyListener != null) {
                    mMyListener.onClose(true);
                }
            }
        });
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * The title comes from LangHelp and the right button is hidden; getmComTitleBar exposes the
     * bar so a caller can attach its own back handler.
     */
    private void initTitleBar() {
        mComTitleBar = new ComTitleBar(mContext);
        header.addView(mComTitleBar.getRoot(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mComTitleBar.setTitle(LangHelp.getValueByKey(1, LangKey_Com.set_lang_title));
        mComTitleBar.getBtn_back().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mComTitleBar.getBtn_right().setVisibility(View.GONE);

    }

    /**
     * Returns null if called before initView.
     */
    public ComTitleBar getmComTitleBar() {
        return mComTitleBar;
    }

    /**
     * Close callback; the only call in this class passes true.
     */
    public interface MyListener{
        void onClose(boolean  isUpgrade);
    }

}
