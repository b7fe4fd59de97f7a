/*
 * Builds a settings panel of six icon tabs for choosing a color scale mode, with a title line
 * showing the localized name of the chosen mode. initView inflates the layout, sizes the tabs and
 * adds them in a fixed order, then gives every tab the same kind of check handler. That handler
 * drops clicks that come within 500 ms of the last accepted one. Otherwise it unchecks the other
 * tabs, updates the title and passes the tab's MenuID.ColorScaleMode id to the LevelCheckListener
 * set through setCheckListener. setDefaultCheckItem sets a selection directly, checking one tab
 * and unchecking the rest.
 */
package com.mitezo.uti320e.setting;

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
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.MenuID;
import com.mitezo.uti320e.language.LangHelp;

import java.util.ArrayList;
import java.util.List;

public class Tool_LevelPanel extends BaseWidget {
    LinearLayout tabgroup;
    TextView txt_title;
    List<ComTabItem> itemList;
    ComTabItem checkedItem;
    /**
     * May be null; the handler checks it before calling.
     */
    LevelCheckListener mCheckListioner;

    public Tool_LevelPanel(Context context) {
        super(context);
    }

    public Tool_LevelPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Receives the MenuID.ColorScaleMode id of a tab the user checked, once that click has passed
     * the throttle.
     */
    public interface LevelCheckListener {
        void onCheck(int type);
    }

    public void setCheckListener(LevelCheckListener listener) {
        this.mCheckListioner = listener;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        // Uses the _320e_tool_mark_panel layout, which must contain lay_tabgroup and txt_title.
        View layout = LayoutInflater.from(mContext).inflate(R.layout._320e_tool_mark_panel, null);
        tabgroup = (LinearLayout) layout.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) layout.findViewById(R.id.txt_title);
        // Every tab's icon is sized 17 by 30, converted through DeviceUtil.dip2px before being
        // passed to setImgSize.
        int itemWidth = DeviceUtil.dip2px(mContext, 17);
        int itemHeight = DeviceUtil.dip2px(mContext, 30);
        ComTabItem item_auto = new ComTabItem(mContext);
        item_auto.setDrawableTop(null, null);
        item_auto.setDrawable_Icon(mContext.getDrawable(R.drawable._320e_ic_level_auto));
        item_auto.setImgSize(itemWidth, itemHeight);
        item_auto.mId = MenuID.ColorScaleMode.Type_Scale_Auto;

        ComTabItem item_Ratio = new ComTabItem(mContext);
        item_Ratio.setDrawableTop(null, null);
        item_Ratio.setDrawable_Icon(mContext.getDrawable(R.drawable._320e_ic_level_ratio));
        item_Ratio.setImgSize(itemWidth, itemHeight);
        item_Ratio.mId = MenuID.ColorScaleMode.Type_Scale_Ratio;

        ComTabItem item_Down = new ComTabItem(mContext);
        item_Down.setDrawableTop(null, null);
        item_Down.setDrawable_Icon(mContext.getDrawable(R.drawable._320e_ic_level_down));
        item_Down.setImgSize(itemWidth, itemHeight);
        item_Down.mId = MenuID.ColorScaleMode.Type_Scale_Down;

        ComTabItem item_UP = new ComTabItem(mContext);
        item_UP.setDrawableTop(null, null);
        item_UP.setDrawable_Icon(mContext.getDrawable(R.drawable._320e_ic_level_up));
        item_UP.setImgSize(itemWidth, itemHeight);
        item_UP.mId = MenuID.ColorScaleMode.Type_Scale_UP;

        ComTabItem item_Section = new ComTabItem(mContext);
        item_Section.setDrawableTop(null, null);
        item_Section.setDrawable_Icon(mContext.getDrawable(R.drawable._320e_ic_level_section));
        item_Section.setImgSize(itemWidth, itemHeight);
        item_Section.mId = MenuID.ColorScaleMode.Type_Scale_Section;

        ComTabItem item_Manu = new ComTabItem(mContext);
        item_Manu.setDrawableTop(null, null);
        item_Manu.setDrawable_Icon(mContext.getDrawable(R.drawable._320e_ic_level_manu));
        item_Manu.setImgSize(itemWidth, itemHeight);
        item_Manu.mId = MenuID.ColorScaleMode.Type_Scale_Menu;

