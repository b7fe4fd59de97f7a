/*
 * Builds a bottom bar of three icon tabs inflated from a shared layout, and lets the caller choose
 * which tabs show for a local or remote folder. initView creates the tabs in a fixed order and
 * stores them in itemList, and every later index lookup relies on that order. Each tab acts as a
 * one-shot button: when it is checked it is unchecked at once, and the event goes to the matching
 * listener given through setCheckListioner. Listeners can be set at any time, because each tab
 * callback reads its field when it fires.
 */
package com.mitezo.uti260e.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260e.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {
    /**
     * Mode values for showViewMode. They are not final, so reassigning either one changes what
     * showViewMode compares against.
     */
    public static int Type_Remote = 1;
    public static int Type_Local = 0;

    private LinearLayout tabgroup;
    /**
     * Holds the tabs in creation order, so indices 0, 1 and 2 are the share, download and delete
     * icons.
     */
    private List<ComTabItem> itemList = new ArrayList<>();
    private Context mContext;
    private View root;

    public View getRoot() {
        return root;
    }

    public BottomBar_Folder(Context mContext) {

        this.mContext = mContext;
        initView();
    }


    /**
     * Caller-supplied listeners; any of them may be null, since the tab callbacks check for null
     * before forwarding.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;

    /**
     * Listeners for the share (1), download (2) and delete (3) tabs.
     */
    public void setCheckListioner(ComTabItem.CheckListioner tab1Listioner,ComTabItem.CheckListioner tab2Listioner,ComTabItem.CheckListioner tab3Listioner){
        this.mCheckListioner_Tab1 = tab1Listioner;
        this.mCheckListioner_Tab2 = tab2Listioner;
        this.mCheckListioner_Tab3 = tab3Listioner;
    }




    /**
     * Hides every tab, then shows a subset. Type_Local (0) shows indices 2 and 0, and any other
     * value, including Type_Remote (1), shows only index 1. For example, showViewMode(1) leaves
     * just the download tab visible.
     */
    public void showViewMode(int mode){

        hideSomeAll();

            if(mode==Type_Local){
                itemList.get(2).getRoot().setVisibility(View.VISIBLE);
                itemList.get(0).getRoot().setVisibility(View.VISIBLE);
            }else {
                itemList.get(1).getRoot().setVisibility(View.VISIBLE);
            }


    }

    private void hideSomeAll() {

        for(ComTabItem item:itemList){
            item.getRoot().setVisibility(View.GONE);
        }

    }

    private void initView() {

        // Inflated with no parent, so the caller must add getRoot() to a container for the bar to
        // appear.
        root = LayoutInflater.from(mContext).inflate(R.layout._260e_bottom_bar, null, false);
        tabgroup = root.findViewById(R.id.lay_tabgroup);

        final ComTabItem tab1 = new ComTabItem(mContext);
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_share));
        // This tab's icon is 25dp square, while the other two tabs use 40dp.
        tab1.setImgSize(DeviceUtil.dip2px(mContext,25),DeviceUtil.dip2px(mContext,25));
        tab1.mId = 1;
        tab1.setDrawableTop(new ColorDrawable(), new ColorDrawable());

        final ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_download));
        tab2.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab2.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab2.mId = 2;

        final ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(R.drawable._com_ic_delete_record));
        tab3.setDrawableTop(new ColorDrawable(), new ColorDrawable());
        tab3.setImgSize(DeviceUtil.dip2px(mContext,40),DeviceUtil.dip2px(mContext,40));
        tab3.mId = 3;

        // One params object is shared by all three tabs, and with equal weight 1 the visible tabs
        // split the bar evenly.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1.0f;

        tabgroup.addView(tab1.getRoot(), params);
        tabgroup.addView(tab2.getRoot(), params);
        tabgroup.addView(tab3.getRoot(), params);
        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);

        tab1.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               // Unchecking the tab as soon as it is checked keeps it from staying selected, so
               // the next tap checks it again and fires onChecked once more.
               unCheckMe(itemList.get(0));
               if(null != mCheckListioner_Tab1){
                   mCheckListioner_Tab1.onChecked(comTabItem);
               }
           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
               if(null != mCheckListioner_Tab1){
                   mCheckListioner_Tab1.unChecked(comTabItem);
               }
           }
       });

        tab2.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               unCheckMe(itemList.get(1));
               if(null != mCheckListioner_Tab2){
                   mCheckListioner_Tab2.onChecked(comTabItem);
               }
           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
               if(null != mCheckListioner_Tab2){
                   mCheckListioner_Tab2.unChecked(comTabItem);
               }
           }
       });

        tab3.setCheckListener(new ComTabItem.CheckListioner() {
           @Override
           public void onChecked(ComTabItem comTabItem) {
               unCheckMe(itemList.get(2));
               if(null != mCheckListioner_Tab3){
                   mCheckListioner_Tab3.onChecked(comTabItem);
               }
           }

           @Override
           public void unChecked(ComTabItem comTabItem) {
               if(null != mCheckListioner_Tab3){
                   mCheckListioner_Tab3.unChecked(comTabItem);
               }
           }
       });
    }

    private void unCheckMe(ComTabItem comTabItem) {
        if(comTabItem.isChecked()){
            comTabItem.setCheckStatus(false);
        }
    }

    /**
     * Clears the check on every tab whose mId differs from the given tab; a null argument clears
     * all of them.
     */
    private void unCheckOther(ComTabItem comTabItem) {
        for(ComTabItem item:itemList){
            if(null!=comTabItem && comTabItem.mId==item.mId){
                //ignore
                continue;
            }
            if(item.isChecked()){
                item.setCheckStatus(false);
            }
        }
    }
}
