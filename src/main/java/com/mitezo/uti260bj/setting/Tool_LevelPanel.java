/*
 * Shows a row of six scale-mode tabs and keeps one mode selected, with a localized title naming
 * it. initView builds the tabs, records them in itemList, and gives each one a check callback.
 * That callback drops clicks that come within 500 ms of the last accepted one. It then records the
 * tab in checkedItem, clears the other tabs, refreshes the title and passes the mode id to
 * LevelCheckListener. setDefaultCheckItem sets the selection from outside without calling the
 * listener. itemList and txt_title are only assigned in initView, so the public methods depend on
 * it having run.
 */
package com.mitezo.uti260bj.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.MenuID;
import com.mitezo.uti260bj.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {

    LinearLayout tabgroup;
    LevelCheckListener mCheckListioner;
    List<ComTabItem> itemList;
    /**
     * Tab chosen by the last accepted click or by setDefaultCheckItem. It keeps its old value when
     * setDefaultCheckItem finds no tab with the requested id.
     */
    ComTabItem checkedItem;
    TextView txt_title;
    public Tool_LevelPanel( Context context) {
        super(context);
    }

    public Tool_LevelPanel( Context context, Activity activity) {
        super(context, activity);
    }

    public void setCheckListener(LevelCheckListener mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._260bj_tool_mark_panel, null);
        tabgroup = rootView.findViewById(R.id.lay_tabgroup);
        txt_title = rootView.findViewById(R.id.txt_title);
        // Every icon gets the same 17 x 30 dp size, converted to pixels for the current screen
        // density.
        int imgWidth = DeviceUtil.dip2px(mContext, 17);
        int imgHeight = DeviceUtil.dip2px(mContext, 30);

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._260bj_ic_level_auto));
        tab_1.setImgSize(imgWidth, imgHeight);
        tab_1.mId = MenuID.ColorScaleMode.Type_Scale_Auto;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._260bj_ic_level_ratio));
        tab_2.setImgSize(imgWidth, imgHeight);
        tab_2.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._260bj_ic_level_down));
        tab_3.setImgSize(imgWidth, imgHeight);
        tab_3.mId = MenuID.ColorScaleMode.Type_Scale_Down;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._260bj_ic_level_up));
        tab_4.setImgSize(imgWidth, imgHeight);
        tab_4.mId = MenuID.ColorScaleMode.Type_Scale_UP;

        ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null, null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._260bj_ic_level_section));
        tab_5.setImgSize(imgWidth, imgHeight);
        tab_5.mId = MenuID.ColorScaleMode.Type_Scale_Section;

        ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null, null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._260bj_ic_level_manu));
        tab_6.setImgSize(imgWidth, imgHeight);
        tab_6.mId = MenuID.ColorScaleMode.Type_Scale_Menu;

        // One params instance with weight 1 is reused for all six tabs, so they split the group's
        // space equally along its orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(),params);
        tabgroup.addView(tab_2.getRoot(),params);
        tabgroup.addView(tab_3.getRoot(),params);
        tabgroup.addView(tab_4.getRoot(),params);
        tabgroup.addView(tab_5.getRoot(),params);
        tabgroup.addView(tab_6.getRoot(),params);


        // The list order matches the visual order. setDefaultCheckItem and unCheckOther walk this
        // list, so a tab added to the layout but left out of the list would escape single
        // selection.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        for (ComTabItem item: itemList) {
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem itemTab) {
                    // ignore clicks that come too fast after the previous one
                    if(!checkClickAble())
                    {
                        // The tab has already turned itself on, so a rejected click must switch it
                        // back off; otherwise it would look selected while checkedItem and the
                        // listener still point at the previous mode.
                        unCheckMe(itemTab);
                        return;
                    }
                    updateClickTime();
                    // item is the loop variable captured for this tab, so it is the same tab that
                    // fired the callback.
                    checkedItem = item;
                    // only one scale mode can be checked at a time
                    unCheckOther(checkedItem);
                    updateTitle(checkedItem.mId);
                    if(mCheckListioner!=null){
                        mCheckListioner.onCheck(checkedItem.mId);
                    }
                }

                @Override
                public void unChecked(ComTabItem itemTab) {

                }
            });
        }
        return rootView;
    }

    /**
     * Maps a mode id to its localized name and shows it. An id matching none of the six modes
     * leaves title empty, which clears the text.
     */
    private void updateTitle(int mId) {
        try {
            String title = "";
            if(MenuID.ColorScaleMode.Type_Scale_Auto==mId){
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_auto);
            }
            else if(MenuID.ColorScaleMode.Type_Scale_Ratio==mId){
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_ratio);
            }
            else if(MenuID.ColorScaleMode.Type_Scale_Down==mId){
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_below);
            }
            else if(MenuID.ColorScaleMode.Type_Scale_UP==mId){
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_above);
            }
            else if(MenuID.ColorScaleMode.Type_Scale_Section==mId){
                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_section);
            }
            else if(MenuID.ColorScaleMode.Type_Scale_Menu==mId){

                title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_manual);
            }
            txt_title.setText(title);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Selects the tab whose id matches without going through the click throttle or the listener.
     * Each tab is set on or off explicitly, so an unknown id leaves every tab unchecked.
     */
    public void setDefaultCheckItem(int mId) {
        try {
            updateTitle(mId);
            for(ComTabItem item :itemList){
                if(item.mId==mId){
                    checkedItem = item;
                    item.setCheckStatus(true);
                }else {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public void setTxt_title(String content) {
        txt_title.setText(content);
    }
    /**
     * Unchecks every checked item except the given one.
     * @param itemTab
     */
    private void unCheckOther(ComTabItem itemTab) {
        for(ComTabItem item : itemList){
            if(itemTab.mId != item.mId){
                if(item.isChecked()){
                    item.setCheckStatus(false);
                }
            }
        }
    }

    /**
     * Only writes the status when the tab is checked, so an unchecked tab is left alone.
     */
    private void unCheckMe(ComTabItem itemTab) {
        try {
            if(itemTab.isChecked())
                itemTab.setCheckStatus(false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public interface LevelCheckListener {
        void onCheck(int type);
    }

    /**
     * Starts at 0, so the first click is always accepted, because the current time is far more
     * than 500 ms past zero.
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Returns true if more than 500 ms have passed since the last accepted click.
     * @return
     */
    private boolean checkClickAble() {
        try {
            long time = System.currentTimeMillis();
            long intval = time - lastClickTime;
            // With an accepted click at 1000 ms, a click at 1400 gives 400 and is rejected, and
            // exactly 1500 gives 500 and is also rejected. A click at 1501 passes and becomes the
            // new reference time.
            if (intval > 500) {
                lastClickTime = time;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void updateTheme() {

    }
}
