/*
 * Builds a panel of six icon tabs, one per colour-scale mode, placed with equal weight in the tab
 * group of an inflated layout, and keeps them radio-style. When a tab is checked, the handler
 * first applies a 500 ms click throttle and, if the click is too soon, undoes that check.
 * Otherwise it records the tab in checkedItem, clears every other tab, sets the title to the
 * localized name of that mode and passes the mode id to the registered LevelCheckListener.
 * setDefaultCheckItem selects a mode without notifying the listener. Both paths read itemList,
 * which initView creates, so initView must have run first.
 */
package com.mitezo.uti260e.setting;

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
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.MenuID;
import com.mitezo.uti260e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {

    TextView txt_title;
    LinearLayout tabgroup;
    /**
     * Tab accepted last, by a click or by setDefaultCheckItem; it is not cleared when that tab is
     * unchecked or when no tab matches a default mode.
     */
    ComTabItem checkedItem;

    /**
     * Same six tabs in the same order as they were added to tabgroup; unCheckOther and
     * setDefaultCheckItem walk this list.
     */
    List<ComTabItem> itemList;

    LevelCheckListener mCheckListioner;

    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click passes
     * the 500 ms check.
     */
    long lastClickTime;

    public Tool_LevelPanel(Context mContext) {
        super(mContext);
    }

    public Tool_LevelPanel(Context mContext, Activity act) {
        super(mContext, act);
    }

    public void setCheckListener(LevelCheckListener mCheckListioner) {
        this.mCheckListioner = mCheckListioner;
    }

    @Override
    protected View initView() {

        itemList=new ArrayList<>();

        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_tool_mark_panel, null);

        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);

        // The same two pixel values go to setImgSize on every tab, so all six icons get the same
        // size.
        int offsetTop = DeviceUtil.dip2px(mContext, 17);

        int offsetBottom = DeviceUtil.dip2px(mContext, 30);

        ComTabItem item_auto = new ComTabItem(mContext);
        item_auto.setDrawableTop(null,null);
        item_auto.setDrawable_Icon(mContext.getDrawable(R.drawable._260e_ic_level_auto));
        item_auto.setImgSize(offsetTop, offsetBottom);
        item_auto.mId = MenuID.ColorScaleMode.Type_Scale_Auto;

        ComTabItem item_ratio = new ComTabItem(mContext);
        item_ratio.setDrawableTop(null,null);
        item_ratio.setDrawable_Icon(mContext.getDrawable(R.drawable._260e_ic_level_ratio));
        item_ratio.setImgSize(offsetTop, offsetBottom);
        item_ratio.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;

        ComTabItem item_down = new ComTabItem(mContext);
        item_down.setDrawableTop(null,null);
        item_down.setDrawable_Icon(mContext.getDrawable(R.drawable._260e_ic_level_down));
        item_down.setImgSize(offsetTop, offsetBottom);
        item_down.mId = MenuID.ColorScaleMode.Type_Scale_Down;

        ComTabItem item_up = new ComTabItem(mContext);
        item_up.setDrawableTop(null,null);
        item_up.setDrawable_Icon(mContext.getDrawable(R.drawable._260e_ic_level_up));
        item_up.setImgSize(offsetTop, offsetBottom);
        item_up.mId = MenuID.ColorScaleMode.Type_Scale_UP;

        ComTabItem item_section = new ComTabItem(mContext);
        item_section.setDrawableTop(null,null);
        item_section.setDrawable_Icon(mContext.getDrawable(R.drawable._260e_ic_level_section));
        item_section.setImgSize(offsetTop, offsetBottom);
        item_section.mId = MenuID.ColorScaleMode.Type_Scale_Section;


        ComTabItem item_manu = new ComTabItem(mContext);
        item_manu.setDrawableTop(null,null);
        item_manu.setDrawable_Icon(mContext.getDrawable(R.drawable._260e_ic_level_manu));
        item_manu.setImgSize(offsetTop, offsetBottom);
        item_manu.mId = MenuID.ColorScaleMode.Type_Scale_Menu;


        // One params object is shared by all six addView calls. Equal weight 1 on each makes the
        // tabs split the group's length evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        params.weight = 1;

        tabgroup.addView(item_auto.getRoot(), params);
        tabgroup.addView(item_ratio.getRoot(), params);
        tabgroup.addView(item_down.getRoot(), params);
        tabgroup.addView(item_up.getRoot(), params);
        tabgroup.addView(item_section.getRoot(), params);
        tabgroup.addView(item_manu.getRoot(), params);


        itemList.add(item_auto);
        itemList.add(item_ratio);
        itemList.add(item_down);
        itemList.add(item_up);
        itemList.add(item_section);
        itemList.add(item_manu);


        // The loop variable is effectively final, so each listener captures its own tab.
        // checkedItem is then set from that tab, not from sender.
        for (ComTabItem item : itemList) {
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem sender) {

                    // A click within 500 ms of the last accepted one only reverts its own check.
                    // For example, with clicks at 1000, 1300 and 1501 ms, the first and third are
                    // accepted and the second is undone.
                    if (!checkClickAble()) {
                        unCheckMe(sender);
                        return;
                    }

                    // checkClickAble has already stored the current time when it returned true, so
                    // this sets lastClickTime again to nearly the same value.
                    updateClickTime();

                    checkedItem = item;
                    unCheckOther(checkedItem);

                    updateTitle(checkedItem.mId);
                    if (mCheckListioner != null) {
                        mCheckListioner.onCheck(checkedItem.mId);
                    }
                }

                // Unchecking a tab by touch sends nothing to mCheckListioner and leaves
                // checkedItem pointing at that tab.
                @Override
                public void unChecked(ComTabItem sender) {

                }
            });
        }


        return view;
    }


    /**
     * Maps a mode id to its localized title through LangHelp, always with 2 as the second
     * argument. An id that matches no branch writes an empty string and clears the title. If an
     * exception occurs, it is logged and the title is left as it was.
     */
    private void updateTitle(int scale_mode) {

        try {
            String str_title = "";

            if (MenuID.ColorScaleMode.Type_Scale_Auto == scale_mode) {
                str_title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_auto);
            } else if (MenuID.ColorScaleMode.Type_Scale_Ratio == scale_mode) {
                str_title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_ratio);
            } else if (MenuID.ColorScaleMode.Type_Scale_Down == scale_mode) {
                str_title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_below);
            } else if (MenuID.ColorScaleMode.Type_Scale_UP == scale_mode) {
                str_title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_above);
            } else if (MenuID.ColorScaleMode.Type_Scale_Section == scale_mode) {
                str_title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_section);
            } else if (MenuID.ColorScaleMode.Type_Scale_Menu == scale_mode) {
                str_title = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_manual);
            }

            txt_title.setText(str_title);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the tab whose mId equals defaultMode and unchecks all the others. It does not call
     * mCheckListioner itself and does not touch lastClickTime. If no tab matches, every tab ends
     * up unchecked.
     */
    public void setDefaultCheckItem(int defaultMode) {

        try {

            updateTitle(defaultMode);


            for (ComTabItem item : itemList) {
                if (item.mId == defaultMode) {
                    checkedItem = item;
                    item.setCheckStatus(true);
                } else {
                    item.setCheckStatus(false);
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    protected void updateTheme() {

    }

    /**
     * The text set here stays until the next updateTitle call replaces it.
     */
    public void setTxt_title(String title) {
        txt_title.setText(title);
    }


    /**
     * Tabs are compared by mId, not by reference, so any tab that shares the sender's mId is
     * skipped. Only tabs that are currently checked get setCheckStatus(false).
     */
    private void unCheckOther(ComTabItem sender){

        for (ComTabItem item : itemList) {
            if(sender.mId ==item.mId){
                continue;
            }
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        }

    }

    /**
     * Reverts the check a rejected click just applied; any exception is logged.
     */
    private void unCheckMe(ComTabItem sender){
        try{
            if(sender.isChecked()){
                sender.setCheckStatus(false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * 更新点击时间
     */
    private void updateClickTime() {

        lastClickTime = System.currentTimeMillis();
    }

    /**
     * 检测是否可以进行UI操作
     */
    private boolean checkClickAble() {

        boolean bool = false;
        try {
            long curTime = System.currentTimeMillis();

            // The comparison is strict, so a gap of exactly 500 ms is rejected.
            if ((curTime - lastClickTime) > 500) {
                lastClickTime = curTime;
                bool = true;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bool;
    }

    /**
     * tag receives the mId of the accepted tab, which is one of the MenuID.ColorScaleMode values
     * set in initView.
     */
    public interface LevelCheckListener {
        void onCheck(int tag);
    }

}
