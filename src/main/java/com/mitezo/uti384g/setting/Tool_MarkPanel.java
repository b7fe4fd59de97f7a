/*
 * Builds a row of four checkable mark tabs, each tied to one MenuBean.MarkMode id, and turns their
 * check and uncheck events into id/boolean callbacks for the owner. initView inflates the panel,
 * creates the tabs, keeps them in itemList in display order and wires each tab's listener to the
 * single mCheckListener set through setCheckListener. setItemCheck lets the owner push a checked
 * state back onto a tab by id, and setTxt_title fills the title view. Both use fields that
 * initView assigns, so they only work once the view has been built.
 */
package com.mitezo.uti384g.setting;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitezo.common.widget.BaseWidget;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384g.R;
import com.mitezo.uti384g.bean.MenuBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 标记面板
 */
public class Tool_MarkPanel extends BaseWidget {

    /**
     * Container that the four tab roots are added to; assigned in initView.
     */
    private LinearLayout tabgroup;
    private TextView txt_title;
    /**
     * Tabs in the order they were added, searched by mId in setItemCheck; it is null until
     * initView creates it.
     */
    private List<ComTabItem> itemList;

    /**
     * Receiver of every tab toggle; it may stay null, in which case each tab listener returns
     * without doing anything.
     */
    private CheckListioner mCheckListener;


    public Tool_MarkPanel(Context context) {
        super(context);
    }


    public Tool_MarkPanel(Context context, Activity activity) {
        super(context, activity);
    }


    /**
     * Callback reporting a tab's mark id and whether that tab became checked (true) or unchecked
     * (false).
     */
    public interface CheckListioner {
        void onChecked(int id, boolean isChecked);
    }


    public void setCheckListener(CheckListioner listener) {
        this.mCheckListener = listener;
    }


    @Override
    protected View initView() {
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout.m384g_tool_mark_panel, null);
        tabgroup = view.findViewById(R.id.lay_tabgroup);
        txt_title = view.findViewById(R.id.txt_title);

        // Each tab clears its top drawables, shows a single icon and carries its mark id in mId;
        // these ids are what the callback and setItemCheck use to tell the tabs apart.
        ComTabItem tab_1 = new ComTabItem(mContext);
        tab_1.setDrawableTop(null, null);
        tab_1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_mark));
        tab_1.mId = MenuBean.MarkMode.Type_markAble_Cent;

        ComTabItem tab_2 = new ComTabItem(mContext);
        tab_2.setDrawableTop(null, null);
        tab_2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_height));
        tab_2.mId = MenuBean.MarkMode.Type_markAble_Max;

        ComTabItem tab_3 = new ComTabItem(mContext);
        tab_3.setDrawableTop(null, null);
        tab_3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_alarm_low));
        tab_3.mId = MenuBean.MarkMode.Type_markAble_Min;

        ComTabItem tab_4 = new ComTabItem(mContext);
        tab_4.setDrawableTop(null, null);
        tab_4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_data));
        tab_4.mId = MenuBean.MarkMode.Type_markAble_Data;

        // -1 is LayoutParams.MATCH_PARENT for width and height; with weight 1 on all four tabs,
        // spare space in the group is split equally among them. The same params object is shared
        // by all four addView calls.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(-1, -1);
        param.weight = 1;
        tabgroup.addView(tab_1.getRoot(), param);
        tabgroup.addView(tab_2.getRoot(), param);
        tabgroup.addView(tab_3.getRoot(), param);
        tabgroup.addView(tab_4.getRoot(), param);
        itemList.add(tab_1);
        itemList.add(tab_2);
        itemList.add(tab_3);
        itemList.add(tab_4);


        // Each listener reports the id of its own captured tab rather than reading it from the
        // item argument, so tab_1 always reports Type_markAble_Cent: a check gives
        // onChecked(Type_markAble_Cent, true) and an uncheck gives onChecked(Type_markAble_Cent,
        // false).
        tab_1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;

                mCheckListener.onChecked(tab_1.mId, true);
            }


            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_1.mId, false);
            }
        });

        tab_2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_2.mId, true);
            }


            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_2.mId, false);
            }
        });

        tab_3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_3.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_3.mId, false);
            }
        });

        tab_4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {

                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_4.mId, true);
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListener == null)
                    return;
                mCheckListener.onChecked(tab_4.mId, false);
            }
        });


        return view;
    }


    /**
     * 判断是否有其他 已经打开的   则关闭其他已经打开的
     * @param item
     */
    private void unCheckOther(ComTabItem item) {

        try {
            Iterator<ComTabItem> itr = itemList.iterator();
            while (itr.hasNext()) {
                ComTabItem tItem = itr.next();
                if (item.mId == tItem.mId) // 取消自己时候 不做任何处理
                    continue;
                if (tItem.isChecked()) {
                    tItem.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 判断是自己 是否选中  是 ：置false
     * @param item
     */
    private void unCheckMe(ComTabItem item) {

        try {
            // 判断是否 ?已选中
            if (item.isChecked()) { // 取消状态
                item.setCheckStatus(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 外部：设置指定Id 状态
     *
     * @param id
     * @param selected
     */
    public void setItemCheck(int id, boolean selected) {

        try {
            // Walks itemList in display order, sets the state of the first tab whose mId equals
            // id, then stops; an id that matches no tab changes nothing. Any exception, such as
            // itemList still being null before initView, is printed and swallowed.
            Iterator<ComTabItem> itr = itemList.iterator();
            while (itr.hasNext()) {
                ComTabItem tItem = itr.next();
                if (tItem.mId == id) // find the cur item
                {
                    tItem.setCheckStatus(selected);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets the text shown in the panel's title view; txt_title is only assigned in initView.
     */
    public void setTxt_title(String s) {
        txt_title.setText(s);
    }


    @Override
    protected void updateTheme() {

    }

}
