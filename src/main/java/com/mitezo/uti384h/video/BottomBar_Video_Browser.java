/*
 * Builds the two-button bottom bar of the video browser: a share icon and a larger delete icon,
 * side by side in the inflated layout's tab group. Each tab works as a momentary button. When it
 * reports being checked, it is unchecked again at once and the event is then passed on to a
 * listener registered through setCheckListioner. The first tab reports to the left listener and
 * the second to the right one. The listener fields are read only when an event fires, so they may
 * be set after construction.
 */
package com.mitezo.uti384h.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Video_Browser {
    private Context mContext;
    private View root;
    private LinearLayout tabgroup;
    private int curCheckedId;
    /**
     * Tabs in the order they were added; the tab listeners look up their own tab by index 0 and 1,
     * so that order must match.
     */
    private List<ComTabItem> itemList = new ArrayList<>();

    public BottomBar_Video_Browser(Context mContext) {
        this.mContext = mContext;
        this.initView();
    }
    public View getRoot(){
        return root;
    }

    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;
    /**
     * Any argument may be null; a null listener makes that tab's events go nowhere.
     */
    public void setCheckListioner(ComTabItem.CheckListioner checkListioner_Left,ComTabItem.CheckListioner checkListioner_Mid,ComTabItem.CheckListioner checkListioner_Right) {
        mCheckListioner_Tab1 = checkListioner_Left;
        mCheckListioner_Tab2 = checkListioner_Mid;
        mCheckListioner_Tab3 = checkListioner_Right;
    }

    private void initView() {
        // Inflated with no parent, so the root's XML layout params take effect only once the
        // caller adds getRoot() to a container.
        root = LayoutInflater.from(mContext).inflate(R.layout._384h_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

        ComTabItem item1 = new ComTabItem(mContext);
        item1.setDrawableTop(null, null);
        item1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        item1.setImgSize(DeviceUtil.dip2px(mContext,25),DeviceUtil.dip2px(mContext,25));
        item1.mId = 1;

        ComTabItem item2 = new ComTabItem(mContext);
        item2.setDrawableTop(null,null);
        item2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        item2.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        // The ids 1 and 3 are what unCheckOther compares to tell the tabs apart.
        item2.mId = 3;

        LinearLayout.LayoutParams btnItemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // With the same weight on both, the row's width is split evenly between the two tabs.
        btnItemParams.weight = 1;
        tabgroup.addView(item1.getRoot(), btnItemParams);
        tabgroup.addView(item2.getRoot(), btnItemParams);

        itemList.add(item1);
        itemList.add(item2);

        item1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // Clears the check first so the same tab can be pressed again; the outer listener
                // runs after that reset.
                unCheckMe(itemList.get(0));
                if(mCheckListioner_Tab1 != null){
                    mCheckListioner_Tab1.onChecked(tabItem);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mCheckListioner_Tab1 != null){
                    mCheckListioner_Tab1.unChecked(tabItem);
                }
            }
        });
        item2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(1));
                // The second tab reports to the right-hand listener, the third argument of
                // setCheckListioner.
                if(mCheckListioner_Tab3 != null){
                    mCheckListioner_Tab3.onChecked(tabItem);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mCheckListioner_Tab3 != null){
                    mCheckListioner_Tab3.unChecked(tabItem);
                }
            }
        });

    }

    /**
     * 取消其他组件的选择状态
     */
    private void unCheckOther(ComTabItem me) {
        for (ComTabItem item : itemList) {
            // Compares by mId rather than identity, so a tab sharing the given tab's id stays
            // checked.
            if (me.mId != item.mId && item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }

    private void unCheckMe(ComTabItem me) {
        if(me.isChecked()){
            me.setCheckStatus(false);
        }
    }
}
