/*
 * Builds a row of six equal-width icon tabs, one per colour-scale mode, that act as a
 * single-choice group. A click checks one tab, unchecks the rest, shows the mode's localized name
 * in the title and reports the mode id to the registered LevelCheckListener. A click that comes
 * within 500 ms of the last accepted one is undone instead of applied. setDefaultCheckItem sets
 * the choice from outside without notifying the listener. The click handler and the public methods
 * share itemList, checkedItem and lastClickTime, and itemList is filled only in initView, so those
 * methods need initView to have run first.
 */
package com.mitezo.uti260t.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.language.LangKey_Com;
import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.MenuID;
import com.mitezo.uti260t.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {

    /**
     * Time in ms of the last accepted click. It starts at 0, so the first click passes the 500 ms
     * check.
     */
    long lastClickTime;
    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList;
    /**
     * Gets the mode id after each accepted click. It may stay null, and then clicks only update
     * the panel itself.
     */
    LevelCheckListener mCheckListioner;
    /**
     * Tab last chosen by a click or by setDefaultCheckItem. It stays null until one of those runs.
     */
    ComTabItem checkedItem;

    /**
     * Callback for the chosen colour-scale mode. type is the tab's mId, one of the
     * MenuID.ColorScaleMode values.
     */
    public interface LevelCheckListener {
        void onCheck(int type);
    }

    public Tool_LevelPanel(Context context) {
        super(context);
    }

    public Tool_LevelPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public void setCheckListener(LevelCheckListener listener) {
        this.mCheckListioner = listener;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View layout = LayoutInflater.from(mContext).inflate(R.layout._260t_tool_mark_panel, null);
        tabgroup = layout.findViewById(R.id.lay_tabgroup);
        txt_title = layout.findViewById(R.id.txt_title);
        // Icon box in px for every tab, 17 dp wide by 30 dp high, converted for the screen
        // density.
        int iWidth = DeviceUtil.dip2px(mContext, 17);
        int iHeight = DeviceUtil.dip2px(mContext, 30);

        // Each tab has its top drawable cleared and an icon set, and its mId is tagged with the
        // mode it selects. The click handler, updateTitle and setDefaultCheckItem all match tabs
        // by mId.
        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._260t_ic_level_auto));
        tab_1.setImgSize(iWidth, iHeight);
        tab_1.mId = MenuID.ColorScaleMode.Type_Scale_Auto;


        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._260t_ic_level_ratio));
        tab_2.setImgSize(iWidth, iHeight);
        tab_2.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._260t_ic_level_down));
        tab_3.setImgSize(iWidth, iHeight);
        tab_3.mId = MenuID.ColorScaleMode.Type_Scale_Down;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._260t_ic_level_up));
        tab_4.setImgSize(iWidth, iHeight);
        tab_4.mId = MenuID.ColorScaleMode.Type_Scale_UP;

        ComTabItem tab_5 = new ComTabItem(mContext);
        tab_5.setDrawableTop(null, null);
        tab_5.setDrawable_Icon(mContext.getDrawable(R.drawable._260t_ic_level_section));
        tab_5.setImgSize(iWidth, iHeight);
        tab_5.mId = MenuID.ColorScaleMode.Type_Scale_Section;

        ComTabItem tab_6 = new ComTabItem(mContext);
        tab_6.setDrawableTop(null, null);
        tab_6.setDrawable_Icon(mContext.getDrawable(R.drawable._260t_ic_level_manu));
        tab_6.setImgSize(iWidth, iHeight);
        tab_6.mId = MenuID.ColorScaleMode.Type_Scale_Menu;


        // One LayoutParams with weight 1 is passed for all six tabs, so they split the row's width
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);
        tabgroup.addView(tab_5.getRoot(), params);
        tabgroup.addView(tab_6.getRoot(), params);

        // itemList keeps the on-screen order, and the click handler and the check-state methods
        // iterate it.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        itemList.add(tab_5);
        itemList.add(tab_6);

        for (ComTabItem item : itemList) {
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem clickedItem) {
                    // Within 500 ms of the last accepted click, only the clicked tab's own check
                    // is reverted. The other tabs, the title and the listener are left as they
                    // were.
                    if (!checkClickAble()) {
                        unCheckMe(clickedItem);
                        return;
                    } else {
                        updateClickTime();
                        // The choice is recorded before the other tabs are unchecked, because
                        // unCheckOther skips the tab whose mId matches it.
                        checkedItem = item;
                        unCheckOther(checkedItem);
                        updateTitle(checkedItem.mId);
                        // The listener is notified last, after the checks and the title already
                        // show the new mode.
                        if (null != mCheckListioner) mCheckListioner.onCheck(checkedItem.mId);
                    }
                }

                @Override
                public void unChecked(ComTabItem item) {

                }
            });
        }
        return layout;
    }

    /**
     * Maps a mode id to its localized label through LangHelp. An id outside the six modes leaves
     * txt empty, which clears the title. Any exception during the lookup or the setText is
     * printed, and the title stays unchanged.
     */
    private void updateTitle(int type) {
        try {

            String txt = "";
            if (MenuID.ColorScaleMode.Type_Scale_Auto == type) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_auto);
            } else if (MenuID.ColorScaleMode.Type_Scale_Ratio == type) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_ratio);
            } else if (MenuID.ColorScaleMode.Type_Scale_Down == type) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_below);
            } else if (MenuID.ColorScaleMode.Type_Scale_UP == type) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_above);
            } else if (MenuID.ColorScaleMode.Type_Scale_Section == type) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_section);
            } else if (MenuID.ColorScaleMode.Type_Scale_Menu == type) {
                txt = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_manual);
            }
            txt_title.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Selects the tab whose mId equals type and unchecks every other tab, without firing
     * mCheckListener or touching lastClickTime. If no tab matches, all tabs end up unchecked,
     * checkedItem keeps its old value and updateTitle sets the title empty.
     */
    public void setDefaultCheckItem(int type) {
        try {

            updateTitle(type);
            for (ComTabItem item : itemList) {
                if (item.mId == type) {
                    checkedItem = item;
                    item.setCheckStatus(true);
                    continue;
                }
                item.setCheckStatus(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String txt_title) {
        this.txt_title.setText(txt_title);
    }

    /**
     * Unchecks every checked tab whose mId differs from the given tab's. Any tab that shares its
     * mId is left alone.
     */
    private void unCheckOther(ComTabItem checkedItem) {
        for (ComTabItem item : itemList) {
            if (checkedItem.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }

    }

    /**
     * Undoes the check that a throttled click just applied. Exceptions are printed and swallowed.
     */
    private void unCheckMe(ComTabItem item) {
        try {
            if (item.isChecked()) item.setCheckStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps lastClickTime again after an accepted click, although checkClickAble has already
     * stored nearly the same value.
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    // Ignores clicks that follow the previous one within 500 ms.
    private boolean checkClickAble() {
        try {
            long current = System.currentTimeMillis();
            // Example: with lastClickTime 1000, a click at 1400 gives 400 and is rejected without
            // moving the stamp. A click at 1600 gives 600, passes and becomes the new stamp.
            if (current - lastClickTime > 500) {
                lastClickTime = current;
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void updateTheme() {

    }
}
