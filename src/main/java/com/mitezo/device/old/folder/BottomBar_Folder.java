/*
 * Builds a bottom action bar for a folder screen, inflated from _app_bottom_bar in the
 * constructor, with three equally weighted tabs: share, download and delete. Callers embed
 * getRoot(), register callbacks with setCheckListener and pick the visible tabs with showViewMode.
 * A tap on share or delete clears that tab's checked state and forwards the event to the stored
 * callbacks.
 */
package com.mitezo.device.old.folder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.device.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {


    private View root;
    private Context mContext;

    private LinearLayout tabgroup;
    /**
     * Indices 0, 1 and 2 hold share, download and delete, in the order initView adds them;
     * showViewMode reaches tabs by these indices.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    private ComTabItem.CheckListioner mListener_share;
    private ComTabItem.CheckListioner mListener_delete;

    public BottomBar_Folder(Context context) {
        mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * This method only stores the callbacks, and the tab listeners read these fields at tap time.
     * It may therefore be called any time after construction, and because of the null checks a tap
     * that comes before it is simply not forwarded.
     */
    public void setCheckListener(ComTabItem.CheckListioner listener_open, ComTabItem.CheckListioner listener_delete) {
        mListener_share = listener_open;
        mListener_delete = listener_delete;


    }

    /**
     * Every tab is hidden first, then share and delete are shown, so the download tab stays
     * hidden.
     */
    public void showViewMode(int mode) {
        hideSomeAll();
        itemList.get(2).getRoot().setVisibility(View.VISIBLE);
        itemList.get(0).getRoot().setVisibility(View.VISIBLE);
    }

    private void hideSomeAll() {
        for (ComTabItem item : itemList) {
            item.getRoot().setVisibility(View.GONE);
        }
    }

    private void initView() {
        root = LayoutInflater.from(mContext).inflate(R.layout._app_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);
        ComTabItem tabitem = new ComTabItem(mContext);
        tabitem.setDrawableTop(null, null);
        tabitem.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_share));
        tabitem.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        tabitem.mId = 1;
        tabitem.setDrawableTop(new ColorDrawable(), new ColorDrawable());

        ComTabItem tabitem1 = new ComTabItem(mContext);
        tabitem1.setDrawableTop(null, null);
        tabitem1.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_download));
        tabitem1.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tabitem1.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tabitem1.mId = 2;


        ComTabItem tabitem2 = new ComTabItem(mContext);
        tabitem2.setDrawableTop(null, null);
        tabitem2.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_delete_record));
        tabitem2.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tabitem2.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        tabitem2.mId = 3;
        // One params object with weight 1 is reused for all three tabs, so they split tabgroup's
        // space equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        tabgroup.addView(tabitem.getRoot(), params);
        tabgroup.addView(tabitem1.getRoot(), params);
        tabgroup.addView(tabitem2.getRoot(), params);
        itemList.add(tabitem);
        itemList.add(tabitem1);
        itemList.add(tabitem2);

        tabitem.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // The share tab is reset to unchecked right after it is checked, so it works as a
                // one-shot button that fires again on the next tap. The outer callback receives
                // the same tab object.
                unCheckMe(itemList.get(0));
                if (mListener_share != null)
                    mListener_share.onChecked(comTabItem);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mListener_share != null)
                    mListener_share.unChecked(comTabItem);

            }
        });
        tabitem2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem comTabItem) {
                // The delete tab gets the same reset as the share tab, before the delete callback
                // runs.
                unCheckMe(itemList.get(2));

                if (mListener_delete != null)
                    mListener_delete.onChecked(comTabItem);
            }

            @Override
            public void unChecked(ComTabItem comTabItem) {
                if (mListener_delete != null)
                    mListener_delete.unChecked(comTabItem);

            }
        });


    }

    /**
     * setCheckStatus is called only when the tab is checked, so a tab that is already unchecked is
     * left alone.
     */
    private void unCheckMe(ComTabItem me) {
        if (me.isChecked())
            me.setCheckStatus(false);


    }

    private void unCheckOther(ComTabItem me) {
        for (ComTabItem item :
                itemList) {
            if (me != null && me.mId == item.mId) //uncheck current one
                continue;
            if (item.isChecked())//other is checked, uncheck it
                item.setCheckStatus(false);
        }
    }


}
