/*
 * Builds a panel with a title and a row of four equal-width icon tabs, each tied to a
 * MenuID.MarkMode ID. Unlike the colour-scale panel, each tab toggles on its own. Every accepted
 * check or uncheck goes to the CheckListioner as the tab's ID plus its new state. A change that
 * comes within waitTime ms of the last accepted one is reverted, so the tab goes back to the state
 * the listener last heard about. setItemCheck sets a tab's state from outside, and setWaitTime
 * changes the throttle window.
 */
package com.mitezo.uti165bj.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti165bj.R;
import com.mitezo.uti165bj.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

/**
 * 标记设置菜单面板
 */
public class Tool_MarkPanel extends BaseWidget {

    private LinearLayout tabgroup;
    private TextView txt_title;
    private List<ComTabItem> itemList;
    private CheckListioner mCheckListener;

    /**
     * Throttle window in ms; a change is accepted only when strictly more than this has passed
     * since lastClickTime.
     */
    long waitTime = 500;
    /**
     * Starts at 0, so the first change passes unless waitTime is larger than the current epoch
     * time in ms.
     */
    long lastClickTime;

    //定义返回的回调接口
    public interface CheckListioner {
        /**
         * isChecked is true when the tab was turned on and false when it was turned off.
         */
        void onChecked(int itemID, boolean isChecked);
    }

    public Tool_MarkPanel(Context context) {
        super(context);
    }

    public Tool_MarkPanel(Context mContext, Activity mActivity) {
        super(mContext, mActivity);
    }

    public void setCheckListener(CheckListioner listioner) {
        this.mCheckListener = listioner;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        // Same layout as Tool_LevelPanel; setImgSize is not called here, so the icons keep
        // whatever size ComTabItem gives them.
        View mRoot = LayoutInflater.from(mContext).inflate(R.layout._165bj_tool_mark_panel, null);
        tabgroup = mRoot.findViewById(R.id.lay_tabgroup);
        txt_title = mRoot.findViewById(R.id.txt_title);

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_1.mId = MenuID.MarkMode.Type_markAble_Cent;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_height));
        tab_2.mId = MenuID.MarkMode.Type_markAble_Max;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_low));
        tab_3.mId = MenuID.MarkMode.Type_markAble_Min;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_data));
        tab_4.mId = MenuID.MarkMode.Type_markAble_Data;

        // One shared params object with weight 1 gives each of the four tabs an equal share of
        // lay_tabgroup.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);
        // itemList keeps the same order as the row; setItemCheck and unCheckOther walk it.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);

        // Each of the four listeners follows the same pattern and differs only in the tab whose
        // mId it reports.
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // The change came too soon after the last accepted one, so the check is undone and
                // the listener never hears of it.
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                // With no listener set, the tab still stays checked; only the report is skipped.
                if (mCheckListener == null) return;
                // tab_1.mId is read when the callback runs, so the reported ID is whatever mId
                // holds at that time.
                mCheckListener.onChecked(tab_1.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    // A refused uncheck is undone by turning the tab back on.
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    } else {
                        updateClickTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_1.mId, false);
            }
        });

        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_2.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    } else {
                        updateClickTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });

        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_3.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    } else {
                        updateClickTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });

        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                } else {
                    updateClickTime();
                }
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    } else {
                        updateClickTime();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });

        return mRoot;
    }


    /**
     * Sets only the first tab whose mId equals itemID and then stops; an unknown ID changes
     * nothing. Before initView, itemList is null, and the exception is caught and printed.
     */
    public void setItemCheck(int itemID, boolean isCheck) {
        try {
            for (ComTabItem item : itemList) {
                if (item.mId == itemID) {
                    item.setCheckStatus(isCheck);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initView to have run, since txt_title is null until then; unlike setItemCheck, nothing
     * here catches the failure.
     */
    public void setTxt_title(String txt) {
        txt_title.setText(txt);
    }


    /**
     * Writes only when the tab is on, so a tab that is already off is left as it is.
     */
    private void unCheckMe(ComTabItem me_item) {
        try {
            if (me_item.isChecked()) {
                me_item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off every checked tab whose mId differs from me_item's; me_item keeps its state.
     */
    private void unCheckOther(ComTabItem me_item) {
        try {
            for (ComTabItem item : itemList) {
                if (me_item.mId == item.mId) continue;
                if (item.isChecked()) item.setCheckStatus(false);//将其它Item取消
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current time as the last accepted change; it runs just after checkClickAble has
     * already done the same.
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Returns true only when the gap since lastClickTime is greater than waitTime, and then stores
     * the new time itself. Example with waitTime 1000: after a click accepted at 5000 ms, a click
     * at 5800 gives 800 and is refused without moving the stamp, while one at 6001 gives 1001 and
     * is accepted.
     */
    private boolean checkClickAble() {
        try {
            long nowClickTime = System.currentTimeMillis();
            long waiteTime = nowClickTime - lastClickTime;
            if (waiteTime > waitTime) {
                lastClickTime = nowClickTime;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Takes effect from the next click. A value of 0 lets through any click one ms or more after
     * the last accepted one, and a negative value lets through every click.
     */
    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * Left empty, so a theme update does not change this panel.
     */
    @Override
    protected void updateTheme() {

    }
}
