/*
 * Builds the bottom action bar used by the folder screens. It inflates a layout and fills its tab
 * group with three equal-width ComTabItem buttons: share, download and delete. It keeps them in
 * itemList in that order, so index 0 is share, 1 is download and 2 is delete. The owner adds
 * getRoot to its own container, registers share and delete callbacks through setCheckListener, and
 * calls showViewMode to choose which buttons appear. When share or delete is checked, the bar
 * clears that item's checked state before forwarding the event, and no listener is attached to
 * download here.
 */
package com.mitezo.thermal_link.folder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.thermal_link.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {
    private View root;
    private LinearLayout tabgroup;
    // item
    private List<ComTabItem> itemList=new ArrayList<>();
    private Context mContext;
    /**
     * Both fields stay null until setCheckListener runs, which is why the internal listeners test
     * for null before forwarding.
     */
    private ComTabItem.CheckListioner mListener_share, mListener_delete;

    /**
     * Builds every view at once, so getRoot returns a filled bar as soon as the constructor
     * returns.
     */
    public BottomBar_Folder(Context context) {
        this.mContext = context;
        initView();
    }

    public View getRoot() {
        return root;
    }

    /**
     * Only the fields are stored; the internal listeners read them at each event, so callbacks set
     * or replaced after construction take effect without rebuilding the bar.
     */
    public void setCheckListener(ComTabItem.CheckListioner listener_share, ComTabItem.CheckListioner listener_delete) {
        this.mListener_share = listener_share;
        this.mListener_delete = listener_delete;
    }

    /**
     * Hides all three items and then shows delete (index 2) and share (index 0), leaving download
     * hidden; GONE items take no space, so the two visible weight-1 items split the width in half.
     */
    public void showViewMode(int viewMode) {
        hideSomeAll();
        itemList.get(2).getRoot().setVisibility(View.VISIBLE);//first and last
        itemList.get(0).getRoot().setVisibility(View.VISIBLE);
    }

    private void hideSomeAll() {
        for(ComTabItem item:itemList) {
            item.getRoot().setVisibility(View.GONE);
        }
    }

    private void initView() {
        // Inflated with a null parent, so nothing is attached yet; the caller must add getRoot to
        // a container with its own layout params.
        root = LayoutInflater.from(mContext).inflate(R.layout._app_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);

        ComTabItem item_share = new ComTabItem(mContext);
        item_share.setDrawableTop(null, null);
        item_share.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        // The share icon is sized at 25 dp while download and delete use 40 dp.
        item_share.setImgSize(DeviceUtil.dip2px(mContext, 25), DeviceUtil.dip2px(mContext, 25));
        item_share.mId=1;
        item_share.setDrawableTop(new ColorDrawable(),new ColorDrawable());

        ComTabItem item_down = new ComTabItem(mContext);
        item_down.setDrawableTop(null, null);
        item_down.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        item_down.setDrawableTop(new ColorDrawable(),new ColorDrawable());
        item_down.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_down.mId=2;

        ComTabItem item_del = new ComTabItem(mContext);
        item_del.setDrawableTop(null, null);
        item_del.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        item_del.setDrawableTop(new ColorDrawable(),new ColorDrawable());
        item_del.setImgSize(DeviceUtil.dip2px(mContext, 40), DeviceUtil.dip2px(mContext, 40));
        item_del.mId=3;

        // One params object is shared by all three items; MATCH_PARENT plus weight 1 gives each
        // visible item an equal share of the tab group.
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight=1;
        tabgroup.addView(item_share.getRoot(),params);
        tabgroup.addView(item_down.getRoot(),params);
        tabgroup.addView(item_del.getRoot(),params);
        itemList.add(item_share);
        itemList.add(item_down);
        itemList.add(item_del);
        //listener
        item_share.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Clears share's checked state before calling the owner, so the item does not stay
                // checked after the tap.
                unCheckMe(itemList.get(0));
                if(mListener_share!=null){
                    mListener_share.onChecked(item);
                }
            }

            @Override
            public void unChecked(ComTabItem item) {
                if(mListener_share!=null){
                    mListener_share.unChecked(item);
                }
            }
        });
        item_del.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem item) {
                // Same pattern as share: the delete item (index 2) is unchecked first, then the
                // owner's delete callback runs if one is set.
                unCheckMe(itemList.get(2));
                if(mListener_delete!=null){
                    mListener_delete.onChecked(item);
                }
            }
            @Override
            public void unChecked(ComTabItem item) {
                if(mListener_delete!=null){
                    mListener_delete.unChecked(item);
                }
            }
        });
    }
    /**
     * Calls setCheckStatus only when the item is currently checked, so an item that is already
     * unchecked is left alone.
     */
    private void unCheckMe(ComTabItem item){
        if(item.isChecked()){
            item.setCheckStatus(false);
        }
    }
    private void unCheckOther(ComTabItem item){
        for(ComTabItem itemx:itemList){
            if((item!=null&&item.mId==itemx.mId)||!itemx.isChecked()){
                continue;
            }
            itemx.setCheckStatus(false);
        }
    }

}
