/*
 * Builds a bottom bar from the shared bar layout holding three equal-width tabs, with share,
 * download and delete icons and mIds 1 to 3. The listeners and showViewMode find tabs by their
 * position in itemList, so the order in which tabs are added is part of the contract. Each tab
 * clears its own checked state as soon as it is checked, so it acts like a push button, then
 * forwards the event to the matching caller listener. showViewMode picks which tabs are visible
 * for local or remote content.
 */
package com.mitezo.uti640q.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti640q.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {
    private Context mContext;
    private View root;

    private LinearLayout tabgroup;

    private List<ComTabItem> itemList = new ArrayList<>();

    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;

    /**
     * View-mode codes for showViewMode; any value other than Type_Local is handled as the remote
     * case.
     */
    public static int Type_Local = 0;
    public static int Type_Remote = 1;

    public BottomBar_Folder(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Stored listeners are read only when an event fires, so they can be set or replaced after
     * construction; a null listener drops that tab's events. Tab1, Tab2 and Tab3 map to share,
     * download and delete.
     */
    public void setCheckListioner(ComTabItem.CheckListioner checkListioner1, ComTabItem.CheckListioner checkListioner2, ComTabItem.CheckListioner checkListioner3) {
        mCheckListioner_Tab1 = checkListioner1;
        mCheckListioner_Tab2 = checkListioner2;
        mCheckListioner_Tab3 = checkListioner3;
    }

    /**
     * Hides every tab, then reveals by list index. Type_Local (0) shows delete (index 2) and share
     * (index 0). Any other value, e.g. Type_Remote (1), shows only download (index 1).
     */
    public void showViewMode(int type) {
        hideSomeAll();
        if (type == Type_Local) {
            itemList.get(2).getRoot().setVisibility(View.VISIBLE);
            itemList.get(0).getRoot().setVisibility(View.VISIBLE);
        } else {
            itemList.get(1).getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void hideSomeAll() {
        for (ComTabItem item : itemList) {
            item.getRoot().setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Inflated with no parent, so the caller must attach getRoot() to a container before the
        // bar is visible.
        root = LayoutInflater.from(mContext).inflate(R.layout._640q_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

        final ComTabItem item_up = new ComTabItem(mContext);
        item_up.setDrawableTop(null, null);
        item_up.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        item_up.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        item_up.mId = 1;
        item_up.setDrawableTop(new ColorDrawable(), new ColorDrawable());

        ComTabItem item_down = new ComTabItem(mContext);
        item_down.setDrawableTop(null, null);
        item_down.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        item_down.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        item_down.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_down.mId = 2;

        ComTabItem item_delete = new ComTabItem(mContext);
        item_delete.setDrawableTop(null, null);
        item_delete.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        item_delete.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        item_delete.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_delete.mId = 3;

        // One shared params object with weight 1 gives the three tabs equal shares of the row's
        // width.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        tabgroup.addView(item_up.getRoot(), lp);
        tabgroup.addView(item_down.getRoot(), lp);
        tabgroup.addView(item_delete.getRoot(), lp);
        // List positions 0, 1 and 2 (share, download, delete) are what showViewMode and the
        // listeners below index into.
        itemList.add(item_up);
        itemList.add(item_down);
        itemList.add(item_delete);

        item_up.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clearing the check at once keeps the share tab from staying selected, while the
                // caller still receives onChecked; download and delete below follow the same
                // pattern.
                unCheckMe(itemList.get(0));
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                // Uncheck events are passed through unchanged to the same caller listener.
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(item);
                }
            }
        });
        item_down.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(1));
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.unChecked(item);
                }
            }
        });
        item_delete.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(2));
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.unChecked(item);
                }
            }
        });
    }

    /**
     * Resets the checked state only when it is set, so an item that is already unchecked is left
     * alone.
     */
    private void unCheckMe(ComTabItem comTabItem) {
        if (comTabItem.isChecked()) {
            comTabItem.setCheckStatus(false);
        }
    }

    /**
     * Clears every checked tab except the one whose mId matches the argument. A null argument
     * matches nothing, so every tab is cleared.
     */
    private void unCheckOther(ComTabItem comTabItem) {
        for (ComTabItem item : itemList) {
            if (comTabItem != null && comTabItem.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }
}
