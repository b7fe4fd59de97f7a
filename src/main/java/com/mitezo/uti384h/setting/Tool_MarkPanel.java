/*
 * Shows a row of four icon tabs, each switching one kind of mark on or off with no link to the
 * other tabs. initView builds the tabs in display order, stores them in itemList and gives each
 * its own listener. That listener passes the tab's MarkMode id and its new checked state to
 * CheckListioner. setItemCheck lets outside code set a tab's state by id, and the panel inflates
 * the same layout resource as the level panel.
 */
package com.mitezo.uti384h.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;
import com.mitezo.uti384h.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {
    private LinearLayout tabgroup;
    private TextView txt_title;
    private List<ComTabItem> itemList;
    /**
     * Receives (mark id, checked) for each toggle; while it is null, toggles are not reported.
     */
    private CheckListioner mCheckListener;

    public Tool_MarkPanel(Context context) {
        super(context);
    }
    public Tool_MarkPanel(Context context, Activity activity) {
        super(context,activity);
    }


    public void setCheckListener(CheckListioner mCheckListioner) {
        this.mCheckListener = mCheckListioner;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<ComTabItem>();
        // Same layout as Tool_LevelPanel: both panels look up the lay_tabgroup and txt_title ids
        // in it.
        View root = LayoutInflater.from(mContext).inflate(R.layout._384h_tool_mark_panel,null);
        tabgroup =root.findViewById(R.id.lay_tabgroup);
        txt_title = root.findViewById(R.id.txt_title);

        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null,null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_1.mId = MenuID.MarkMode.Type_markAble_Cent;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null,null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_height));
        tab_2.mId = MenuID.MarkMode.Type_markAble_Max;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null,null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_low));
        tab_3.mId = MenuID.MarkMode.Type_markAble_Min;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null,null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_data));
        tab_4.mId = MenuID.MarkMode.Type_markAble_Data;

        // One params object is shared by all four tabs. Full size with weight 1 makes them split
        // the group's space equally.
        LinearLayout.LayoutParams _param = new LinearLayout.LayoutParams(-1,-1);
        _param.weight = 1;
        tabgroup.addView(tab_1.getRoot(), _param);
        tabgroup.addView(tab_2.getRoot(), _param);
        tabgroup.addView(tab_3.getRoot(), _param);
        tabgroup.addView(tab_4.getRoot(), _param);

        // itemList holds the tabs in display order, and setItemCheck searches it by mId.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);

        // Each listener reports its own tab's id and ignores the item argument, so each report
        // stays tied to the tab it was attached to. For example, tab_1 reports
        // (Type_markAble_Cent, true) when checked and (Type_markAble_Cent, false) when unchecked.
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Without a listener the tab's state still changes, but nothing is reported.
                if (mCheckListener == null)
                    return;

                mCheckListener.onChecked(tab_1.mId,true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_1.mId,false);
            }
        });

        // Follows the tab_1 pattern and reports Type_markAble_Max.
        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_2.mId,true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_2.mId,false);
            }
        });

        // Reports Type_markAble_Min for both states.
        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;

                mCheckListener.onChecked(tab_3.mId,true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_3.mId,false);
            }
        });


        // Reports Type_markAble_Data for both states.
        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_4.mId,true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_4.mId,false);
            }
        });

        return root;
    }

    /**
     * Sets the first tab whose mId equals markID and then stops; an unknown id changes nothing.
     * This method does not call mCheckListener itself.
     */
    public void setItemCheck(int markID,boolean isChecked) {
        try {
            for (ComTabItem item : itemList) {
                if (item.mId == markID) {
                    item.setCheckStatus(isChecked);
                    break;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the title text. There is no try guard, so calling it before txt_title is set
     * throws.
     */
    public void setTxt_title(String title){
        txt_title.setText(title);
    }

    @Override
    protected void updateTheme() {

    }

    /**
     * Clears every checked tab whose mId differs from checkMe's and leaves checkMe as it is.
     */
    private void unCheckOther(ComTabItem checkMe){
        try {
            for (ComTabItem item : itemList) {
                if (checkMe.mId == item.mId)
                    continue;

                if (item.isChecked())
                    item.setCheckStatus(false);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Clears the given tab only if it is currently checked.
     */
    private void unCheckMe(ComTabItem item){
        try {
            if (item.isChecked())
                item.setCheckStatus(false);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Callback for mark toggles: isChecked is true when the tab became checked and false when it
     * was unchecked.
     */
    public interface CheckListioner {
        void onChecked(int id,boolean isChecked);
    }
}
