/*
 * Builds a bottom bar from an inflated layout holding three equally weighted tabs, drawn with the
 * share, download and delete icons. The tabs sit in `itemList` in bar order, and both
 * `showViewMode` and the check listeners address them by index 0 to 2. A checked tab clears its
 * own check at once, so it acts as a one-shot button, and then forwards the event to the listener
 * registered for that slot. `showViewMode` picks which tabs are visible, depending on whether the
 * bar is in local or remote mode.
 */
package com.mitezo.uti320e.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti320e.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {
    /**
     * These are mode values for `showViewMode`. Any value other than `Type_Local` takes the remote
     * branch.
     */
    public static int Type_Local = 0;
    public static int Type_Remote = 1;

    private View root;
    private Context mContext;

    /**
     * The order here matches the order in which tabs are added to `tabgroup`. Reordering the adds
     * would shift the indexes that `showViewMode` and the listeners rely on.
     */
    private List<ComTabItem> itemList = new ArrayList<>();

    private LinearLayout tabgroup;
    /**
     * These are read at callback time, so they stay null until `setCheckListioner` runs. Events
     * that arrive before then are simply not forwarded.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;

    public BottomBar_Folder(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public View getRoot() {
        return root;
    }


    /**
     * Any argument may be null, and events from that tab are then dropped. A later call replaces
     * all three listeners.
     */
    public void setCheckListioner(ComTabItem.CheckListioner mCheckListioner_Tab1, ComTabItem.CheckListioner mCheckListioner_Tab2, ComTabItem.CheckListioner mCheckListioner_Tab3) {
        this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
        this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
        this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
    }


    /**
     * Hiding every tab first stops tabs from the previous mode staying visible. Local mode shows
     * index 0 and index 2 (share and delete); any other mode shows only index 1 (download).
     */
    public void showViewMode(int mode) {
        hideSomeAll();
        if (mode == Type_Local) {//local
            itemList.get(2).getRoot().setVisibility(View.VISIBLE);
            itemList.get(0).getRoot().setVisibility(View.VISIBLE);
        } else {// remote
            itemList.get(1).getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * `GONE` views take no space in a `LinearLayout`, so the weighted tabs that stay visible share
     * the freed room.
     */
    private void hideSomeAll() {
        for (ComTabItem item : itemList) {
            item.getRoot().setVisibility(View.GONE);
        }
    }


    private void initView() {
        // The layout is inflated with no parent, so the caller must attach `getRoot()` to a
        // container itself.
        root = LayoutInflater.from(mContext).inflate(R.layout._320e_bottom_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem txI1 = new ComTabItem(mContext);
        txI1.setDrawableTop(null, null);
        txI1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        // The share icon is sized at 25dp square, while the other two tabs use 40dp.
        txI1.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        // These `mId` values (1 to 3) are what `unCheckOther` compares to skip the held tab.
        txI1.mId = 1;
        txI1.setDrawableTop(new ColorDrawable(), new ColorDrawable());

        ComTabItem txI2 = new ComTabItem(mContext);
        txI2.setDrawableTop(null, null);
        txI2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        txI2.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        txI2.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        txI2.mId = 2;


        ComTabItem txI4 = new ComTabItem(mContext);
        txI4.setDrawableTop(null, null);
        txI4.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        txI4.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        txI4.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        txI4.mId = 3;

        // A single params object with weight 1 is shared by all three tabs, so the visible ones
        // split the group's space equally.
        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textViewLayoutParams.weight = 1f;
        tabgroup.addView(txI1.getRoot(), textViewLayoutParams);
        tabgroup.addView(txI2.getRoot(), textViewLayoutParams);
        tabgroup.addView(txI4.getRoot(), textViewLayoutParams);

        itemList.add(txI1);
        itemList.add(txI2);
        itemList.add(txI4);


        txI1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                // The tab clears its own check before the outer listener runs, so it never stays
                // selected and can be pressed again.
                unCheckMe(itemList.get(0));
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(me);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(me);
                }
            }

        });
        txI2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                unCheckMe(itemList.get(1));
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.onChecked(me);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mCheckListioner_Tab2 != null) {
                    mCheckListioner_Tab2.unChecked(me);
                }
            }


        });
        txI4.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem me) {
                unCheckMe(itemList.get(2));
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.onChecked(me);
                }
            }

            @Override
            public void unChecked(ComTabItem me) {
                if (mCheckListioner_Tab3 != null) {
                    mCheckListioner_Tab3.unChecked(me);
                }
            }

        });

    }

    /**
     * The state is changed only when the item is actually checked, so an unchecked item is left
     * alone.
     */
    private void unCheckMe(ComTabItem holdItem) {
        if (holdItem.isChecked()) {
            holdItem.setCheckStatus(false);
        }
    }

    /**
     * Clears every other checked tab, matching tabs by `mId` rather than by reference. A null
     * `holdItem` skips no tab, so every tab is cleared.
     */
    private void unCheckOther(ComTabItem holdItem) {
        for (ComTabItem item : itemList) {
            if (holdItem != null && holdItem.mId == item.mId) {
                continue;
            }
            if (item.isChecked()) {
                item.setCheckStatus(false);
            }
        }
    }
}