        // A shared params object with weight 1 splits tabgroup evenly among the six tabs.
        LinearLayout.LayoutParams item_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        item_params.weight = 1;
        tabgroup.addView(item_auto.getRoot(), item_params);
        tabgroup.addView(item_Ratio.getRoot(), item_params);
        tabgroup.addView(item_Down.getRoot(), item_params);
        tabgroup.addView(item_UP.getRoot(), item_params);
        tabgroup.addView(item_Section.getRoot(), item_params);
        tabgroup.addView(item_Manu.getRoot(), item_params);
        itemList.add(item_auto);
        itemList.add(item_Ratio);
        itemList.add(item_Down);
        itemList.add(item_UP);
        itemList.add(item_Section);
        itemList.add(item_Manu);

        // Creates one handler per tab. The enhanced for loop variable is captured, so each handler
        // sets checkedItem to its own tab without any index lookup.
        for (ComTabItem item : itemList) {
            item.setCheckListener(new ComTabItem.CheckListioner() {
                @Override
                public void onChecked(ComTabItem comTabItem) {
                    if (!checkClickAble()) {
                        // A rejected click reverts the tab the user just checked and reports
                        // nothing.
                        unCheckMe(comTabItem);
                        return;
                    }
                    updateClickTime();
                    checkedItem = item;
                    unCheckOther(checkedItem);
                    updateTitle(checkedItem.mId);
                    if (mCheckListioner != null) {
                        mCheckListioner.onCheck(checkedItem.mId);
                    }
                }

                // Unchecked events are ignored here; only checks change the panel's state.
                @Override
                public void unChecked(ComTabItem comTabItem) {

                }
            });
        }
        return layout;
    }

    /**
     * Maps a MenuID.ColorScaleMode id to its localized label. An unmatched id clears the title. If
     * an exception occurs it is printed and the title is left as it was.
     */
    private void updateTitle(int type) {
        try {
            String text = "";
            if (MenuID.ColorScaleMode.Type_Scale_Auto == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_auto);
            } else if (MenuID.ColorScaleMode.Type_Scale_Ratio == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_ratio);
            } else if (MenuID.ColorScaleMode.Type_Scale_Down == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_below);
            } else if (MenuID.ColorScaleMode.Type_Scale_UP == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_above);
            } else if (MenuID.ColorScaleMode.Type_Scale_Section == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_section);
            } else if (MenuID.ColorScaleMode.Type_Scale_Menu == type) {
                text = LangHelp.getValueByKey(mContext, 2, LangKey_Com.colorScale_manual);
            }
            txt_title.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the image mode panel, this also unchecks every tab that does not match. An unknown id
     * therefore leaves all tabs unchecked, an empty title and checkedItem unchanged.
     */
    public void setDefaultCheckItem(int id) {
        try {
            updateTitle(id);
            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    checkedItem = item;
                    checkedItem.setCheckStatus(true);
                } else {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String text) {
        txt_title.setText(text);
    }

    /**
     * Compares by mId, not by reference. Unlike the other helpers it has no try block, so an
     * exception here propagates to the calling handler.
     */
    private void unCheckOther(ComTabItem comTabItem) {
        for (ComTabItem item : itemList) {
            if (comTabItem.mId == item.mId) {
                continue;
            } else {
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        }
    }

    private void unCheckMe(ComTabItem comTabItem) {
        try {
            if (comTabItem.isChecked()) {
                comTabItem.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Time in milliseconds of the last accepted click. It is 0 at start, so the first click always
     * passes.
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Passes only when more than 500 ms separate this click from the last accepted one, and then
     * stores the new time. Example: with the last accepted click at 2000, a click at 2400 is
     * rejected (gap 400), and a click at 2600 passes (gap 600).
     */
    private boolean checkClickAble() {
        boolean isAble = false;
        try {
            long ms = System.currentTimeMillis();
            //两次点击间隔需大于500ms
            if (ms - lastClickTime > 500) {
                isAble = true;
                lastClickTime = ms;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAble;
    }


}
