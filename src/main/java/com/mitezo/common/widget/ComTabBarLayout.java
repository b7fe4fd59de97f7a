/*
 * Holds a row of tab items in one container and keeps their checked states in step. addTabItem
 * adds each item's root view to the container and records the item in itemList, so the list order
 * matches the order the tabs were added. The uncheck methods walk itemList and set every item that
 * is still checked to unchecked.
 */
package com.mitezo.common.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装好的通用TabBar容器,负责管理TabItem，以及TabItem之间的状态同步
 */
public class ComTabBarLayout extends BaseWidget {
    protected LinearLayout lay_container;
    protected List<ComTabItem> itemList;

    protected int curCheckedId;

    public ComTabBarLayout(Context context) {
        super(context);
    }

    @Override
    protected void updateTheme() {

    }

    @Override
    protected View initView() {
        // The list is created here rather than at declaration, so addTabItem and the uncheck
        // methods depend on initView having run.
        itemList = new ArrayList<>();
        View view = LayoutInflater.from(mContext).inflate(R.layout._com_com_layout_tabbar, null);
        lay_container = (LinearLayout) view.findViewById(R.id.lay_container);
        return view;
    }

    public void addTabItem(ComTabItem item, LinearLayout.LayoutParams param) {
        lay_container.addView(item.getRoot(), param);
        itemList.add(item);
    }

    public void setBackgroundColor(int color) {
        lay_container.setBackgroundColor(color);
    }

    public void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    /**
     * Items are matched by mId, so any item sharing the given item's id, itself included, keeps
     * its state.
     */
    public void unCheckOther(ComTabItem item) {
        for (ComTabItem i : itemList) {
            if (item.mId != i.mId) {
                if (i.isChecked()) {
                    i.setCheckStatus(false);
                }
            }
        }
    }

    //取消所有选择，所有的item都为不Check
    public void unCheckAll() {
        // If an item throws, the stack trace is printed and the items after it in itemList stay
        // checked.
        try {
            for (ComTabItem i : itemList) {
                if (i.isChecked()) {
                    i.setCheckStatus(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
