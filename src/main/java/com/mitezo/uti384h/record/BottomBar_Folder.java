/*
 * Builds a bottom bar of three equal-width icon tabs (share, download and delete icons) in an
 * inflated layout and shows a subset of them for each view mode. Each tab works as a one-shot
 * button: when it is checked it clears its own checked state and then passes the event to the
 * listener set for that tab position. Listeners are read when an event arrives, so they may be
 * null or set after construction. Callers must add getRoot() to their own hierarchy.
 */
package com.mitezo.uti384h.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti384h.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {

    /**
     * Mode values for showViewMode; any value other than Type_Local takes the remote branch.
     */
    public static int Type_Local = 0;
    public static int Type_Remote = 1;

    /**
     * Per-tab listeners assigned by setCheckListioner and looked up on every event; while one is
     * null, that tab's events are dropped.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1,mCheckListioner_Tab2,mCheckListioner_Tab3;

    /**
     * Tabs in insertion order: index 0 is tab1, 1 is tab2 and 2 is tab3. showViewMode and the
     * listeners depend on these indexes.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    private View root;
    private LinearLayout tabgroup;
    private Context mContext;

    public BottomBar_Folder(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    public void setCheckListioner(ComTabItem.CheckListioner checkListioner1, ComTabItem.CheckListioner checkListioner2, ComTabItem.CheckListioner checkListioner3) {
        mCheckListioner_Tab1 = checkListioner1;
        mCheckListioner_Tab2 = checkListioner2;
        mCheckListioner_Tab3 = checkListioner3;
    }

    /**
     * Hides every tab, then shows only the tabs for the mode: local shows indexes 0 and 2 (share
     * and delete icons), and any other value shows only index 1 (download icon). Hidden tabs are
     * GONE, so the visible ones split the row by weight.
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

    /**
     * 隐藏所有的ComTabItem
     */
    private void hideSomeAll() {
        for (ComTabItem item : itemList
                ) {
            item.getRoot().setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Inflated with no parent, so root is not attached anywhere until the caller adds it.
        root = LayoutInflater.from(mContext).inflate(R.layout._384h_bottom_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);
        ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        tab1.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        tab1.mId = 1;
        tab1.setDrawableTop(new ColorDrawable(), new ColorDrawable());

        ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        tab2.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab2.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab2.mId = 2;

        ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab3.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab3.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab3.mId = 3;

        // All three tabs share these params; weight 1 each gives them equal shares of the row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab1.getRoot(), params);
        tabgroup.addView(tab2.getRoot(), params);
        tabgroup.addView(tab3.getRoot(), params);

        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);

        // The tab unchecks itself first so that the next tap fires onChecked again, and then the
        // event is passed on.
        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(0));//自己取消选中
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if (mCheckListioner_Tab1 != null) {
                    mCheckListioner_Tab1.unChecked(item);
                }
            }
        });
        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(1));//自己取消选中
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
        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                unCheckMe(itemList.get(2));//自己取消选中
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
     * 只是取消自己的选中
     *
     * @param item
     */
    private void unCheckMe(ComTabItem item) {
        // Acts only when the tab is checked, so calling it on an unchecked tab changes nothing.
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    /**
     * 取消其它的选中状态
     *
     * @param item
     */
    private void unCheckOther(ComTabItem item) {
        for (ComTabItem item1 : itemList
                ) {
            if (item == null || item.mId != item1.mId) {
                if (item1.isChecked()) {
                    item1.setCheckStatus(false);
                }
            }
        }
    }
}
