/*
 * Builds a bottom action bar for record folders with share, download and delete buttons, and shows
 * a subset depending on whether the folder is local or remote. initView inflates the bar once at
 * construction and fills itemList in tab order, and showViewMode and the click handlers index that
 * list by position. Each press clears the tab's own checked state and then forwards the event to
 * the listener set through setCheckListioner.
 */
package com.mitezo.uti260bj.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260bj.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {

    /**
     * showViewMode compares its argument against this value, so any value other than Type_Local's
     * current value selects the remote layout.
     */
    public static int Type_Local = 0;
    public static int Type_Remote = 1;

    private Context mContext;
    private View root;
    private LinearLayout tabgroup;

    /**
     * Holds the tabs in the order share, download, delete. Indices 0, 1 and 2 are used by
     * showViewMode and the click handlers, so the add order in initView must not change.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    /**
     * These are the caller's listeners. Each is read at press time and skipped while null, so they
     * may be set after construction.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;

    /**
     * The whole view tree is built here, so getRoot() and showViewMode are usable as soon as the
     * constructor returns.
     */
    public BottomBar_Folder(Context mContext) {
        this.mContext = mContext;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * 设置 点击监听
     *
     * @param mCheckListioner_Tab1 分享
     * @param mCheckListioner_Tab2 远程文件夹 下载
     * @param mCheckListioner_Tab3 删除
     */
    public void setCheckListioner(ComTabItem.CheckListioner mCheckListioner_Tab1, ComTabItem.CheckListioner mCheckListioner_Tab2, ComTabItem.CheckListioner mCheckListioner_Tab3) {
        this.mCheckListioner_Tab1 = mCheckListioner_Tab1;
        this.mCheckListioner_Tab2 = mCheckListioner_Tab2;
        this.mCheckListioner_Tab3 = mCheckListioner_Tab3;
    }

    /**
     * 选择显示的样式 Type_Local：本地文件   其他：远程文件
     */
    public void showViewMode(int type) {
        // Every tab is hidden first, so switching modes never leaves a tab from the previous mode
        // visible.
        hideSomeAll();
        // Local shows share (index 0) and delete (index 2). For example, type 1 reaches the else
        // branch and shows only download (index 1).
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
        // The bar is inflated without a parent, so the caller must attach getRoot() to its own
        // layout.
        root = LayoutInflater.from(mContext).inflate(R.layout._260bj_bottom_bar, null);
        tabgroup = root.findViewById(R.id.lay_tabgroup);

        ComTabItem tab_share = new ComTabItem(mContext);
        tab_share.setDrawableTop(null, null);
        tab_share.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        // The share icon is drawn at 25dp, smaller than the 40dp used by the other two tabs.
        tab_share.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        tab_share.mId = 1;
        tab_share.setDrawableTop(new ColorDrawable(), new ColorDrawable());

        ComTabItem tab_download = new ComTabItem(mContext);
        tab_download.setDrawableTop(null, null);
        tab_download.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        tab_download.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab_download.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_download.mId = 2;

        ComTabItem tab_del = new ComTabItem(mContext);
        tab_del.setDrawableTop(null, null);
        tab_del.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab_del.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab_del.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tab_del.mId = 3;

        // One params object with weight 1 is shared by all three tabs, so visible tabs split the
        // width equally and tabs set to GONE take no space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tab_share.getRoot(), params);
        tabgroup.addView(tab_download.getRoot(), params);
        tabgroup.addView(tab_del.getRoot(), params);

        itemList.add(tab_share);
        itemList.add(tab_download);
        itemList.add(tab_del);

        tab_share.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clearing the tab's checked state right away makes it act as a push button that
                // can be pressed again.
                unCheckMe(itemList.get(0));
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
        tab_download.setCheckListener(new ComTabItem.CheckListioner() {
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
        tab_del.setCheckListener(new ComTabItem.CheckListioner() {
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
     * The status is changed only when the tab is checked, so an unchecked tab is left untouched.
     */
    private void unCheckMe(ComTabItem item) {
        if (item.isChecked()) {
            item.setCheckStatus(false);
        }
    }

    /**
     * 取消选中除了自己以外的其他选中项，单项选择模式
     */
    private void unCheckOther(ComTabItem item) {
        for (ComTabItem item1 : itemList) {
            if (item != null && item.mId == item1.mId) {
                continue;
            }
            if (item1.isChecked()) {
                item1.setCheckStatus(false);
            }
        }
    }
}
