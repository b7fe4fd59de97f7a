/*
 * Builds a row of equal-width icon tabs for mark modes, where each tab's check state is an
 * independent toggle. Each tab reports its own mId to the registered CheckListioner, with true
 * when checked and false when unchecked. The fourth tab is added and listed but hidden, and it
 * keeps its share of the row's width. setItemCheck lets callers set one tab's state from outside.
 * It relies on itemList, which is filled in initView, so initView must run first.
 */
package com.mitezo.uti260t.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;
import com.mitezo.uti260t.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {

    /**
     * Stamp in ms, read and written only by checkClickAble and updateClickTime.
     */
    long lastClickTime;
    private LinearLayout tabgroup;
    private TextView txt_title;
    private List<ComTabItem> itemList;

    /**
     * type is the tab's MenuID.MarkMode id, and checked tells whether the tab was turned on or
     * off.
     */
    public interface CheckListioner {
        void onChecked(int type, boolean checked);
    }

    public Tool_MarkPanel(Context context) {
        super(context);
    }

    public Tool_MarkPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public void setCheckListener(CheckListioner listener) {
        this.mCheckListener = listener;
    }

    /**
     * May stay null, and then each tab callback returns without reporting.
     */
    private CheckListioner mCheckListener;

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View layout = LayoutInflater.from(mContext).inflate(R.layout._260t_tool_mark_panel, null);
        tabgroup = layout.findViewById(R.id.lay_tabgroup);
        txt_title = layout.findViewById(R.id.txt_title);

        // Each tab carries a MenuID.MarkMode id in mId. The callbacks report this id, and
        // setItemCheck matches on it.
        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_mark));
        tab_1.mId = MenuID.MarkMode.Type_markAble_Cent;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_alarm_height));
        tab_2.mId =  MenuID.MarkMode.Type_markAble_Max;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_alarm_low));
        tab_3.mId = MenuID.MarkMode.Type_markAble_Min;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_data));
        tab_4.mId = MenuID.MarkMode.Type_markAble_Data;


        // The shared weight-1 params split the row equally among the four tabs, the hidden one
        // included.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);

        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);

        // INVISIBLE rather than GONE, so the fourth tab still takes its quarter of the row and
        // keeps its place in itemList for setItemCheck.
        tab_4.getRoot().setVisibility(View.INVISIBLE);

        // Each listener reads the id from its own captured tab, not from the callback argument. It
        // forwards both check and uncheck, so the caller sees every toggle, with no throttling.
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_1.mId, true);

            }

            @Override
            public void unChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_1.mId, false);

            }
        });

        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_2.mId, true);

            }

            @Override
            public void unChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });

        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_3.mId, true);

            }

            @Override
            public void unChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });

        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (null == mCheckListener) return;
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });
        return layout;
    }

    /**
     * Sets the state of the first tab whose mId equals mode, then stops. An unknown mode changes
     * nothing, and the other tabs keep their state.
     */
    public void setItemCheck(int mode, boolean checked) {
        try {

            for (ComTabItem item : itemList
            ) {
                if (item.mId == mode) {
                    item.setCheckStatus(checked);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTxt_title(String txt_title) {
        this.txt_title.setText(txt_title);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Reverts a tab's check if it is set. Exceptions are printed and swallowed.
     */
    private void unCheckMe(ComTabItem item) {
        try {
            if (item.isChecked()) item.setCheckStatus(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks every checked tab whose mId differs from the given tab's, leaving a single-choice
     * state. If it fails part way, the earlier tabs stay unchecked.
     */
    private void unCheckOther(ComTabItem checkedItem) {
        try {
            for (ComTabItem item : itemList) {
                if (checkedItem.mId == item.mId) {
                    continue;
                }
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the current time as the last accepted click.
     */
    private void updateClickTime() {
        lastClickTime = System.currentTimeMillis();
    }

    // Ignores clicks that follow the previous one within 500 ms.
    private boolean checkClickAble() {
        try {
            long current = System.currentTimeMillis();
            // Example: with a stamp of 2000, a click at 2300 (300 ms) is refused and the stamp
            // stays. A click at 2600 (600 ms) passes and moves the stamp to 2600.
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

}
