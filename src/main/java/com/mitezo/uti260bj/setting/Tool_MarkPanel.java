/*
 * Shows a row of four mark tabs that the user can switch on and off independently of each other.
 * initView builds the tabs and gives each one its own callback. That callback reports the tab's id
 * and its new on or off state to CheckListioner. setItemCheck lets the caller set one tab's state
 * by id, and setTxt_title replaces the heading. itemList and txt_title are only created in
 * initView, so these methods depend on it having run.
 */
package com.mitezo.uti260bj.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;
import com.mitezo.uti260bj.bean.MenuID;

import java.util.ArrayList;
import java.util.List;

public class Tool_MarkPanel extends BaseWidget {

    private LinearLayout tabgroup;
    private CheckListioner mCheckListener;
    private List<ComTabItem> itemList;
    private TextView txt_title;
    public Tool_MarkPanel(Context context) {
        super(context);
    }

    public Tool_MarkPanel(Context context, Activity activity) {
        super(context, activity);
    }

    public void setCheckListener(CheckListioner mCheckListener) {
        this.mCheckListener = mCheckListener;
    }

    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View rootView = LayoutInflater.from(mContext).inflate(R.layout._260bj_tool_mark_panel, null);
        tabgroup = rootView.findViewById(R.id.lay_tabgroup);
        txt_title = rootView.findViewById(R.id.txt_title);
        // final lets the anonymous listeners below refer to each tab directly instead of using the
        // callback's item argument.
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

        // A single weight 1 params object is shared by the four tabs, so they divide the row
        // equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_1.getRoot(),params);
        tabgroup.addView(tab_2.getRoot(),params);
        tabgroup.addView(tab_3.getRoot(),params);
        tabgroup.addView(tab_4.getRoot(),params);

        // setItemCheck searches this list, so a tab has to be added here as well as to the layout
        // before it can be set by id.
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);

        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Changes made before a listener is set are dropped, not queued, so the caller
                // should register early if it needs every toggle.
                if(mCheckListener==null){
                    return;
                }
                // Both callbacks report through the same onChecked method, with the boolean
                // telling a check apart from an uncheck.
                mCheckListener.onChecked(tab_1.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                // An uncheck is reported with false and the same id, so the receiver can track
                // each mark separately.
                mCheckListener.onChecked(tab_1.mId, false);
            }
        });
        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });
        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });
        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if(mCheckListener==null){
                    return;
                }
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });
        return rootView;
    }

    /**
     * Sets the check status of the first item with the given id.
     * @param mId  mark item id
     * @param isCheck  new check status
     */
    public void setItemCheck(int mId, boolean isCheck) {
        try {
            for(ComTabItem item: itemList){
                if(item.mId==mId){
                    item.setCheckStatus(isCheck);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Overwrites the heading text directly, because this panel has no automatic title for the
     * marks.
     */
    public void setTxt_title(String content) {
        txt_title.setText(content);
    }

    private void unCheckMe(ComTabItem itemTab) {
        try {
            if(itemTab.isChecked()){
                itemTab.setCheckStatus(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void unCheckOther(ComTabItem itemTab) {
        try {
            for(ComTabItem item:itemList){
                if(itemTab.mId!=item.mId){
                    if(item.isChecked()){
                        item.setCheckStatus(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type carries the tab's MarkMode id, and isCheck carries its new state.
     */
    public interface CheckListioner {
        void onChecked(int type, boolean isCheck);
    }

    @Override
    protected void updateTheme() {

    }
}
