/*
 * Builds a row of four mark tabs under a title, each an on/off toggle whose changes are reported
 * to a CheckListioner as its MenuID.MarkMode id plus the new state. initView inflates the layout,
 * creates the tabs and gives each its own listener. A check or uncheck must pass a debounce of
 * waitTime ms that all four tabs share; otherwise the tab is flipped back and nothing is reported.
 * setItemCheck sets one tab's state from code and setWaitTime changes the window; itemList and
 * txt_title exist only after initView.
 */
package com.mitezo.uti320v.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320v.R;
import com.mitezo.uti320v.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {
    private LinearLayout tabgroup;
    /**
     * Filled in initView in on-screen order and searched by setItemCheck.
     */
    private List<ComTabItem> itemList;
    private TextView txt_title;

    public Tool_MarkPanel(Context context) {
        super(context);
    }

    public Tool_MarkPanel(Context context, Activity activity) {
        super(context, activity);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Optional receiver of toggle events; when it is null, accepted clicks still change the tab
     * but are reported to nobody.
     */
    private CheckListioner mCheckListener;

    public void setCheckListener(CheckListioner listener) {
        mCheckListener = listener;
    }

    public interface CheckListioner {
        /**
         * type is the tab's MarkMode id and isChecked is its new state.
         */
        void onChecked(int type, boolean isChecked);

    }

    @Override
    protected View initView() {

        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._320v_tool_mark_panel, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);

        // No setImgSize call is made for these tabs, so no icon size is set here.
        final ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_1.mId = MenuID.MarkMode.Type_markAble_Cent;

        final ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_height));
        tab_2.mId = MenuID.MarkMode.Type_markAble_Max;

        final ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_low));
        tab_3.mId = MenuID.MarkMode.Type_markAble_Min;

        final ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_data));
        tab_4.mId = MenuID.MarkMode.Type_markAble_Data;


        // One params object with weight 1 is shared, giving the four tabs equal shares of
        // lay_tabgroup's space along its orientation.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;

        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);

        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);

        // Each listener reports the id of the tab it was attached to and never unchecks the other
        // tabs, so selecting one mark leaves the others as they are.
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // A check within waitTime of the last accepted click is undone by unCheckMe and
                // not reported.
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();

                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_1.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                // A rejected uncheck is undone by checking the tab again. A quick double tap
                // therefore leaves the mark on and reports only the first change.
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    }
                    updateClickTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_1.mId, false);
            }
        });
        // Same handling as tab_1, reporting tab_2's id.
        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    }
                    updateClickTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });
        // Same handling as tab_1, reporting tab_3's id.
        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    }
                    updateClickTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });
        // Same handling as tab_1, reporting tab_4's id.
        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (!checkClickAble()) {
                    unCheckMe(item);
                    return;
                }
                updateClickTime();
                if (mCheckListener == null) {
                    return;
                }

                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                try {
                    if (!checkClickAble()) {
                        item.setCheckStatus(true);
                        return;
                    }
                    updateClickTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });


        return view;
    }

    /**
     * Sets the state of the first tab whose mId equals type and stops; if no tab matches, nothing
     * changes. It calls setCheckStatus directly, bypassing the debounce, and does not call
     * mCheckListener itself. Before initView, itemList is null and the exception is only printed.
     */
    public void setItemCheck(int type, boolean isCheck) {
        try {
            for (ComTabItem item : itemList) {
                if (item.mId != type) {
                    continue;
                }
                item.setCheckStatus(isCheck);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * txt_title is assigned in initView, so calling this earlier throws.
     */
    public void setTxt_title(String title) {
        this.txt_title.setText(title);
    }

    /**
     * Reverts a check that the debounce rejected, printing and swallowing any exception.
     */
    private void unCheckMe(ComTabItem item) {
        try {
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every checked tab whose mId differs from the given one's; tabs with the same id are
     * left alone.
     */
    private void unCheckOther(ComTabItem item) {
        try {
            for (ComTabItem it : itemList) {

                if (item.mId == it.mId) {
                    continue;
                }
                if (it.isChecked()) {
                    it.setCheckStatus(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shared by the check and uncheck events of all four tabs. It starts at 0, so the first click
     * passes.
     */
    long lastClickTime;

    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Debounce window in milliseconds; it stays 500 until setWaitTime changes it and is read on
     * every click.
     */
    long waitTime = 500;

    /**
     * Takes effect from the next click. With 0, a click passes once any millisecond has elapsed
     * since the last accepted one.
     */
    public void setWaitTime(long time) {
        waitTime = time;
    }

    // Ignores clicks that follow the previous one within waitTime ms
    private boolean checkClickAble() {
        // With waitTime 500 and lastClickTime 2000, a click at 2300 is rejected, while one at 2501
        // is accepted and becomes the new lastClickTime. Rejected clicks leave the stamp
        // unchanged.
        try {
            long cur = System.currentTimeMillis();
            if (cur - lastClickTime > waitTime) {
                lastClickTime = cur;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This point is reached for rejected clicks and after a caught exception, so a failure
        // counts as a rejection.
        return false;
    }
}
