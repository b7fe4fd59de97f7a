/*
 * Builds a panel of four icon tabs, one per MenuID.MarkMode value, laid out with equal weight in
 * the tab group of an inflated layout. Unlike a radio group, the tabs act independently. Each
 * tab's own listener passes that tab's mId to the registered CheckListioner, with true when it is
 * checked and false when it is unchecked. There is no click throttling. setItemCheck lets a caller
 * set one tab's state by id. It reads itemList, which only initView fills, so initView must run
 * first.
 */
package com.mitezo.uti260e.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;
import com.mitezo.uti260e.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {


    private TextView txt_title;

    private LinearLayout tabgroup;

    /**
     * Holds the four tabs in the order they were added to tabgroup; setItemCheck searches it.
     */
    private List<ComTabItem> itemList;

    /**
     * May stay null. Each tab handler then returns early and the change is reported to no one.
     */
    private CheckListioner mCheckListener;


    public Tool_MarkPanel(Context mContext) {
        super(mContext);
    }

    public Tool_MarkPanel(Context mContext, Activity act) {
        super(mContext, act);
    }

    public void setCheckListener(CheckListioner listener) {
        this.mCheckListener = listener;
    }

    @Override
    protected View initView() {

        itemList = new ArrayList<>();

        // Uses the same layout resource as Tool_LevelPanel, so it relies on that layout having
        // lay_tabgroup and txt_title.
        View view = LayoutInflater.from(mContext).inflate(R.layout._260e_tool_mark_panel, null);

        tabgroup = (LinearLayout) view.findViewById(R.id.lay_tabgroup);
        txt_title = (TextView) view.findViewById(R.id.txt_title);


        // setImgSize is never called here, so these icons keep whatever size ComTabItem uses by
        // default.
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


        // One weighted params object is shared by all four tabs, so they split the group's length
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        tabgroup.addView(tab_1.getRoot(), params);
        tabgroup.addView(tab_2.getRoot(), params);
        tabgroup.addView(tab_3.getRoot(), params);
        tabgroup.addView(tab_4.getRoot(), params);

        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);

        // Each handler reports the mId of the tab it was registered on, not sender's, so tab_1
        // always reports MarkMode.Type_markAble_Cent.
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem sender) {

                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_1.mId, true);
            }

            @Override
            public void unChecked(ComTabItem sender) {

                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_1.mId, false);
            }
        });

        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem sender) {

                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, true);
            }

            @Override
            public void unChecked(ComTabItem sender) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });

        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem sender) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, true);
            }

            @Override
            public void unChecked(ComTabItem sender) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });


        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem sender) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem sender) {
                if (mCheckListener == null) {
                    return;
                }
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });


        return view;
    }


    /**
     * Changes only the first tab whose mId equals id and then stops. An unknown id changes
     * nothing. Whether this also reaches mCheckListener depends on setCheckStatus in ComTabItem.
     */
    public void setItemCheck(int id, boolean bool) {

        try {

            for (ComTabItem item : itemList) {
                if (item.mId == id) {
                    item.setCheckStatus(bool);
                    break;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected void updateTheme() {

    }

    public void setTxt_title(String title) {
        txt_title.setText(title);
    }


    /**
     * Clears sender only if it is checked; any exception is logged.
     */
    private void unCheckMe(ComTabItem sender) {
        try {
            if (sender.isChecked()) {
                sender.setCheckStatus(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Clears every checked tab whose mId differs from the sender's, so tabs with the sender's mId
     * are left as they are. Any exception is logged and stops the loop.
     */
    private void unCheckOther(ComTabItem sender) {
        try {

            for (ComTabItem item : itemList) {
                if (sender.mId == item.mId) {
                    continue;
                }
                if (item.isChecked()) {
                    item.setCheckStatus(false);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * id is the tab's MenuID.MarkMode value, and checked is its new state: true after a check,
     * false after an uncheck.
     */
    public interface CheckListioner {
        void onChecked(int id, boolean checked);
    }
}
