/*
 * Builds a three-tab bottom bar for a folder view from the _260t_bottom_bar layout, with share,
 * download and delete icons. The tabs act as one-shot buttons: checking a tab clears its own check
 * at once, then forwards the event to the listener given for that tab. showViewMode picks which
 * tabs are visible: the local type shows share and delete, and any other type shows only download.
 * The index-based lookups rely on the order of itemList (share, download, delete).
 */
package com.mitezo.uti260t.record;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mitezo.common.util.DeviceUtil;
import com.mitezo.common.widget.ComTabItem;
import com.mitezo.uti260t.R;

import java.util.ArrayList;
import java.util.List;

public class BottomBar_Folder {
    private View root;
    private Context mContext;

    private LinearLayout tabgroup;

    /**
     * Holds the tabs in creation order, so index 0 is share, 1 is download and 2 is delete;
     * showViewMode and the tab listeners read it by those indices.
     */
    private List<ComTabItem> itemList = new ArrayList<>();


    /**
     * Outer listeners, one per tab; any of them may be null, in which case that tab's events go no
     * further once it has cleared its own check.
     */
    private ComTabItem.CheckListioner mCheckListioner_Tab1;
    private ComTabItem.CheckListioner mCheckListioner_Tab2;
    private ComTabItem.CheckListioner mCheckListioner_Tab3;


    /**
     * Mode values for showViewMode; they are not final, and any value other than Type_Local takes
     * the remote branch.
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
     * Can be called at any time after construction, because the tab listeners read these fields
     * when an event fires rather than holding copies.
     */
    public void setCheckListioner(ComTabItem.CheckListioner listioner1, ComTabItem.CheckListioner listioner2, ComTabItem.CheckListioner listioner3){
        mCheckListioner_Tab1 =  listioner1;
        mCheckListioner_Tab2 = listioner2;
        mCheckListioner_Tab3 = listioner3;
    }


    /**
     * Hides every tab first, then shows the ones for the mode; for example, type 1 leaves only
     * index 1, the download tab, visible.
     */
    public void showViewMode(int type){
        hideSomeAll();
        if(type == Type_Local){
            itemList.get(2).getRoot().setVisibility(View.VISIBLE);
            itemList.get(0).getRoot().setVisibility(View.VISIBLE);
        }else{
            itemList.get(1).getRoot().setVisibility(View.VISIBLE);
        }
    }

    private void hideSomeAll(){
        for(ComTabItem tabItem:itemList){
            tabItem.getRoot().setVisibility(View.GONE);
        }
    }





    /**
     * Must run before showViewMode or any tab event, since both index into itemList, which is
     * filled only here.
     */
    private void initView(){
        root = LayoutInflater.from(mContext).inflate(R.layout._260t_bottom_bar, null);
        tabgroup = (LinearLayout) root.findViewById(R.id.lay_tabgroup);


        ComTabItem tab1 = new ComTabItem(mContext);
        // The top drawables are cleared before the icon and size are set, and are later replaced
        // by empty ColorDrawables.
        tab1.setDrawableTop(null, null);
        tab1.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_share));
        int imgH1 = DeviceUtil.dip2px(mContext, 25);
        int imgW1 = DeviceUtil.dip2px(mContext, 25);
        tab1.setImgSize(imgW1, imgH1);
        tab1.mId = 1;
        tab1.setDrawableTop(new ColorDrawable(),new ColorDrawable());


        ComTabItem tab2 = new ComTabItem(mContext);
        tab2.setDrawableTop(null, null);
        tab2.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_download));
        tab2.setDrawableTop(new ColorDrawable(),new ColorDrawable());
        int imgH2 = DeviceUtil.dip2px(mContext, 40);
        int imgW2 = DeviceUtil.dip2px(mContext, 40);
        tab2.setImgSize(imgW2, imgH2);
        tab2.mId = 2;


        ComTabItem tab3 = new ComTabItem(mContext);
        tab3.setDrawableTop(null, null);
        tab3.setDrawable_Icon(mContext.getDrawable(com.mitezo.common.R.drawable._com_ic_delete_record));
        tab3.setDrawableTop(new ColorDrawable(),new ColorDrawable());
        int imgH3 = DeviceUtil.dip2px(mContext, 40);
        int imgW3 = DeviceUtil.dip2px(mContext, 40);
        tab3.setImgSize(imgW3, imgH3);
        tab3.mId = 3;



        // One LayoutParams with weight 1 is shared by all three tabs, so every visible tab gets
        // the same weight in the bar.
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        p.weight = 1;
        tabgroup.addView(tab1.getRoot(), p);
        tabgroup.addView(tab2.getRoot(), p);
        tabgroup.addView(tab3.getRoot(), p);



        itemList.add(tab1);
        itemList.add(tab2);
        itemList.add(tab3);






        tab1.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                // Clears this tab's own check before forwarding, so it does not stay selected
                // after the tap; tabs 2 and 3 below follow the same pattern.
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


        tab2.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(1));

                if(mCheckListioner_Tab2 != null){
                    mCheckListioner_Tab2.onChecked(tabItem);
                }
            }

            @Override
            public void unChecked(ComTabItem tabItem) {
                if(mCheckListioner_Tab2 != null){
                    mCheckListioner_Tab2.unChecked(tabItem);
                }
            }
        });


        tab3.setCheckListener(new ComTabItem.CheckListioner() {
            @Override
            public void onChecked(ComTabItem tabItem) {
                unCheckMe(itemList.get(2));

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
     * Clears the check on every tab whose mId differs from the given one; a null argument clears
     * all the tabs.
     */
    private void unCheckOther(ComTabItem tabItem) {
        for (ComTabItem item : itemList) {
            if (tabItem == null || tabItem.mId != item.mId) {
                if (item.isChecked())
                    item.setCheckStatus(false);
            }
        }
    }

    /**
     * Calls setCheckStatus only when the tab is currently checked.
     */
    private void unCheckMe(ComTabItem tabItem) {
        if (tabItem.isChecked())
            tabItem.setCheckStatus(false);
    }
}
