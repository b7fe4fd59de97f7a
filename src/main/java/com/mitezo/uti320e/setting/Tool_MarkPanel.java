/*
 * Builds a group of four toggle tabs, one per MenuID.MarkMode id, and reports their check changes
 * to one outside listener. initView inflates the layout, creates the tabs, adds them to the tab
 * group and keeps them in itemList in that order. Each tab's own listener turns a check or uncheck
 * into onChecked(id, true/false) on mCheckListener, so callers see only mode ids, never tab
 * objects. Callers push state back through setItemCheck, which finds a tab by id, and can set the
 * title text.
 */
package com.mitezo.uti320e.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;
import com.mitezo.uti320e.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {
    private LinearLayout tabgroup;
    private TextView txt_title;

    /**
     * Filled in initView in the order the tabs are added; setItemCheck and unCheckOther search it
     * by mId.
     */
    private List<ComTabItem> itemList;
    /**
     * Single outside receiver of tab changes; while it is null, tab events are dropped.
     */
    private CheckListioner mCheckListener;

    public Tool_MarkPanel(Context mContext) {
        super(mContext);
    }

    public Tool_MarkPanel(Context mContext, Activity activity) {
        super(mContext, activity);
    }

    /**
     * Replaces any earlier listener; the tab callbacks read this field when an event fires, so it
     * can be set before or after initView runs.
     */
    public void setCheckListener(CheckListioner checkListener) {
        mCheckListener = checkListener;
    }

    @Override
    protected View initView() {


        // Created here rather than at declaration, so setItemCheck or unCheckOther called before
        // initView hits a NullPointerException, which their catch blocks print.
        itemList = new ArrayList<>();
        View root = LayoutInflater.from(mContext).inflate(R.layout._320e_tool_mark_panel, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) root.findViewById(R.id.txt_title);

        // Each tab clears its top drawables, shows a single icon and keeps its mode id in mId,
        // which is the value passed to the listener.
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

        // One params object is shared by all four tabs; weight 1 on each gives them equal shares
        // of the group.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);

        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);
        // The four listeners differ only in whose mId they report: onChecked sends true, unChecked
        // sends false, e.g. unchecking tab_3 gives onChecked(Type_markAble_Min, false).
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_1.mId, true);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) return;

                mCheckListener.onChecked(tab_1.mId, false);

            }
        });

        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, true);

            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });

        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, true);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });

        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mCheckListener == null) return;
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });

        return root;
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Uses the first tab whose mId equals id; an id that matches no tab changes nothing, and any
     * exception is printed instead of thrown.
     */
    public void setItemCheck(int id, boolean check) {
        try {
            ComTabItem tabItem = null;
            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    tabItem = item;
                    break;
                }
            }
            if (tabItem != null) {
                tabItem.setCheckStatus(check);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * txt_title is assigned in initView, so the view must be built first.
     */
    public void setTxt_title(String content) {
        txt_title.setText(content);
    }

    /**
     * Calls setCheckStatus(false) only when the tab is currently checked.
     */
    private void unCheckMe(ComTabItem tab_1) {
        try {
            if (tab_1.isChecked()) {
                tab_1.setCheckStatus(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears each checked tab whose mId differs from tab's; tabs sharing its id, tab itself
     * included, keep their state.
     */
    private void unCheckOther(ComTabItem tab) {
        try {
            for (ComTabItem item : itemList) {
                if (tab.mId == item.mId) continue;

                if (item.isChecked()) item.setCheckStatus(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives a mark mode id and whether its tab became checked (true) or unchecked (false).
     */
    public interface CheckListioner {
        void onChecked(int id, boolean check);
    }

}
